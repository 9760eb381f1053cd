/*
 * Turns one cross-section dataset into a chart in which each series becomes a curve, and an
 * invisible extra curve spans the quantity's colour range and zero. Axis titles depend on the
 * section type and the quantity; the title is empty and both axes are linear. Every value comes
 * from the constructor, so the chart's fields do not change after creation.
 */
package evrilio.foxta.gui.result.tasplaq;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.DefaultCurve;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Point;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Zone;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;

/**
 * Generates a {@link Chart} from a tabular data source
 */

public class TasplaqDataSourceChart implements Chart {

    private final PhysicalQuantity physicalQuantity;

    private final CrossSectionType crossSectionType;
    
    private final ColorRangeProvider colorRangeProvider;
    
    private final Dataset dataset; 





    public TasplaqDataSourceChart(final PhysicalQuantity physicalQuantity, 
            final CrossSectionType crossSectionType,
            final ColorRangeProvider colorRangeProvider, 
            final Dataset dataset) {
        
        this.physicalQuantity = physicalQuantity; 
        this.crossSectionType = crossSectionType; 
        this.colorRangeProvider = colorRangeProvider;
        this.dataset = dataset; 
    }

    

    @Override
    public ScriptPair getTitle() {
        return new ScriptPair(new Script("")); //$NON-NLS-1$
    }

    @Override
    public Sequence<Curve> getCurves() {
        // Series curves come first, in dataset order, and the min/max curve is always appended
        // last, even when it has no points.
        return new SmartList(
                this.dataset.seriesStream()
                        .map(series -> new TasplaqDataSourceCurve(this.physicalQuantity, this.crossSectionType, series))
                        .toArray(Curve[]::new))
             						.add2(generateMinMaxCurve());
        }

    /**
     * The curve is transparent with no line style. It holds two points at the dataset's first X:
     * one at min(0, range min) and one at max(0, range max). A range of -2 to 5 gives (x, -2) and
     * (x, 5); a range of 1 to 3 gives (x, 0) and (x, 3).
     */
    private Curve generateMinMaxCurve() {
        DefaultCurve curve = new DefaultCurve(null, null, GUIConstants.TRANSPARENT, CurveStyle.NONE, null);
        if (physicalQuantity != null) {
            // Any exception, such as a dataset with no first series, fragment or point, is caught,
            // and the curve is returned with only the points added before it.
            try {
                double abscissa = this.dataset.getSeries(0).getFragment(0).getX(0);
                curve.addFragment(new Point(abscissa, Math.min(0, getMin())));
                curve.addFragment(new Point(abscissa, Math.max(0, getMax())));  
            }
            catch(Exception e) {
                
            }
        }           
        return curve;
    }

    /**
     * Returns NaN when there is no quantity or the provider has no colour range for it; getMax
     * follows the same rule.
     */
    private double getMin() {
        if (physicalQuantity != null
                && colorRangeProvider.getColorRange(physicalQuantity) != null) {
            return colorRangeProvider.getColorRange(physicalQuantity).getMin();
        } 
        return Double.NaN;
    }

    private double getMax() {
        if (physicalQuantity != null
                && colorRangeProvider.getColorRange(physicalQuantity) != null) {
            return colorRangeProvider.getColorRange(physicalQuantity).getMax();
        } 
        return Double.NaN;
    }

    @Override
    public Sequence<Zone> getZones() {
        return new SmartList(0);
    }

    @Override
    public Script getHorizontalAxisName() {
        // ARBITRARY uses the curvilinear-abscissa label and HORIZONTAL the global-abscissa label;
        // anything else, VERTICAL or null, uses the global-ordinate label.
        return new Script(Resource.getLabel(this.crossSectionType == CrossSectionType.ARBITRARY ? "outil_coupe_titre_abscisse" //$NON-NLS-1$
                                          : (this.crossSectionType == CrossSectionType.HORIZONTAL) ? "outil_coupe_titre_abscisse_globale" //$NON-NLS-1$
                                                                                             : "outil_coupe_titre_ordonnee_globale" //$NON-NLS-1$
        )); 
    }

    @Override
    public Script getVerticalAxisName() {
        // Builds the pretty quantity name followed by its raw unit in square brackets, or an empty
        // name when there is no quantity.
        return new Script((this.physicalQuantity != null) 
                                            ? Tools.convertToPretty(this.physicalQuantity.toString()) + " [" //$NON-NLS-1$
                                                    + this.physicalQuantity.getUnit().getRawUnit() + "]" //$NON-NLS-1$
                                            : "");  //$NON-NLS-1$
        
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
        return null; 
    }

    @Override
    public TooltipFeeder getTooltipFeeder() {
        return new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
    }

    @Override
    public ChartType getChartType() {
        return ChartType.TASPLAQ_CURVE;
    }


}
