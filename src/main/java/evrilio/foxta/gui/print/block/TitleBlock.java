/*
 * Draws one line of bold Arial at a chosen point size, optionally underlined. Its height is the
 * size plus 2. Its width is measured on the first draw and then cached, so getWidth returns -1
 * before that.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.adaptive.NewAdaptiveFontShape;
import evrilio.foxta.gui.adaptive.NewAnchorLocation;
import evrilio.foxta.gui.print.PrintConstants;

public class TitleBlock
    extends AbstractBlock {

    public TitleBlock(
        final String nom,
        final boolean underlined,
        final int size) {
        super(nom);
        _underlined = underlined;
        _size = size;
    }

    private int _nbPixelsNom = -1;

    private final boolean _underlined;

    private final int _size;

    @Override
    public synchronized void dessineBloc(final Graphics2D g2d) {
        if (_selected) {
            g2d.setColor(GUIConstants.VERT_FOXTA);
            g2d.fillRect(_x, _y + 3, getWidth() + 3, getHeight() + 2);
            g2d.setColor(Color.BLACK);
        }
        g2d.setFont(new Font("Arial", Font.BOLD, _size));
        final NewAdaptiveFontShape fontShape =
            new NewAdaptiveFontShape(name, _x, _y + getHeight(),
                NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
        Font previousFont = g2d.getFont();
        g2d.setFont(fontShape.getResultingFont());
        g2d.drawString(fontShape.getString(), fontShape
            .getResultingOriginX(g2d), fontShape.getResultingOriginY(g2d));
        g2d.setFont(previousFont);
        if (_nbPixelsNom == -1) {
            _nbPixelsNom =
                (int) Math.ceil(fontShape.getBounds(g2d).getWidth()) + 5;
        }
        if (_underlined) {
            // The underline spans the measured width less one pixel.
            g2d.drawLine(_x, _y + getHeight() + 3, _x + _nbPixelsNom - 1,
                _y + getHeight() + 3);
        }
        // Leaves the graphics set to plain 10 for the next block.
        g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
    }

    @Override
    public int getHeight() {
        return _size + 2;
    }

    @Override
    public int getWidth() {
        return _nbPixelsNom;
    }

}
