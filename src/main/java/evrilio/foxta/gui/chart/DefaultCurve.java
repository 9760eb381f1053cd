/*
 * Builds a curve by collecting fragments through addFragment. Every other getter returns the
 * naming, unit, colour, style or formatter given at construction. A null naming makes
 * DefaultTooltipFeeder skip the curve, both when it looks for the nearest point and when it lists
 * the curves at a point.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * A curve whose fragments are added one by one. It has no curve data and is not shady.
 */
public class DefaultCurve implements Curve {

    private final Naming naming;
    private final Unit unit;
    private final Color color;
    private final CurveStyle style;
    private final Formatter formatter;
    /**
     * Fragments stay in the order they were added. getFragments hands out this list itself, so
     * fragments added later also appear in sequences already returned.
     */
    private final List2<CurveFragment> fragments = new SmartList<>();

    public DefaultCurve(Naming naming, Unit unit, Color color, CurveStyle style, Formatter formatter) {
        this.naming = naming;
        this.unit = unit;
        this.color = color;
        this.style = style;
        this.formatter = formatter;
    }

    public void addFragment(CurveFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Naming getNaming() {
        return naming;
    }

    @Override
    public Unit getUnit() {
        return unit;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        return fragments;
    }

    @Override
    public Sequence<CurveData> getDatas() {
        // Builds a fresh empty list on each call instead of sharing one.
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public CurveStyle getStyle() {
        return style;
    }

    @Override
    public Formatter getFormatter() {
        return formatter;
    }

    @Override
    public boolean isShady() {
        return false;
    }

    @Override
    public Object getUserObject() {
        return null;
    }
}
