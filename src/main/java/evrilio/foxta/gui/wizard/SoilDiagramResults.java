/*
 * Bundles the eight data suppliers of the soil diagram and offers them to the chart layer as one
 * SoilDiagramChart in the SI kilonewton unit system. Nothing is computed here: the suppliers are
 * stored as given and forwarded unchanged each time getCharts runs.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;

public class SoilDiagramResults implements Results {

    private final Supplier<Sequence<Point2D>> ideltaProvider;
    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    private final DoubleSupplier xmaxProvider;
    private final DoubleSupplier ymaxProvider;

    /**
     * The parameter order must match the SoilDiagramChart constructor call below, because six of
     * the eight arguments are DoubleSuppliers and a swapped pair would still compile.
     */
    public SoilDiagramResults(Supplier<Sequence<Point2D>> ideltaProvider, DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider, Supplier<Sequence<Point2D>> envelopeProvider, DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider) {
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
    public Sequence<Chart> getCharts() {
        // A fresh chart is built on each call, so no chart instance is kept between calls.
        return new SmartList<Chart>(1).add2(new SoilDiagramChart(ideltaProvider, vaProvider, haProvider, vbProvider, hbProvider, envelopeProvider, xmaxProvider, ymaxProvider));
    }

    @Override
    public UnitSystem getUnitSystem() {
        return UnitSystem.SI_KN;
    }
}
