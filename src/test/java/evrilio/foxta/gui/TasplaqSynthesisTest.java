/*
 * Opens the input synthesis from a Tasplaq plate data panel and checks what it shows. A new
 * project titled Radier is first opened in the main window, which is reused or built. A strip
 * plate with setSeuilDecollement(250) is then given its own data panel, whose synthese_donnees
 * button opens the dialog. The dialog's labels and tables are read, and its retour_donnees button
 * must close it.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqTest;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.datapanel.TasplaqPlateDataPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.resultpanel.TasplaqInputSynthesisPanel;

class TasplaqSynthesisTest {

	private static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> found = new ArrayList<>();
		// Reaches a JMenu's items through getMenuComponents and also searches inside matching
		// containers.
		for (Component child : root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/**
	 * Clicks every button whose text equals the resolved label, not only the first.
	 */
	private static void click(Container root, String labelKey) {
		for (AbstractButton button : find(root, AbstractButton.class))
			if (Resource.getLabel(labelKey).equals(button.getText()))
				button.doClick();
	}

	@Test
	void thePlatePanelOpensTheSynthesisOfTheOptionsSoilAndEntities() throws Exception {
		// Set here, before any frame this test may build, because the class has no static block
		// for it.
		ScreenSupport.useTestSettings();
		ScreenSupport.assumeDisplay();
		SwingUtilities.invokeAndWait(() -> {
			// Reuses the existing main frame, or builds one with null arguments when there is
			// none.
			MainFrame mainFrame = MainFrame.getMainFrame() != null ? MainFrame.getMainFrame() : new MainFrame(null, null);
			for (JMenuItem item : find(mainFrame.getJMenuBar().getMenu(0), JMenuItem.class))
				if (Resource.getLabel("nouveau").equals(item.getText()))
					item.doClick();
			mainFrame.getProject().setTitle("Radier");
		});
		TasplaqVariant variant = TasplaqTest.plate(Plate.PlateMode.STRIP, 1, 4, new StandardPoint());
		variant.setSeuilDecollement(250);
		TasplaqPlateDataPanel panel = new TasplaqPlateDataPanel(variant);
		// invokeLater leaves this thread free to wait for the synthesis dialog.
		SwingUtilities.invokeLater(() -> click(panel, "synthese_donnees"));
		JDialog dialog = ScreenSupport.waitForWindow(JDialog.class);
		TasplaqInputSynthesisPanel synthesis = (TasplaqInputSynthesisPanel) dialog.getContentPane();
		ScreenSupport.assertLabelsResolved(synthesis);
		List<String> texts = find(synthesis, JLabel.class).stream().map(JLabel::getText).toList();
		// 2D is shown for the strip plate mode.
		assertTrue(texts.contains("Radier") && texts.contains("2D") && texts.contains("250"));
		List<XTable> tables = find(synthesis, XTable.class);
		// soil layers, then the material and the load
		assertEquals(3, tables.size());
		// The first table's first row holds 20000.0 in column 4, and its cells are not editable.
		assertEquals(20000.0, tables.get(0).getValueAt(0, 4));
		assertFalse(tables.get(0).isCellEditable(0, 0));
		SwingUtilities.invokeAndWait(() -> click(synthesis, "retour_donnees"));
		assertFalse(dialog.isShowing());
	}
}
