package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Load combination.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! combination code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum Combination implements CodedEnum, XMLExportableEnum<Combination> {
	
	/**
	 * Codes 1 to 5 follow declaration order. Computations read the code, so a new combination
	 * should take an unused code instead of shifting the existing ones.
	 */
	ELS_QP   {public int getCode(){ return 1; } public String toString() { return Resource.getLabel("els_qp"  ); }},
	ELS_CARA {public int getCode(){ return 2; } public String toString() { return Resource.getLabel("els_cara"); }},
	ELU_FOND {public int getCode(){ return 3; } public String toString() { return Resource.getLabel("elu_fond"); }},
	ELU_ACC  {public int getCode(){ return 4; } public String toString() { return Resource.getLabel("elu_acc" ); }},
	SEISMIC  {public int getCode(){ return 5; } public String toString() { return Resource.getLabel("sismique"); }};
}
