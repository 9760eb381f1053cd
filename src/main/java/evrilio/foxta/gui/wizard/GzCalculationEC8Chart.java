/*
 * Describes the single chart shown for the EC8 Gz wizard results: an empty title, one curve, no
 * zones and two linear axes. Gz is on the horizontal axis and elevation on the vertical one, with
 * labels taken from Resource. The plotted data are not stored here: the curve and its fragment
 * read them from the wizard each time they are asked.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Zone;

public class GzCalculationEC8Chart implements Chart {

    private final GzCalculationEC8Wizard wizard;

    public GzCalculationEC8Chart(GzCalculationEC8Wizard wizard) {
        this.wizard = wizard;
    }

    public ScriptPair getTitle() {
        return new ScriptPair(new Script(""));
    }

    public Sequence<Curve> getCurves() {
        // A new curve is built on each call, but it shares the same wizard, so it always shows
        // that wizard's current table.
        return new SmartList<Curve>(1).add2(new GzCalculationEC8Curve(wizard));
    }

    public Sequence<Zone> getZones() {
        return new SmartList<>(0);
    }

    public Script getHorizontalAxisName() {
        return new Script(Resource.getLabel("g_z2_m"));
    }

    public Script getVerticalAxisName() {
        return new Script(Resource.getLabel("cote4_m"));
    }

    public boolean isHorizontalAxisLogarithmic() {
        return false;
    }

    public boolean isVerticalAxisLogarithmic() {
        return false;
    }

    public AxisRules getAxisRules() {
        return null;
    }

    public TooltipFeeder getTooltipFeeder() {
        // Tooltips read the horizontal value against the vertical one, that is Gz against
        // elevation.
        return new DefaultTooltipFeeder(AxisOrder.HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS);
    }

    public ChartType getChartType() {
        return null;
    }
}
