package evrilio.foxta.gui.resultpanel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTextArea;

/**
 * A text area that can copy its whole text without moving the caret or the selection.
 */
public class TextArea extends JTextArea {

	public void copyTextWithoutAlterCursor() {
		final StringSelection selection = new StringSelection(getText());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
