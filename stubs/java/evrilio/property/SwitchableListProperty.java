package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a list property whose elements can swap places.

public interface SwitchableListProperty<E> extends Property {

	void zwitch(E a, E b);
}
