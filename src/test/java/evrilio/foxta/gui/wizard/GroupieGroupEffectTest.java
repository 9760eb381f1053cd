/*
 * Opens the group-effect wizard for a new Groupie variant and uses its NF P 94-262 button to check
 * three pile layouts. A 2 x 2 grid has its coefficients written into the piles group, three piles
 * are refused with a message, and a wide 2 x 2 layout gets a proposal of one row of four. Buttons
 * are clicked with invokeLater, and the windows they open are then found by waiting or polling.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.groupie.PilesGroup;
import evrilio.foxta.gui.ScreenSupport;

class GroupieGroupEffectTest {

	/**
	 * Clicks, through invokeLater, a button under root whose text is the label of labelKey,
	 * searching depth-first. The return ends only the current level of the search.
	 */
	private static void click(Container root, String labelKey) throws Exception {
		for (Component component : root.getComponents()) {
			if (component instanceof AbstractButton && Resource.getLabel(labelKey).equals(((AbstractButton) component).getText())) {
				SwingUtilities.invokeLater(((AbstractButton) component)::doClick);
				return;
			}
			if (component instanceof Container)
				click((Container) component, labelKey);
		}
	}

	@Test
	void takesTheCoefficientsOfAFourPileGroupAndRefusesASmallerOne() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		GroupieVariant variant = Groupie.createNewGroupie().getCurrentVariant();
		PilesGroup group = variant.getPilesGroup();
		// The wizard is built on the event thread; the test thread then waits for it to show.
		SwingUtilities.invokeLater(() -> new GroupInfluenceableWizard(null, variant));
		GroupInfluenceableWizard parent = ScreenSupport.waitForWindow(GroupInfluenceableWizard.class);

		// 2 x 2 piles 3 m apart, D = 0.8 m: beta = 0.4375, rho = 0.6562, r = beta + rho (1 - beta).
		click(parent, "assistant_effet_groupe_nf_p_94_262");
		click(ScreenSupport.waitForWindow(GroupInfluenceCalculationWizard.class), "ok");
		// Polls up to 100 times every 20 ms until Py is no longer 1, which happens once the
		// calculation's OK has written the coefficients back.
		for (int i = 0; i < 100 && group.getPy() == 1; i++)
			Thread.sleep(20);
		// 0.4375 + 0.6562 × (1 − 0.4375) = 0.4375 + 0.3691 = 0.8066, the same along x and y for
		// this square grid, while Py takes beta, 0.4375.
		assertEquals(0.8066, group.getRx(), 1e-4);
		assertEquals(0.8066, group.getRy(), 1e-4);
		assertEquals(0.4375, group.getPy(), 1e-4);

		group.setPiles(new GroupiePile(0, 0, 0.8, 12), new GroupiePile(3, 0, 0.8, 12), new GroupiePile(0, 3, 0.8, 12));
		click(parent, "assistant_effet_groupe_nf_p_94_262");
		JOptionPane pane = null;
		// Waits up to about 10 s for a showing dialog whose content pane starts with a
		// JOptionPane, here the message refusing three piles.
		for (int i = 0; i < 500 && pane == null; i++, Thread.sleep(20))
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
					pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
		Window message = SwingUtilities.getWindowAncestor(pane);
		assertEquals(Resource.getLabel("effet_groupe_pieux_insuffisants"), pane.getMessage());
		// The message is disposed on the event thread so that the next click starts without it.
		SwingUtilities.invokeAndWait(message::dispose);

		// Two rows of two piles, 30 m apart in x and 1 m in y: the footprint's ratio asks for more than four along x, so one row of four.
		group.setPiles(new GroupiePile(0, 0, 0.8, 12), new GroupiePile(30, 0, 0.8, 12), new GroupiePile(0, 1, 0.8, 12), new GroupiePile(30, 1, 0.8, 12));
		click(parent, "assistant_effet_groupe_nf_p_94_262");
		GroupInfluenceCalculationWizard wizard = ScreenSupport.waitForWindow(GroupInfluenceCalculationWizard.class);
		List<JSpinner> spinners = CeQsWizardTest.find(wizard, JSpinner.class);
		// The proposal is read from spinners 1 and 2, which must hold 4 and 1: the one row of four
		// that the comment above expects.
		assertEquals(4, ((Number) spinners.get(1).getValue()).intValue());
		assertEquals(1, ((Number) spinners.get(2).getValue()).intValue());
		// Both windows are disposed on the event thread so they don't stay open.
		SwingUtilities.invokeAndWait(() -> {
			wizard.dispose();
			parent.dispose();
		});
	}
}
