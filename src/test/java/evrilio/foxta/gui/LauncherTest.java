package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import evrilio.foxta.business.Manager;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;
import evrilio.foxta.gui.wizard.LicenseKit;

class LauncherTest {

	static {
		ScreenSupport.useTestSettings();
	}

	@AfterEach
	void backToTheInteractiveMode() {
		Launcher.parseArguments();
	}

	@Test
	void readsBareValuesOpenFilesAndBatchSwitches() {
		List<LaunchArgument> arguments = Launcher.parseArguments( "a.f4p", "-open", "b.f4p", "-validation", "/v", "-calculation", "/c" );
		assertEquals( 4, arguments.size() );
		assertEquals( "-open", arguments.get( 0 ).getCommutator() );
		assertEquals( "a.f4p", arguments.get( 0 ).getParameter() );
		assertEquals( "b.f4p", arguments.get( 1 ).getParameter() );
		assertTrue( Launcher.isValidationMode() );
		assertEquals( "/v", Launcher.getPathToValidate() );
		assertTrue( Launcher.isCalculationMode() );
		assertEquals( "/c", Launcher.getPathToCalculate() );
	}

	@Test
	void ignoresASwitchWithoutValueAndStaysInteractive() {
		assertTrue( Launcher.parseArguments( "-validation" ).isEmpty() );
		assertFalse( Launcher.isValidationMode() );
		assertFalse( Launcher.isCalculationMode() );
	}

	@Test
	void theLicenceScanFindsNoProductSoTheProgramRunsInDemonstration() {
		Manager manager = new Manager();
		LicenseKit kit = LicenseInfoWizard.getLicenseKit( manager );
		assertNull( kit.getSelectedProduct() );
		assertTrue( kit.getAvailableProducts().isEmpty() );
		assertNull( Launcher.checkLicence( manager ) );
	}
}
