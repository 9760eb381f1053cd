package evrilio.foxta.business.chartinfo;

/**
 * Margins of a Result2D chart: none, above the curves, or above and below them.
 */
public enum ChartLayout {
    RAW_CHART,
    CHART_WITH_TOP_MARGIN,
    HORIZONTAL_CHART
}
