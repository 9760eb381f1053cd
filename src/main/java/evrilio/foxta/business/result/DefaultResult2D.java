/*
 * Stores a 2D result as two parallel coordinate arrays read by index, with a title and axis units.
 */
package evrilio.foxta.business.result;

import java.awt.geom.Point2D;

import evrilio.common.Formatter;

/**
 * A Result2D over arrays given at construction. The formatters are not read by the charts.
 */
public class DefaultResult2D implements Result2D {

    private final String title;
    private final double[] x;
    private final double[] y;
    private final String uniteX;
    private final String uniteY;

    public DefaultResult2D(String title, Point2D[] points, String uniteX, String uniteY) {
        this(title, points, uniteX, uniteY, null, null);
    }

    public DefaultResult2D(String title, Point2D[] points, String uniteX, String uniteY, Formatter formatterX, Formatter formatterY) {
        // Both arrays are allocated before the delegate call and filled after it. This works
        // because the fields now refer to these very arrays. A null point throws
        // NullPointerException.
        this(title, new double[points.length], new double[points.length], uniteX, uniteY, formatterX, formatterY);
        for (int i = 0; i < points.length; i++) {
            this.x[i] = points[i].getX();
            this.y[i] = points[i].getY();
        }
    }

    public DefaultResult2D(String title, double[] x, double[] y, String uniteX, String uniteY, Formatter formatterX, Formatter formatterY) {
        this.title = title;
        // The arrays are kept, not copied, so later writes by the caller show through. The
        // formatter arguments are not stored.
        this.x = x;
        this.y = y;
        this.uniteX = uniteX;
        this.uniteY = uniteY;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUniteX() {
        return uniteX;
    }

    @Override
    public String getUniteY() {
        return uniteY;
    }

    @Override
    public int size() {
        // The size comes from x alone, so a y array shorter than x makes getY throw for the last
        // indices.
        return x.length;
    }

    @Override
    public double getX(int index) {
        return x[index];
    }

    @Override
    public double getY(int index) {
        return y[index];
    }
}
