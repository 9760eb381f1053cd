package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Approach of the effect of the inertia body force 
 * in the computation of an axial carrying capacity of a pile.
 * Labels in this enumeration are translated in French and English only.
 *
 * Warning! inertia force approach code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum InertiaForceApproach implements XMLExportableEnum<InertiaForceApproach>, CodedEnum {

	/**
	 * Codes run 1 to 3 in declaration order, but computations read getCode(). Constants may be
	 * reordered only if each keeps its code. Labels come from resource keys.
	 */
	BY_IMPOSED_REDUCTION_COEFFICIENT { public String toString() { return Resource.getLabel("approche_coefficient_reducteur"); } public int getCode() { return 1; } },
	CNJOG                            { public String toString() { return Resource.getLabel("approche_cnjog"                  ); } public int getCode() { return 2; } },
	EC85                             { public String toString() { return Resource.getLabel("approche_ec85"                   ); } public int getCode() { return 3; } };
}
