package evrilio.foxta.business.module.taspie;

/**
 * The law mobilising the lateral friction and the tip stress with the displacement.
 */
public enum LateralFrictionMobilisationLaw {

	FRANK_ET_ZHAO(1), MONNET(2), POINT_PAR_POINT(3), SAISIE_ASSISTEE(4);

	private final int code;

	LateralFrictionMobilisationLaw(int code) {
		this.code = code;
	}

	/**
	 * The code the kernel reads in the TPI file.
	 */
	public int getCode() {
		return this.code;
	}
}
