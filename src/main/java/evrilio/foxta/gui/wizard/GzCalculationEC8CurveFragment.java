/*
 * Serves the curve's points straight from the wizard on each call, without copying them. The point
 * count is the wizard's output table size; index i maps to x = getGz(i) and y = getCotation(i),
 * for i from 0 to that size minus one. Every point uses the same small black marker.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class GzCalculationEC8CurveFragment implements CurveFragment {

    private final GzCalculationEC8Wizard wizard;

    public GzCalculationEC8CurveFragment(GzCalculationEC8Wizard wizard) {
        this.wizard = wizard;
    }

    /**
     * Read on each call, so a table that has changed size is reflected the next time the chart is
     * drawn.
     */
    public int getPointCount() {
        return wizard.getOutputTableSize();
    }

    public double getX(int index) {
        return wizard.getGz(index);
    }

    public double getY(int index) {
        return wizard.getCotation(index);
    }

    public PointStyle getPointStyle(int index) {
        return PointStyle.LITTLE_POINT;
    }

    public Color getPointColor(int index) {
        return Color.BLACK;
    }

    public CurveStyle getFragmentStyle() {
        return null;
    }

    public Color getFragmentColor() {
        return null;
    }
}
