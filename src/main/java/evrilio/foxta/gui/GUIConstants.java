package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.text.StyleContext;

/**
 * Colours, sizes and text styles shared by the screens and the printed pages.
 */
public final class GUIConstants {

	public static final Color VERT_FOXTA = new Color(0, 130, 90);
	public static final Color VERT_PALE = new Color(225, 245, 230);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	public static final Dimension DIM_30_30 = new Dimension(30, 30);
	public static final StyleContext STYLE_CONTEXT = new StyleContext();
	static {
		// Styles of the EC7 notes (Comment.INFORMATION, Comment.WARNING).
		STYLE_CONTEXT.addStyle("information", null);
		javax.swing.text.Style warning = STYLE_CONTEXT.addStyle("avertissement", null);
		javax.swing.text.StyleConstants.setBold(warning, true);
		javax.swing.text.StyleConstants.setForeground(warning, new Color(190, 0, 0));
	}

	private GUIConstants() {
	}
}
