package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): rebuilds a T from its element.

public interface XMLImporter<T> {

	T importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception;
}
