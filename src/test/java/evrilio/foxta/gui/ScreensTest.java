/*
 * Drives the real main window through Swing. One MainFrame is built and shown before the tests and
 * disposed after them, and any project a test leaves open is closed after it. Tests find buttons
 * by their text, wait for dialogs by polling the open windows, and check labels, a missing file,
 * the about and licence dialogs, variant editing, closing a modified project and a failed
 * calculation. Clicks that open a dialog go through invokeLater, so the test thread stays free to
 * find and answer it.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.common.VetoException;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;

class ScreensTest {

	static {
		// Runs when the class loads, so the settings path is set before the frame below is built.
		ScreenSupport.useTestSettings();
	}

	private static MainFrame mainFrame;

	@BeforeAll
	static void showMainFrame() throws Exception {
		ScreenSupport.assumeDisplay();
		SwingUtilities.invokeAndWait(() -> {
			mainFrame = new MainFrame(new Launcher(), new Manager());
			mainFrame.setVisible(true);
		});
	}

	@AfterAll
	static void closeMainFrame() throws Exception {
		// The null check covers the case where the assumption skipped the class before a frame was
		// built.
		if (mainFrame != null)
			SwingUtilities.invokeAndWait(mainFrame::dispose);
	}

	@AfterEach
	void closeProject() throws Exception {
		// Runs after every test, failed ones included, so no project left open carries into the
		// next test.
		mainFrame.fermer(true);
	}

	@Test
	void mainFrameOpensWithItsMenusLabelled() throws Exception {
		// The menu bar is checked on its own because it does not sit inside the content pane.
		ScreenSupport.assertLabelsResolved(mainFrame.getJMenuBar());
		ScreenSupport.assertLabelsResolved(mainFrame.getContentPane());
	}

	@Test
	void aMissingProjectFileIsReportedAndNoProjectIsOpened() throws Exception {
		mainFrame.ouvrir(new File("does-not-exist.f4p"));
		// The glass pane is up while the file is being opened; it must be hidden again once the
		// error dialog appears.
		assertTrue(mainFrame.isGlassPaneVisible());
		JDialog message = ScreenSupport.waitForWindow(JDialog.class);
		assertFalse(mainFrame.isGlassPaneVisible());
		assertNull(mainFrame.getProject());
		// The first component of the dialog's content pane is its option pane, whose message must
		// name the missing file.
		assertTrue(((JOptionPane) message.getContentPane().getComponent(0)).getMessage().toString().contains("does-not-exist.f4p"));
		SwingUtilities.invokeAndWait(message::dispose);
	}

	@Test
	void aboutDialogShowsDemonstration() throws Exception {
		SwingUtilities.invokeLater(() -> new AboutDialog(mainFrame));
		AboutDialog dialog = ScreenSupport.waitForWindow(AboutDialog.class);
		assertTrue(dialog.getTitle().contains("(démonstration)"));
		ScreenSupport.assertLabelsResolved(dialog.getContentPane());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	/** With no key found, the licence dialog says so and forgets the key chosen before. */
	@Test
	void licenceDialogFindsNoKeyAndForgetsTheLastOne() throws Exception {
		Manager manager = mainFrame.getManager();
		// Nonzero ids are set first, so the reset to 0 checked at the end can be seen.
		manager.setLastValidKeyId(7);
		manager.setLastValidProductId(3);
		SwingUtilities.invokeLater(() -> new LicenseInfoWizard(new Launcher(), manager));
		LicenseInfoWizard dialog = ScreenSupport.waitForWindow(LicenseInfoWizard.class);
		ScreenSupport.assertLabelsResolved(dialog.getContentPane());
		@SuppressWarnings("unchecked")
		JComboBox<Object> products = find(dialog.getContentPane(), JComboBox.class, box -> true);
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(0, products.getItemCount());
			// A renderer asked for a null value at index -1 draws what the closed box shows with
			// nothing selected, here the no-key message.
			shown[0] = ((JLabel) products.getRenderer().getListCellRendererComponent(new JList<>(), null, -1, false, false)).getText();
			dialog.dispose();
		});
		assertEquals(Resource.getLabel("aucune_cle_detectee"), shown[0]);
		assertEquals(0, manager.getLastValidKeyId());
		assertEquals(0, manager.getLastValidProductId());
	}

	/** The first component of the type under root, menus included, that passes the test, or null. */
	private static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
		// A JMenu's items come from getMenuComponents, since they sit in its popup rather than
		// among its own components.
		for (Component child : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
			// A matching child is returned without looking inside it; otherwise a container child
			// is searched before its next sibling, so the search is depth-first in component
			// order.
			C found = type.isInstance(child) && test.test(type.cast(child)) ? type.cast(child) : child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static AbstractButton button(Container root, String text) {
		// Returns null when no button has exactly this text; click then fails with a
		// NullPointerException on the event thread, which invokeAndWait reports as an
		// InvocationTargetException.
		return find(root, AbstractButton.class, button -> text.equals(button.getText()));
	}

	private static void click(Container root, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(root, text).doClick());
	}

	@Test
	void variantsAddedDuplicatedAndDeletedInTheHeaderAreSaved(@TempDir Path dir) throws Exception {
		Container header = (Container) mainFrame.getInputPanel().getComponent(0);
		click(mainFrame.getJMenuBar(), "Nouveau");
		assertFalse(button(header, "Supprimer").isEnabled());
		click(header, "Ajouter");
		click(header, "Dupliquer");
		// Ajouter then Dupliquer bring the count to three variants, with the last one, Variante 3,
		// current.
		assertEquals("Variante 3", Fondprof.getModule().getCurrentVariant().getIdentifier());
		// < steps back to Variante 2, which Supprimer removes, leaving Variante 1 and Variante 3;
		// with two variants left, Supprimer stays enabled.
		click(header, "<");
		click(header, "Supprimer");
		assertTrue(button(header, "Supprimer").isEnabled());
		// The project is written and read back, so the identifiers checked below come from the
		// saved file through the Fondprof module.
		mainFrame.getProject().write(dir.resolve("variantes.f4p").toFile());
		Project.read(dir.resolve("variantes.f4p").toFile());
		assertEquals(List.of("Variante 1", "Variante 3"), List.of(Fondprof.getModule().getVariantAt(0).getIdentifier(), Fondprof.getModule().getVariantAt(1).getIdentifier()));
	}

	/**
	 * Adds an entity whose rectangle has height 1 and spans x to x + width: for example the
	 * material from 1 to 5 and the load from 2 to 3.
	 */
	private static void addEntity(TasplaqVariant variant, Role role, double x, double width) {
		StandardRectangle rectangle = new StandardRectangle();
		rectangle.xProperty().set(x);
		rectangle.widthProperty().set(width);
		rectangle.heightProperty().set(1);
		AloneEntity entity = new AloneEntity();
		entity.setGeometry(rectangle);
		entity.setRole(role);
		variant.entitiesProperty().add(entity);
	}

	/**
	 * Runs fermer off the test thread so the test can answer the question a modified project
	 * raises. The checked VetoException is wrapped in a CompletionException, which get reports as
	 * an ExecutionException whose cause is the veto.
	 */
	private static CompletableFuture<Void> askToClose() {
		return CompletableFuture.runAsync(() -> {
			try {
				mainFrame.fermer();
			} catch (VetoException e) {
				throw new CompletionException(e);
			}
		});
	}

	/** Whether Fichier > Imprimer... is enabled when the menu opens. */
	private static boolean printEnabled() throws Exception {
		JMenu fileMenu = mainFrame.getJMenuBar().getMenu(0);
		boolean[] enabled = new boolean[1];
		// Selecting and deselecting in one event-thread task leaves the menu closed; the
		// one-element array carries the result back.
		SwingUtilities.invokeAndWait(() -> {
			fileMenu.setSelected(true);
			enabled[0] = button(fileMenu, "Imprimer...").isEnabled();
			fileMenu.setSelected(false);
		});
		return enabled[0];
	}

	/** A calculation modifies the project, and another module brings back the graphical view: closing asks, Annuler keeps it open, Non closes it and empties its print report. */
	@Test
	void closingAModifiedProjectAsksAndAnnulerKeepsItOpen(@TempDir Path dir) throws Exception {
		click(mainFrame.getJMenuBar(), "Nouveau");
		// An unmodified new project closes without asking; the timeout turns a blocking question
		// into a failure instead of a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> mainFrame.fermer());
		assertNull(mainFrame.getProject());
		click(mainFrame.getJMenuBar(), "Nouveau");
		Project project = mainFrame.getProject();
		// A strip of 4 m on one soil layer, loaded in its middle, saved before it is calculated.
		TasplaqVariant variant = Tasplaq.getModule().getCurrentVariant();
		variant.getPlate().setPlateMode(Plate.PlateMode.STRIP);
		StandardSoilLayer layer = new StandardSoilLayer();
		layer.setYoungModulus(20000);
		variant.getTerrain().addSoilLayerAtCotation(layer, -10);
		StandardMaterial material = new StandardMaterial();
		material.youngModulusProperty().set(3e7);
		material.thicknessProperty().set(0.5);
		addEntity(variant, material, 1, 4);
		StandardExternalLoad load = new StandardExternalLoad();
		load.densityProperty().set(100);
		addEntity(variant, load, 2, 1);
		project.write(dir.resolve("bande.f4p").toFile());
		assertFalse(project.isModified());
		SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(Tasplaq.getModule()));
		SwingUtilities.invokeLater(() -> button(mainFrame.getJMenuBar(), "Calculer").doClick());
		TaskDialog dialog = ScreenSupport.waitForWindow(TaskDialog.class);
		// Waits up to 1500 × 20 ms, about 30 s, for the calculation dialog to close.
		for (int i = 0; i < 1500 && dialog.isShowing(); i++)
			Thread.sleep(20);
		TasplanResultPanel results = find(mainFrame.getContentPane(), TasplanResultPanel.class, panel -> true);
		// The result panel must take at least half the frame width, with 20 pixels of slack
		// allowed.
		assertTrue(results.getWidth() >= mainFrame.getWidth() / 2 - 20);
		click(results, "Coupes");
		SwingUtilities.invokeAndWait(() -> find(results, AbstractButton.class, button -> "Ajouter cette vue au rapport d'impression".equals(button.getToolTipText())).doClick());
		assertTrue(printEnabled());
		click(mainFrame.getJMenuBar(), "Fondprof");
		assertNull(find(mainFrame.getContentPane(), TasplanResultPanel.class, panel -> true));
		// After switching to Fondprof the result panel is gone and the graphical panel is back on
		// the right side.
		assertTrue(mainFrame.isADroite(find(mainFrame.getContentPane(), GraphicalPanel.class, panel -> true)));
		CompletableFuture<Void> closing = askToClose();
		click(ScreenSupport.waitForWindow(JDialog.class), "Annuler");
		// Annuler vetoes the close: the veto reaches the test as the cause of the
		// ExecutionException, and the project stays open.
		assertInstanceOf(VetoException.class, assertThrows(ExecutionException.class, closing::get).getCause());
		assertSame(project, mainFrame.getProject());
		closing = askToClose();
		// Non lets the close go through, so get returns normally.
		click(ScreenSupport.waitForWindow(JDialog.class), "Non");
		closing.get();
		assertNull(mainFrame.getProject());
		assertFalse(printEnabled());
	}

	@Test
	void aFailedCalculationStaysShownUntilClosedAndGoesToTheHistory() throws Exception {
		click(mainFrame.getJMenuBar(), "Nouveau");
		// setPiles is called with no arguments; the test then expects this variant's calculation
		// to fail.
		Groupie.getModule().getCurrentVariant().getPilesGroup().setPiles();
		SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(Groupie.getModule()));
		SwingUtilities.invokeLater(() -> button(mainFrame.getJMenuBar(), "Calculer").doClick());
		TaskDialog dialog = ScreenSupport.waitForWindow(TaskDialog.class);
		JTextArea history = find(mainFrame.getCartouchePanel(), JTextArea.class, area -> true);
		// Polls up to 10 s for the Fermer button, then waits another half second to show that the
		// dialog does not close by itself.
		for (int i = 0; i < 500 && button(dialog, "Fermer") == null; i++)
			Thread.sleep(20);
		Thread.sleep(500);
		assertTrue(dialog.isShowing());
		click(dialog, "Fermer");
		// The failure may reach the history after the click, so the history is polled for up to 2
		// s before the full message is checked.
		for (int i = 0; i < 100 && !history.getText().contains("Échec du calcul du module Groupie"); i++)
			Thread.sleep(20);
		assertTrue(history.getText().contains("Échec du calcul du module Groupie pour le cas « Variante 1 » : Attention : les résultats ne sont pas disponibles."));
	}
}
