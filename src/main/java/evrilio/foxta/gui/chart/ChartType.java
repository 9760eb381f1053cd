/*
 * Kinds of chart; ChartBridge reports UNKNOWN.
 */
package evrilio.foxta.gui.chart;

public enum ChartType {
    UNKNOWN,
    TASPLAQ_CURVE,
}
