/*
 * Supplies a fixed two-point fragment: a red solid line between (vgeoa, hgeoa) and (vgeob, hgeob).
 * The coordinates are read from the suppliers on every request, so the segment moves when their
 * values change.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.DoubleSupplier;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class InclusionDiagramCurve2Fragment implements CurveFragment {

    private final DoubleSupplier vgeoaProvider;
    private final DoubleSupplier hgeoaProvider;
    private final DoubleSupplier vgeobProvider;
    private final DoubleSupplier hgeobProvider;

    public InclusionDiagramCurve2Fragment(DoubleSupplier vgeoaProvider, DoubleSupplier hgeoaProvider, DoubleSupplier vgeobProvider, DoubleSupplier hgeobProvider) {
        this.vgeoaProvider = vgeoaProvider;
        this.hgeoaProvider = hgeoaProvider;
        this.vgeobProvider = vgeobProvider;
        this.hgeobProvider = hgeobProvider;
    }

    @Override
    public int getPointCount() {
        // Always two points, whatever the suppliers return.
        return 2;
    }

    @Override
    public double getX(int index) {
        // Index 0 picks the a supplier and every other index picks the b supplier. With vgeoa 10
        // and vgeob 80, getX(0) is 10 and getX(1) is 80.
        return index == 0 ? vgeoaProvider.getAsDouble() : vgeobProvider.getAsDouble();
    }

    @Override
    public double getY(int index) {
        return index == 0 ? hgeoaProvider.getAsDouble() : hgeobProvider.getAsDouble();
    }

    @Override
    public PointStyle getPointStyle(int index) {
        // No markers are used, so only the line between the two ends carries the style. A point
        // colour is still returned.
        return PointStyle.NONE;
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
