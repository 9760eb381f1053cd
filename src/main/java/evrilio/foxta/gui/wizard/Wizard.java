package evrilio.foxta.gui.wizard;

import java.awt.Window;

import evrilio.common.LoggedDialog;
import evrilio.foxta.gui.MainFrame;

/**
 * Base of the program's assistants: a dialog over the main window, its title already translated.
 */
public class Wizard extends LoggedDialog {

	public Wizard(String title) {
		this(title, false);
	}

	public Wizard(String title, boolean modal) {
		this(MainFrame.getMainFrame(), title, modal);
	}

	public Wizard(Window owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
