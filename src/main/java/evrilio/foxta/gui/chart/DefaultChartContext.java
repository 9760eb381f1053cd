/*
 * Carries the cell bounds, curve width and height, and main ratio of one paint. They are fixed at
 * construction and the getters return them unchanged.
 */
package evrilio.foxta.gui.chart;

import java.awt.geom.Rectangle2D;

/**
 * The chart context of one paint.
 */
public class DefaultChartContext implements ChartContext {

    /**
     * The rectangle passed in is kept as the same object, so a caller that later changes it also
     * changes what getCellBounds returns.
     */
    private final Rectangle2D cellBounds;
    private final double curveWidth;
    private final double curveHeight;
    private final double mainRatio;

    public DefaultChartContext(Rectangle2D cellBounds, double curveWidth, double curveHeight, double mainRatio) {
        this.cellBounds = cellBounds;
        this.curveWidth = curveWidth;
        this.curveHeight = curveHeight;
        this.mainRatio = mainRatio;
    }

    @Override
    public Rectangle2D getCellBounds() {
        return cellBounds;
    }

    @Override
    public double getCurveWidth() {
        return curveWidth;
    }

    @Override
    public double getCurveHeight() {
        return curveHeight;
    }

    @Override
    public double getMainRatio() {
        return mainRatio;
    }
}
