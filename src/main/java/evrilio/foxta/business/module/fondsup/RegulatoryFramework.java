package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Regulatory framework of the calculation; its code is written to the kernel input.
 */
public enum RegulatoryFramework implements XMLExportableEnum<RegulatoryFramework>, CodedEnum {

	EC7 { public String toString() { return Resource.getLabel("eurocode_7"); } public int getCode() { return 1; } },
	F62 { public String toString() { return Resource.getLabel("fascicule_62"); } public int getCode() { return 2; } },
	BS  { public String toString() { return Resource.getLabel("british_standard"); } public int getCode() { return 3; } };
}
