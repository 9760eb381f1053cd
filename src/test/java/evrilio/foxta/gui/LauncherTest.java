/*
 * Checks that Launcher.main, given a project file path, shows the main window with that project
 * open. A Fondprof project titled Pont is written to a temporary file, and the frame built by the
 * start is then checked for the file, the title, the window title, the loaded module and the
 * current variant's two soil layers. The look and feel in place beforehand is restored in finally,
 * so later tests run under it.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.foxta.business.Project;
import evrilio.foxta.business.ProjectTest;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;

class LauncherTest {

	static {
		ScreenSupport.useTestSettings();
	}

	/** Started with a project file, the program shows the main window with that project read, its first module loaded. */
	@Test
	void theStartOpensTheProjectGivenInTheMainWindow(@TempDir Path dir) throws Exception {
		// Skips the test, rather than failing it, when no display is available.
		ScreenSupport.assumeDisplay();
		File file = dir.resolve("fondations.f4p").toFile();
		Project written = ProjectTest.fondprofProject();
		written.setTitle("Pont");
		written.write(file);
		// New modules, so that what the window shows can only come from the file.
		new Project();
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		try {
			Launcher.main(new String[] { file.getPath() });
			MainFrame mainFrame = MainFrame.getMainFrame();
			assertTrue(mainFrame.isShowing());
			assertEquals(file, mainFrame.getProject().getFile());
			assertEquals("Pont", mainFrame.getProject().getTitle());
			// The window title shows only the file name, not its folder.
			assertEquals("FoXta - fondations.f4p", mainFrame.getTitle());
			assertSame(Fondprof.getModule(), mainFrame.getInputPanel().getModule());
			assertEquals(2, ((FondprofVariant) mainFrame.getInputPanel().getModule().getCurrentVariant()).getSoilLayerCount());
			SwingUtilities.invokeAndWait(mainFrame::dispose);
		} finally {
			UIManager.setLookAndFeel(lookAndFeel);
		}
	}
}
