package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): enum written by constant name.

public interface XMLExportableEnum<E extends Enum<E>> {
}
