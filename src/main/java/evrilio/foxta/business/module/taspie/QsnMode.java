package evrilio.foxta.business.module.taspie;

import evrilio.common.Resource;

/**
 * How the negative friction of a soil layer is given: none, computed by the kernel from K tan δ, or imposed (qsn).
 */
public enum QsnMode {

	NONE(1, "qsn_aucun"), BY_KTANDELTA(2, "qsn_par_ktandelta"), IMPOSED(3, "qsn_impose");

	private final int code;

	private final String labelKey;

	QsnMode(int code, String labelKey) {
		this.code = code;
		this.labelKey = labelKey;
	}

	/**
	 * The code the kernel reads in the TPI file (1 is also written when the negative friction is off).
	 */
	public int getCode() {
		return this.code;
	}

	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
