/*
 * Draws a bold heading on its own, or a bold "heading : " followed by values in plain 10. Each
 * value sits on its own line, 12 pixels below the previous one, and all are aligned just after the
 * heading. The value string is split on "§" into lines. The heading width and the total width are
 * measured on the first draw and cached, so getWidth returns -1 until then.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.adaptive.NewAdaptiveFontShape;
import evrilio.foxta.gui.adaptive.NewAnchorLocation;
import evrilio.foxta.gui.print.PrintConstants;

/**
 * A multi-line text block.
 */
public class TextBlock
    extends AbstractBlock {
    /**
     * Value lines; empty for a heading-only block.
     */
    private final List2<String> strings;
    
    /**
     * Heading width plus 5; value lines start this far right of _x.
     */
    private int _nbPixelsNom = -1;
    
    /**
     * End of the widest line plus 5, or -1 before the first draw.
     */
    private int _tailleTotale = -1;
    
    /**
     * Creates a text block without values.
     * @param string The block heading (title).
     */
    public TextBlock(final String string) {
        super(string);
        strings = new SmartList<String>();
    }
    
    /**
     * Creates a text block with a heading and a value.
     * @param nom The block heading.
     * @param valeur The value.
     */
    public TextBlock(final String nom, String valeur) {
        super(nom);
        strings = new SmartList<String>();
        // A null or blank value shows as the single line "N/A".
        if ((valeur == null) || valeur.trim().isEmpty()) {
            strings.add("N/A");
        }
        else {
            valeur = Tools.convertToPretty(valeur);
            // StringTokenizer skips empty pieces, so "a§§b" gives two lines. A value made only of
            // "§" gives none, and the block then draws as a bare heading.
            if (valeur.contains("§")) {
                final StringTokenizer stringTokenizer =
                    new StringTokenizer(valeur, "§");
                while (stringTokenizer.hasMoreTokens()) {
                    strings.add(stringTokenizer.nextToken());
                }
            }
            else {
                strings.add(valeur);
            }
        }
    }
    
    @Override
    public synchronized void dessineBloc(final Graphics2D g2d) {
        if (_selected) {
            g2d.setColor(GUIConstants.VERT_FOXTA);
            // The highlight starts 3 pixels below _y and is 2 pixels taller than the text lines.
            g2d.fillRect(_x, _y + 3, getWidth(), getHeight() + 2);
            g2d.setColor(Color.BLACK);
        }
        if (strings.isEmpty()) {
            final String ch = name;
            g2d.setFont(PrintConstants.ARIAL_BOLD_10);
            final NewAdaptiveFontShape titleFontShape =
                new NewAdaptiveFontShape(ch, _x, _y + 12,
                    NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d
                        .getFont());
            Font previousFont = g2d.getFont();
            g2d.setFont(titleFontShape.getResultingFont());
            g2d.drawString(titleFontShape.getString(),
                titleFontShape.getResultingOriginX(g2d),
                titleFontShape.getResultingOriginY(g2d));
            g2d.setFont(previousFont);
            if (_nbPixelsNom == -1) {
                _nbPixelsNom =
                    (int) Math
                        .ceil(titleFontShape.getBounds(g2d).getWidth()) + 5;
            }
            if (_tailleTotale == -1) {
                // With no values, the total width is just the heading width.
                _tailleTotale = _nbPixelsNom;
            }
        }
        else {
            final String ch = name + " : ";
            g2d.setFont(PrintConstants.ARIAL_BOLD_10);
            final NewAdaptiveFontShape titleFontShape =
                new NewAdaptiveFontShape(ch, _x, _y + 12,
                    NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d
                        .getFont());
            Font previousFont = g2d.getFont();
            g2d.setFont(titleFontShape.getResultingFont());
            g2d.drawString(titleFontShape.getString(),
                titleFontShape.getResultingOriginX(g2d),
                titleFontShape.getResultingOriginY(g2d));
            g2d.setFont(previousFont);
            // Values are measured and drawn in plain 10.
            g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
            if (_nbPixelsNom == -1) {
                _nbPixelsNom =
                    (int) Math
                        .ceil(titleFontShape.getBounds(g2d).getWidth()) + 5;
            }
            final NewAdaptiveFontShape[] valuesFontShapes =
                new NewAdaptiveFontShape[strings.size()];
            for (int i = 0; i < valuesFontShapes.length; i++) {
                // Line i has its bottom at _y + 12 + 12 * i and starts at _x plus the heading
                // width.
                valuesFontShapes[i] =
                    new NewAdaptiveFontShape(strings.get(i), _x
                            + _nbPixelsNom, _y + 12 + i * 12,
                        NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d
                            .getFont());
            }
            if (_tailleTotale == -1) {
                // Total width is the heading offset plus the widest value plus 5. Example: a
                // heading of 60 gives an offset of 65, and values of 40 and 70 then give 65 + 70 +
                // 5 = 140.
                int tailleMax =
                    _nbPixelsNom
                            + (int) Math.ceil(valuesFontShapes[0]
                                .getBounds(g2d).getWidth()) + 5;
                for (int i = 1; i < strings.size(); i++) {
                    if (_tailleTotale == -1) {
                        final int taille =
                            _nbPixelsNom
                                    + (int) Math
                                        .ceil(valuesFontShapes[i].getBounds(
                                            g2d).getWidth()) + 5;
                        if (taille > tailleMax) {
                            tailleMax = taille;
                        }
                    }
                }
                _tailleTotale = tailleMax;
            }
            for (int i = 0; i < valuesFontShapes.length; i++) {
                previousFont = g2d.getFont();
                g2d.setFont(valuesFontShapes[i].getResultingFont());
                g2d.drawString(valuesFontShapes[i].getString(),
                    valuesFontShapes[i].getResultingOriginX(g2d),
                    valuesFontShapes[i].getResultingOriginY(g2d));
                g2d.setFont(previousFont);
            }
        }
    }
    
    @Override
    public int getHeight() {
        // 12 pixels per line, and 12 for a heading-only block.
        return 12 * Math.max(strings.size(), 1);
    }
    
    @Override
    public int getWidth() {
        return _tailleTotale;
    }
    
}
