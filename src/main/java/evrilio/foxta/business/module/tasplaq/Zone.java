package evrilio.foxta.business.module.tasplaq;

/**
 * An interval of the automatic mesh between two zone bounds, cut into equal elements.
 */
public class Zone {

	private final double length;

	private final int subdivisionCount;

	public Zone(double length, int subdivisionCount) {
		this.length = length;
		this.subdivisionCount = subdivisionCount;
	}

	public double getLength() {
		return this.length;
	}

	public int getSubdivisionCount() {
		return this.subdivisionCount;
	}
}
