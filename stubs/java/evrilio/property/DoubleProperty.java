package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a writable double value.

public interface DoubleProperty extends ReadOnlyDoubleProperty {

	void set(double value);
}
