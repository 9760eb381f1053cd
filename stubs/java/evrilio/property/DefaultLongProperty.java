package evrilio.property;

// Replacement for the maker's shared library evrilio.property (not available): a long value held in a field.

public class DefaultLongProperty implements LongProperty {

	private final String name;
	private long value;

	public DefaultLongProperty(String name, long initialValue) {
		this.name = name;
		this.value = initialValue;
	}

	@Override
	public long get() {
		return this.value;
	}

	@Override
	public void set(long value) {
		this.value = value;
	}

	@Override
	public String getPropertyName() {
		return this.name;
	}
}
