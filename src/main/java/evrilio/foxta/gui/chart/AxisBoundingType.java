/*
 * Lists three axis bounding modes; no behaviour is attached here.
 */
package evrilio.foxta.gui.chart;

public enum AxisBoundingType {
    
    NO_BOUNDING,
    CROPPING_BOUNDING,
    IMPOSED_BOUNDING
}
