package evrilio.foxta.gui.adaptive;

import java.awt.BasicStroke;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * A BasicStroke whose width is divided by the zoom factor of the painting, so that it keeps the
 * same width on screen at any zoom. The dash pattern is taken as given.
 */
public class AdaptiveStroke extends BasicStroke {

    public AdaptiveStroke(PaintInfo paintInfo) {
        this(1.0f, paintInfo);
    }

    public AdaptiveStroke(float width, PaintInfo paintInfo) {
        super(width / (float) paintInfo.getZoomFactor());
    }

    public AdaptiveStroke(float width, int cap, int join, float miterLimit, float[] dash, float dashPhase, PaintInfo paintInfo) {
        super(width / (float) paintInfo.getZoomFactor(), cap, join, miterLimit, dash, dashPhase);
    }
}
