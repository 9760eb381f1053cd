/*
 * Holds one fixed position that MarginCurve adds as a fragment. The point colour, the fragment
 * style and the fragment colour are left null.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * A one-point fragment with no marker; it only takes part in the axis ranges.
 */
public class Point implements CurveFragment {

    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public int getPointCount() {
        return 1;
    }

    @Override
    public double getX(int index) {
        // The index is ignored; with a point count of 1, 0 is the only index callers should pass.
        return x;
    }

    @Override
    public double getY(int index) {
        return y;
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.NONE;
    }

    @Override
    public Color getPointColor(int index) {
        return null;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return null;
    }

    @Override
    public Color getFragmentColor() {
        return null;
    }
}
