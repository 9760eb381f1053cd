/*
 * Draws one editable line of text in 14-point plain Arial, over a green highlight when the block
 * is selected. The text width is measured on the first draw and cached, so getWidth returns -1
 * until dessineBloc has run once. setText clears that cache so the next draw measures the new
 * text.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.adaptive.NewAdaptiveFontShape;
import evrilio.foxta.gui.adaptive.NewAnchorLocation;
import evrilio.foxta.gui.print.PrintConstants;

public class ModifiableTextBlock
    extends AbstractBlock {

    public ModifiableTextBlock(final String nom) {
        super(nom);
        // A new block starts at (400, 300) in drawing coordinates.
        _x = 400;
        _y = 300;
    }

    /**
     * Text width in pixels plus 5, or -1 while it still has to be measured.
     */
    private int _nbPixelsNom = -1;

    @Override
    public synchronized void dessineBloc(final Graphics2D g2d) {
        if (_selected) {
            g2d.setColor(GUIConstants.VERT_FOXTA);
            // The highlight is filled before the text so the text lands on top of it, and it is 7
            // pixels taller than getHeight.
            g2d.fillRect(_x, _y, getWidth(), getHeight() + 7);
            g2d.setColor(Color.BLACK);
        }
        final Font font = g2d.getFont();
        g2d.setFont(PrintConstants.ARIAL_PLAIN_14);
        final NewAdaptiveFontShape fontShape =
            new NewAdaptiveFontShape(name, _x, _y + 14,
                NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
        if (_nbPixelsNom == -1) {
            _nbPixelsNom =
                (int) Math.ceil(fontShape.getBounds(g2d).getWidth()) + 5;
        }
        Font previousFont = g2d.getFont();
        g2d.setFont(fontShape.getResultingFont());
        g2d.drawString(fontShape.getString(), fontShape
            .getResultingOriginX(g2d), fontShape.getResultingOriginY(g2d));
        g2d.setFont(previousFont);
        // Puts back the font the caller had before this method ran.
        g2d.setFont(font);
    }

    public String getText() {
        return name;
    }

    void setText(final String txt) {
        name = txt;
        // Makes the next draw remeasure the new text.
        _nbPixelsNom = -1;
    }

    @Override
    public int getHeight() {
        return 12;
    }

    @Override
    public int getWidth() {
        return _nbPixelsNom;
    }

}
