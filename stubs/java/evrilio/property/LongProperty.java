package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a writable long value.

public interface LongProperty extends Property {

	long get();

	void set(long value);
}
