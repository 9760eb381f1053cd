package evrilio.foxta.gui;

import java.awt.Desktop;
import java.awt.Window;
import java.net.URI;

import javax.swing.JOptionPane;

import evrilio.common.Resource;

/**
 * Opens the administration pages of the licence manager of this computer in the browser.
 */
public final class LicenseManagerManager {

	private static final String ADMIN_CONTROL_CENTER_URL = "http://localhost:1947/";

	private LicenseManagerManager() {
	}

	public static void openWindow(Window owner) {
		try {
			Desktop.getDesktop().browse(new URI(ADMIN_CONTROL_CENTER_URL));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(owner, Resource.getLabel("impossible_ouvrir_lmts") + " " + ADMIN_CONTROL_CENTER_URL + "\n" + e, Resource.getLabel("ouvrir_lmts"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
