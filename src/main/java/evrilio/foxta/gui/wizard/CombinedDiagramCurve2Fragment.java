/*
 * Presents the supplied envelope sequence as a solid dark red polyline with small point markers.
 * Every accessor calls the supplier again, so the point count and the coordinates only agree if
 * the supplier returns the same sequence throughout one drawing pass.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class CombinedDiagramCurve2Fragment implements CurveFragment {
    private final Supplier<Sequence<Point2D>> envelopeProvider;

    public CombinedDiagramCurve2Fragment(Supplier<Sequence<Point2D>> envelopeProvider) {
        this.envelopeProvider = envelopeProvider;
    }

    @Override
    public int getPointCount() {
        // An empty envelope gives a count of 0, so nothing is drawn.
        return envelopeProvider.get().size();
    }

    @Override
    public double getX(int index) {
        // Index is passed straight to the sequence, with no bounds check of its own.
        return envelopeProvider.get().get(index).getX();
    }

    @Override
    public double getY(int index) {
        return envelopeProvider.get().get(index).getY();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.LITTLE_POINT;
    }

    @Override
    public Color getPointColor(int index) {
        return Color.RED.darker();
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.SOLID;
    }

    @Override
    public Color getFragmentColor() {
        return Color.RED.darker();
    }
}
