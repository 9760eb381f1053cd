package evrilio.foxta.business.module.fondsup;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Interface type between foundation and soil, read from the kernel results by its code.
 */
public enum InterfaceType implements XMLExportableEnum<InterfaceType>, CodedEnum {

	RUBBING  { public String toString() { return Resource.getLabel("interface_frottante"); } public int getCode() { return 1; } },
	STICKING { public String toString() { return Resource.getLabel("interface_adherente"); } public int getCode() { return 2; } };
}
