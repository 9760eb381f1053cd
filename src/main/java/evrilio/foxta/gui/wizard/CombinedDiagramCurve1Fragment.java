/*
 * Exposes exactly two points to the chart: index 0 is (va, ha) and every other index is (vb, hb).
 * It draws them as a dashed black line with no point markers. Each coordinate is read from its
 * supplier on every call, so the segment follows the current values.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.DoubleSupplier;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class CombinedDiagramCurve1Fragment implements CurveFragment {
    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;

    public CombinedDiagramCurve1Fragment(DoubleSupplier vaProvider, DoubleSupplier haProvider,
            DoubleSupplier vbProvider, DoubleSupplier hbProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
    }

    @Override
    public int getPointCount() {
        return 2;
    }

    @Override
    public double getX(int index) {
        // Any index other than 0 falls through to the second point, including indices beyond
        // getPointCount, because there is no bounds check.
        if (index == 0)
            return vaProvider.getAsDouble();
        return vbProvider.getAsDouble();
    }

    @Override
    public double getY(int index) {
        if (index == 0)
            return haProvider.getAsDouble();
        return hbProvider.getAsDouble();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        // No markers are drawn, so only the dashed line between the two endpoints is visible.
        return PointStyle.NONE;
    }

    @Override
    public Color getPointColor(int index) {
        return Color.BLACK;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.DASHED;
    }

    @Override
    public Color getFragmentColor() {
        return Color.BLACK;
    }
}
