/*
 * Bundles a computed cross-section as chart results. getCharts returns a one-element list holding
 * a new chart built from the stored quantity, section type, colour range provider and dataset, and
 * the unit system is fixed to SI_KN.
 */
package evrilio.foxta.gui.result.tasplaq;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;

public class TasplaqDataSourceResults implements Results {

    private final PhysicalQuantity physicalQuantity;

    private final CrossSectionType crossSectionType;

    private final ColorRangeProvider colorRangeProvider; 
    
    private final Dataset dataset;



    public TasplaqDataSourceResults(final PhysicalQuantity physicalQuantity, 
                                    final CrossSectionType crossSectionType, 
                                    final ColorRangeProvider colorRangeProvider, 
                                    final Dataset dataset) {
        this.physicalQuantity = physicalQuantity;
        this.crossSectionType = crossSectionType;
        this.colorRangeProvider = colorRangeProvider; 
        this.dataset = dataset;
    }



    @Override
    public Sequence<Chart> getCharts() {
        // A new chart is built on every call, but every one of them shares the same dataset object
        // held here.
        return new SmartList(1).add2(new TasplaqDataSourceChart(this.physicalQuantity, 
                                            this.crossSectionType, 
                                            this.colorRangeProvider, 
                                            this.dataset));
    }


    @Override
    public UnitSystem getUnitSystem() {
        return UnitSystem.SI_KN;
    }

}
