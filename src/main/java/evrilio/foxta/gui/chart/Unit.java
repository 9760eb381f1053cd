package evrilio.foxta.gui.chart;

import evrilio.common.Formatter;

/**
 * A physical unit of chart values.
 */
public interface Unit {
    String getSymbol();

    /**
     * The value through the formatter, followed by the symbol if any, e.g. "12.50 kN".
     */
    default String present(double value, Formatter formatter) {
        return formatter.format(value) + (getSymbol().isEmpty() ? "" : " " + getSymbol());
    }
}
