/*
 * Opens the Ce_qs wizard from a Fondprof data panel, sets its spinners and checks the coefficient
 * label and what valider and annuler write to the variant. Every test gets a new variant and
 * panel, built on the event thread. open clicks later and waits for the window, while click waits
 * for the button's action to finish.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.ScreenSupport;
import evrilio.foxta.gui.datapanel.FondprofDataPanel;

class CeQsWizardTest {

	private FondprofVariant variant;
	private FondprofDataPanel panel;

	@BeforeEach
	void openPanel() throws Exception {
		// Skipped without a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		this.variant = Fondprof.createNewFondprof().getCurrentVariant();
		SwingUtilities.invokeAndWait(() -> this.panel = new FondprofDataPanel(this.variant));
	}

	@Test
	void threeRowsOfFourPilesGiveCeQsIntoTheSpinnerAndTheVariant() throws Exception {
		CeQsWizard wizard = open(this.panel, CeQsWizard.class, Resource.getLabel("assistant_ce_qs"));
		// B = 0.6 m, e = 1.2 m: cd = 0.25, Ce_qs = 1 - 0.25 * (2 - 1/4 - 1/3) = 0.646
		setSpinners(wizard, 3.0, 4.0, 1.2);
		assertTrue(texts(wizard).contains("<html>Ce<sub>qs</sub> = 0.646</html>"));
		click(wizard, "valider");
		// Valider writes the coefficient and the first spinner's value to the variant.
		assertEquals(0.646, this.variant.getCeQs());
		assertEquals(3.0, this.variant.getCeQs_n());
	}

	@Test
	void zeroPilesShowNoCeQsAndValiderOrCancelKeepsIt() throws Exception {
		CeQsWizard wizard = open(this.panel, CeQsWizard.class, Resource.getLabel("assistant_ce_qs"));
		// With zero in the second spinner, no coefficient can be computed and the label shows "-".
		setSpinners(wizard, 3.0, 0.0, 1.2);
		assertTrue(texts(wizard).contains("<html>Ce<sub>qs</sub> = -</html>"));
		// Valider has no coefficient to give: the spinner keeps its value.
		click(wizard, "valider");
		assertEquals(1.0, this.variant.getCeQs());
		click(wizard, "annuler");
		assertEquals(1.0, this.variant.getCeQs());
		assertEquals(0.0, this.variant.getCeQs_m());
	}

	/**
	 * values[i] goes to the i-th spinner in depth-first order; passing more values than there are
	 * spinners throws.
	 */
	private static void setSpinners(Window wizard, double... values) throws Exception {
		List<JSpinner> spinners = find(wizard, JSpinner.class);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++)
				spinners.get(i).setValue(values[i]);
		});
	}

	/** Clicks the button of that text in the container (later, as it may open a modal dialog) and waits for the dialog. */
	static <W extends Window> W open(Container container, Class<W> type, String buttonText) throws Exception {
		for (AbstractButton button : find(container, AbstractButton.class))
			if (buttonText.equals(button.getText()))
				SwingUtilities.invokeLater(button::doClick);
		return ScreenSupport.waitForWindow(type);
	}

	/**
	 * Waits on the event thread until each matching button's action has finished.
	 */
	static void click(Container container, String labelKey) throws Exception {
		for (AbstractButton button : find(container, AbstractButton.class))
			if (Resource.getLabel(labelKey).equals(button.getText()))
				SwingUtilities.invokeAndWait(button::doClick);
	}

	/**
	 * Label texts are read on the event thread and gathered into a list returned to the caller.
	 */
	static List<String> texts(Container container) throws Exception {
		List<String> texts = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> find(container, JLabel.class).forEach(label -> texts.add(label.getText())));
		return texts;
	}

	/**
	 * Collects every descendant of that type, depth first, each parent before its children.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}
}
