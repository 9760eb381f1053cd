/*
 * Keeps the three settings of a Fondsup variant: a normative context, plus a regulatory framework
 * and a data origin drawn from that context's lists. Field initializers and setNormativeContext
 * both take the first entry of those lists, so a new variant starts at the defaults of
 * NormativeContext.FRANCE. Each setter marks the variant modified only when the value really
 * changes. exportToXML writes the three settings as attributes, and the nested importer reads them
 * back with per-setting fallbacks.
 */
package evrilio.foxta.business.module.fondsup;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.AbstractVariant;

/**
 * A Fondsup case: the normative context its foundation is calculated in, with the regulatory framework
 * and the dimensioning data origin chosen among the context's.
 */
public class FondsupVariant extends AbstractVariant<FondsupVariant, Fondsup, FondsupResultManager> implements XMLExportable<FondsupVariant, FondsupVariant.FondsupVariantImporter> {

	private NormativeContext normativeContext = NormativeContext.FRANCE;

	/**
	 * This initializer and the next read normativeContext, so that field must stay declared above
	 * them. Otherwise they would run on a null context.
	 */
	private RegulatoryFramework regulatoryFramework = this.normativeContext.getRegulatoryFrameworks().getFirst();

	private DimensioningDataOrigin dimensioningDataOrigin = this.normativeContext.getDimensioningDataOrigins().getFirst();

	public FondsupVariant(Fondsup module, int serial) {
		// The superclass is given the constructor of FondsupResultManager, whose only argument is
		// the variant.
		super(module, serial, FondsupResultManager::new);
	}

	public NormativeContext getNormativeContext() {
		return this.normativeContext;
	}

	/** A change of context resets the framework and the data origin to the new context's defaults. */
	public void setNormativeContext(NormativeContext normativeContext) {
		// Enum identity is compared, so selecting the current context again keeps the framework
		// and data origin the user already chose.
		if (normativeContext != this.normativeContext) {
			setAsModified(this);
			this.regulatoryFramework = normativeContext.getRegulatoryFrameworks().getFirst();
			this.dimensioningDataOrigin = normativeContext.getDimensioningDataOrigins().getFirst();
		}
		// The assignment comes after the reset because the reset reads the new context from the
		// argument, not from the field.
		this.normativeContext = normativeContext;
	}

	public RegulatoryFramework getRegulatoryFramework() {
		return this.regulatoryFramework;
	}

	public void setRegulatoryFramework(RegulatoryFramework regulatoryFramework) {
		// If the same value is set again, nothing is marked modified and the field is left as it
		// was.
		if (regulatoryFramework != this.regulatoryFramework) {
			setAsModified(this);
		}
		this.regulatoryFramework = regulatoryFramework;
	}

	public DimensioningDataOrigin getDimensioningDataOrigin() {
		return this.dimensioningDataOrigin;
	}

	public void setDimensioningDataOrigin(DimensioningDataOrigin dimensioningDataOrigin) {
		if (dimensioningDataOrigin != this.dimensioningDataOrigin) {
			setAsModified(this);
		}
		this.dimensioningDataOrigin = dimensioningDataOrigin;
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		// All three enums are written as plain attributes, and the importer reads them back under
		// the same names.
		element.setAttribute2("normativeContext", this.normativeContext);
		element.setAttribute2("regulatoryFramework", this.regulatoryFramework);
		element.setAttribute2("dimensioningDataOrigin", this.dimensioningDataOrigin);
		return element;
	}

	public static class FondsupVariantImporter implements XMLImporter<FondsupVariant> {

		public FondsupVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			// The module must already be registered under "fondsup", as Fondsup's importer does
			// before it imports variants.
			Fondsup module = (Fondsup) refMap.getReference("fondsup");
			FondsupVariant variant = new FondsupVariant(module, importSerial(xml, module));
			variant.identifier = xml.getAttributeValue2("identifier");
			variant.normativeContext = XMLUtils.importEnumFromXML(NormativeContext.class, xml.getAttributeValue2("normativeContext"));
			// A project saved before these choices takes the context's defaults.
			RegulatoryFramework regulatoryFramework = XMLUtils.importEnumFromXML(RegulatoryFramework.class, xml.getAttributeValue2("regulatoryFramework"));
			DimensioningDataOrigin dimensioningDataOrigin = XMLUtils.importEnumFromXML(DimensioningDataOrigin.class, xml.getAttributeValue2("dimensioningDataOrigin"));
			// Each setting falls back on its own. A file with a framework but no data origin keeps
			// its framework and gets the first origin of the imported context.
			variant.regulatoryFramework = regulatoryFramework == null ? variant.normativeContext.getRegulatoryFrameworks().getFirst() : regulatoryFramework;
			variant.dimensioningDataOrigin = dimensioningDataOrigin == null ? variant.normativeContext.getDimensioningDataOrigins().getFirst() : dimensioningDataOrigin;
			return variant;
		}
	}
}
