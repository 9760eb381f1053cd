package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): unresolved reference during an XML import.

public class ReferenceNotFoundException extends Exception {

	public ReferenceNotFoundException() {
	}

	public ReferenceNotFoundException(String key) {
		super("Reference not found: " + key);
	}
}
