/*
 * Calculates Tasplaq plates through TasplaqTest and checks the result screen the main window shows
 * for each plate mode: Tasdisq for a circular plate, Tasplan for a strip and isovalues for a 3D
 * plate. Each screen gets its labels checked, its quantities walked and a print shot taken. Other
 * steps print the shots to PostScript, compare the exported node cloud with the RES02 results and
 * try an inverted colour range. The class uses the frame MainFrame.getMainFrame returns and builds
 * none itself.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.awt.Window;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.util.function.Predicate;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqTest;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;
import evrilio.foxta.gui.resultpanel.TasplaqIsovalueResultPanel;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeCustomizer;
import evrilio.foxta.gui.resultpanel.TextArea;
import evrilio.foxta.gui.wizard.TableExportWizard;

class TasplaqResultScreensTest {

	static {
		ScreenSupport.useTestSettings();
	}

	/**
	 * Collects every matching component at any depth, in component order, also searching inside
	 * matching containers; a JMenu's popup items are not reached from the menu itself.
	 */
	private static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	private static StandardPoint pointLoad(double x) {
		StandardPoint point = new StandardPoint();
		point.xProperty().set(x);
		return point;
	}

	/** Calculates the plate, shows its result screen, walks its quantities and takes a print shot. */
	private static <P extends Container> P showResults(TasplaqVariant variant, Class<P> screen) throws Exception {
		DecoderSet decoders = TasplaqTest.calculate(variant);
		MainFrame mainFrame = MainFrame.getMainFrame();
		SwingUtilities.invokeAndWait(() -> mainFrame.setResultPanelFor(variant, decoders, true));
		// get(0) throws if the requested screen is not among the frame's components.
		P panel = find(mainFrame.getContentPane(), screen).get(0);
		ScreenSupport.assertLabelsResolved(panel);
		SwingUtilities.invokeAndWait(() -> {
			// Selecting each quantity in turn makes the panel display every one once, ending on
			// the last.
			JComboBox<?> quantities = find(panel, JComboBox.class).get(0);
			for (int i = 0; i < quantities.getItemCount(); i++)
				quantities.setSelectedIndex(i);
		});
		takePrintShot(panel);
		return panel;
	}

	private static void takePrintShot(Container panel) throws Exception {
		// Counts the shots before clicking every button with the print shot tooltip; the +1 check
		// means the panel must hold exactly one such button.
		int printShots = MainFrame.getMainFrame().getPrintShotManager().getPrintShots().size();
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton button : find(panel, AbstractButton.class))
				if (Resource.getLabel("tip_print_shot").equals(button.getToolTipText()))
					button.doClick();
		});
		assertEquals(printShots + 1, MainFrame.getMainFrame().getPrintShotManager().getPrintShots().size());
	}

	@Test
	void aCircularPlateShowsTheTasdisqScreenWithItsRawResults() throws Exception {
		TasplaqVariant variant = TasplaqTest.plate(Plate.PlateMode.CIRCULAR_PLATE, 0, 4, pointLoad(2));
		TasdisqResultPanel panel = showResults(variant, TasdisqResultPanel.class);
		assertTrue(find(panel, TextArea.class).get(0).getText().startsWith("TASDISQ"));
		assertEquals(1, panel.getResultImages(evrilio.foxta.gui.resultpanel.ResultType.TASPLAQ_COURBES).length);
	}

	/** Fichier > Imprimer... on the PostScript service the print dialog offers prints one page a print shot. */
	@Test
	void thePrintShotsPrintOnePageEach() throws Exception {
		// showResults has already added one shot, so at least two are taken here, besides any that
		// earlier tests in this JVM added to the shared manager.
		takePrintShot(showResults(TasplaqTest.plate(Plate.PlateMode.CIRCULAR_PLATE, 0, 4, pointLoad(2)), TasdisqResultPanel.class));
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// A stream print service writes the PostScript into the byte buffer instead of to a
		// printer.
		PrintService postScript = PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(output);
		// The registered lookup makes this service the default and the only one the print dialog
		// is offered.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() {
				return postScript;
			}

			public PrintService[] getPrintServices() {
				return new PrintService[] {postScript};
			}

			public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
				return getPrintServices();
			}

			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
				return new MultiDocPrintService[0];
			}
		});
		JMenu fileMenu = MainFrame.getMainFrame().getJMenuBar().getMenu(0);
		// Menu items are searched in the popup menu, where a JMenu keeps them.
		JMenuItem printItem = find(fileMenu.getPopupMenu(), JMenuItem.class).stream().filter(item -> (Resource.getLabel("imprimer") + "...").equals(item.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(() -> fileMenu.setSelected(true));
		// Uses invokeLater because the print dialog is modal and would hold an invokeAndWait until
		// it closed.
		SwingUtilities.invokeLater(printItem::doClick);
		JDialog dialog = null;
		// Polls up to 10 s for a showing dialog whose class lives in sun.print, the package of the
		// JDK's own print dialog.
		for (int i = 0; i < 500 && dialog == null; i++, Thread.sleep(20))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && window.getClass().getName().startsWith("sun.print."))
					dialog = (JDialog) window;
		JButton print = dialog.getRootPane().getDefaultButton();
		SwingUtilities.invokeLater(print::doClick);
		// %%EOF marks the end of the PostScript document, so its arrival means printing is done.
		for (int i = 0; i < 500 && !output.toString().contains("%%EOF"); i++)
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> fileMenu.setSelected(false));
		// Each page starts with a %%Page: comment on its own line, so the split gives one part
		// more than there are pages; 3 shots give 4 parts, hence 3 pages.
		assertEquals(MainFrame.getMainFrame().getPrintShotManager().getPrintShots().size(), output.toString().split("\n%%Page: ").length - 1);
	}

	@Test
	void aStripShowsTheTasplanScreenAndGoesBackToDataInput() throws Exception {
		TasplaqVariant variant = TasplaqTest.plate(Plate.PlateMode.STRIP, 1, 4, pointLoad(3));
		TasplanResultPanel panel = showResults(variant, TasplanResultPanel.class);
		SwingUtilities.invokeAndWait(panel::returnToDataInput);
		assertTrue(find(MainFrame.getMainFrame().getContentPane(), TasplanResultPanel.class).isEmpty());
	}

	private static void setRange(ColorRangeCustomizer customizer, double lower, double upper) throws Exception {
		// Sets the first spinner to the lower bound and the second to the upper bound, then
		// presses the default button, all in one event-thread task.
		SwingUtilities.invokeAndWait(() -> {
			find(customizer.getContentPane(), JSpinner.class).get(0).setValue(lower);
			find(customizer.getContentPane(), JSpinner.class).get(1).setValue(upper);
			customizer.getRootPane().getDefaultButton().doClick();
		});
	}

	private static AbstractButton button(Container root, Predicate<AbstractButton> test) {
		// Throws NoSuchElementException when no button passes the test.
		return find(root, AbstractButton.class).stream().filter(test).findFirst().get();
	}

	/** Exporter nuage copies, for the quantity shown, each mesh node's x, y and its value read from RES02. */
	@Test
	void aPlateIn3DShowsItsIsovaluesExportsItsCloudAndRefusesAnInvertedColourRange() throws Exception {
		TasplaqVariant variant = TasplaqTest.plate(Plate.PlateMode.PLATE_3D, 0, 4, pointLoad(2));
		DecoderSet decoders = TasplaqTest.calculate(variant);
		MainFrame mainFrame = MainFrame.getMainFrame();
		SwingUtilities.invokeAndWait(() -> mainFrame.setResultPanelFor(variant, decoders, true));
		TasplaqIsovalueResultPanel panel = find(mainFrame.getContentPane(), TasplaqIsovalueResultPanel.class).get(0);
		ScreenSupport.assertLabelsResolved(panel);
		takePrintShot(panel);
		SwingUtilities.invokeAndWait(() -> find(panel, JComboBox.class).get(0).setSelectedItem(PhysicalQuantity.REACTION));
		SwingUtilities.invokeLater(() -> button(panel, button -> Resource.getLabel("tip_btn_exporter_nuage").equals(button.getToolTipText())).doClick());
		TableExportWizard export = ScreenSupport.waitForWindow(TableExportWizard.class);
		SwingUtilities.invokeAndWait(() -> button(export.getContentPane(), button -> Resource.getLabel("copier").equals(button.getText())).doClick());
		String[] cloud = ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).split("\n");
		assertTrue(cloud[0].endsWith(" (kPa)"));
		// Nodes come from mesh1 when it exists, otherwise from mesh2.
		Sequence<Node> nodes = variant.mesh1 != null ? variant.mesh1.getNodes() : variant.mesh2.getNodes();
		Set<String> expected = new HashSet<>();
		// Node i is paired with RES02 node result i. Each expected line is x, y and getRsol,
		// tab-separated, with x and y formatted through DECIMAL_FORMATTER_000 and the value
		// through SCIENTIFIC_FORMATTER_000E00.
		for (int i = 0; i < nodes.size(); i++)
			expected.add(GUIFactory.DECIMAL_FORMATTER_000.format(nodes.get(i).getX()) + "\t" + GUIFactory.DECIMAL_FORMATTER_000.format(nodes.get(i).getY()) + "\t"
					+ GUIFactory.SCIENTIFIC_FORMATTER_000E00.format(decoders.getDecoder(RES02Decoder.class).getNodeResult(i).getRsol()));
		// Compared as sets after the header line is dropped, so line order does not matter and
		// repeated lines count once.
		assertEquals(expected, new HashSet<>(Arrays.asList(cloud).subList(1, cloud.length)));
		SwingUtilities.invokeLater(() -> button(panel, button -> (Resource.getLabel("modifier_couleurs") + "...").equals(button.getText())).doClick());
		ColorRangeCustomizer customizer = ScreenSupport.waitForWindow(ColorRangeCustomizer.class);
		// Runs on a separate thread because the refused range opens a modal error from inside
		// setRange's event-thread task, which would hold this thread until the error closed.
		new Thread(() -> { try { setRange(customizer, 5, 1); } catch (Exception e) { throw new RuntimeException(e); } }).start();
		JDialog error = null;
		// Waits up to 10 s for a showing dialog, other than the customizer, whose content starts
		// with an option pane.
		for (int i = 0; i < 500 && error == null; i++, Thread.sleep(20))
			for (Window window : Window.getWindows())
				if (window != customizer && window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
					error = (JDialog) window;
		SwingUtilities.invokeAndWait(error::dispose);
		// A lower bound of 5 above an upper bound of 1 is refused: the customizer stays open and
		// unvalidated.
		assertTrue(customizer.isShowing() && !customizer.isValidated());
		setRange(customizer, 0, 2);
		// An empty event-thread task lets events queued by the click run before the checks.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(customizer.isValidated());
		// The accepted range of 0 to 2 now sets the isovalue colour maximum.
		assertEquals(2, panel.getIsovaluePanel().getCurrentColorRange().getMax());
	}
}
