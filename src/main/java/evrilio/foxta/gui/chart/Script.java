package evrilio.foxta.gui.chart;

import java.awt.Graphics2D;

import evrilio.common.Dimension2D;
import evrilio.common.Tools;

/**
 * A label text that can be measured and painted with the current font of a Graphics2D.
 */
public class Script {

    private final String text;

    public Script(String text) {
        this.text = text;
    }

    public Dimension2D getDimensions(Graphics2D g2d) {
        return Tools.getStringBounds(text, g2d.getFont(), g2d.getFontRenderContext());
    }

    /**
     * Paints the text with its baseline starting at (x, y).
     */
    public void paint(Graphics2D g2d, double x, double y) {
        g2d.drawString(text, (float) x, (float) y);
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    public Script append(Script script) {
        return new Script(text + script.text);
    }

    @Override
    public String toString() {
        return text;
    }
}
