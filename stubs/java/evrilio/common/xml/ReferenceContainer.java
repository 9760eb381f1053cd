package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): references shared during one import.

public interface ReferenceContainer {

	void addReference(String key, Object value);

	Object getReference(String key) throws ReferenceNotFoundException;
}
