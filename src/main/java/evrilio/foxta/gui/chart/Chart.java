/*
 * Describes a chart for drawing: title, type, curves, zones, axis names, logarithmic flags, axis
 * rules and tooltip source. Implementers must supply these, while axis units default to
 * Units.NO_UNIT and axis formatters to GUIFactory.DECIMAL_FORMATTER_00 unless overridden.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Sequence;

public interface Chart {
    ScriptPair getTitle();
    ChartType getChartType();
    Sequence<Curve> getCurves();
    Sequence<Zone> getZones();
    Script getHorizontalAxisName();
    Script getVerticalAxisName();
    boolean isHorizontalAxisLogarithmic();
    boolean isVerticalAxisLogarithmic();
    AxisRules getAxisRules();
    TooltipFeeder getTooltipFeeder();

    default Unit getHorizontalAxisUnit() {
        return Units.NO_UNIT;
    }

    default Formatter getHorizontalAxisFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_00;
    }

    default Unit getVerticalAxisUnit() {
        return Units.NO_UNIT;
    }

    default Formatter getVerticalAxisFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_00;
    }
}
