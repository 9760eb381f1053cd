/*
 * On each call, getFragments computes invisible points from the current results and chart info, so
 * that the chart's ranges take in the chart info's x range and a margin around the data. The
 * points have no naming, a transparent colour and no style. They therefore only affect the ranges,
 * and DefaultTooltipFeeder ignores them.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.chartinfo.ChartInfo;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.GUIConstants;

/**
 * Unnamed, invisible points that stretch the ranges of a Result2D chart: the chart info's x range
 * if defined, and a margin of a tenth of the y span above the curves (CHART_WITH_TOP_MARGIN, on the
 * minimum side when y is inverted) or on both sides (HORIZONTAL_CHART).
 */
public class MarginCurve implements Curve {

    private static final double MARGIN_RATIO = 0.1;

    private final Supplier<Result2D[]> resultsProvider;
    private final BooleanSupplier invertedYProvider;
    private final Supplier<ChartInfo> chartInfoSupplier;

    public MarginCurve(Supplier<Result2D[]> resultsProvider, BooleanSupplier invertedYProvider, Supplier<ChartInfo> chartInfoSupplier) {
        this.resultsProvider = resultsProvider;
        this.invertedYProvider = invertedYProvider;
        this.chartInfoSupplier = chartInfoSupplier;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // NaN coordinates are skipped. minX only serves as the x of the margin points.
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        if (resultsProvider.get() != null) {
            for (Result2D result : resultsProvider.get()) {
                for (int i = 0; i < result.size(); i++) {
                    if (Double.isNaN(result.getX(i)) || Double.isNaN(result.getY(i)))
                        continue;
                    minX = Math.min(minX, result.getX(i));
                    minY = Math.min(minY, result.getY(i));
                    maxY = Math.max(maxY, result.getY(i));
                }
            }
        }
        ChartInfo chartInfo = chartInfoSupplier.get();
        List2<CurveFragment> points = new SmartList<>();
        // True when the results are null, empty or all NaN, because minY then stays at positive
        // infinity.
        boolean noPoint = minY > maxY;
        // The chart info must not be null here. The range points sit at the data's minimum y, or
        // at 0.0 when there is no data.
        if (chartInfo.isXRangeDefined()) {
            points.add(new Point(chartInfo.getMinX(), noPoint ? 0.0 : minY));
            points.add(new Point(chartInfo.getMaxX(), noPoint ? 0.0 : minY));
            if (noPoint)
                minX = chartInfo.getMinX();
        }
        // Without data, no margin is computed.
        if (noPoint)
            return points;
        // Example: y from 2 to 12 gives a margin of 1. A flat y of 5 gives 0.5, and a flat y of 0
        // gives 0.1.
        double margin = MARGIN_RATIO * (maxY > minY ? maxY - minY : Math.max(Math.abs(maxY), 1.0));
        if (chartInfo.getChartLayout() == ChartLayout.CHART_WITH_TOP_MARGIN) {
            // With the example above and minX 0, this adds (0, 13), or (0, 1) when y is inverted.
            points.add(new Point(minX, invertedYProvider.getAsBoolean() ? minY - margin : maxY + margin));
        } else if (chartInfo.getChartLayout() == ChartLayout.HORIZONTAL_CHART) {
            // Margins go on both sides, (0, 1) and (0, 13) in the example. Other layouts add no
            // margin point.
            points.add(new Point(minX, minY - margin));
            points.add(new Point(minX, maxY + margin));
        }
        return points;
    }

    @Override
    public Naming getNaming() {
        return null;
    }

    @Override
    public Unit getUnit() {
        return Units.NO_UNIT;
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return GUIConstants.TRANSPARENT;
    }

    @Override
    public CurveStyle getStyle() {
        return CurveStyle.NONE;
    }

    @Override
    public Formatter getFormatter() {
        return null;
    }

    @Override
    public boolean isShady() {
        return false;
    }

    @Override
    public Object getUserObject() {
        return null;
    }
}
