package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Interface type between pile and soil that may be taken into account in the 
 * computation of the axial carrying capacity of a pile 
 * on the UK normative context.
 * Labels in this enumeration are translated in French and English only.
 *
 * Warning! interface type code is used in computations. So, if you need to add values 
 * for this representation contexte you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */

public enum BritishInterfaceType implements XMLExportableEnum<BritishInterfaceType>, CodedEnum {
	
	/**
	 * RUBBING is code 1 and STICKING code 2. Computations read these codes rather than declaration
	 * order, so a new value needs an unused code.
	 */
	RUBBING  { public String toString() { return Resource.getLabel("interface_frottante"); } public int    getCode() { return 1; } },
	STICKING { public String toString() { return Resource.getLabel("interface_adherente"); } public int    getCode() { return 2; } };
}
