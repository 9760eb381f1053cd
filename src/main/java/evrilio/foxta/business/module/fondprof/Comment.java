package evrilio.foxta.business.module.fondprof;

import javax.swing.text.AttributeSet;

import evrilio.foxta.gui.GUIConstants;

/**
 * A note shown with an EC7 coefficient, in one of the styles of GUIConstants.STYLE_CONTEXT.
 */
public class Comment {

	public static final String INFORMATION = "information", WARNING = "avertissement";

	private final String message;

	private final String styleName;

	public Comment(String message, String styleName) {
		this.message = message;
		this.styleName = styleName;
	}

	public String getMessage() {
		return this.message;
	}

	public AttributeSet getStyle() {
		return GUIConstants.STYLE_CONTEXT.getStyle(this.styleName);
	}
}
