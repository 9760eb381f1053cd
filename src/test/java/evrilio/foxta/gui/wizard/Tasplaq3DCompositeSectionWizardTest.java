package evrilio.foxta.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.WizardDataBank;

class Tasplaq3DCompositeSectionWizardTest {

	@Test
	void concreteOnASteelSheetGivesThePlateOfSameAxialAndBendingStiffness() {
		assumeFalse( GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)" );
		WizardDataBank bank = new DefaultWizardDataBank();
		bank.addValue( "layerCount", 2 );
		double[] values = { 0.2, 3e7, 0.2, 0.01, 2.1e8, 0.3 };
		for ( int i = 0; i < values.length; i++ )
			bank.addValue( "layer" + i / 3 + "_" + i % 3, values[i] );
		Tasplaq3DCompositeSectionWizard wizard = new Tasplaq3DCompositeSectionWizard();
		wizard.restoreFromDataBank( bank );

		// E.h = 8.1E6; neutral axis 0.12722 m under the top; E.I = 37167.5 = E.h^3 / 12
		Tasplaq3DCompositeSectionWizard.WizardResult result = wizard.compute();
		assertEquals( 0.234655, result.getThickness(), 1e-6 );
		assertEquals( 3.45188e7, result.getModule(), 1e2 );
		assertEquals( 0.225926, result.getPoissonRatio(), 1e-6 );
	}
}
