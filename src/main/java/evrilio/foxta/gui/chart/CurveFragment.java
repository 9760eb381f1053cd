package evrilio.foxta.gui.chart;

import java.awt.Color;

/**
 * A run of points of a curve. Null styles and colours fall back to the curve's, then to defaults.
 */
public interface CurveFragment {
    int getPointCount();
    double getX(int index);
    double getY(int index);
    PointStyle getPointStyle(int index);
    Color getPointColor(int index);
    CurveStyle getFragmentStyle();
    Color getFragmentColor();
}
