package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a readable double value.

public interface ReadOnlyDoubleProperty extends Property {

	double get();
}
