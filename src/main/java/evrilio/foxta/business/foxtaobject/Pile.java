package evrilio.foxta.business.foxtaobject;

import evrilio.foxta.business.Terrain;

/**
 * The pile of a Taspie variant, through the layers of its terrain: circular or not, its inclination (degrees)
 * and the load on its head.
 */
public class Pile {

	private final Terrain terrain;

	private boolean circular;

	private double inclinaison;

	private double headLoad;

	public Pile(Terrain terrain, boolean circular, double inclinaison, double headLoad) {
		this.terrain = terrain;
		this.circular = circular;
		this.inclinaison = inclinaison;
		this.headLoad = headLoad;
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public boolean isCircular() {
		return this.circular;
	}

	public double getInclinaison() {
		return this.inclinaison;
	}

	public double getHeadLoad() {
		return this.headLoad;
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public void setInclinaison(double inclinaison) {
		this.inclinaison = inclinaison;
	}

	public void setHeadLoad(double headLoad) {
		this.headLoad = headLoad;
	}

	/** The diameter (m), which only the piles of a group know. */
	public double getDiameter() {
		return Double.NaN;
	}
}
