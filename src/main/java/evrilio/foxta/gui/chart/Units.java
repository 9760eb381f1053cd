/*
 * Chart units by symbol. NO_UNIT's empty symbol makes Unit.present and GeneralNaming add no unit
 * text.
 */
package evrilio.foxta.gui.chart;

/**
 * The units of the charts.
 */
public enum Units implements Unit {
    NO_UNIT(""),
    METER("m"),
    KILONEWTON("kN"),
    KILOPASCAL("kPa");

    private final String symbol;

    Units(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }
}
