package evrilio.foxta.business.chartinfo;

import java.awt.geom.Point2D;

import evrilio.common.Selector;

/**
 * Settings of a chart: its layout, an optional x range (NaN bounds when undefined) and the
 * selector of the points a tooltip may pick. Built by ChartInfoBuilder.
 */
public class ChartInfo {

    private final ChartLayout chartLayout;
    private final double minX;
    private final double maxX;
    private final Selector<Point2D> pointSelector;

    ChartInfo(ChartLayout chartLayout, double minX, double maxX, Selector<Point2D> pointSelector) {
        this.chartLayout = chartLayout;
        this.minX = minX;
        this.maxX = maxX;
        this.pointSelector = pointSelector;
    }

    public ChartLayout getChartLayout() {
        return chartLayout;
    }

    public boolean isXRangeDefined() {
        return !Double.isNaN(minX);
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public Selector<Point2D> getPointSelector() {
        return pointSelector;
    }
}
