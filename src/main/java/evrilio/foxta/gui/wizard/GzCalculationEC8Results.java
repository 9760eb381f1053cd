/*
 * Entry point handed to the results view for the EC8 Gz wizard: it exposes one chart built on the
 * same wizard and declares the SI system in kN.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;

public class GzCalculationEC8Results implements Results {

    private final GzCalculationEC8Wizard wizard;

    public GzCalculationEC8Results(GzCalculationEC8Wizard wizard) {
        this.wizard = wizard;
    }

    public Sequence<Chart> getCharts() {
        // A fresh chart is built on each call; it reads its data from the wizard passed to the
        // constructor.
        return new SmartList<Chart>(1).add2(new GzCalculationEC8Chart(wizard));
    }

    public UnitSystem getUnitSystem() {
        return UnitSystem.SI_KN;
    }
}
