/*
 * Adapts a series fragment to the chart's curve fragment interface, reading point count and
 * coordinates straight from it, so valid indexes are those of the fragment.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.Color;

import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;
import evrilio.foxta.gui.result.SeriesFragment;

public class TasplaqDataSourceCurveFragment implements CurveFragment {


    private final SeriesFragment fragment;

    public TasplaqDataSourceCurveFragment(final SeriesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int getPointCount() {
        return this.fragment.getPointCount();
    }

    @Override
    public double getX(final int index) {
        return this.fragment.getX(index);
    }

    @Override
    public double getY(final int index) {
        return this.fragment.getY(index);
    }

    /**
     * Every point is drawn as a little black dot whatever its index, while the fragment style and
     * colour are left null.
     */
    @Override
    public PointStyle getPointStyle(final int index) {
        return PointStyle.LITTLE_POINT;
    }

    @Override
    public Color getPointColor(final int index) {
        return Color.BLACK;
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
