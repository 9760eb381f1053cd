/*
 * Wraps one value with a name and an owner, and on each real change calls the owner's
 * setAsModified, passing itself as the source.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.module.Variant;
import evrilio.property.Property;

/**
 * A value of a Tasseldo model object; a change is notified to its owner.
 */
public class TasseldoProperty<T> implements Property, ModificationSource {

	private final String name;

	private final Modifiable owner;

	private T value;

	public TasseldoProperty(String name, Modifiable owner, T value) {
		this.name = name;
		this.owner = owner;
		this.value = value;
	}

	public T get() {
		return this.value;
	}

	public void set(T value) {
		// Compares with null-safe equals, so setting null over null or an equal value does
		// nothing: "a" over "a" sends no notice, "b" over "a" stores the value and notifies.
		if (value == null ? this.value != null : !value.equals(this.value)) {
			this.value = value;
			this.owner.setAsModified(this);
		}
	}

	public String getPropertyName() {
		return this.name;
	}

	/**
	 * Both answers are true whatever the variant.
	 */
	public boolean shouldRemoveResultFiles(Variant<?> variant) {
		return true;
	}

	public boolean shouldIncrementModificationCounter(Variant<?> variant) {
		return true;
	}
}
