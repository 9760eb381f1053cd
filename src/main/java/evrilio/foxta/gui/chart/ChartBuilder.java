/*
 * Collects chart settings through chained setters and produces a Chart via build. Builders come
 * only from instance(). Title and chart type must be set, curves and zones accumulate in call
 * order, and the other fields default to null or false. The returned chart is an inner ChartImpl
 * that reads the builder's fields on every call instead of copying them, so setters called after
 * build still change what that chart reports.
 */
package evrilio.foxta.gui.chart;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class ChartBuilder {

    private ScriptPair title = null;
    private ChartType chartType = null;
    private final List2<Curve> curves = new SmartList<>();
    private final List2<Zone> zones = new SmartList<>();
    private Script horizontalAxisName = null;
    private Script verticalAxisName = null;
    private boolean horizontalAxisLogarithmic = false;
    private boolean verticalAxisLogarithmic = false;
    private AxisRules axisRules = null;
    private TooltipFeeder tooltipFeeder = null;

    /**
     * Set only after the checks in build pass, so a build that fails for a missing title or type
     * can be retried once that field is set.
     */
    private boolean alreadyBuilt;

    private ChartBuilder() {
        this.alreadyBuilt = false;
    }

    public ChartBuilder setTitle(ScriptPair title) {
        this.title = title;
        return this;
    }

    public ChartBuilder setChartType(ChartType chartType) {
        this.chartType = chartType;
        return this;
    }

    public ChartBuilder addCurve(Curve curve) {
        this.curves.add(curve);
        return this;
    }

    public ChartBuilder addZone(Zone zone) {
        this.zones.add(zone);
        return this;
    }

    public ChartBuilder setHorizontalAxisName(Script horizontalAxisName) {
        this.horizontalAxisName = horizontalAxisName;
        return this;
    }

    public ChartBuilder setVerticalAxisName(Script verticalAxisName) {
        this.verticalAxisName = verticalAxisName;
        return this;
    }

    public ChartBuilder setHorizontalAxisLogarithmic(boolean horizontalAxisLogarithmic) {
        this.horizontalAxisLogarithmic = horizontalAxisLogarithmic;
        return this;
    }

    public ChartBuilder setVerticalAxisLogarithmic(boolean verticalAxisLogarithmic) {
        this.verticalAxisLogarithmic = verticalAxisLogarithmic;
        return this;
    }

    public ChartBuilder setAxisRules(AxisRules axisRules) {
        this.axisRules = axisRules;
        return this;
    }

    public ChartBuilder setTooltipFeeder(TooltipFeeder tooltipFeeder) {
        this.tooltipFeeder = tooltipFeeder;
        return this;
    }

    @SuppressWarnings("ClassWithoutLogger")
    private class ChartImpl implements Chart {

        @Override
        public ScriptPair getTitle() {
            return title;
        }

        @Override
        public ChartType getChartType() {
            return chartType;
        }

        @Override
        public Sequence<Curve> getCurves() {
            return curves.cloneSequence();
        }

        @Override
        public Sequence<Zone> getZones() {
            return zones.cloneSequence();
        }

        @Override
        public Script getHorizontalAxisName() {
            return horizontalAxisName;
        }

        @Override
        public Script getVerticalAxisName() {
            return verticalAxisName;
        }

        @Override
        public boolean isHorizontalAxisLogarithmic() {
            return horizontalAxisLogarithmic;
        }

        @Override
        public boolean isVerticalAxisLogarithmic() {
            return verticalAxisLogarithmic;
        }

        @Override
        public AxisRules getAxisRules() {
            return axisRules;
        }

        @Override
        public TooltipFeeder getTooltipFeeder() {
            return tooltipFeeder;
        }

    }

    public Chart build() {
        // A builder yields a single chart. For example,
        // instance().setTitle(t).setChartType(ChartType.UNKNOWN) builds once, and a second build
        // call then throws even if nothing changed.
        if (this.alreadyBuilt) throw new IllegalStateException("This builder has already built a chart");
        if (title == null) throw new IllegalStateException("Title must be set before building");
        if (chartType == null) throw new IllegalStateException("Chart type must be set before building");
        this.alreadyBuilt = true;
        return new ChartImpl();
    }

    /**
     * The constructor is private, so this is the only way to get a builder, and each call gives a
     * fresh one with empty curve and zone lists.
     */
    public static ChartBuilder instance() { return new ChartBuilder(); }

}
