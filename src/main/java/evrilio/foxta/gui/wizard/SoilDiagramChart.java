/*
 * Describes the soil stability chart for the chart framework. Its eight suppliers are only read
 * when the framework asks for curves or axis rules. getCurves builds three new curve objects on
 * every call, handing each the suppliers it needs. getAxisRules fixes both axes from 0 to the
 * current xmax and ymax. Both axes are linear, in kilonewtons, with two decimals.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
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

/**
 * Soil diagram of H against V in kN: the idelta curve, the sliding segment from (va, ha) to
 * (vb, hb) and the envelope. Every input is a supplier read when the chart is queried.
 */
public class SoilDiagramChart implements Chart {

    /**
     * Points of the idelta curve, handed as a supplier to the first curve.
     */
    private final Supplier<Sequence<Point2D>> ideltaProvider;
    /**
     * With the next three, the ends of the sliding segment: (va, ha) and (vb, hb).
     */
    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    /**
     * Points of the envelope, handed to the third curve.
     */
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    /**
     * Upper bounds of the V and H axes, read on each getAxisRules call.
     */
    private final DoubleSupplier xmaxProvider;
    private final DoubleSupplier ymaxProvider;

    public SoilDiagramChart(Supplier<Sequence<Point2D>> ideltaProvider, DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider, Supplier<Sequence<Point2D>> envelopeProvider, DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider) {
        this.ideltaProvider = ideltaProvider;
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
        this.envelopeProvider = envelopeProvider;
        this.xmaxProvider = xmaxProvider;
        this.ymaxProvider = ymaxProvider;
    }

    @Override
    public ScriptPair getTitle() {
        return new ScriptPair(new Script(Resource.getLabel("diagramme_stabilite_sol_3")));
    }

    @Override
    public ChartType getChartType() {
        return ChartType.UNKNOWN;
    }

    @Override
    public Sequence<Curve> getCurves() {
        // Curve order is idelta, segment, envelope; the suppliers themselves are passed, not their
        // current values.
        return new SmartList<Curve>(3).add2(new SoilDiagramCurve1(ideltaProvider)).add2(new SoilDiagramCurve2(vaProvider, haProvider, vbProvider, hbProvider)).add2(new SoilDiagramCurve3(envelopeProvider));
    }

    @Override
    public Sequence<Zone> getZones() {
        // No shaded zones: an empty list rather than null.
        return new SmartList<>(0);
    }

    @Override
    public Script getHorizontalAxisName() {
        return new Script(Tools.convertToPretty(Resource.getLabel("v_sol_kn")));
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
        return new Script(Tools.convertToPretty(Resource.getLabel("h_sol_kn")));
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
        // Bounds in order: horizontal min and max, then vertical min and max. For example, xmax
        // 500 and ymax 200 show V in [0, 500] and H in [0, 200], so points with negative V or H
        // fall outside the view.
        return new DefaultAxisRules(AxisBoundingType.IMPOSED_BOUNDING, 0.0, AxisBoundingType.IMPOSED_BOUNDING, xmaxProvider.getAsDouble(), AxisBoundingType.IMPOSED_BOUNDING, 0.0, AxisBoundingType.IMPOSED_BOUNDING, ymaxProvider.getAsDouble());
    }

    @Override
    public TooltipFeeder getTooltipFeeder() {
        // Tooltips give the vertical value against the horizontal one, choosing among all points,
        // with the layout that keeps a margin above the chart.
        return new DefaultTooltipFeeder(AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS, ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
    }
}
