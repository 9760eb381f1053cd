/*
 * Represents one fixed point, drawn as a circular marker in the colour chosen when the fragment
 * was built. The count is always 1, and every index returns that same point and colour. Because
 * the style is NONE, no line is drawn.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class CombinedDiagramCurve3Fragment implements CurveFragment {
    private final Point2D point;
    private final Color color;

    public CombinedDiagramCurve3Fragment(Point2D point, Color color) {
        // The reference to the point is kept as given, so the fragment shows whatever coordinates
        // that Point2D holds when it is drawn.
        this.point = point;
        this.color = color;
    }

    @Override
    public int getPointCount() {
        return 1;
    }

    @Override
    public double getX(int index) {
        // The index is ignored, because there is only one point.
        return point.getX();
    }

    @Override
    public double getY(int index) {
        return point.getY();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.CIRCULAR;
    }

    @Override
    public Color getPointColor(int index) {
        return color;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.NONE;
    }

    @Override
    public Color getFragmentColor() {
        return color;
    }
}
