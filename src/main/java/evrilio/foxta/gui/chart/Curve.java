/*
 * One plotted series: its naming, unit, point fragments, extra data, color, line style, value
 * formatter, shady flag and an opaque user object.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.Sequence;

public interface Curve {
    Naming getNaming();
    Unit getUnit();
    Sequence<CurveFragment> getFragments();
    Sequence<CurveData> getDatas();
    Color getColor();
    CurveStyle getStyle();
    Formatter getFormatter();
    boolean isShady();
    Object getUserObject();
}
