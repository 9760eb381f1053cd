/*
 * Exposes the points of a supplied Point2D sequence to the chart as one solid red fragment with
 * small red point markers. Every count and coordinate query calls the supplier again, so the chart
 * always reads the sequence as it stands at that moment, never a cached copy.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class SoilDiagramCurve1Fragment implements CurveFragment {

    private final Supplier<Sequence<Point2D>> ideltaProvider;

    public SoilDiagramCurve1Fragment(Supplier<Sequence<Point2D>> ideltaProvider) {
        this.ideltaProvider = ideltaProvider;
    }

    @Override
    public int getPointCount() {
        // An index later given to getX or getY must stay below the size of the sequence that the
        // supplier returns at the time of that later call.
        return ideltaProvider.get().size();
    }

    @Override
    public double getX(int index) {
        return ideltaProvider.get().get(index).getX();
    }

    @Override
    public double getY(int index) {
        return ideltaProvider.get().get(index).getY();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.LITTLE_POINT;
    }

    @Override
    public Color getPointColor(int index) {
        return Color.RED;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.SOLID;
    }

    @Override
    public Color getFragmentColor() {
        return Color.RED;
    }
}
