package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Origin of the soil data the foundation is dimensioned from; its code is written to the kernel input.
 */
public enum DimensioningDataOrigin implements XMLExportableEnum<DimensioningDataOrigin>, CodedEnum {

	PRESSUREMETER       { public String toString() { return Resource.getLabel("a_partir_parametres_pressiometriques"); } public int getCode() { return 1; } },
	PENETROMETER        { public String toString() { return Resource.getLabel("a_partir_parametres_penetrometriques"); } public int getCode() { return 2; } },
	SHEARING_PROPERTIES { public String toString() { return Resource.getLabel("a_partir_proprietes_cisaillement"); } public int getCode() { return 3; } };
}
