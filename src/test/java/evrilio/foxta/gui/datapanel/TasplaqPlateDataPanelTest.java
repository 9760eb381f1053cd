/*
 * Checks that the plate kind chosen in TasplaqPlateDataPanel selects the kernel executable of the
 * module, and that this choice and the automatic calculation box survive an XML export and import.
 * first finds the combo box and check box by type, so the test depends on their order in the
 * panel.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.tasplaq.Tasplaq;

class TasplaqPlateDataPanelTest {

	/** The first component of a type, depth first: the plate kind's list, the automatic calculation's box. */
	private static <C extends Component> C first(Container root, Class<C> type) {
		for (Component child : root.getComponents()) {
			// Each child is tested before its descendants and before later siblings, and the first
			// hit is returned; null means there is no component of that type.
			C found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? first((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void theChosenKindOfPlateChoosesTheKernelAndIsSavedWithTheOptions() throws Exception {
		Tasplaq module = Tasplaq.createNewTasplaq();
		TasplaqPlateDataPanel panel = new TasplaqPlateDataPanel(module.getCurrentVariant());
		assertEquals("tasdisq_ldk.exe", module.getKernelFileName(null));
		// Index 1 is the second plate kind, which switches the kernel from the disc one to the
		// plan one.
		first(panel, JComboBox.class).setSelectedIndex(1);
		// The click toggles the box, so the imported variant reports false for
		// needsCalculIteratif.
		first(panel, JCheckBox.class).doClick();
		assertEquals("tasplan_ldk.exe", module.getKernelFileName(null));
		// Round-trips the module through XML under the name "Tasplaq", using a new reference
		// container.
		Tasplaq imported = XMLUtils.importFromXML(Tasplaq.class, module.exportToXML("Tasplaq"), new DefaultReferenceContainer());
		assertEquals("tasplan_ldk.exe", imported.getKernelFileName(null));
		assertFalse(imported.getCurrentVariant().needsCalculIteratif());
		// A new panel built on the imported variant shows the same kind selected.
		assertEquals(1, first(new TasplaqPlateDataPanel(imported.getCurrentVariant()), JComboBox.class).getSelectedIndex());
	}
}
