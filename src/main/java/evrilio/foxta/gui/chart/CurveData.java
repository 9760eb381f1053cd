package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * A text placed at a value point of a curve, turned by its orientation in degrees.
 */
public interface CurveData {
    double getX();
    double getY();
    Color getColor();
    double getOrientation();
    CurveText getText();
}
