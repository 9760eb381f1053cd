package evrilio.foxta.gui.chart;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Point markers, filled with the current colour and scaled by the chart ratio.
 */
public enum PointStyle {
    NONE(0.0),
    LITTLE_POINT(1.5),
    CIRCULAR(4.0);

    private final double radius;

    PointStyle(double radius) {
        this.radius = radius;
    }

    public void fill(Graphics2D g2d, double x, double y, double ratio) {
        double r = radius * ratio;
        if (r > 0.0)
            g2d.fill(new Ellipse2D.Double(x - r, y - r, 2.0 * r, 2.0 * r));
    }
}
