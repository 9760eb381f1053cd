/*
 * Turns four number suppliers into a two-point dashed violet segment, drawn with no point markers,
 * for SoilDiagramCurve2. X values come from va and vb and Y values from ha and hb, each read at
 * the moment the chart asks.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.DoubleSupplier;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class SoilDiagramCurve2Fragment implements CurveFragment {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;

    public SoilDiagramCurve2Fragment(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
    }

    @Override
    public int getPointCount() {
        // The count is fixed at two, whatever values the suppliers return.
        return 2;
    }

    @Override
    public double getX(int index) {
        // Only index 0 selects the first end point; any other index falls to the second, so
        // getX(1) and getX(5) both return vb, and getY follows the same rule.
        if (index == 0) {
            return vaProvider.getAsDouble();
        } else {
            return vbProvider.getAsDouble();
        }
    }

    @Override
    public double getY(int index) {
        if (index == 0) {
            return haProvider.getAsDouble();
        } else {
            return hbProvider.getAsDouble();
        }
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return PointStyle.NONE;
    }

    /**
     * SoilDiagramCurve2.getColor also reads this constant.
     */
    public static final Color VIOLET = new Color(160, 43, 147);
    @Override
    public Color getPointColor(int index) {
        return VIOLET;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return CurveStyle.DASHED;
    }

    @Override
    public Color getFragmentColor() {
        return VIOLET;
    }
}
