/*
 * Collects chart settings through chained setters that each return the same builder, then passes
 * them to ChartInfo's package-private constructor in build; instances come only from instance(),
 * because the constructor is private.
 */
package evrilio.foxta.business.chartinfo;

import java.awt.geom.Point2D;

import evrilio.common.Selector;

/**
 * Fluent builder of ChartInfo: a raw chart, without x range, whose points all may be picked,
 * unless set otherwise.
 */
public class ChartInfoBuilder {

    private ChartLayout chartLayout = ChartLayout.RAW_CHART;
    /**
     * NaN marks an unset range, and ChartInfo.isXRangeDefined tests only minX, so a range counts
     * as defined exactly when setXRange is given a non-NaN minX.
     */
    private double minX = Double.NaN;
    private double maxX = Double.NaN;
    private Selector<Point2D> pointSelector = point -> true;

    private ChartInfoBuilder() {
    }

    public static ChartInfoBuilder instance() {
        return new ChartInfoBuilder();
    }

    public ChartInfoBuilder setChartLayout(ChartLayout chartLayout) {
        this.chartLayout = chartLayout;
        return this;
    }

    public ChartInfoBuilder setXRange(double minX, double maxX) {
        this.minX = minX;
        this.maxX = maxX;
        return this;
    }

    public ChartInfoBuilder setPointSelector(Selector<Point2D> pointSelector) {
        this.pointSelector = pointSelector;
        return this;
    }

    public ChartInfo build() {
        return new ChartInfo(chartLayout, minX, maxX, pointSelector);
    }
}
