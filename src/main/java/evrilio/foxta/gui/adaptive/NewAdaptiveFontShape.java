/*
 * Turns a string into a glyph outline and places it on a Graphics2D at (x, y), offset by an anchor
 * and shrunk by a zoom factor. Each instance serves one cycle. prepareGraphics2D builds the
 * outline and adds the combined transform to the graphics, draw or fill then paint that outline as
 * often as needed, and restoreGraphics2D applies the inverse transform. The prepared and restored
 * flags are never cleared, so a second prepare or restore throws. The size helpers rebuild
 * outlines at their own scaled font sizes and leave the graphics untouched.
 */
package evrilio.foxta.gui.adaptive;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.Common;

public class NewAdaptiveFontShape {

    // ATTRIBUTES

    private final String string;
    private final double x, y;
    private final NewAnchorLocation anchorLocation;
    private final Font font;
    /**
     * Starts as a translation to (x, y). prepareGraphics2D scales and anchors it in place, and
     * restoreGraphics2D inverts it in place, so it holds different values at each stage.
     */
    private final AffineTransform resultingTransform;

    private Shape outline;

    private boolean prepared, restored;

    // CONSTRUCTORS

    public NewAdaptiveFontShape(
            String string,
            Point2D location,
            NewAnchorLocation anchorLocation,
            Font font) {
        this(string, location.getX(), location.getY(), anchorLocation, font);
    }
    public NewAdaptiveFontShape(
            String string, 
            double x,
            double y,
            NewAnchorLocation anchorLocation,
            Font font) {
        this.string = string;
        this.x = x;
        this.y = y;
        this.anchorLocation = anchorLocation;
        this.font = font;

        resultingTransform = AffineTransform.getTranslateInstance(x, y);

        outline = null;
        prepared = restored = false;
    }

    // METHODS

    public Rectangle2D getBounds(Graphics2D g2d) {
        // Measures at the font size times 1.284 / 1.5 (size 15 gives 12.84), not at the size the
        // prepared outline uses, and ignores anchor and zoom.
        return font.deriveFont(font.getSize2D() * 1.284F / 1.5F)
                .createGlyphVector(g2d.getFontRenderContext(), string)
                .getOutline()
                .getBounds2D();
    }
    public synchronized void prepareGraphics2D(Graphics2D g2d, double zoomFactor) {
        if (prepared) throw new IllegalStateException("Graphics2D already prepared");
        GlyphVector glyphVector = font.deriveFont(font.getSize2D() * 1.284F)
                .createGlyphVector(g2d.getFontRenderContext(), string);
        outline = glyphVector.getOutline();
        Rectangle2D bounds = outline.getBounds2D();

        // The scale is concatenated after the translation and before the anchor offset, so the
        // offset is in outline units and is scaled with the text; zoom 2 halves the drawn text
        // around (x, y).
        resultingTransform.scale(1d / zoomFactor, 1d / zoomFactor);

        anchorLocation.applyTransform(resultingTransform, bounds);

        g2d.transform(resultingTransform);
        prepared = true;
    }
    public void draw(Graphics2D g2d) {
        if ((!prepared) || restored) throw new IllegalStateException("Graphics2D not prepared or already restored");
        g2d.draw(outline);
    }
    public void fill(Graphics2D g2d) {
        if ((!prepared) || restored) throw new IllegalStateException("Graphics2D not prepared or already restored");
        g2d.fill(outline);
    }
    public synchronized void restoreGraphics2D(Graphics2D g2d) {
        if (restored) throw new IllegalStateException("Graphics2D already restored");
        restored = true;

        try {
            // Inverting the same transform that was concatenated onto g2d undoes the prepare step
            // and returns g2d to its earlier transform, up to rounding.
            resultingTransform.invert();
        } catch (NoninvertibleTransformException ex) {
            Common.getLogger().warn("Transform is noninvertible");
        }

        g2d.transform(resultingTransform);
    }

    public String getString() { return string; }
    public Font getResultingFont() { return font.deriveFont(font.getSize2D() / 1.1F); }
    /**
     * Applies only the anchor offset to (x, y), with no zoom and a font size divided by 1.05, then
     * adds 2. For example, BOTTOM_RIGHT_CENTERED with width 40 and x 100 gives 62.
     */
    public float getResultingOriginX(Graphics2D g2d) {
        GlyphVector glyphVector = font.deriveFont(font.getSize2D() / 1.05F)
                .createGlyphVector(g2d.getFontRenderContext(), string);
        Shape theOutline = glyphVector.getOutline();
        Rectangle2D bounds = theOutline.getBounds2D();

        AffineTransform theTransform = new AffineTransform();
        anchorLocation.applyTransform(theTransform, bounds);
        Point2D point = new Point2D.Double(x, y);
        return ((float) theTransform.transform(point, point).getX()) + 2F;
    }
    public float getResultingOriginY(Graphics2D g2d) {
        GlyphVector glyphVector = font.deriveFont(font.getSize2D() / 1.05F)
                .createGlyphVector(g2d.getFontRenderContext(), string);
        Shape theOutline = glyphVector.getOutline();
        Rectangle2D bounds = theOutline.getBounds2D();

        AffineTransform theTransform = new AffineTransform();
        anchorLocation.applyTransform(theTransform, bounds);
        Point2D point = new Point2D.Double(x, y);
        return ((float) theTransform.transform(point, point).getY()) + 1F;
    }

}
