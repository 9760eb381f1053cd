/*
 * Checks the load wizard's data bank. A bank describing a circular, annular or trapezoidal load is
 * restored into a wizard, that wizard's own bank is restored into a second wizard, and the
 * rectangular loads of the copy are compared with the expected split. A bank whose wizardType is
 * not load is rejected.
 */
package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

import evrilio.common.Sequence;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;

class TasseldoLoadWizardTest {

	/**
	 * Runs the round trip for one bank: the copy must report the SAVE import type and as many
	 * rectangles as the first wizard. The loads the tests check are therefore those rebuilt from
	 * the exported bank.
	 */
	private static Sequence<SoilDistributedLoad> generate(DefaultWizardDataBank bank) throws Exception {
		// The skip sits here, so every test that calls generate needs a display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		TasseldoLoadWizard wizard = new TasseldoLoadWizard();
		wizard.restoreFromDataBank(bank);
		// the inputs exported by one wizard come back in a new one
		TasseldoLoadWizard copy = new TasseldoLoadWizard();
		copy.restoreFromDataBank(wizard.getDataBank());
		Sequence<SoilDistributedLoad> loads = copy.getWizardResult().getRectangularLoads();
		assertEquals(LoadImportType.SAVE, copy.getWizardResult().getImportType());
		assertEquals(wizard.getWizardResult().getRectangularLoads().size(), loads.size());
		wizard.dispose();
		copy.dispose();
		return loads;
	}

	/**
	 * Holds the keys shared by all three shapes: the wizard type checked on restore, the tab that
	 * picks the shape, and the centre at the origin.
	 */
	private static DefaultWizardDataBank bank(String tab) {
		DefaultWizardDataBank bank = new DefaultWizardDataBank();
		bank.addValue("wizardType", "load");
		bank.addValue("currentTab", tab);
		bank.addValue("centerXSpinner", 0.0);
		bank.addValue("centerYSpinner", 0.0);
		bank.addValue("centerZSpinner", 0.0);
		return bank;
	}

	@Test
	void circularLoadIsCutIntoStripsOfEqualAngle() throws Exception {
		DefaultWizardDataBank bank = bank("circular");
		bank.addValue("radiusSpinner", 1.0);
		bank.addValue("nSpinner", 1);
		bank.addValue("qSpinner", 50.0);
		Sequence<SoilDistributedLoad> loads = generate(bank);
		// A unit radius with n = 1 gives three strips; the middle one is 2 m long (the diameter)
		// and 1 m wide, and the first one carries q = 50.
		assertEquals(3, loads.size());
		assertEquals(2.0, loads.get(1).getXLength(), 1e-9);
		assertEquals(1.0, loads.get(1).getYWidth(), 1e-9);
		assertEquals(50.0, loads.get(0).getLoad());
	}

	@Test
	void annularLoadGivesOneRectanglePerSector() throws Exception {
		DefaultWizardDataBank bank = bank("annular");
		bank.addValue("radiusSpinner", 5.0);
		bank.addValue("nSpinner", 8);
		bank.addValue("thicknessSpinner", 1.0);
		bank.addValue("qSpinner", 20.0);
		Sequence<SoilDistributedLoad> loads = generate(bank);
		// Eight sectors give eight rectangles, and the last one carries q = 20.
		assertEquals(8, loads.size());
		assertEquals(20.0, loads.get(7).getLoad());
	}

	@Test
	void trapezoidalLoadFollowsThePlaneThroughItsCorners() throws Exception {
		DefaultWizardDataBank bank = bank("trapezoidal");
		bank.addValue("lXSpinner", 4.0);
		bank.addValue("lYSpinner", 2.0);
		bank.addValue("nXSpinner", 2);
		bank.addValue("nYSpinner", 1);
		bank.addValue("orientationSpinner", 0.0);
		bank.addValue("q1Spinner", 10.0);
		bank.addValue("q2Spinner", 10.0);
		bank.addValue("q3Spinner", 30.0);
		Sequence<SoilDistributedLoad> loads = generate(bank);
		assertEquals(2, loads.size());
		// q grows from 10 to 30 along x: 15 and 25 at the cell centres
		assertEquals(15.0, Math.min(loads.get(0).getLoad(), loads.get(1).getLoad()), 1e-9);
		assertEquals(25.0, Math.max(loads.get(0).getLoad(), loads.get(1).getLoad()), 1e-9);
	}

	@Test
	void aBankOfAnotherWizardIsRefused() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		DefaultWizardDataBank bank = new DefaultWizardDataBank();
		bank.addValue("wizardType", "pile");
		TasseldoLoadWizard wizard = new TasseldoLoadWizard();
		// Restoring fails with InvalidDataBankException when wizardType is pile instead of load.
		assertThrows(WizardDataBank.InvalidDataBankException.class, () -> wizard.restoreFromDataBank(bank));
		wizard.dispose();
	}
}
