/*
 * Builds a Taspie force-approach Tasiri wizard from a full set of input data and checks the row
 * count and the first soil load of its first result table. It then opens a second wizard from the
 * data the first gives back and checks that the inputs are kept.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.tablemodel.TasiriWizardTableModel1;

class TasiriWizardTest {

	/**
	 * Depth-first search for the first JTable backed by TasiriWizardTableModel1, returning null
	 * when there is none.
	 */
	private static JTable findTable1(Component component) {
		if (component instanceof JTable && ((JTable) component).getModel() instanceof TasiriWizardTableModel1) {
			return (JTable) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JTable table = findTable1(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	@Test
	void forceApproachComputesOneRowPerInclinationAndIsRestored() {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		TaspieVariant variant = Taspie.createNewTaspie().getCurrentVariant();
		// A 4 m x 4 m raft on 3 x 3 inclusions of 0.4 m, 10 m long, with a mattress; M_max from the built-in diagram.
		TasiriWizardData data = new TasiriWizardData(TasiriVersion.FORCE_APPROACH, 4, 4, false, 30, 150, 5, 25, IdeltaLaw.IGAMMA, 25, false, 1,
				35, 33.3, false, IdeltaLaw.IQ_IC, 1, 1, 90, false, 0.5, 20, 3, false, 3, false, 1.5, 1.5, 0.4, 10, 500, 600, 100, 1, true, 0,
				new double[0][], false, 0, TasiriInteractionDiagram.DIAMETER_040.getDiagram(), TasiriInteractionDiagram.DIAMETER_040, false, true, 50,
				new double[0][]);
		TasiriWizard wizard = new TasiriWizard(variant, data);
		JTable table = findTable1(wizard.getContentPane());
		assertEquals(50, table.getRowCount());
		// Under vertical load (first row) the soil carries q_net over the raft less the inclusions: V_sol = 150 (16 - 9 π 0.2²).
		assertEquals(150 * (16 - 9 * Math.PI * 0.04), (Double) table.getValueAt(0, 9), 1E-6);
		wizard.dispose();

		// The data is read back after dispose, so the test relies on a wizard's data outliving its
		// window.
		TasiriWizard reopened = new TasiriWizard(variant, wizard.getTasiriWizardData());
		assertEquals(150, reopened.getTasiriWizardData().getQnet());
		assertEquals(TasiriInteractionDiagram.DIAMETER_040, reopened.getTasiriWizardData().getLastDiagram());
		reopened.dispose();
	}
}
