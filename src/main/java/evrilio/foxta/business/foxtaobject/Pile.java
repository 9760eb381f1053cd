package evrilio.foxta.business.foxtaobject;

import evrilio.foxta.business.Terrain;

/**
 * The pile of a Taspie variant, through the layers of its terrain: circular or not, its inclination (degrees)
 * and the load on its head.
 */
public class Pile {

	private final Terrain terrain;

	private final boolean circular;

	private final double inclinaison;

	private final double headLoad;

	public Pile( Terrain terrain, boolean circular, double inclinaison, double headLoad ) {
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

	/** The diameter (m), which only the piles of a group know. */
	public double getDiameter() {
		return Double.NaN;
	}
}
