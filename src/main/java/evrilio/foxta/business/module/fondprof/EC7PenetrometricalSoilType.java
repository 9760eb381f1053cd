package evrilio.foxta.business.module.fondprof;

import evrilio.common.Resource;

/**
 * Soil classes of the penetrometric base resistance tables (NF P 94-262, annex G), with k_c at
 * D_ef/B = 0, which depends on the soil only.
 */
public enum EC7PenetrometricalSoilType {

	ARGILE_LIMON(0.3), SOL_INTERMEDIAIRE(0.2), SABLE_GRAVE(0.1), CRAIE(0.15), MARNE_CALCAIRE(0.15), ROCHE_ALTEREE(0.15);

	private final double kcMin;

	private EC7PenetrometricalSoilType(double kcMin) {
		this.kcMin = kcMin;
	}

	public double getKcMin() {
		return this.kcMin;
	}

	public String toString() {
		return Resource.getLabel("ec7_sol_" + name().toLowerCase());
	}
}
