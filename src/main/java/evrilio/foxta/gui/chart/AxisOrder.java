/*
 * Two ways to pair a chart's axes: vertical against horizontal, or the reverse.
 */
package evrilio.foxta.gui.chart;

public enum AxisOrder {
    VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS,
    HORIZONTAL_AXIS_VERSUS_VERTICAL_AXIS,
}
