package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * A band of ordinates, painted in the margin left of the plot.
 */
public interface Zone {
    double getMinY();
    double getMaxY();
    Color getColor();
}
