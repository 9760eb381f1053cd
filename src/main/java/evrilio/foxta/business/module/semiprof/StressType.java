package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type of stress applied to the pile.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! stress type factors are used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum StressType implements XMLExportableEnum<StressType> {
	
	/**
	 * Only long-duration stress keeps betak1 at 1. Every other type uses 2.
	 */
	SOLLICITATIONS_LONGUE_DUREE { public double getBetak1Factor() { return 1; } public double getBetak2Factor() { return 0; } public double getCptFactor() { return 1; } public String toString() { return Resource.getLabel("sollicitations_longue_duree"); } },
	/**
	 * Short-duration stress differs from long-duration only in betak1 (2 vs 1). Betak2 stays 0 and
	 * the CPT factor stays 1.
	 */
	SOLLICITATIONS_COURTE_DUREE { public double getBetak1Factor() { return 2; } public double getBetak2Factor() { return 0; } public double getCptFactor() { return 1; } public String toString() { return Resource.getLabel("sollicitations_courte_duree"); } },
	
	/**
	 * Accidental and seismic stresses have identical factors: betak2 is 1 instead of 0 and the CPT
	 * factor is 2 instead of 1. They differ only in their labels.
	 */
	SOLLICITATIONS_ACCIDENTELLES{ public double getBetak1Factor() { return 2; } public double getBetak2Factor() { return 1; } public double getCptFactor() { return 2; } public String toString() { return Resource.getLabel("sollicitations_accidentelles"); } },
	SOLLICITATIONS_SISMIQUES    { public double getBetak1Factor() { return 2; } public double getBetak2Factor() { return 1; } public double getCptFactor() { return 2; } public String toString() { return Resource.getLabel("sollicitations_sismiques"    ); } };
	
	/**
	 * Parameter corresponding to the inverse of the index of pressiometric law refers to Ménard
	 * 
	 * @return the factor.
	 */
	public abstract double getBetak1Factor();
	
	/**
	 * Coefficient to correct the conventional limit pressure value refers to Ménard.
	 * 
	 * @return the factor.
	 */
	public abstract double getBetak2Factor();

	/**
	 * Coefficient to apply to convert between Cone tip resistance and creep pressure.
	 * 
	 * @return the factor.
	 */
	public abstract double getCptFactor();		
}
