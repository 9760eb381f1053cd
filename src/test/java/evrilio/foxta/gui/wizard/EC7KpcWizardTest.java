/*
 * Drives the EC7 bearing-coefficient wizard through the real main window and checks what it writes
 * into the first soil layer of a Fondprof variant and shows in the layer table. The setup builds a
 * new Fondprof module with class 3 piles, puts it in the main frame's input panel, adds one layer
 * through the panel's ajouter button and selects that layer. Each test opens the wizard from the
 * panel and picks a soil type with choose; validate then clicks Valider and answers the
 * confirmation with yes or no. The assertions read the variant's layer and the table cells.
 */
package evrilio.foxta.gui.wizard;

import static evrilio.foxta.gui.wizard.CeQsWizardTest.click;
import static evrilio.foxta.gui.wizard.CeQsWizardTest.find;
import static evrilio.foxta.gui.wizard.CeQsWizardTest.open;
import static evrilio.foxta.gui.wizard.CeQsWizardTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PileClass;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.FondprofDataPanel;

class EC7KpcWizardTest {

	/**
	 * Current variant of the module built in openPanel; the tests read layer 0 from it after the
	 * wizard has closed.
	 */
	private FondprofVariant variant;
	private FondprofDataPanel panel;
	private JTable table;

	/** The main window shows a Fondprof variant of class 3 piles with one layer, selected. */
	@BeforeEach
	void openPanel() throws Exception {
		// Skips every test rather than failing it when no screen is available, since the main
		// frame and the wizard are real windows.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		Fondprof module = Fondprof.createNewFondprof();
		this.variant = module.getCurrentVariant();
		this.variant.setPileClass(EC7PileClass.CLASSE_3);
		SwingUtilities.invokeAndWait(() -> {
			// Reuses the application's main frame when one already exists, so repeated setups in
			// one JVM share a single window.
			MainFrame mainFrame = MainFrame.getMainFrame() != null ? MainFrame.getMainFrame() : new MainFrame(null, null);
			mainFrame.getInputPanel().setModule(module);
			this.panel = (FondprofDataPanel) mainFrame.getInputPanel().getCurrentDataPanel();
			// The first table found under the panel is taken as the layer table; the tests read
			// its columns 5 and 8.
			this.table = find(this.panel, JTable.class).get(0);
		});
		click(this.panel, "ajouter");
		// The selection is made on the event thread, after ajouter has added row 0.
		SwingUtilities.invokeAndWait(() -> this.table.setRowSelectionInterval(0, 0));
	}

	@Test
	void kpMaxOfTheTableIsWrittenWithTheSoilTypeIntoTheLayerAndShown() throws Exception {
		EC7KpcWizard wizard = open(this.panel, EC7KpcWizard.class, Resource.getLabel("assistant_kp_max"));
		// Combo entries sit one above the enum ordinal, so index ordinal + 1 selects that soil
		// type; the label then shows the table value 2.35.
		choose(wizard, EC7PressiometricalSoilType.SABLE_GRAVE.ordinal() + 1);
		assertTrue(texts(wizard).contains("<html>k<sub>pmax</sub> = 2.35</html>"));
		// Answering yes writes both the soil type and k_pmax, and column 5 of the table shows the
		// coefficient.
		validate(wizard, JOptionPane.YES_OPTION);
		SoilLayer layer = this.variant.getSoilLayerAt(0);
		assertEquals(EC7PressiometricalSoilType.SABLE_GRAVE, layer.getPressiometricalSoilType());
		assertEquals(2.35, layer.getPressiometricalBearingCoefficient());
		assertEquals(2.35, this.table.getValueAt(0, 5));
	}

	@Test
	void answeringNoKeepsTheSoilTypeButWritesKcMinAndKcMax() throws Exception {
		EC7KpcWizard wizard = open(this.panel, EC7KpcWizard.class, Resource.getLabel("assistant_kc_min_max"));
		choose(wizard, EC7PenetrometricalSoilType.ARGILE_LIMON.ordinal() + 1);
		// With no, the layer's penetrometrical soil type stays null, while kc min 0.3 and kc max
		// 0.55 are still written and column 8 shows kc max.
		validate(wizard, JOptionPane.NO_OPTION);
		SoilLayer layer = this.variant.getSoilLayerAt(0);
		assertNull(layer.getPenetrometricalSoilType());
		assertEquals(0.3, layer.getMinimalBearingCoefficient());
		assertEquals(0.55, layer.getMaximalBearingCoefficient());
		assertEquals(0.55, this.table.getValueAt(0, 8));
	}

	/** Picks the soil type in the second combo (the first, the pile class, is preset and disabled). */
	private static void choose(Window wizard, int index) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(wizard, JComboBox.class).get(1).setSelectedIndex(index));
	}

	/** Clicks Valider (later: it asks a question first) and answers the question. */
	private static void validate(EC7KpcWizard wizard, int answer) throws Exception {
		// The click goes through invokeLater because the question it opens is a modal dialog, and
		// invokeAndWait would hold the test thread until that dialog closed.
		for (javax.swing.AbstractButton button : find(wizard, javax.swing.AbstractButton.class))
			if (Resource.getLabel("valider").equals(button.getText()))
				SwingUtilities.invokeLater(button::doClick);
		JOptionPane question = null;
		// Polls every 20 ms, up to 500 tries (about 10 s), for a showing dialog other than the
		// wizard that holds a JOptionPane; if none appears, question stays null and the setValue
		// below fails the test.
		for (int i = 0; i < 500 && question == null; i++) {
			Thread.sleep(20);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window != wizard && window.isShowing() && !find((JDialog) window, JOptionPane.class).isEmpty())
					question = find((JDialog) window, JOptionPane.class).get(0);
		}
		JOptionPane shown = question;
		// Setting the option pane's value closes the dialog built around it and hands the chosen
		// answer to the wizard.
		SwingUtilities.invokeAndWait(() -> shown.setValue(answer));
		// Then waits up to about 10 s more until the wizard is disposed, so the assertions read
		// the layer only after the wizard has finished.
		for (int i = 0; i < 500 && wizard.isDisplayable(); i++)
			Thread.sleep(20);
	}
}
