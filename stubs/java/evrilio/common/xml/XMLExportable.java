package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): names the importer I of an exportable T.

public interface XMLExportable<T, I extends XMLImporter<T>> extends XMLExportablePrototype {
}
