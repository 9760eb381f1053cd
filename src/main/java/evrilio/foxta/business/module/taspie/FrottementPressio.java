package evrilio.foxta.business.module.taspie;

/**
 * The pressiometric data of a soil layer for the Frank et Zhao and Monnet laws: module, limit friction, soil type
 * (0 fine, 1 granular) and Monnet's α.
 */
public class FrottementPressio {

	private final double module;

	private final double frottement;

	private final int type;

	private final double alpha;

	public FrottementPressio(double module, double frottement, int type, double alpha) {
		this.module = module;
		this.frottement = frottement;
		this.type = type;
		this.alpha = alpha;
	}

	public double getModule() {
		return this.module;
	}

	public double getFrottement() {
		return this.frottement;
	}

	public int getType() {
		return this.type;
	}

	public double getAlpha() {
		return this.alpha;
	}
}
