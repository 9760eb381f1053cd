package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.gui.wizard.entitywizard.MaterialPropertyPanel;

class Tasplaq3DCompositeSectionWizardTest {

	/** The first button under the root whose text or tooltip is the given one. */
	private static AbstractButton button(Container root, String text) {
		for (Component child : root.getComponents()) {
			AbstractButton found = child instanceof AbstractButton && (text.equals(((AbstractButton) child).getText()) || text.equals(((AbstractButton) child).getToolTipText()))
					? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The assistant of the material page: a steel sheet added under the concrete gives a thicker, stiffer plate. */
	@Test
	void aSteelSheetUnderTheConcreteGivesAThickerStifferMaterial() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		MaterialPropertyPanel page = new MaterialPropertyPanel();
		SwingUtilities.invokeLater(button(page, Resource.getLabel("tip_btn_assistant_calcul_section_mixte"))::doClick);
		Tasplaq3DCompositeSectionWizard wizard = null;
		for (int i = 0; i < 500 && wizard == null; i++, Thread.sleep(20))
			for (Window window : Window.getWindows())
				if (window instanceof Tasplaq3DCompositeSectionWizard && window.isShowing())
					wizard = (Tasplaq3DCompositeSectionWizard) window;
		Tasplaq3DCompositeSectionWizard shown = wizard;
		SwingUtilities.invokeAndWait(() -> {
			button(shown, Resource.getLabel("ajouter")).doClick();
			button(shown, Resource.getLabel("ok")).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {});
		// the page's spinners start at 0; the assistant's concrete alone is 0.2 m of 3e7 kPa
		StandardMaterial material = (StandardMaterial) page.getOutput();
		assertTrue(material.thicknessProperty().get() > 0.2);
		assertTrue(material.youngModulusProperty().get() > 3e7);
		assertTrue(material.poissonCoefficientProperty().get() > 0.2 && material.poissonCoefficientProperty().get() < 0.3);
	}
}
