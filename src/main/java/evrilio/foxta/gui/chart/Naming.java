package evrilio.foxta.gui.chart;

/**
 * Names of a curve: its legend key (null or empty for none) and its tooltip label.
 */
public interface Naming {
    Script getKeyLegendName(Unit unit);
    Script getTooltipName();
}
