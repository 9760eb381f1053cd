/*
 * Holds the fonts used on printed pages as shared constants; the private constructor prevents
 * instances.
 */
package evrilio.foxta.gui.print;

import java.awt.Font;

/**
 * Fonts of the printed pages.
 */
public final class PrintConstants {

    public static final Font ARIAL_BOLD_10 = new Font("Arial", Font.BOLD, 10);
    public static final Font ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
    public static final Font ARIAL_PLAIN_14 = new Font("Arial", Font.PLAIN, 14);

    private PrintConstants() {
    }
}
