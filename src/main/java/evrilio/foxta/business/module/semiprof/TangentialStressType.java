package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type of stress that regards the tangential reaction.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! tangential stress type factors are used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum TangentialStressType implements XMLExportableEnum<TangentialStressType> {
	
	/**
	 * Both stress types return 1 for both factors. Choosing static or dynamic therefore leaves any
	 * result that only multiplies by them unchanged; only the label differs.
	 */
	STATIQUES   { public double getFactorCpt() { return 1; }    public double getFactorPmt() { return 1  ; }  public String toString() { return Resource.getLabel("sollicitations_statiques"  ); }},
	DYNAMIQUES  { public double getFactorCpt() { return 1; }    public double getFactorPmt() { return 1; }  public String toString() { return Resource.getLabel("sollicitations_dynamiques"  );  }};
	
	/**
	 * Return a multiplicative factor (Cpt).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorCpt();
		
	/**
	 * Return a multiplicative factor (Pmt).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorPmt();
	
}
