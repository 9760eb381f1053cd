package evrilio.foxta.business.module.taspie;

/**
 * An imposed soil settlement: the level, the settlement ys there and the vertical stress σv.
 */
public class SettlementLevel {

	private final double level;

	private final double ys;

	private final double sigv;

	public SettlementLevel(double level, double ys, double sigv) {
		this.level = level;
		this.ys = ys;
		this.sigv = sigv;
	}

	public double getLevel() {
		return this.level;
	}

	public double getYs() {
		return this.ys;
	}

	public double getSigv() {
		return this.sigv;
	}
}
