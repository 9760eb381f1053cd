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
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.VetoException;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;

class ScreensTest {

	static {
		ScreenSupport.useTestSettings();
	}

	private static MainFrame mainFrame;

	@BeforeAll
	static void showMainFrame() throws Exception {
		ScreenSupport.assumeDisplay();
		SwingUtilities.invokeAndWait( () -> {
			mainFrame = new MainFrame( new Launcher(), new Manager() );
			mainFrame.setVisible( true );
		} );
	}

	@AfterAll
	static void closeMainFrame() throws Exception {
		if ( mainFrame != null )
			SwingUtilities.invokeAndWait( mainFrame::dispose );
	}

	@AfterEach
	void closeProject() throws Exception {
		mainFrame.fermer(true);
	}

	@Test
	void mainFrameOpensWithItsMenusLabelled() throws Exception {
		ScreenSupport.assertLabelsResolved( mainFrame.getJMenuBar() );
		ScreenSupport.assertLabelsResolved( mainFrame.getContentPane() );
	}

	@Test
	void aMissingProjectFileIsReportedAndNoProjectIsOpened() throws Exception {
		mainFrame.ouvrir( new File( "does-not-exist.f4p" ) );
		assertTrue( mainFrame.isGlassPaneVisible() );
		JDialog message = ScreenSupport.waitForWindow( JDialog.class );
		assertFalse( mainFrame.isGlassPaneVisible() );
		assertNull( mainFrame.getProject() );
		assertTrue( ( (JOptionPane) message.getContentPane().getComponent( 0 ) ).getMessage().toString().contains( "does-not-exist.f4p" ) );
		SwingUtilities.invokeAndWait( message::dispose );
	}

	@Test
	void aboutDialogShowsDemonstration() throws Exception {
		SwingUtilities.invokeLater( () -> new AboutDialog( mainFrame ) );
		AboutDialog dialog = ScreenSupport.waitForWindow( AboutDialog.class );
		assertTrue( dialog.getTitle().contains( "(démonstration)" ) );
		ScreenSupport.assertLabelsResolved( dialog.getContentPane() );
		SwingUtilities.invokeAndWait( dialog::dispose );
	}

	@Test
	void licenceDialogOpensWithNoKeyFound() throws Exception {
		SwingUtilities.invokeLater( () -> new LicenseInfoWizard( new Launcher(), mainFrame.getManager() ) );
		LicenseInfoWizard dialog = ScreenSupport.waitForWindow( LicenseInfoWizard.class );
		ScreenSupport.assertLabelsResolved( dialog.getContentPane() );
		SwingUtilities.invokeAndWait( dialog::dispose );
	}

	/** The first component of the type under root, menus included, that passes the test, or null. */
	private static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
		for (Component child : root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents()) {
			C found = type.isInstance(child) && test.test(type.cast(child)) ? type.cast(child) : child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static AbstractButton button(Container root, String text) {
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
		assertEquals("Variante 3", Fondprof.getModule().getCurrentVariant().getIdentifier());
		click(header, "<");
		click(header, "Supprimer");
		assertTrue(button(header, "Supprimer").isEnabled());
		mainFrame.getProject().write(dir.resolve("variantes.f4p").toFile());
		Project.read(dir.resolve("variantes.f4p").toFile());
		assertEquals(List.of("Variante 1", "Variante 3"), List.of(Fondprof.getModule().getVariantAt(0).getIdentifier(), Fondprof.getModule().getVariantAt(1).getIdentifier()));
	}

	@Test
	void closingAModifiedProjectAsksAndAnnulerKeepsItOpen() throws Exception {
		click(mainFrame.getJMenuBar(), "Nouveau");
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> mainFrame.fermer());
		assertNull(mainFrame.getProject());
		click(mainFrame.getJMenuBar(), "Nouveau");
		Project project = mainFrame.getProject();
		click((Container) mainFrame.getInputPanel().getComponent(0), "Ajouter");
		CompletableFuture<Void> closing = CompletableFuture.runAsync(() -> {
			try {
				mainFrame.fermer();
			} catch (VetoException e) {
				throw new CompletionException(e);
			}
		});
		click(ScreenSupport.waitForWindow(JDialog.class), "Annuler");
		assertInstanceOf(VetoException.class, assertThrows(ExecutionException.class, closing::get).getCause());
		assertSame(project, mainFrame.getProject());
	}

	@Test
	void aFailedCalculationStaysShownUntilClosedAndGoesToTheHistory() throws Exception {
		click(mainFrame.getJMenuBar(), "Nouveau");
		Groupie.getModule().getCurrentVariant().getPilesGroup().setPiles();
		SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(Groupie.getModule()));
		SwingUtilities.invokeLater(() -> button(mainFrame.getJMenuBar(), "Calculer").doClick());
		TaskDialog dialog = ScreenSupport.waitForWindow(TaskDialog.class);
		JTextArea history = find(mainFrame.getCartouchePanel(), JTextArea.class, area -> true);
		for (int i = 0; i < 500 && button(dialog, "Fermer") == null; i++)
			Thread.sleep(20);
		Thread.sleep(500);
		assertTrue(dialog.isShowing());
		click(dialog, "Fermer");
		for (int i = 0; i < 100 && !history.getText().contains("Échec du calcul du module Groupie"); i++)
			Thread.sleep(20);
		assertTrue(history.getText().contains("Échec du calcul du module Groupie pour le cas « Variante 1 » : Attention : les résultats ne sont pas disponibles."));
	}
}
