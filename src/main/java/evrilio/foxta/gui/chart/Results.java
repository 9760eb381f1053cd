package evrilio.foxta.gui.chart;

import evrilio.common.Sequence;

/**
 * What a ChartPanel draws: one column per chart.
 */
public interface Results {
    Sequence<Chart> getCharts();
    UnitSystem getUnitSystem();
}
