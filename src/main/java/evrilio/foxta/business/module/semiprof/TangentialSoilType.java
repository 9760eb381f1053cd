package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type of soil that regards the tangential reaction.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! tangential soil type factors are used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum TangentialSoilType implements XMLExportableEnum<TangentialSoilType> {
	
	/**
	 * Fine soils get the larger factor on both scales: 5 vs 1 for Cpt and 2 vs 0.8 for Pmt. For
	 * the same input that gives five times and 2.5 times the granular result.
	 */
	SOLS_FINS        { public double getFactorCpt() { return 5; }    public double getFactorPmt() { return 2  ; }  public String toString() { return Resource.getLabel("sols_fins"     ); }},
	SOLS_GRANULAIRES { public double getFactorCpt() { return 1; }    public double getFactorPmt() { return 0.8; }  public String toString() { return Resource.getLabel("sol_granulaires");  }};
	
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
