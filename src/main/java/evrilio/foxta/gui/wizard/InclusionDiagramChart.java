/*
 * Builds a chart of five curves whose horizontal and vertical axes are both in kilonewtons and run
 * from zero up to bounds read at call time. The constructor only stores its fourteen suppliers and
 * calls none of them. getCurves later hands each supplier to the curve that draws from it, so no
 * data is read or copied up front. Three point-sequence suppliers feed curves 1, 3 and 5. Two
 * groups of four scalar suppliers give the end points of the single segments in curves 2 and 4,
 * and the boolean supplier only changes the naming of curve 3.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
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

public class InclusionDiagramChart implements Chart {

    /**
     * Point sequence for curve 1. The next four suppliers give the x and y of curve 2's first end
     * (the a pair) and then its second end (the b pair).
     */
    private final Supplier<Sequence<Point2D>> strProvider;
    private final DoubleSupplier vgeoaProvider;
    private final DoubleSupplier hgeoaProvider;
    private final DoubleSupplier vgeobProvider;
    private final DoubleSupplier hgeobProvider;
    private final Supplier<Sequence<Point2D>> matProvider;
    /**
     * Read only by curve 3, to choose its legend naming.
     */
    private final BooleanSupplier mattressEnabled;
    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    /**
     * Upper bounds of the horizontal and vertical axes, read each time getAxisRules runs rather
     * than once.
     */
    private final DoubleSupplier xmaxProvider;
    private final DoubleSupplier ymaxProvider;


    /**
     * Stores the suppliers without calling any of them, so nothing is evaluated until a getter
     * runs.
     */
    public InclusionDiagramChart(Supplier<Sequence<Point2D>> strProvider, DoubleSupplier vgeoaProvider, DoubleSupplier hgeoaProvider, DoubleSupplier vgeobProvider, DoubleSupplier hgeobProvider, Supplier<Sequence<Point2D>> matProvider, BooleanSupplier mattressEnabled, DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider, Supplier<Sequence<Point2D>> envelopeProvider, DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider) {
        this.strProvider = strProvider;
        this.vgeoaProvider = vgeoaProvider;
        this.hgeoaProvider = hgeoaProvider;
        this.vgeobProvider = vgeobProvider;
        this.hgeobProvider = hgeobProvider;
        this.matProvider = matProvider;
        this.mattressEnabled = mattressEnabled;
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
        this.envelopeProvider = envelopeProvider;
        this.xmaxProvider = xmaxProvider;
        this.ymaxProvider = ymaxProvider;
    }

    // Chart

    @Override
    public ScriptPair getTitle() {
        // The title is looked up from resources on each call, not cached.
        return new ScriptPair(new Script(Resource.getLabel("diagramme_stabilite_inclusions_3")));
    }

    @Override
    public ChartType getChartType() {
        return ChartType.UNKNOWN;
    }

    @Override
    public Sequence<Curve> getCurves() {
        // Builds new curve objects on every call, in order 1 to 5, with a capacity of 5 matching
        // the count. Each curve receives only the suppliers it reads.
        return new SmartList<Curve>(5).add2(new InclusionDiagramCurve1(strProvider)).add2(new InclusionDiagramCurve2(vgeoaProvider, hgeoaProvider, vgeobProvider, hgeobProvider)).add2(new InclusionDiagramCurve3(matProvider, mattressEnabled)).add2(new InclusionDiagramCurve4(vaProvider, haProvider, vbProvider, hbProvider)).add2(new InclusionDiagramCurve5(envelopeProvider));
    }

    @Override
    public Sequence<Zone> getZones() {
        // No zones: an empty list with zero capacity.
        return new SmartList<>(0);
    }

    @Override
    public Script getHorizontalAxisName() {
        // Looked up on each call and passed through Tools.convertToPretty, the same pattern the
        // vertical axis name uses.
        return new Script(Tools.convertToPretty(Resource.getLabel("v_ir_kn")));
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
        return new Script(Tools.convertToPretty(Resource.getLabel("h_ir_kn")));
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
        // All four bounds are imposed. Both axes start at 0.0 and end at the current xmax and ymax
        // values, so xmax 150 and ymax 40 give ranges of 0 to 150 kN horizontally and 0 to 40 kN
        // vertically. Because the suppliers are called here, a change in their values takes effect
        // at the next call.
        return new DefaultAxisRules(AxisBoundingType.IMPOSED_BOUNDING, 0.0, AxisBoundingType.IMPOSED_BOUNDING, xmaxProvider.getAsDouble(), AxisBoundingType.IMPOSED_BOUNDING, 0.0, AxisBoundingType.IMPOSED_BOUNDING, ymaxProvider.getAsDouble());
    }

    @Override
    public TooltipFeeder getTooltipFeeder() {
        // Tooltips are fed vertical-axis value against horizontal-axis value, using a layout with
        // a top margin and ChartPanel.ALL_POINT_SELECTOR as the point selector.
        return new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS, ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
    }
}
