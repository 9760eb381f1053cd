/*
 * Exposes a set of Result2D results and display settings as a Chart by reading the given suppliers
 * on each getter call rather than at construction, so the chart follows the current values.
 * getCurves turns each result into a CurveBridge that shares the formatter, color and stroke
 * suppliers, then appends one MarginCurve built from the whole result set. Axes are linear, the
 * type is UNKNOWN, zones are empty and axis rules are null.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.Stroke;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.result.Result2D;

public class ChartBridge implements Chart {

    private final Supplier<Result2D[]> resultsProvider;
    private final Supplier<String> titleProvider;
    private final Supplier<String> xAxisNameProvider;
    private final Supplier<String> yAxisNameProvider;
    private final BooleanSupplier invertedYProvider;
    private final Supplier<Formatter> formatterProvider;
    private final Supplier<Sequence<Color>> seriesColorsProvider;
    private final Supplier<Sequence<Stroke>> seriesStrokesProvider;
    private final Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier;
    private final Supplier<AxisOrder> axisOrderProvider;
    
    public ChartBridge(
            Supplier<Result2D[]> resultsProvider,
            Supplier<String> titleProvider, Supplier<String> xAxisNameProvider, Supplier<String> yAxisNameProvider,
            BooleanSupplier invertedYProvider,
            Supplier<Formatter> formatterProvider,
            Supplier<Sequence<Color>> seriesColorsProvider, Supplier<Sequence<Stroke>> seriesStrokesProvider,
            Supplier<evrilio.foxta.business.chartinfo.ChartInfo> chartInfoSupplier,
            Supplier<AxisOrder> axisOrderProvider) {
        this.resultsProvider = resultsProvider;
        this.titleProvider = titleProvider;
        this.xAxisNameProvider = xAxisNameProvider;
        this.yAxisNameProvider = yAxisNameProvider;
        this.invertedYProvider = invertedYProvider;
        this.formatterProvider = formatterProvider;
        this.seriesColorsProvider = seriesColorsProvider;
        this.seriesStrokesProvider = seriesStrokesProvider;
        this.chartInfoSupplier = chartInfoSupplier;
        this.axisOrderProvider = axisOrderProvider;
    }

    @Override
    public ScriptPair getTitle() {
        return new ScriptPair(new Script(Tools.convertToPretty(titleProvider.get())));
    }

    @Override
    public ChartType getChartType() {
        return ChartType.UNKNOWN;
    }

    @Override
    public Sequence<Curve> getCurves() {
        // Capacity is the result count plus one for the MarginCurve added after the loop; with 3
        // results the list ends with 4 curves.
        List2<Curve> curves = new SmartList<>(resultsProvider.get().length + 1);

        for (int i = 0; i < resultsProvider.get().length; i++) {
            // The lambdas need an effectively final copy of i. Each curve keeps its fixed index
            // but re-reads the result array through resultsProvider whenever it asks for its
            // result.
            int i_ = i;
            curves.add(new CurveBridge(() -> i_, () -> resultsProvider.get()[i_],
                    formatterProvider,
                    seriesColorsProvider, seriesStrokesProvider));
        }
        curves.add(new MarginCurve(resultsProvider, invertedYProvider, chartInfoSupplier));
        return curves;
    }

    @Override
    public Sequence<Zone> getZones() {
        return new SmartList<>(0);
    }

    @Override
    public Script getHorizontalAxisName() {
        return new Script(Tools.convertToPretty(xAxisNameProvider.get()));
    }

    @Override
    public Script getVerticalAxisName() {
        return new Script(Tools.convertToPretty(yAxisNameProvider.get()));
    }

    @Override
    public boolean isHorizontalAxisLogarithmic() {
        return false;
    }

    @Override
    public boolean isVerticalAxisLogarithmic() {
        return false;
    }

    @Override
    public AxisRules getAxisRules() {
        // No axis rules are given, so callers of this chart must accept null here.
        return null;
    }

    @Override
    public TooltipFeeder getTooltipFeeder() {
        // A new feeder is built on each call with the axis order current at that moment.
        return new DefaultTooltipFeeder(axisOrderProvider.get());
    }

}
