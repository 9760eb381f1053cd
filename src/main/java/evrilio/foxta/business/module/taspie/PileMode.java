package evrilio.foxta.business.module.taspie;

/**
 * What the pile stands for: alone, one of an infinite network under a load per mesh, or one of a finite group under a sole.
 */
public enum PileMode {

	SINGLE_PILE(1), PILE_ON_INFINITE_NETWORK(2), PILE_ON_FINITE_NETWORK(3);

	private final int code;

	PileMode(int code) {
		this.code = code;
	}

	/**
	 * The code the kernel reads in the TPI file.
	 */
	public int getCode() {
		return this.code;
	}
}
