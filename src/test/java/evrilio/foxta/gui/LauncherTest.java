package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;

class LauncherTest {

	static {
		ScreenSupport.useTestSettings();
	}

	private static JComboBox<?> comboBox(Container root) {
		for (Component child : root.getComponents()) {
			JComboBox<?> found = child instanceof JComboBox ? (JComboBox<?>) child : child instanceof Container ? comboBox((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** With no key found, the licence dialog says so and forgets the key chosen before. */
	@Test
	void theLicenceDialogFindsNoKeyAndForgetsTheLastOne() throws Exception {
		ScreenSupport.assumeDisplay();
		Manager manager = new Manager();
		manager.setLastValidKeyId(7);
		manager.setLastValidProductId(3);
		SwingUtilities.invokeLater(() -> new LicenseInfoWizard(null, manager));
		LicenseInfoWizard wizard = ScreenSupport.waitForWindow(LicenseInfoWizard.class);
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			@SuppressWarnings("unchecked")
			JComboBox<Object> products = (JComboBox<Object>) comboBox(wizard.getContentPane());
			assertEquals(0, products.getItemCount());
			shown[0] = ((JLabel) products.getRenderer().getListCellRendererComponent(new JList<>(), null, -1, false, false)).getText();
			wizard.dispose();
		});
		assertEquals(Resource.getLabel("aucune_cle_detectee"), shown[0]);
		assertEquals(0, manager.getLastValidKeyId());
		assertEquals(0, manager.getLastValidProductId());
	}
}
