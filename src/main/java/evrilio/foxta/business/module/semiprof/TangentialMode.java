package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Choice of a tangential reaction of the soil around the pile.
 * Labels in this enumeration are translated in French and English only.
 *
 * Warning! tangential mode code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum TangentialMode implements XMLExportableEnum<TangentialMode>, CodedEnum {
	
	/**
	 * Codes start at 0, not 1, and NEGLECTED is 0. Computations read these codes, so keep them
	 * fixed when adding modes.
	 */
	NEGLECTED  { public int getCode() { return 0; } public String toString() { return Resource.getLabel("reaction_tangentielle_negligee"              ); } },
	VERTICAL   { public int getCode() { return 1; } public String toString() { return Resource.getLabel("reaction_tangentielle_verticale_tz"           ); } },
	HORIZONTAL { public int getCode() { return 2; } public String toString() { return Resource.getLabel("reaction_tangentielle_horizontale_ty"         ); } };

}
