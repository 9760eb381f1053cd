package evrilio.foxta.business.module.fondprof;

import evrilio.common.Resource;

/**
 * Soil classes of the pressiometric base resistance tables (NF P 94-262, annex F).
 */
public enum EC7PressiometricalSoilType {

	ARGILE_LIMON, SOL_INTERMEDIAIRE, SABLE_GRAVE, CRAIE, MARNE_CALCAIRE, ROCHE_ALTEREE;

	public String toString() {
		return Resource.getLabel("ec7_sol_" + name().toLowerCase());
	}
}
