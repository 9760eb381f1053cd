package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a readable int value.

public interface ReadOnlyIntegerProperty extends Property {

	int get();
}
