/*
 * Drives the main window on the Swing event thread to start a new project, fills the current
 * Tasseldo variant with one survey, one soil layer, one calculation point and consolidation
 * settings, then opens the input synthesis dialog from the data panel and checks its title label
 * and tables. The two helpers walk the component tree recursively: find collects matches and click
 * presses the buttons whose text equals a resolved label. Project creation and panel switching use
 * invokeAndWait so the test continues only once they are done. The synthesis button is pressed
 * with invokeLater so the test thread stays free to wait for the dialog.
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
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.module.tasseldo.StratigraphyDefinitionType;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.resultpanel.TasseldoInputSynthesisPanel;

class TasseldoSynthesisTest {

	/**
	 * Returns every descendant of the given type, depth first, each parent listed before its own
	 * children.
	 */
	private static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> found = new ArrayList<>();
		// A JMenu keeps its items in its popup menu rather than as child components, so
		// getMenuComponents is needed to reach them.
		for (Component child : root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/**
	 * Presses every button whose text equals the resolved label; when none matches, nothing
	 * happens and nothing fails. It runs on the calling thread, so callers wrap it in an
	 * event-thread call.
	 */
	private static void click(Container root, String labelKey) {
		for (AbstractButton button : find(root, AbstractButton.class))
			if (Resource.getLabel(labelKey).equals(button.getText()))
				button.doClick();
	}

	@Test
	void theDataPanelOpensTheSynthesisOfTheSurveysSoilsDatesAndPoints() throws Exception {
		ScreenSupport.useTestSettings();
		ScreenSupport.assumeDisplay();
		SwingUtilities.invokeAndWait(() -> {
			// Reuses a main frame that already exists, so tests run in the same JVM share one
			// window.
			MainFrame mainFrame = MainFrame.getMainFrame() != null ? MainFrame.getMainFrame() : new MainFrame(null, null);
			// Clicking the "nouveau" item of the first menu creates the project whose title is set
			// next.
			for (JMenuItem item : find(mainFrame.getJMenuBar().getMenu(0), JMenuItem.class))
				if (Resource.getLabel("nouveau").equals(item.getText()))
					item.doClick();
			// This title is expected later as the text of a label in the synthesis.
			mainFrame.getProject().setTitle("Remblai");
		});
		TasseldoVariant variant = Tasseldo.getModule().getCurrentVariant();
		variant.stratigraphyDefinitionTypeProperty().set(StratigraphyDefinitionType.BY_SURVEYS);
		StandardSoilLayer layer = new StandardSoilLayer();
		// The layer's record for the survey below gets a base of -6.5, which the second table
		// shows in column 3.
		variant.getTerrain().addSoilLayerAtCotation(layer, -10);
		Survey survey = new Survey("S1", 3, 4, 0);
		variant.addSurvey(survey);
		variant.getRecordContainer().getRecord(survey, layer).baseCotationProperty().set(-6.5);
		// The point's third coordinate, -3, is read back as -3.0 from column 3 of the last table.
		variant.calculationPointsProperty().get().add2(new CalculationPoint(1, 2, -3));
		variant.consolidationEnabledProperty().set(true);
		variant.consolidationFirstIntermediateTimeProperty().set(10.0);
		// Switching the input panel to the module makes getCurrentDataPanel return the Tasseldo
		// data panel searched next.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().getInputPanel().setModule(Tasseldo.getModule()));
		Container dataPanel = (Container) MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel();
		SwingUtilities.invokeLater(() -> click(dataPanel, "synthese_donnees"));
		JDialog dialog = ScreenSupport.waitForWindow(JDialog.class);
		TasseldoInputSynthesisPanel synthesis = (TasseldoInputSynthesisPanel) dialog.getContentPane();
		ScreenSupport.assertLabelsResolved(synthesis);
		assertTrue(find(synthesis, JLabel.class).stream().anyMatch(label -> "Remblai".equals(label.getText())));
		List<XTable> tables = find(synthesis, XTable.class);
		// surveys, soils by survey, behaviour, consolidation dates, calculation points
		assertEquals(5, tables.size());
		assertEquals("S1", tables.get(0).getValueAt(0, 0));
		// The survey table in the synthesis is read-only.
		assertFalse(tables.get(0).isCellEditable(0, 0));
		assertEquals(-6.5, tables.get(1).getValueAt(0, 3));
		assertEquals(2, tables.get(3).getRowCount());
		assertEquals(100.0, tables.get(3).getValueAt(1, 1));
		assertEquals(-3.0, tables.get(4).getValueAt(0, 3));
		// The return button closes the dialog, so it is no longer showing afterwards.
		SwingUtilities.invokeAndWait(() -> click(synthesis, "retour_donnees"));
		assertFalse(dialog.isShowing());
	}
}
