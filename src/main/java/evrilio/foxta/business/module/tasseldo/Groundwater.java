/*
 * Holds the water table's two values as change-notifying properties owned by this object, so
 * setting either one to a different value marks the groundwater as modified.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.foxta.business.AbstractModifiable;

/**
 * The water table: its cotation and the volumic weight of the water.
 */
public class Groundwater extends AbstractModifiable {

	private final TasseldoDoubleProperty cotation;

	private final TasseldoDoubleProperty volumicWeight;

	/**
	 * No parent is set here; the owning variant links it in its own constructor.
	 */
	public Groundwater(double cotation, double volumicWeight) {
		this.cotation = new TasseldoDoubleProperty("cotation", this, cotation);
		this.volumicWeight = new TasseldoDoubleProperty("volumicWeight", this, volumicWeight);
	}

	public TasseldoDoubleProperty cotationProperty() {
		return this.cotation;
	}

	public TasseldoDoubleProperty volumicWeightProperty() {
		return this.volumicWeight;
	}
}
