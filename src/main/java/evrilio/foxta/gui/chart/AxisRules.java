/*
 * Horizontal-axis minimum and maximum, each paired with a flag telling whether it is defined.
 */
package evrilio.foxta.gui.chart;

public interface AxisRules {
    boolean isHorizontalAxisMinimumDefined();
    double getHorizontalAxisMinimum();
    boolean isHorizontalAxisMaximumDefined();
    double getHorizontalAxisMaximum();
}
