package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Foundation ruggedness that may be taken into account in the computation
 * of the axial carrying capacity of a pile on the UK normative context.
 * Labels in this enumeration are translated in French and English only.
 *
 * Warning! foundation ruggedness code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum BritishFoundationRuggedness implements XMLExportableEnum<BritishFoundationRuggedness>, CodedEnum {

	/**
	 * Computations read codes 1 and 2, so each constant must keep its code; toString returns the
	 * translated label, not the constant name.
	 */
	ROUGH          { public int getCode() { return 1; } public String toString() { return Resource.getLabel("rugueuse"); } },
	SMOOTH         { public int getCode() { return 2; } public String toString() { return Resource.getLabel("lisse"    ); } };
}
