package evrilio.foxta.business.module.fondprof;

/**
 * The load combinations of the Eurocode 7 frame, with the factor dividing the bearing capacity.
 */
public enum EC7Combination {

	FUNDAMENTAL(1.4), ACCIDENTAL(1.2), CHARACTERISTIC(1.1), QUASI_PERMANENT(1.4);

	private final double coefficient;

	private EC7Combination(double coefficient) {
		this.coefficient = coefficient;
	}

	public double getCoefficient() {
		return this.coefficient;
	}
}
