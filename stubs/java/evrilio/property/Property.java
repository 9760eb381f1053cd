package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a named value.

public interface Property {

	String getPropertyName();
}
