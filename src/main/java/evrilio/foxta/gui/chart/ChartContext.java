/*
 * Supplies a cell's bounds, the curve area's width and height, and a main ratio.
 */
package evrilio.foxta.gui.chart;

import java.awt.geom.Rectangle2D;

public interface ChartContext {
    Rectangle2D getCellBounds();
    double getCurveWidth();
    double getCurveHeight();
    double getMainRatio();
}
