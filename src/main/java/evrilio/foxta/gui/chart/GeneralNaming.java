package evrilio.foxta.gui.chart;

/**
 * Naming from a legend name and a tooltip name; the tooltip name defaults to the legend name. With
 * unitInKeyLegend, the unit follows the legend name.
 */
public class GeneralNaming implements Naming {

    private final Script keyLegendName;
    private final Script tooltipName;
    private final boolean unitInKeyLegend;

    public GeneralNaming(Script keyLegendName) {
        this(keyLegendName, keyLegendName, false);
    }

    public GeneralNaming(Script keyLegendName, boolean unitInKeyLegend) {
        this(keyLegendName, keyLegendName, unitInKeyLegend);
    }

    public GeneralNaming(Script keyLegendName, Script tooltipName) {
        this(keyLegendName, tooltipName, false);
    }

    public GeneralNaming(Script keyLegendName, Script tooltipName, boolean unitInKeyLegend) {
        this.keyLegendName = keyLegendName;
        this.tooltipName = tooltipName;
        this.unitInKeyLegend = unitInKeyLegend;
    }

    @Override
    public Script getKeyLegendName(Unit unit) {
        if (keyLegendName == null || !unitInKeyLegend || unit.getSymbol().isEmpty())
            return keyLegendName;
        return keyLegendName.append(new Script(" (" + unit.getSymbol() + ")"));
    }

    @Override
    public Script getTooltipName() {
        return tooltipName;
    }
}
