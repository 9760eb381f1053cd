/*
 * Supplies a two-point black dashed segment from (va, ha) to (vb, hb). Each value is read from its
 * supplier at the moment it is asked for.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.DoubleSupplier;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class InclusionDiagramCurve4Fragment implements CurveFragment {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;

    public InclusionDiagramCurve4Fragment(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider) {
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
        // Index 0 selects the a end and any other index the b end. For example, va 0 and vb 120
        // give x values of 0 and 120 for indices 0 and 1.
        return index == 0 ? vaProvider.getAsDouble() : vbProvider.getAsDouble();
    }

    @Override
    public double getY(int index) {
        return index == 0 ? haProvider.getAsDouble() : hbProvider.getAsDouble();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        // No markers are drawn at the ends; only the dashed line carries the style.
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
