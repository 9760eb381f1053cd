package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.Modifiable;
import evrilio.property.DoubleProperty;

/**
 * A double value of a Tasseldo model object; a change is notified to its owner.
 */
public class TasseldoDoubleProperty implements DoubleProperty {

	private final TasseldoProperty<Double> property;

	public TasseldoDoubleProperty(String name, Modifiable owner, double value) {
		this.property = new TasseldoProperty<>(name, owner, value);
	}

	public double get() {
		return this.property.get();
	}

	public void set(double value) {
		this.property.set(value);
	}

	public String getPropertyName() {
		return this.property.getPropertyName();
	}
}
