package evrilio.foxta.gui;

/**
 * What a data panel tells about the object under the mouse in the graphical view: the text of its
 * tooltip.
 */
public class MouseHoverInfo {

	private final String text;

	public MouseHoverInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
}
