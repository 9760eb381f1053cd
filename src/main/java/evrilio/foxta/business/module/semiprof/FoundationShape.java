package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Shape of the foundation section, which decides the faces whose reaction rate can be set.
 */
public enum FoundationShape implements CodedEnum, XMLExportableEnum<FoundationShape> {

	RECTANGULAR { public int getCode() { return 1; } public String toString() { return Resource.getLabel("rectangulaire"); }},
	TRAPEZOIDAL { public int getCode() { return 2; } public String toString() { return Resource.getLabel("trapezoidale"); }};

}
