package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** What the screen tests share: a display, test settings, and the texts a window shows. */
public final class ScreenSupport {

	/** Keeps the settings the program writes out of the user's home. */
	static void useTestSettings() {
		System.setProperty("foxta.settings", new File(System.getProperty("java.io.tmpdir"), "foxta-test/settings.properties").getPath());
	}

	static void assumeDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
	}

	/** Waits until a showing dialog of the given class is open, and returns it. */
	public static <W extends Window> W waitForWindow(Class<W> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
			Thread.sleep(20);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Asserts that no label, button or menu of the window shows a raw label key. */
	static void assertLabelsResolved(Container root) throws Exception {
		List<String> texts = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> collect(root, texts));
		assertFalse(texts.isEmpty());
		for (String text : texts)
			assertFalse(text.matches("[a-z0-9]+(_[a-z0-9]+)+_?"), "raw key shown: " + text);
	}

	private static void collect(Component component, List<String> texts) {
		if (component instanceof JLabel && ((JLabel) component).getText() != null)
			texts.add(((JLabel) component).getText());
		if (component instanceof AbstractButton && ((AbstractButton) component).getText() != null)
			texts.add(((AbstractButton) component).getText());
		if (component instanceof JMenu)
			for (Component item : ((JMenu) component).getMenuComponents())
				collect(item, texts);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				collect(child, texts);
	}
}
