package evrilio.foxta.business.module.semiprof;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Type of soil that regards the CPT front.
 * Labels of this enumeration are translated in French and English only.
 * 
 * Warning! CPT front soil type factors are used in computations. So, if you need to add values
 * for this representation context you have to carefully analyse how these values are used 
 * in code. Proceed with great caution because the modifications of this enum have a very broad impact.
 */
public enum CPTFrontSoilType implements XMLExportableEnum<CPTFrontSoilType> {
	
	/**
	 * Factors are multipliers, so changing one rescales every result that uses it. Sandy soils
	 * share 1.25, 13 and 8 with chalk and marl, and differ only in factor 4 (0.33 vs 0.5).
	 */
	SOLS_SABLEUX         {public double getFactorCpt1(){return   1.25;} public double getFactorCpt2(){return 13;} public double getFactorCpt3(){return    8;} public double getFactorCpt4(){return  0.33;} public String toString() { return Resource.getLabel("sols_sableux"        ); }},
	SOLS_INTERMEDIAIRES  {public double getFactorCpt1(){return   1.50;} public double getFactorCpt2(){return 10;} public double getFactorCpt3(){return    6;} public double getFactorCpt4(){return   0.5;} public String toString() { return Resource.getLabel("sol_intermediaires"    ); }},
	/**
	 * Clay runs opposite to sand: the highest first factor (3.00 vs 1.25), the lowest second and
	 * third (5 and 3.5 vs 13 and 8), and factor 4 of 0.67.
	 */
	SOLS_ARGILEUX        {public double getFactorCpt1(){return   3.00;} public double getFactorCpt2(){return  5;} public double getFactorCpt3(){return  3.5;} public double getFactorCpt4(){return  0.67;} public String toString() { return Resource.getLabel("sol_argileux"         ); }},
	CRAIE_MARNE          {public double getFactorCpt1(){return   1.25;} public double getFactorCpt2(){return 13;} public double getFactorCpt3(){return    8;} public double getFactorCpt4(){return   0.5;} public String toString() { return Resource.getLabel("craie_marne"           ); }};
	
	/**
	 * Return a multiplicative factor (first factor).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorCpt1();
	
	/**
	 * Return a multiplicative factor (second factor).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorCpt2();
	
	/**
	 * Return a multiplicative factor (third factor).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorCpt3();
	
	/**
	 * Return a multiplicative factor (fourth factor).
	 * 
	 * @return A multiplicative factor.
	 */
	public abstract double getFactorCpt4();
	
}
