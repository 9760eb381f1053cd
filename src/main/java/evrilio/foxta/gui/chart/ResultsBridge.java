/*
 * Builds one ChartBridge from all the given suppliers and offers it as the only chart, always in
 * the SI_KN unit system.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.Stroke;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.result.Result2D;

/**
 * Results of a single ChartBridge over the same suppliers, read live.
 */
public class ResultsBridge implements Results {

    /**
     * Created once, so every getCharts call returns this same chart.
     */
    private final ChartBridge chart;

    public ResultsBridge(
            Supplier<Result2D[]> resultsProvider,
            Supplier<String> titleProvider, Supplier<String> xAxisNameProvider, Supplier<String> yAxisNameProvider,
            BooleanSupplier invertedYProvider,
            Supplier<Formatter> formatterProvider,
            Supplier<Sequence<Color>> seriesColorsProvider, Supplier<Sequence<Stroke>> seriesStrokesProvider,
            Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier,
            Supplier<AxisOrder> axisOrderProvider) {
        // The suppliers are passed on as they are and are not called here.
        this.chart = new ChartBridge(resultsProvider, titleProvider, xAxisNameProvider, yAxisNameProvider, invertedYProvider,
                formatterProvider, seriesColorsProvider, seriesStrokesProvider, chartInfoSupplier, axisOrderProvider);
    }

    @Override
    public Sequence<Chart> getCharts() {
        // Builds a new one-element list on each call, always holding the same chart instance.
        return new SmartList<Chart>(1).add2(chart);
    }

    @Override
    public UnitSystem getUnitSystem() {
        // The unit system is fixed, whatever the results hold.
        return UnitSystem.SI_KN;
    }
}
