/*
 * Serves as the results entry point for the combined diagram. It stores the nine suppliers and
 * forwards them unchanged to a single CombinedDiagramChart. It also declares the SI kilonewton
 * unit system, which matches the kilonewton units used by the chart's axes and curves. No supplier
 * is read here, so every chart it produces reads current values when it is drawn.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;

public class CombinedDiagramResults implements Results {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    private final BooleanSupplier mattressEnabled;
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    private final Supplier<Sequence<Point2D>> vhDataProvider;
    private final DoubleSupplier xmaxProvider;
    private final DoubleSupplier ymaxProvider;

    public CombinedDiagramResults(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider,
            DoubleSupplier hbProvider, BooleanSupplier mattressEnabled, Supplier<Sequence<Point2D>> envelopeProvider,
            Supplier<Sequence<Point2D>> vhDataProvider, DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
        this.mattressEnabled = mattressEnabled;
        this.envelopeProvider = envelopeProvider;
        this.vhDataProvider = vhDataProvider;
        this.xmaxProvider = xmaxProvider;
        this.ymaxProvider = ymaxProvider;
    }

    @Override
    public Sequence<Chart> getCharts() {
        // Each call builds a new chart, and the argument order must match the CombinedDiagramChart
        // constructor, because several parameters share the same supplier type. Swapping two of
        // them would still compile but would misplace values.
        return new SmartList<Chart>(1).add2(new CombinedDiagramChart(vaProvider, haProvider, vbProvider, hbProvider, mattressEnabled,
                envelopeProvider, vhDataProvider, xmaxProvider, ymaxProvider));
    }

    @Override
    public UnitSystem getUnitSystem() {
        // SI_KN matches the KILONEWTON units that the chart and curves report.
        return UnitSystem.SI_KN;
    }
}
