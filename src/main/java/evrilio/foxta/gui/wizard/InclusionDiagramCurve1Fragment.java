/*
 * Exposes the points of strProvider as a green solid polyline with small point markers, indexing
 * straight into the supplied sequence.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class InclusionDiagramCurve1Fragment implements CurveFragment {

    private final Supplier<Sequence<Point2D>> strProvider;

    public InclusionDiagramCurve1Fragment(Supplier<Sequence<Point2D>> strProvider) {
        this.strProvider = strProvider;
    }

    @Override
    public int getPointCount() {
        // Calls the supplier on each query and keeps nothing. An empty sequence gives a count of
        // 0, and getX and getY read whatever sequence the supplier returns at their own call.
        return strProvider.get().size();
    }

    @Override
    public double getX(int index) {
        // The index is expected to run from 0 to getPointCount() - 1. The x and y of point i come
        // from the same Point2D element.
        return ((Point2D) strProvider.get().get(index)).getX();
    }

    @Override
    public double getY(int index) {
        return ((Point2D) strProvider.get().get(index)).getY();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.LITTLE_POINT;
    }

    @Override
    public Color getPointColor(int index) {
        return Color.GREEN;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.SOLID;
    }

    @Override
    public Color getFragmentColor() {
        return Color.GREEN;
    }
}
