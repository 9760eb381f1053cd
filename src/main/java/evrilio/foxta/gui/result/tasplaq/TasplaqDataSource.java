/*
 * Computes a one-dimensional cross-section of a TasplaqVariant's results and keeps the latest one
 * for display. refresh cuts along X, along Y or at an arbitrary angle through the given point. It
 * runs the section against the decoder set and stores the dataset, quantity and section type. The
 * points of the first series are then copied into a list that get and getRowCount expose as a
 * two-column table. Until refresh runs, getDataset and getTFunction return null.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Point2D;

import org.apache.commons.math3.analysis.BivariateFunction;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;

public class TasplaqDataSource {

    private final TasplaqVariant variant;

    private final DecoderSet decoderSet;

    /**
     * Holds every point of series 0, with all fragments concatenated in order; each refresh
     * rebuilds it and locks on it while doing so.
     */
    private final List2<Point2D> points;
    
    /**
     * Starts as FLECHE; refresh stores the requested quantity unchanged, so for
     * DISTORTION_ANGULAIRE the chart's axis name and colour range use that quantity even when the
     * data came from ROTATION_X or ROTATION_Y.
     */
    private PhysicalQuantity physicalQuantity;

    private Dataset dataset;

    /**
     * Only the arbitrary branch of refresh sets this; X-axis and Y-axis sections leave it null.
     */
    private BivariateFunction tFunction;

    private CrossSectionType crossSectionType;

    private final ColorRangeProvider colorRangeProvider;

    public TasplaqDataSource(final TasplaqVariant variant, final DecoderSet decoderSet,
                             final ColorRangeProvider colorRangeProvider) {
        this.variant = variant;
        this.decoderSet = decoderSet;
        this.colorRangeProvider = colorRangeProvider;
        this.points = new SmartList();
        this.physicalQuantity = PhysicalQuantity.FLECHE;
        this.dataset = null;
        this.tFunction = null;
        this.crossSectionType = null;
    }

    /**
     * Column 0 gives the point's X and any other column gives its Y; row must be below
     * getRowCount.
     */
    public Comparable<?> get(final int col, final int row) {
        if (col == 0) {
            return Double.valueOf(this.points.get(row).getX());
        } else {
            return Double.valueOf(this.points.get(row).getY());
        }
    }

    public int getRowCount() {
        return this.points.size();
    }

    /**
     * Any section type other than HORIZONTAL or VERTICAL, null included, takes the arbitrary
     * branch, which is the only one that uses orientation.
     */
    public void refresh(final CrossSectionType crossSectionType, final double x, final double y,
                        final double orientation, final PhysicalQuantity physicalQuantity) {
        synchronized (this.points) {
            this.points.clear();
            this.physicalQuantity = physicalQuantity;
            this.tFunction = null;
            if (crossSectionType == CrossSectionType.HORIZONTAL) {
                if (physicalQuantity == PhysicalQuantity.DISTORTION_ANGULAIRE) {
                    this.dataset =
                                 new XAxisCrossSection(this.variant, new Point2D.Double(x, y), new SmartList()
                                     .add2(PhysicalQuantity.ROTATION_X)).computeDataset(this.decoderSet);
                } else {
                    this.dataset =
                                 new XAxisCrossSection(this.variant, new Point2D.Double(x, y), new SmartList()
                                     .add2(physicalQuantity)).computeDataset(this.decoderSet);
                }
            } else if (crossSectionType == CrossSectionType.VERTICAL) {
                if (physicalQuantity == PhysicalQuantity.DISTORTION_ANGULAIRE) {
                    this.dataset =
                                 new YAxisCrossSection(this.variant, new Point2D.Double(x, y), new SmartList()
                                     .add2(PhysicalQuantity.ROTATION_Y)).computeDataset(this.decoderSet);
                } else {
                    this.dataset =
                                 new YAxisCrossSection(this.variant, new Point2D.Double(x, y), new SmartList()
                                     .add2(physicalQuantity)).computeDataset(this.decoderSet);
                }
            } else {
                // Orientation is in degrees, and the provider projects the node's two rotations
                // onto the section direction: 0 gives thetaX, 90 gives thetaY, and 45 gives 0.707
                // times their sum. The provider is set on the quantity object passed in and stays
                // set after this call.
                if (physicalQuantity == PhysicalQuantity.DISTORTION_ANGULAIRE) {
                    physicalQuantity.setValueProvider(
                                                      n -> Math.cos(orientation * Math.PI / 180)
                                                               * n.getThetaX() + Math
                                                                                     .sin(orientation * Math.PI / 180)
                                                               * n.getThetaY());
                }
                final ArbitraryAxisCrossSection crossSection =
                                                             new ArbitraryAxisCrossSection(this.variant, new Point2D.Double(x, y), orientation,
                                                                 new SmartList().add2(physicalQuantity));
                this.dataset = crossSection.computeDataset(this.decoderSet);
                this.tFunction = crossSection.computePlane().getTFunction();
            }
            this.crossSectionType = crossSectionType;
            // on remplit la liste des abscisses curvilignes de tous les
            // points du dataset
            if (this.dataset.getSeriesCount() > 0) {
                for (int i = 0; i < this.dataset.getSeries(0).getFragmentCount(); i++) {
                    for (int j = 0; j < this.dataset.getSeries(0).getFragment(i).getPointCount(); j++) {
                        this.points.add(new Point2D.Double(this.dataset.getSeries(0).getFragment(i).getX(j),
                            this.dataset.getSeries(0).getFragment(i).getY(j)));
                    }
                }
            }
        }
    }

    public Dataset getDataset() {
        return this.dataset;
    }
    
    /**
     * Each call builds a new results object from the current field values.
     */
    public Results getResults() {
        return new TasplaqDataSourceResults(this.physicalQuantity, this.crossSectionType, 
                this.colorRangeProvider, this.dataset);
    }

    public BivariateFunction getTFunction() {
        return this.tFunction;
    }
}
