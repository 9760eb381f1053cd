package evrilio.foxta.business.module.fondsup;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Normative context regarding the pile support alculation.
 * Labels in this enumeration are translated in French and English only.
 * 
 * Proceed with great caution because the modifications of this enum have a very broad impact.
 * 
 */

public enum NormativeContext implements XMLExportableEnum<NormativeContext> {

	/**
	 * Each call builds a new list. France offers EC7, then F62, and three data origins with the
	 * pressuremeter first; these first entries are the defaults.
	 */
	FRANCE         { public String toString() { return Resource.getLabel("france"        );} public Sequence<RegulatoryFramework> getRegulatoryFrameworks() { return new SmartList<RegulatoryFramework>(2).add2(RegulatoryFramework.EC7).add2(RegulatoryFramework.F62); } public Sequence<DimensioningDataOrigin> getDimensioningDataOrigins() { return new SmartList<DimensioningDataOrigin>(3).add2(DimensioningDataOrigin.PRESSUREMETER).add2(DimensioningDataOrigin.PENETROMETER).add2(DimensioningDataOrigin.SHEARING_PROPERTIES); } },
	/**
	 * The UK offers only BS and only pressuremeter data. Each list holds one entry, and that entry
	 * is also the default.
	 */
	UNITED_KINGDOM { public String toString() { return Resource.getLabel("royaume_uni");} public Sequence<RegulatoryFramework> getRegulatoryFrameworks() { return new SmartList<RegulatoryFramework>(1).add2(RegulatoryFramework.BS); }                                                                                                                                                                                                                                                                     public Sequence<DimensioningDataOrigin> getDimensioningDataOrigins() { return new SmartList<DimensioningDataOrigin>(1).add2(DimensioningDataOrigin.PRESSUREMETER); }                                                                                   };

	/**
	 * Return the allowed regulatory frameworks for this context: for example "EC7" or "F62".
	 * The first one of the sequence should be the default.
	 *
	 * @return The allowed regulatory frameworks.
	 */
	public abstract Sequence<RegulatoryFramework> getRegulatoryFrameworks();
	
	/**
	 * Return the allowed origins of the dimensioning data for this context.
	 * The first one of the sequence should be the default.
	 *
	 * @return The allowed origins of the dimensioning data.
	 */
	public abstract Sequence<DimensioningDataOrigin> getDimensioningDataOrigins();

}
