/*
 * Builds and paints a colored map of one elevation across the survey positions. The elevation is
 * the base elevation of a chosen soil layer in each survey, or each survey's reference elevation
 * when no layer is set. refreshData runs from the constructor and from setSoilLayer; under
 * lockObject it filters the surveys and stores either a radial-basis interpolator (NON_LINEAR) or
 * a triangulated isovalue pack (any other method), plus the survey bounds and an error code. paint
 * reads that stored state to draw, inside a 750 by 750 area, the colored field, a color legend, a
 * labelled grid and the survey markers, or an error message when nothing could be built.
 * getLocalCoordinates and getLocalValue invert the same pixel mapping to turn a drawing point back
 * into survey coordinates and a value.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;
import java.util.function.Supplier;

import smile.interpolation.Interpolation2D;

import evrilio.common.Common;
import evrilio.common.Dimension2D;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.mesh.DelaunayTriangulator;
import evrilio.common.mesh.IsovalueZone;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.Tuple3D;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.tasseldo.InterpolationMethod;
import evrilio.foxta.business.module.tasseldo.RecordContainer;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.file.DefaultElementResult;
import evrilio.foxta.gui.chart.PreparedTick;
import evrilio.foxta.gui.resultpanel.DefaultIsovalueResultContainer;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRange;
import evrilio.foxta.gui.resultpanel.isovalue.DefaultIsovalueElement;
import evrilio.foxta.gui.resultpanel.isovalue.DefaultIsovaluePack;
import evrilio.property.ReadOnlyDoubleProperty;

public class StandardStratigraphyTopLevelPresenter implements StratigraphyTopLevelPresenter {

    /**
     * Layer whose base elevation is mapped; null selects each survey's reference elevation
     * instead. It is replaced only through setSoilLayer, which also recomputes everything derived
     * from it.
     */
    private SoilLayer soilLayer;
    /**
     * Both suppliers are called again at each use, so refreshData and paint always see the surveys
     * and records current at that moment.
     */
    private final Supplier<Sequence<Survey>> surveysProvider;
    private final Supplier<RecordContainer> recordContainerProvider;
    /**
     * Monitor held by refreshData for the whole recomputation of the derived fields below.
     */
    private final Object lockObject;
    /**
     * Set only for NON_LINEAR; maps survey coordinates (x, y) to a value. It is null for other
     * methods and after a failed refresh.
     */
    private DoubleBinaryOperator interpolator;
    /**
     * Bounding box of the kept surveys. practicalBounds is the same box grown by a tenth of its
     * width and height on each side, and is the area actually drawn. Both are null after a failed
     * refresh.
     */
    private Rectangle2D theoreticalBounds;
    private Rectangle2D practicalBounds;
    /**
     * Null after a successful refresh, otherwise the reason reported by paint's message branch.
     */
    private KrigingError krigingError;
    /**
     * Value used for each kept survey; paint derives the legend range from its minimum and
     * maximum.
     */
    private Map<Survey, Double> mappedSurveyValues;
    /**
     * True selects 10-pixel squares with stepped colors, false selects 3-pixel squares with a
     * continuous ramp. Only paint reads it.
     */
    private boolean isovalues;
    private final InterpolationMethod interpolationMethod;
    /**
     * Triangulated isovalue zones, built only for methods other than NON_LINEAR and null
     * otherwise.
     */
    private DefaultIsovaluePack isovaluePack;

    // Cache infrastructure //
    private BufferedImage cache;
    private double cachedScale;
    private final ExecutorService executorService;
    /**
     * Sides, in drawing pixels, of the sampled squares in continuous and stepped mode.
     */
    private static final double SQUARE_SIDE = 3;
    private static final double ISO_SQUARE_SIDE = 10;
    /**
     * Number of steps in the stepped palette.
     */
    private static final int ISO_COLOR_COUNT = 20;
    private static final Color[] ISO_COLORS = new Color[ISO_COLOR_COUNT];
    /**
     * Layout of the drawing area: the plot starts 50 pixels down and the rightmost 100 pixels hold
     * the legend, leaving a 650 by 700 plot.
     */
    private static final double TITLE_HEIGHT = 50;
    private static final double KEY_LEGEND_WIDTH = 100;
    private static final double INTERNAL_DRAWING_WIDTH = 750;
    private static final double INTERNAL_DRAWING_HEIGHT = 750;
    private static final Color BROWN = new Color(165, 42, 42);
    private static final Color DARKVIOLET = new Color(148, 0, 211);
    private static final Color LAWNGREEN = new Color(124, 252, 0);

    static {
        // Compute the isovalue colors. From low to high, not reversed.
        for (int i = 0; i < ISO_COLORS.length; i++) {
            // Passing false makes computeColor use its continuous ramp, so it never reads
            // ISO_COLORS while the array is still being filled. The 20 entries sample the ramp
            // evenly, entry 0 at 0 and entry 19 at 1.
            ISO_COLORS[i] = computeColor((double) i / (ISO_COLORS.length - 1), false);
        }
    }

    public StandardStratigraphyTopLevelPresenter(
            SoilLayer soilLayer, boolean isovalues, InterpolationMethod interpolationMethod,
            Supplier<Sequence<Survey>> surveysProvider,
            Supplier<RecordContainer> recordContainerProvider) {
        this.soilLayer = soilLayer;
        this.surveysProvider = surveysProvider;
        this.recordContainerProvider = recordContainerProvider;
        lockObject = new Object();
        interpolator = null;
        theoreticalBounds = null;
        practicalBounds = null;
        krigingError = null;
        mappedSurveyValues = null;
        isovaluePack = null;
        this.isovalues = isovalues;
        this.interpolationMethod = interpolationMethod;
        cache = null;
        cachedScale = Double.NaN;
        executorService = Executors.newSingleThreadExecutor();
        // Builds the initial state so that paint can be called right after construction.
        refreshData();
    }

    private void refreshData() {
        // Try to compute kriging
        AtomicReference<Map<Survey, Double>> mappedValuesReference = new AtomicReference<>(new HashMap<>());
        synchronized (lockObject) {
            List2<Survey> filteredSurveys = new SmartList();
            // give up if two surveys are positioned on the same place
            for (int i = 0; i < surveysProvider.get().size(); i++) {
                Survey surveyI = surveysProvider.get().get(i);
                boolean found = false;
                for (int j = 0; j < i; j++) {
                    Survey surveyJ = surveysProvider.get().get(j);
                    if (surveyI.xProperty().get() == surveyJ.xProperty().get()
                            && surveyI.yProperty().get() == surveyJ.yProperty().get()) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    filteredSurveys.clear();
                    break;
                }
                filteredSurveys.add(surveyI);
            }
            // check if enough surveys positioned on different places
            boolean notEnoughSurveys = false;
            // Three distinct positions are the minimum for both an interpolated surface and a
            // triangle.
            if (filteredSurveys.size() < 3) {
                filteredSurveys.clear();
                notEnoughSurveys = true;
            } else {
                // get values to compute
                filteredSurveys.forEach(s -> {
                    // With a layer, the value is the base elevation of that layer's record for the
                    // survey; without one, it is the survey's own reference elevation.
                    mappedValuesReference.get().put(
                            s, soilLayer != null
                            ? recordContainerProvider.get().getRecord(s, soilLayer).baseCotationProperty().get()
                            : s.referenceCotationProperty().get());
                });
                // check if enough surveys with values to compute
                if (filteredSurveys.size() < 3) {
                    filteredSurveys.clear();
                }
                // filter match mapping values between surveys
                Map<Survey, Double> tempMappedValues = new HashMap<>();
                filteredSurveys.stream().forEach(s -> {
                    tempMappedValues.put(s, mappedValuesReference.get().get(s));
                });
                // refresh mapping
                mappedValuesReference.set(tempMappedValues);
            }
            // On failure every derived field is cleared; paint detects this through the null
            // interpolator and pack.
            if (filteredSurveys.isEmpty()) {
                interpolator = null;
                theoreticalBounds = null;
                practicalBounds = null;
                krigingError = notEnoughSurveys
                        ? KrigingError.NOT_ENOUGH_VALID_SURVEYS
                        : KrigingError.NOT_ENOUGH_CORRECT_VALUES;
                mappedSurveyValues = null;
                isovaluePack = null;
                return;
            }
            if (interpolationMethod == InterpolationMethod.NON_LINEAR) {
                // compute interpolation inputs
                double[][] inputX = new double[filteredSurveys.size()][];
                double[] inputY = new double[filteredSurveys.size()];
                for (int i = 0; i < filteredSurveys.size(); i++) {
                    Survey survey = filteredSurveys.get(i);
                    inputX[i] = new double[]{survey.xProperty().get(), survey.yProperty().get()};
                    inputY[i] = mappedValuesReference.get().get(survey);
                }
                double minY = Arrays.stream(inputY).min().orElse(0);
                double maxY = Arrays.stream(inputY).max().orElse(1);
                // Equal values give a flat constant surface instead of building the radial-basis
                // system.
                if (minY == maxY) {
                    interpolator = (x, y) -> minY;
                } else {
                    // compute interpolation
                    interpolator = new DoubleBinaryOperator() {
                        // Built once from the survey points, their values and the identity
                        // function. Any exception during a later evaluation yields 0 instead of
                        // propagating into paint.
                        private final Interpolation2D interpolation = new RBFInterpolation(inputX, inputY, x -> x);

                        @Override
                        public double applyAsDouble(double x, double y) {
                            try {
                                return interpolation.interpolate(x, y);
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    };
                }
                // The pack is unused in this mode.
                isovaluePack = null;
            } else {
                // compute normalizers if surface too big
                // X axis
                double minX = mappedValuesReference.get().entrySet().stream()
                        .map(Map.Entry::getKey)
                        .map(Survey::xProperty)
                        .mapToDouble(ReadOnlyDoubleProperty::get)
                        .min().orElse(0);
                double maxX = mappedValuesReference.get().entrySet().stream()
                        .map(Map.Entry::getKey)
                        .map(Survey::xProperty)
                        .mapToDouble(ReadOnlyDoubleProperty::get)
                        .max().orElse(1);
                double deltaX = maxX - minX;
                DoubleUnaryOperator xNormalizer = null;
                // Coordinates are rescaled to 0..1 when their span exceeds 100 or any value lies
                // outside -100..100. For example, x from 1000 to 1500 maps through (x - 1000) /
                // 500, so 1250 becomes 0.5. Only the triangulation sees these values; pointMap
                // restores the real ones.
                if (deltaX > 100 || minX < -100 || maxX > 100) {
                    xNormalizer = x -> (x - minX) / deltaX;
                }
                // Y axis
                double minY = mappedValuesReference.get().entrySet().stream()
                        .map(Map.Entry::getKey)
                        .map(Survey::yProperty)
                        .mapToDouble(ReadOnlyDoubleProperty::get)
                        .min().orElse(0);
                double maxY = mappedValuesReference.get().entrySet().stream()
                        .map(Map.Entry::getKey)
                        .map(Survey::yProperty)
                        .mapToDouble(ReadOnlyDoubleProperty::get)
                        .max().orElse(1);
                double deltaY = maxY - minY;
                DoubleUnaryOperator yNormalizer = null;
                if (deltaY > 100 || minY < -100 || maxY > 100) {
                    yNormalizer = y -> (y - minY) / deltaY;
                }
                // compute color range
                double minValue = mappedValuesReference.get().values().stream().mapToDouble(Double::doubleValue).min().orElse(-Double.MAX_VALUE);
                double maxValue = mappedValuesReference.get().values().stream().mapToDouble(Double::doubleValue).max().orElse(Double.MAX_VALUE);
                // A flat field gets its maximum one unit above its minimum, so ColorRange has a
                // nonzero width.
                if (minValue == maxValue) {
                    maxValue = maxValue + 1d;
                }
                ColorRange colorRange = new ColorRange(minValue, maxValue);
                // prepare triangulator
                DelaunayTriangulator triangulator = new DelaunayTriangulator(message -> Common.getLogger().warn(message));
                // Keyed by the normalized point. Because Point2D.Double compares by coordinates,
                // the triangle vertices returned by the triangulator find their real point and
                // value here.
                Map<Point2D, Tuple3D> pointMap = new HashMap<>(mappedValuesReference.get().size());
                for (Map.Entry<Survey, Double> entry : mappedValuesReference.get().entrySet()) {
                    Tuple3D valuedPoint = new Tuple3D(entry.getKey().xProperty().get(), entry.getKey().yProperty().get(), entry.getValue());
                    Point2D normalizedPoint = new Point2D.Double(
                            xNormalizer == null
                                    ? valuedPoint.getX()
                                    : xNormalizer.applyAsDouble(valuedPoint.getX()),
                            yNormalizer == null
                                    ? valuedPoint.getY()
                                    : yNormalizer.applyAsDouble(valuedPoint.getY()));
                    triangulator.insertNode(normalizedPoint);
                    pointMap.put(normalizedPoint, valuedPoint);
                }
                List2<Point2D[]> triangleArrays = triangulator.computeTriangles();
                // compute isovalue result
                DefaultIsovalueResultContainer isovalueResultContainer = new DefaultIsovalueResultContainer("", "");
                // Each triangle becomes one element, numbered from 1, carrying the real
                // coordinates and values of its three corners.
                for (int i = 0; i < triangleArrays.size(); i++) {
                    Point2D[] normalizedPoints = triangleArrays.get(i);
                    Tuple3D valuedPoint1 = pointMap.get(normalizedPoints[0]);
                    Tuple3D valuedPoint2 = pointMap.get(normalizedPoints[1]);
                    Tuple3D valuedPoint3 = pointMap.get(normalizedPoints[2]);
                    double[] xArray = new double[]{valuedPoint1.getX(), valuedPoint2.getX(), valuedPoint3.getX()};
                    double[] yArray = new double[]{valuedPoint1.getY(), valuedPoint2.getY(), valuedPoint3.getY()};
                    double[] valueArray = new double[]{valuedPoint1.getZ(), valuedPoint2.getZ(), valuedPoint3.getZ()};
                    isovalueResultContainer.addElement(new DefaultIsovalueElement(
                            new DefaultElementResult(i + 1, xArray, yArray, valueArray), 1, 2, 3));
                }
                // The pack combines the triangles, the value range and the 20-step palette.
                // compileIsovalue is called here, before paint reads the zone map from the pack.
                isovaluePack = new DefaultIsovaluePack<>(
                        null,
                        isovalueResultContainer,
                        colorRange,
                        ISO_COLORS);
                isovaluePack.compileIsovalue(null, null);
                // interpolator no more really needed (isovaluePack have it all), nullifying out of clarity
                interpolator = null;
            }
            // compute bounds
            double minX = filteredSurveys.stream().mapToDouble(s -> s.xProperty().get()).min().orElse(0);
            double maxX = filteredSurveys.stream().mapToDouble(s -> s.xProperty().get()).max().orElse(1);
            double offsetX = maxX - minX;
            double minY = filteredSurveys.stream().mapToDouble(s -> s.yProperty().get()).min().orElse(0);
            double maxY = filteredSurveys.stream().mapToDouble(s -> s.yProperty().get()).max().orElse(1);
            double offsetY = maxY - minY;
            theoreticalBounds = new Rectangle2D.Double(minX, minY, offsetX, offsetY);
            minX -= offsetX / 10;
            maxX += offsetX / 10;
            offsetX = maxX - minX;
            minY -= offsetY / 10;
            maxY += offsetY / 10;
            offsetY = maxY - minY;
            practicalBounds = new Rectangle2D.Double(minX, minY, offsetX, offsetY);
            // set other data
            this.mappedSurveyValues = mappedValuesReference.get();
            krigingError = null;
        }
    }

    @Override
    public String getName() {
        // A fixed prefix label, followed by the layer name or, when no layer is set, another fixed
        // label.
        return Resource.getLabel("krigeage_pour")
                + " "
                + (soilLayer != null
                ? soilLayer.getName()
                : Resource.getLabel("tn"));
    }

    /**
     * No orientation, position or size applies here: the getters return fixed values and the
     * setters ignore their input.
     */
    @Override
    public double getOrientation() {
        return 0;
    }

    @Override
    public void setOrientation(double orientation) {
    }

    @Override
    public Point3D getCoordinates() {
        return new DefaultPoint3D();
    }

    @Override
    public void setCoordinates(Point3D coord) {
    }

    @Override
    public void setCoordinates(double x, double y, double z) {
    }

    @Override
    public double getXLength() {
        return 1;
    }

    @Override
    public void setXLength(double longueur) {
    }

    @Override
    public double getYWidth() {
        return 1;
    }

    @Override
    public void setYWidth(double largeur) {
    }

    @Override
    public double getZHeight() {
        return 0;
    }

    @Override
    public void setZHeight(double hauteur) {
    }

    /**
     * A fixed unit square, matching the length and width of 1 returned above.
     */
    @Override
    public Point2D[] getCorners() {
        return new Point2D[]{
                new Point2D.Double(),
                new Point2D.Double(1, 0),
                new Point2D.Double(1, 1),
                new Point2D.Double(0, 1),};
    }

    @Override
    public boolean contains(double x, double y) {
        // Never reports a hit, whatever the point.
        return false;
    }

    @Override
    public LabelModel getNameProvider(PaintInfo paintInfo) {
        return new LabelModel() {
            public void setText(String text) {
            }

            @Override
            public String getText() {
                // Calls getName on each read, so the label follows later setSoilLayer calls.
                return StandardStratigraphyTopLevelPresenter.this.getName();
            }
        };
    }

    @Override
    public Image getThumbnail(PaintInfo paintInfo) {
        return null;
    }

    @Override
    public ThumbnailProvider getThumbnailProvider() {
        return new DefaultThumbnailProvider(this);
    }

    /**
     * Modifications are ignored, and the presenter never asks for result files to be removed or
     * for the counter to be incremented.
     */
    @Override
    public void setAsModified(ModificationSource source) {
    }

    @Override
    public boolean shouldRemoveResultFiles(Variant<?> variant) {
        return false;
    }

    @Override
    public boolean shouldIncrementModificationCounter(Variant<?> variant) {
        return false;
    }

    @Override
    public void setSoilLayer(SoilLayer soilLayer) {
        this.soilLayer = soilLayer;
        // Recomputes immediately, since each survey's value depends on the layer.
        refreshData();
    }

    @Override
    public void setIsovalues(boolean isovalues) {
        // No refresh is needed: isovalues only changes how paint samples and colors, and paint
        // reads it on every call.
        this.isovalues = isovalues;
    }

    @Override
    public void paint(Graphics2D g2d, O3DReference reference, PaintInfo paintInfo) {
        // A hidden presenter draws nothing, not even the white background.
        if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
            return;
        }
        // Horizontal scale of the current transform. Adding 1 / scale, one device pixel in drawing
        // units, to each fill makes neighbouring shapes overlap and leaves no seams.
        double scale = paintInfo.getTransform().getScaleX();
        Font previousFont = g2d.getFont();
        // Keeps the current style and size and changes only the font family.
        g2d.setFont(new Font("Segoe UI", g2d.getFont().getStyle(), g2d.getFont().getSize()));
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, (int) INTERNAL_DRAWING_WIDTH, (int) INTERNAL_DRAWING_HEIGHT);
        // With no mapped values, the sentinels -Double.MAX_VALUE and Double.MAX_VALUE make the
        // check below skip all drawing.
        double minValue = mappedSurveyValues != null
                ? mappedSurveyValues.values().stream().mapToDouble(Double::doubleValue).min().orElse(-Double.MAX_VALUE)
                : -Double.MAX_VALUE;
        double maxValue = mappedSurveyValues != null
                ? mappedSurveyValues.values().stream().mapToDouble(Double::doubleValue).max().orElse(Double.MAX_VALUE)
                : Double.MAX_VALUE;
        // A usable result needs the bounds plus one of the two outputs; otherwise the message
        // branch runs.
        if ((interpolator != null || isovaluePack != null)
                && practicalBounds != null) {
            if (minValue != -Double.MAX_VALUE
                    && maxValue != Double.MAX_VALUE) {
                // Compute ratio between the called screen and the true screen size.
                double xRatio = practicalBounds.getWidth() / (INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH);
                double yRatio = practicalBounds.getHeight() / (INTERNAL_DRAWING_HEIGHT - TITLE_HEIGHT);
                double ratio = Math.max(xRatio, yRatio);
                double xOffset = xRatio < yRatio ? -(650 - (practicalBounds.getWidth() / yRatio)) / 2 : 0;
                double yOffset = xRatio > yRatio ? -(700 - (practicalBounds.getHeight() / xRatio)) / 2 : 0;

                if (interpolationMethod == InterpolationMethod.NON_LINEAR) {

                    // Draw isovalues //
                    class MappedValue {

                        private final double value;
                        private final boolean shown;

                        MappedValue(double value, boolean shown) {
                            this.value = value;
                            this.shown = shown;
                        }
                    }
                    // Keyed by each square's top-left pixel corner; the refinement pass below
                    // looks up neighbours by the same keys.
                    Map<Point2D, MappedValue> mappedValues = new HashMap<>();
                    // Rows start at 50, below the title band, and both loops include their end.
                    // The last row and column therefore reach past the plot and are hidden by the
                    // white covers drawn afterwards.
                    for (double y = 50; y <= INTERNAL_DRAWING_HEIGHT; y += isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) {
                        for (double x = 0; x <= INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH; x += isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) {
                            // The value is sampled at the square's center; the corner values below
                            // only decide visibility. Pixel y grows downward while survey y grows
                            // upward, hence the subtraction from getMaxY.
                            double x2 = ratio * (x + (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) / 2 + xOffset) + practicalBounds.getMinX();
                            double y2 = practicalBounds.getMaxY() - ratio * (y - 50 + (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) / 2 + yOffset);
                            double x2Left = ratio * (x + xOffset) + practicalBounds.getMinX();
                            double x2Right = ratio * (x + (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) + xOffset) + practicalBounds.getMinX();
                            double y2Top = practicalBounds.getMaxY() - ratio * (y - 50 + yOffset);
                            double y2Bottom = practicalBounds.getMaxY() - ratio * (y - 50 + (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) + yOffset);
                            mappedValues.put(
                                    new Point2D.Double(x, y),
                                    new MappedValue(
                                            interpolator.applyAsDouble(x2, y2),
                                            // hiding squares lying outside the bounds
                                            x2Right >= practicalBounds.getMinX()
                                            && x2Left <= practicalBounds.getMaxX()
                                            && y2Top >= practicalBounds.getMinY()
                                            && y2Bottom <= practicalBounds.getMaxY()));
                        }
                    }
                    // draw squares
                    mappedValues.entrySet().stream().filter((e) -> e.getValue().shown).forEach((e) -> {
                        // The value is normalized to 0..1 over the mapped range. A flat range
                        // gives 0 / 0, which computeColor turns into 0.
                        g2d.setColor(computeColor((e.getValue().value - minValue) / (maxValue - minValue), isovalues));
                        g2d.fill(new Rectangle2D.Double(
                                e.getKey().getX(), e.getKey().getY(),
                                (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) + 1 / scale, (isovalues ? ISO_SQUARE_SIDE : SQUARE_SIDE) + 1 / scale));
                    });
                    // refine isovalue mode
                    if (isovalues) {
                        // Squares already repainted, so each square is refined at most once.
                        List2<Point2D> refinedSquares = new SmartList();
                        for (double y = 50; y <= INTERNAL_DRAWING_HEIGHT; y += ISO_SQUARE_SIDE) {
                            for (double x = 0; x <= INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH; x += ISO_SQUARE_SIDE) {
                                // The grid above was built with the same step and bounds, so every
                                // key exists here.
                                double currentValue = mappedValues.get(new Point2D.Double(x, y)).value;
                                // search right
                                MappedValue value = mappedValues.get(new Point2D.Double(x + ISO_SQUARE_SIDE, y));
                                if (value != null && value.shown) {
                                    double nextValue = value.value;
                                    Color currentColor = computeColor((currentValue - minValue) / (maxValue - minValue), true);
                                    Color nextColor = computeColor((nextValue - minValue) / (maxValue - minValue), true);
                                    if (!currentColor.equals(nextColor)) {
                                        double xr = x;
                                        double yr = y;
                                        Point2D square = new Point2D.Double(xr, yr);
                                        if (!refinedSquares.contains(square)) {
                                            refineSquare(xr, yr, ratio, xOffset, yOffset, minValue, maxValue, interpolator, practicalBounds, g2d, scale);
                                            refinedSquares.add(square);
                                        }
                                        xr += ISO_SQUARE_SIDE;
                                        square = new Point2D.Double(xr, yr);
                                        if (!refinedSquares.contains(square)) {
                                            refineSquare(xr, yr, ratio, xOffset, yOffset, minValue, maxValue, interpolator, practicalBounds, g2d, scale);
                                            refinedSquares.add(square);
                                        }
                                    }
                                }
                                // search up
                                value = mappedValues.get(new Point2D.Double(x, y + ISO_SQUARE_SIDE));
                                if (value != null && value.shown) {
                                    double nextValue = value.value;
                                    Color currentColor = computeColor((currentValue - minValue) / (maxValue - minValue), true);
                                    Color nextColor = computeColor((nextValue - minValue) / (maxValue - minValue), true);
                                    if (!currentColor.equals(nextColor)) {
                                        double xr = x;
                                        double yr = y;
                                        Point2D square = new Point2D.Double(xr, yr);
                                        if (!refinedSquares.contains(square)) {
                                            refineSquare(xr, yr, ratio, xOffset, yOffset, minValue, maxValue, interpolator, practicalBounds, g2d, scale);
                                            refinedSquares.add(square);
                                        }
                                        yr += ISO_SQUARE_SIDE;
                                        square = new Point2D.Double(xr, yr);
                                        if (!refinedSquares.contains(square)) {
                                            refineSquare(xr, yr, ratio, xOffset, yOffset, minValue, maxValue, interpolator, practicalBounds, g2d, scale);
                                            refinedSquares.add(square);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Each zone is filled with its own color after its outline is converted from
                    // survey coordinates into drawing pixels. Only move, line and close segments
                    // add to the path; other segment types add nothing.
                    for (IsovalueZone isovalueZone : isovaluePack.getIsovalueZoneMap().getIsovalueZones()) {
                        g2d.setColor(isovalueZone.getValuedColor());
                        PathIterator pathIterator = isovalueZone.getReturnedArea().getPathIterator(null);
                        double[] coords = new double[6];
                        Path2D path = new Path2D.Double();
                        while (!pathIterator.isDone()) {
                            int segmentType = pathIterator.currentSegment(coords);
                            if (segmentType == PathIterator.SEG_CLOSE) {
                                path.closePath();
                            } else {
                                // x uses the same inverse mapping as the grid lines and survey
                                // markers.
                                double x = (coords[0] - practicalBounds.getMinX()) / ratio - xOffset;
                                double y = 50 + (coords[1] + theoreticalBounds.getMinY() + (practicalBounds.getHeight() + theoreticalBounds.getHeight()) / 2) / ratio - yOffset;
                                if (segmentType == PathIterator.SEG_MOVETO) {
                                    path.moveTo(x, y);
                                } else if (segmentType == PathIterator.SEG_LINETO) {
                                    path.lineTo(x, y);
                                }
                            }
                            pathIterator.next();
                        }
                        g2d.fill(path);
                    }
                }
                // Cover foot //
                g2d.setColor(Color.WHITE);
                // The white strip below the plot and the white legend column hide squares that
                // overflow the 650 by 700 area.
                g2d.fillRect(0, 750, (int) INTERNAL_DRAWING_WIDTH, 20);
                g2d.setColor(Color.WHITE);
                g2d.fillRect(650, 50, 100, 700);
                // Draws a color bar of 661 one-pixel rows from y 70 to 730. absoluteValue runs
                // from 1 at the top to 0 at the bottom, so the top matches the maximum label. The
                // bar is stepped whenever the plot is stepped (LINEAR, or isovalues).
                for (int i = 70; i <= 730; i++) {
                    double absoluteValue = 1 - (i - 20 - 50) / 660d;
                    g2d.setColor(computeColor(
                            absoluteValue,
                            interpolationMethod == InterpolationMethod.LINEAR || isovalues));
                    g2d.fill(new Rectangle2D.Double(675, i, 20, 1 + 1 / scale));
                }
                g2d.setFont(g2d.getFont().deriveFont(11f));
                g2d.setColor(Color.BLACK);
                List2<PreparedTick> preparedTicks = new SmartList();
                // Eleven labels run from the maximum at i = 0 to the minimum at i = 10. For
                // example, max 12 and min 2 give 12, 11, ..., 2.
                for (int i = 0; i <= 10; i++) {
                    double absoluteDepth = i / 10d;
                    double cotation = (maxValue == minValue ? maxValue + 1 : maxValue)
                            * (1d - absoluteDepth)
                            + minValue * absoluteDepth;
                    // -0.0 == 0 is true, so this assignment turns negative zero into positive zero
                    // and keeps a "-0" label out.
                    if (cotation == 0) {
                        cotation = 0;
                    }
                    preparedTicks.add(new PreparedTick(cotation, g2d.getFont(), g2d.getFontRenderContext()));
                }
                for (int i = 0; i < preparedTicks.size(); i++) {
                    PreparedTick preparedTick = preparedTicks.get(i);
                    // paint label
                    String valueString = "#";
                    // If formatting fails, the label falls back to "# m".
                    try {
                        valueString = NumberFormatters.DECIMAL_FORMATTER_00.valueToString(preparedTick.getRealValue()) + " m";
                    } catch (ParseException ex) {
                        valueString += " m";
                    }
                    Dimension2D valueStringDimensions = Tools.getStringBounds(valueString, g2d.getFont(), g2d.getFontRenderContext());
                    double x = 701;
                    // Label rows match the color bar, with i = 0 at y 70 and i = 10 at y 730; each
                    // label is vertically centered on its tick.
                    double y = (double) i / (preparedTicks.size() - 1);
                    y = y * 660 + 20 + 50;
                    g2d.draw(new Line2D.Double(x - 5, y, x, y));
                    x += 7;
                    y += valueStringDimensions.getHeight() / 2 - 1;
                    g2d.drawString(valueString, (float) x, (float) y);
                }

                // Cover all //
                g2d.setColor(new Color(255, 255, 255, 77));
                g2d.fill(new Rectangle2D.Double(0, 0, INTERNAL_DRAWING_WIDTH + 1 / scale, INTERNAL_DRAWING_HEIGHT + 1 / scale));

                // Grid //
                g2d.setColor(new Color(0, 0, 0, 230));
                g2d.setStroke(new BasicStroke(0.5f));
                g2d.setFont(g2d.getFont().deriveFont(12f));
                // The range is widened by a thousandth of its width so ticks lying exactly on the
                // bounds survive rounding. Equal bounds are spread by 1, because generateTicks
                // needs a nonzero amplitude.
                double min = practicalBounds.getMinX() - (practicalBounds.getWidth() / 1000);
                double max = practicalBounds.getMaxX() + (practicalBounds.getWidth() / 1000);
                if (min == max) {
                    min -= 1;
                    max += 1;
                }
                // Vertical lines at least 40 pixels apart across the 650-pixel plot, each labelled
                // below it at y 762 and centered on the line.
                double[] ticks_x = generateTicks(min, max, (INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH), 40);
                for (double tick : ticks_x) {
                    double x = (tick - practicalBounds.getMinX()) / ratio - xOffset;
                    Path2D path = new Path2D.Double();
                    path.moveTo(x, 50);
                    path.lineTo(x, INTERNAL_DRAWING_HEIGHT);
                    g2d.draw(path);
                    // fix 0.9999999999999S problem
                    double newTick;
                    // The round trip through the formatter drops binary noise such as 3 * 0.1 =
                    // 0.30000000000000004 before the integer test; if parsing fails, the raw tick
                    // is kept.
                    try {
                        newTick = ((Number) NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.stringToValue(
                                NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.valueToString(tick))).doubleValue();
                    } catch (ParseException | NumberFormatException ignore) {
                        newTick = tick;
                    }
                    tick = newTick;
                    String s;
                    // Whole ticks print without a decimal part; other ticks use the decimal
                    // separator from PreparedTick.
                    if (tick == (int) tick) {
                        s = "" + (int) tick;
                    } else {
                        s = "" + tick;
                    }
                    if (PreparedTick.DECIMAL_SEPARATOR != '.') {
                        s = s.replace('.', PreparedTick.DECIMAL_SEPARATOR);
                    }
                    double nameWidth = Tools.getStringBounds(s, g2d.getFont(), g2d.getFontRenderContext()).getWidth();
                    g2d.drawString(s, (float) (x - nameWidth / 2 - 0.5), 748 + 14);
                }
                min = practicalBounds.getMinY() - (practicalBounds.getHeight() / 1000);
                max = practicalBounds.getMaxY() + (practicalBounds.getHeight() / 1000);
                if (min == max) {
                    min -= 1;
                    max += 1;
                }
                // Horizontal lines at least 20 pixels apart. y is measured from the top of the
                // plot, so 50 is added when drawing.
                double[] ticks_y = generateTicks(min, max, (INTERNAL_DRAWING_HEIGHT - TITLE_HEIGHT), 20);
                for (double tick : ticks_y) {
                    double y = (INTERNAL_DRAWING_HEIGHT - TITLE_HEIGHT) - (tick - practicalBounds.getMinY()) / ratio + yOffset;
                    // Ticks within 15 pixels of the plot's bottom are skipped, keeping their
                    // labels clear of the x-label row.
                    if (y > INTERNAL_DRAWING_HEIGHT - 65) {
                        continue;
                    }
                    // fix 0.9999999999999S problem
                    double newTick;
                    try {
                        newTick = ((Number) NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.stringToValue(
                                NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.valueToString(tick))).doubleValue();
                    } catch (ParseException | NumberFormatException ignore) {
                        newTick = tick;
                    }
                    tick = newTick;
                    String s;
                    if (tick == (int) tick) {
                        s = "" + (int) tick;
                    } else {
                        s = "" + tick;
                    }
                    if (PreparedTick.DECIMAL_SEPARATOR != '.') {
                        s = s.replace('.', PreparedTick.DECIMAL_SEPARATOR);
                    }
                    Dimension2D stringDimensions = Tools.getStringBounds(s, g2d.getFont(), g2d.getFontRenderContext());
                    double stringWidth = stringDimensions.getWidth();
                    double stringHeight = stringDimensions.getHeight();
                    Path2D path = new Path2D.Double();
                    path.moveTo(0, 50 + y);
                    path.lineTo(INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH, 50 + y);
                    g2d.draw(path);
                    // Labels are right-aligned 3 pixels left of the plot, at negative x.
                    g2d.drawString(s, (float) (-3 - stringWidth), (float) (50 + y + stringHeight / 2) + 0);
                }

                // Points //
                g2d.setColor(Color.BLACK);
                g2d.setStroke(new BasicStroke(3));
                g2d.setFont(g2d.getFont().deriveFont(13f));
                // Markers cover every survey from the provider, including those dropped by
                // refreshData. Each gets a 10-pixel circle at its position with its name 20 pixels
                // below.
                surveysProvider.get().forEach((s) -> {
                    double x = (s.xProperty().get() - practicalBounds.getMinX()) / ratio - xOffset;
                    double y = (INTERNAL_DRAWING_HEIGHT - TITLE_HEIGHT) - (s.yProperty().get() - practicalBounds.getMinY()) / ratio + yOffset;
                    // draw survey names
                    String sName = s.nameProperty().get();
                    Dimension2D stringDimensions = Tools.getStringBounds(sName, g2d.getFont(), g2d.getFontRenderContext());
                    g2d.drawString(sName, (float) (x - stringDimensions.getWidth() / 2), (float) (y + 50 + 20));
                    g2d.draw(new Ellipse2D.Double(x - 5, y + 50 - 5, 10, 10));
                });
                g2d.setFont(previousFont);
            }

        } else {
            // Orange message, horizontally centered on the title line.
            g2d.setColor(new Color(255, 165, 0));
            String message;
            if (krigingError == KrigingError.INCORRECT_VALUE_RANGE) {
                message = Resource.getLabel("impossible_generer_champ_couleurs");
            } else if (krigingError == KrigingError.NOT_ENOUGH_CORRECT_VALUES) {
                message = Resource.getLabel("pas_assez_valeurs_correctes");
            } else {
                message = Resource.getLabel("veuillez_saisir_coordonnees");
            }
            g2d.setFont(g2d.getFont().deriveFont(13f));
            double stringWidth = Tools.getStringBounds(message, g2d.getFont(), g2d.getFontRenderContext()).getWidth();
            g2d.drawString(message, (float) (INTERNAL_DRAWING_WIDTH / 2 - stringWidth / 2), (float) TITLE_HEIGHT);
        }
    }

    /**
     * Inverts paint's mapping: a drawing-pixel point becomes survey coordinates, using the same
     * ratio and offsets. It needs a successful refresh, since practicalBounds is null otherwise.
     * With ratio 0.1846 and yOffset -187.5, pixel y 237.5 maps exactly to the practical maxY.
     */
    @Override
    public Point2D getLocalCoordinates(Point2D realPoint) {
        double xRatio = practicalBounds.getWidth() / (INTERNAL_DRAWING_WIDTH - KEY_LEGEND_WIDTH);
        double yRatio = practicalBounds.getHeight() / (INTERNAL_DRAWING_HEIGHT - TITLE_HEIGHT);
        double ratio = Math.max(xRatio, yRatio);
        double xOffset = xRatio < yRatio ? -(650 - (practicalBounds.getWidth() / yRatio)) / 2 : 0;
        double yOffset = xRatio > yRatio ? -(700 - (practicalBounds.getHeight() / xRatio)) / 2 : 0;
        double x2 = ratio * (realPoint.getX() + xOffset) + practicalBounds.getMinX();
        double y2 = practicalBounds.getMaxY() - ratio * (realPoint.getY() - 50 + yOffset);
        return new Point2D.Double(x2, y2);
    }

    @Override
    public boolean isInBounds(Point2D realPoint) {
        // True when the point falls in the grown survey box, including the 10% margin.
        Point2D localCoordinates = getLocalCoordinates(realPoint);
        return practicalBounds.contains(localCoordinates.getX(), localCoordinates.getY());
    }

    @Override
    public double getLocalValue(Point2D realPoint) {
        // Only NON_LINEAR keeps an interpolator; every other method reports 0.
        if (interpolationMethod == InterpolationMethod.NON_LINEAR) {
            Point2D localCoordinates = getLocalCoordinates(realPoint);
            return interpolator.applyAsDouble(localCoordinates.getX(), localCoordinates.getY());
        } else {
            return 0;
        }
    }

    // This table represents the divisions for the ruler in the kriging table.
    // It must be nonempty, contain only positive values, and be sorted in increasing order with no duplication.
    private static final double[] TICK_OFFSETS = new double[]{
        1.0E-10,
        2.0E-10,
        5.0E-10,
        1.0E-9,
        2.0E-9,
        5.0E-9,
        1.0E-8,
        2.0E-8,
        5.0E-8,
        1.0E-7,
        2.0E-7,
        5.0E-7,
        1.0E-6,
        2.0E-6,
        5.0E-6,
        1.0E-5,
        2.0E-5,
        5.0E-5,
        1.0E-4,
        2.0E-4,
        5.0E-4,
        0.001,
        0.002,
        0.005,
        0.01,
        0.02,
        0.05,
        0.1,
        0.2,
        0.5,
        1,
        2,
        5,
        10,
        20,
        50,
        100,
        200,
        500,
        1000,
        2000,
        5000,
        10000,
        20000,
        50000,
        100000,
        200000,
        500000,
        1000000,
        2000000,
        5000000,
        10000000,
        20000000,
        50000000,
        100000000,
        200000000,
        500000000,
        1000000000,
        2000000000,
        5000000000d,
        10000000000d,
        20000000000d,
        50000000000d,};

    /**
     * Picks from TICK_OFFSETS the smallest step whose spacing, dimension * step / amplitude
     * pixels, reaches minimalSpace, falling back to the largest step. It returns every multiple of
     * that step within min..max. Example: min -10, max 110, 650 pixels, 40 minimum: step 5 gives
     * 27.1 pixels and step 10 gives 54.2, so the ticks are -10, 0, ..., 110. It needs min < max;
     * paint widens equal bounds first.
     */
    public static double[] generateTicks(
            double min,
            double max,
            double dimension,
            double minimalSpace) {
        min = Math.max(-1e10, Math.min(1e10, min));
        max = Math.max(-1e10, Math.min(1e10, max));
        double amplitude = max - min;
        double choosenTickOffset = 0;
        for (int index = 0; index < TICK_OFFSETS.length; index++) {
            choosenTickOffset = TICK_OFFSETS[index];
            if (dimension * choosenTickOffset / amplitude >= minimalSpace) {
                break;
            }
        }
        int unitMin = (int) Math.ceil(min / choosenTickOffset);
        int unitMax = (int) Math.floor(max / choosenTickOffset);
        // When no multiple lies in the range, unitMin exceeds unitMax and the array is empty.
        double[] ticks = new double[Math.max(unitMax - unitMin + 1, 0)];
        if (ticks.length > 0) {
            for (int i = unitMin; i <= unitMax; i++) {
                ticks[i - unitMin] = choosenTickOffset * i;
            }
        }
        return ticks;
    }

    /**
     * Maps a 0..1 position to a color, treating NaN as 0 and clamping the rest. In stepped mode, v
     * picks the first i with v <= i / 20 and returns ISO_COLORS[i - 1]; for example, 0.5 gives
     * ISO_COLORS[9]. Otherwise seven equal bands blend from brown at 0 through red, orange,
     * yellow, lawn green, cyan and blue to dark violet at 1; 0.5 lands halfway from yellow to lawn
     * green.
     */
    private static Color computeColor(double absoluteValue, boolean iso) {
        // With reversed fixed to true, only the first operand of each conditional below is ever
        // used.
        final boolean reversed = true;
        if (Double.isNaN(absoluteValue)) {
            absoluteValue = 0;
        }
        absoluteValue = Math.max(0, absoluteValue);
        absoluteValue = Math.min(1, absoluteValue);
        if (iso) {
            for (int i = 1; i <= ISO_COLOR_COUNT; i++) {
                if (absoluteValue <= (double) i / ISO_COLOR_COUNT) {
                    return ISO_COLORS[reversed
                            ? i - 1
                            : ISO_COLOR_COUNT - i];
                }
            }
            return Color.BLACK;
        }
        if (absoluteValue < 1d / 7) {
            return interpolate(
                    reversed ? BROWN : DARKVIOLET,
                    reversed ? Color.RED : Color.BLUE,
                    absoluteValue * 7);
        }
        if (absoluteValue < 2d / 7) {
            return interpolate(
                    reversed ? Color.RED : Color.BLUE,
                    reversed ? Color.ORANGE : Color.CYAN,
                    (absoluteValue - 1d / 7) * 7);
        }
        if (absoluteValue < 3d / 7) {
            return interpolate(
                    reversed ? Color.ORANGE : Color.CYAN,
                    reversed ? Color.YELLOW : LAWNGREEN,
                    (absoluteValue - 2d / 7) * 7);
        }
        if (absoluteValue < 4d / 7) {
            return interpolate(
                    reversed ? Color.YELLOW : LAWNGREEN,
                    reversed ? LAWNGREEN : Color.YELLOW,
                    (absoluteValue - 3d / 7) * 7);
        }
        if (absoluteValue < 5d / 7) {
            return interpolate(
                    reversed ? LAWNGREEN : Color.YELLOW,
                    reversed ? Color.CYAN : Color.ORANGE,
                    (absoluteValue - 4d / 7) * 7);
        }
        if (absoluteValue < 6d / 7) {
            return interpolate(
                    reversed ? Color.CYAN : Color.ORANGE,
                    reversed ? Color.BLUE : Color.RED,
                    (absoluteValue - 5d / 7) * 7);
        }
        return interpolate(
                reversed ? Color.BLUE : Color.RED,
                reversed ? DARKVIOLET : BROWN,
                (absoluteValue - 6d / 7) * 7);
    }

    /**
     * Blends each channel linearly, alpha included, truncating toward zero; a ratio outside 0..1
     * returns the nearer endpoint. Example: red (255, 0, 0) to orange (255, 200, 0) at 0.5 gives
     * (255, 100, 0).
     */
    public static Color interpolate(Color color1, Color color2, double ratio) {
        if (ratio <= 0) {
            return color1;
        }
        if (ratio >= 1) {
            return color2;
        }
        return new Color(
                Math.max(0, Math.min(255, (int) (color1.getRed() * (1 - ratio) + color2.getRed() * ratio))),
                Math.max(0, Math.min(255, (int) (color1.getGreen() * (1 - ratio) + color2.getGreen() * ratio))),
                Math.max(0, Math.min(255, (int) (color1.getBlue() * (1 - ratio) + color2.getBlue() * ratio))),
                Math.max(0, Math.min(255, (int) (color1.getAlpha() * (1 - ratio) + color2.getAlpha() * ratio))));
    }

    /**
     * Repaints one 10-pixel square as 100 one-pixel cells in stepped colors, each colored from the
     * interpolated value at the cell's top-left corner. Cells that map outside the practical
     * bounds keep their coarse color. It must run after the coarse squares so that it draws over
     * them.
     */
    private void refineSquare(
            double xr,
            double yr,
            double ratio, double xOffset, double yOffset,
            double minValue, double maxValue,
            DoubleBinaryOperator interpolator,
            Rectangle2D bounds,
            Graphics2D g2d, double scale) {
        // repaint the square pixel by pixel
        for (double y_ = yr; y_ < yr + ISO_SQUARE_SIDE; y_ += 1) {
            for (double x_ = xr; x_ < xr + ISO_SQUARE_SIDE; x_ += 1) {
                double x2 = ratio * (x_ + xOffset) + bounds.getMinX();
                double y2 = bounds.getMaxY() - ratio * (y_ - 50 + yOffset);
                if(x2 >= practicalBounds.getMinX()
                        && x2 <= practicalBounds.getMaxX()
                        && y2 >= practicalBounds.getMinY()
                        && y2 <= practicalBounds.getMaxY()) {
                    double value = interpolator.applyAsDouble(x2, y2);
                    g2d.setColor(computeColor((value - minValue) / (maxValue - minValue), true));
                    g2d.fill(new Rectangle2D.Double(
                            x_, y_, 1 + 1 / scale, 1 + 1 / scale));
                }
            }
        }
    }
}
