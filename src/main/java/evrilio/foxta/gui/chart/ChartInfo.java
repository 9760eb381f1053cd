/*
 * Holds a chart together with the rectangle its curves occupy and its X and Y value ranges. Fields
 * are set once and returned as given. The rectangle is kept by reference, so changes made to it
 * elsewhere show through getCurveBounds, and no check ties each minimum to its maximum.
 */
package evrilio.foxta.gui.chart;

import java.awt.geom.Rectangle2D;

public class ChartInfo {
    private final Rectangle2D curveBounds;
    private final double minX, maxX, minY, maxY;
    private final Chart chart;

    public ChartInfo(
            Rectangle2D curveBounds,
            double minX, double maxX,
            double minY, double maxY,
            Chart chart) {
        this.curveBounds = curveBounds;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.chart = chart;
    }

    public Rectangle2D getCurveBounds() {
        return curveBounds;
    }
    public double getMinX() {
        return minX;
    }
    public double getMaxX() {
        return maxX;
    }
    public double getMinY() {
        return minY;
    }
    public double getMaxY() {
        return maxY;
    }
    public Chart getChart() {
        return chart;
    }
}
