package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Behavior of the soil under the foot of the pile that may be taken into account 
 * in the computation of the axial carrying capacity of a pile on the UK context.
 * Labels in this enumeration are translated in French and English only.
 *
 * Warning! soil behavior code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum BritishSoilBehavior implements XMLExportableEnum<BritishSoilBehavior>, CodedEnum {
	
	/**
	 * Codes do not follow declaration order: drained is 3 and undrained is 1, with 2 unused here.
	 * Never derive a code from ordinal().
	 */
	DRAINED_CONDITIONS   { public int getCode() { return 3; } public String toString() { return Resource.getLabel("conditions_drainees"    ); } },
	UNDRAINED_CONDITIONS { public int getCode() { return 1; } public String toString() { return Resource.getLabel("conditions_non_drainees"); } };


}
