package evrilio.foxta.gui.chart;

import evrilio.common.Dimension2D;

/**
 * The text of a CurveData, with its font size and horizontal scale in a chart context.
 */
public interface CurveText {
    double getSize(ChartContext chartContext);
    String getText();
    double getXScale(Dimension2D textBounds, ChartContext chartContext);
}
