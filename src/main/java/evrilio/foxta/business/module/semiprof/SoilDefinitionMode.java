package evrilio.foxta.business.module.semiprof;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Mode of definition of the soil.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! soil definition mode code is used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum SoilDefinitionMode implements CodedEnum, XMLExportableEnum<SoilDefinitionMode> {
	
	/**
	 * Computations read getCode(), not ordinal(). The codes equal ordinal()+1 here, but inserting
	 * a mode before the last one must not renumber them.
	 */
	BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS    { public int getCode() { return 1; } public String toString() { return Resource.getLabel("par_les_caracteristiques_pressiometriques_du_sol"  ); }},
	BY_PENETROMETRICAL_SOIL_CHARACTERISTICS    { public int getCode() { return 2; } public String toString() { return Resource.getLabel("par_les_caracteristiques_penetrometriques_du_sol"  ); }},
    BY_REACTION_LAWS                           { public int getCode() { return 3; } public String toString() { return Resource.getLabel("par_les_lois_de_reaction"                              ); }};

}
