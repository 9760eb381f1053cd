/*
 * Draws one chart that plots the horizontal axis quantity against the vertical axis quantity, both
 * in kilonewtons, and combines three curves: a dashed two-point segment, an envelope polyline, and
 * one coloured marker for each V-H point. The nine suppliers are only stored and handed on. They
 * are read when the chart is queried: the axis maxima in getAxisRules, and the coordinates inside
 * the fragments that getCurves builds. The displayed values therefore follow the current inputs
 * each time the chart is rebuilt. The tooltip is replaced with a custom one whenever the marker
 * curve is among the hovered curves.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.gui.chart.AxisBoundingType;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.DefaultAxisRules;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.chart.Zone;

public class CombinedDiagramChart implements Chart {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    private final BooleanSupplier mattressEnabled;
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    private final Supplier<Sequence<Point2D>> vhDataProvider;
    private final DoubleSupplier xmaxProvider;
    private final DoubleSupplier ymaxProvider;

    /**
     * None of the suppliers is called here, so a value that changes after construction still
     * reaches the chart on its next query.
     */
    public CombinedDiagramChart(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider,
            DoubleSupplier hbProvider, BooleanSupplier mattressEnabled, Supplier<Sequence<Point2D>> envelopeProvider,
            Supplier<Sequence<Point2D>> vhDataProvider, DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
        this.mattressEnabled = mattressEnabled;
        this.envelopeProvider = envelopeProvider;
        this.vhDataProvider = vhDataProvider;
        this.xmaxProvider = xmaxProvider;
        this.ymaxProvider = ymaxProvider;
    }

    @Override
    public ScriptPair getTitle() {
        return new ScriptPair(new Script(Resource.getLabel("diagramme_combine_1")));
    }

    @Override
    public ChartType getChartType() {
        return ChartType.UNKNOWN;
    }

    @Override
    public Sequence<Curve> getCurves() {
        // The curves are listed in a fixed order: segment, envelope, then markers. Each call
        // builds new curve objects around the same suppliers, so no curve keeps values from an
        // earlier call.
        return new SmartList<Curve>(3)
                .add2(new CombinedDiagramCurve1(vaProvider, haProvider, vbProvider, hbProvider, mattressEnabled))
                .add2(new CombinedDiagramCurve2(envelopeProvider))
                .add2(new CombinedDiagramCurve3(vhDataProvider, envelopeProvider));
    }

    @Override
    public Sequence<Zone> getZones() {
        // The chart has no zones, and a new empty list is returned each time.
        return new SmartList<>(0);
    }

    @Override
    public Script getHorizontalAxisName() {
        return new Script(Tools.convertToPretty(Resource.getLabel("v_semelle_kn")));
    }

    @Override
    public Unit getHorizontalAxisUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Formatter getHorizontalAxisFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_00;
    }

    @Override
    public Script getVerticalAxisName() {
        return new Script(Tools.convertToPretty(Resource.getLabel("h_semelle_kn")));
    }

    @Override
    public Unit getVerticalAxisUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Formatter getVerticalAxisFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_00;
    }

    @Override
    public boolean isHorizontalAxisLogarithmic() {
        return false;
    }

    @Override
    public boolean isVerticalAxisLogarithmic() {
        return false;
    }

    @Override
    public AxisRules getAxisRules() {
        // Both axes are imposed to start at 0, and their upper bounds are read from the suppliers
        // on every call. For example, xmax 500 and ymax 200 give a horizontal range of 0 to 500
        // and a vertical range of 0 to 200.
        return new DefaultAxisRules(AxisBoundingType.IMPOSED_BOUNDING, 0., AxisBoundingType.IMPOSED_BOUNDING, xmaxProvider.getAsDouble(),
                AxisBoundingType.IMPOSED_BOUNDING, 0., AxisBoundingType.IMPOSED_BOUNDING, ymaxProvider.getAsDouble());
    }

    @Override
    public TooltipFeeder getTooltipFeeder() {
        // Tooltip values are ordered vertical versus horizontal, the layout keeps a top margin,
        // and the point selector makes every point eligible for a tooltip.
        return new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS, ChartInfoBuilder
                .instance()
                .setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN)
                .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                .build())
        {
            @Override
            public Sequence<Script> getTooltipLines(Chart chart, Sequence<Curve> curves, Point2D point) {
                // If none of the hovered curves is the marker curve, for example when only the
                // envelope is under the cursor, the default tooltip lines are used unchanged.
                if (curves
                        .stream()
                        .noneMatch(curve -> curve instanceof CombinedDiagramCurve3))
                    return super.getTooltipLines(chart, curves, point);
                List2<Script> scripts = new SmartList<>();
                // The first line shows the hovered X value, formatted with the chart's horizontal
                // unit and formatter.
                scripts.add(new Script(Resource.getLabel("v")).append(new Script("=" + chart.getHorizontalAxisUnit().present(point.getX(), chart.getHorizontalAxisFormatter()))));
                // Each hovered curve adds one line with its own tooltip name and the same
                // point.getY(), formatted with that curve's unit and formatter. If both the
                // envelope and a marker are hovered, the tooltip has three lines.
                for (Curve curve : curves)
                    scripts.add(curve.getNaming().getTooltipName().append(new Script("=" + curve.getUnit().present(point.getY(), curve.getFormatter()))));
                return scripts;
            }
        };
    }
}
