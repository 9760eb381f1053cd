package evrilio.foxta.gui.chart;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;

/**
 * Finds the point under the mouse and the lines of its tooltip.
 */
public interface TooltipFeeder {

    /**
     * Maps a value point to panel pixels.
     */
    @FunctionalInterface
    interface ValueToPixel {
        Point2D convert(double x, double y);
    }

    /**
     * The value point nearest in pixels to valuePoint, or null if there is none.
     */
    Point2D findNearestPoint(Chart chart, Point2D valuePoint, ValueToPixel valueToPixel);

    Sequence<Curve> getCurvesAtPoint(Chart chart, Point2D point);

    Sequence<Script> getTooltipLines(Chart chart, Sequence<Curve> curves, Point2D point);
}
