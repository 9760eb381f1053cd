package evrilio.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DllLinkTest {

	@Test
	void loginIsRefusedAsWithNoKeyAndCarriesNoKeyInfo() {
		// LicenseInfoWizard.updateInfo: login( keyId, 25 ); only status 101 would still read key info.
		LicenseException e = assertThrows( LicenseException.class, () -> DllLink.login( 123456789L, 25 ) );
		assertNotEquals( 101, e.getHaspError() );
		assertNull( e.getKeyInfo() );
		assertThrows( LicenseException.class, DllLink::getKeyInfo );
	}
}
