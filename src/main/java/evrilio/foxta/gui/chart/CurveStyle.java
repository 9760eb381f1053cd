package evrilio.foxta.gui.chart;

/**
 * Line styles. NONE draws no line but keeps the points; INVISIBLE draws a zero-length dash.
 */
public enum CurveStyle {
    SOLID,
    DASHED,
    DOTTED,
    DASHDOTDOTTED,
    INVISIBLE,
    NONE
}
