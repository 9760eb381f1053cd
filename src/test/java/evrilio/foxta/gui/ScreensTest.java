package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evrilio.foxta.business.Manager;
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
}
