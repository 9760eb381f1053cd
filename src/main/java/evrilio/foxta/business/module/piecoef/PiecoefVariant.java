/*
 * Holds one Piecoef case: pile geometry and stiffness, the element count, the head loading and a
 * Terrain whose parent modifiable is this variant. Each setter calls setAsModified when the new
 * value differs from the held one, then stores the value. exportToXML writes the scalars as
 * attributes and the terrain as a "terrain" child. PiecoefVariantImporter reads the same names
 * back, replaces the terrain and relinks it to the new variant.
 */
package evrilio.foxta.business.module.piecoef;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.module.AbstractVariant;

/**
 * A Piecoef case: a pile (EI, width, head and base cotations, element count) loaded at its head by
 * a force and a moment, in a terrain whose layers carry their p-y pieces and the soil displacement
 * Gz they impose.
 */
public class PiecoefVariant extends AbstractVariant<PiecoefVariant, Piecoef, PiecoefResultManager> implements XMLExportable<PiecoefVariant, PiecoefVariant.PiecoefVariantImporter> {

	/**
	 * Replaced on import, which is why this field is not final.
	 */
	private Terrain terrain = new Terrain();

	private double pileHeadCotation = 0;

	/**
	 * With the default head cotation of 0, the default pile spans 10 between its two cotations.
	 */
	private double pileBaseCotation = -10;

	private double pileInertia = 1e5;

	private double pileWidth = 0.6;

	private int elementCount = 20;

	private double headForce = 100;

	private double headMoment = 0;

	public PiecoefVariant(Piecoef module, int serial) {
		// Unlike the counted variants, no modification count is passed here, and none is read on
		// import.
		super(module, serial, PiecoefResultManager::new);
		this.terrain.setParentModifiable(this);
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public double getPileHeadCotation() {
		return this.pileHeadCotation;
	}

	public void setPileHeadCotation(double pileHeadCotation) {
		// Doubles are compared with !=, so NaN always counts as a change while 0.0 and -0.0 count
		// as equal; an equal value is still stored, without a mark.
		if (pileHeadCotation != this.pileHeadCotation) {
			setAsModified(this);
		}
		this.pileHeadCotation = pileHeadCotation;
	}

	public double getPileBaseCotation() {
		return this.pileBaseCotation;
	}

	public void setPileBaseCotation(double pileBaseCotation) {
		if (pileBaseCotation != this.pileBaseCotation) {
			setAsModified(this);
		}
		this.pileBaseCotation = pileBaseCotation;
	}

	/** EI (kN.m²). */
	public double getPileInertia() {
		return this.pileInertia;
	}

	public void setPileInertia(double pileInertia) {
		if (pileInertia != this.pileInertia) {
			setAsModified(this);
		}
		this.pileInertia = pileInertia;
	}

	/** B (m). */
	public double getPileWidth() {
		return this.pileWidth;
	}

	public void setPileWidth(double pileWidth) {
		if (pileWidth != this.pileWidth) {
			setAsModified(this);
		}
		this.pileWidth = pileWidth;
	}

	public int getElementCount() {
		return this.elementCount;
	}

	public void setElementCount(int elementCount) {
		// An equal count is stored silently; a different one marks the variant first.
		if (elementCount != this.elementCount) {
			setAsModified(this);
		}
		this.elementCount = elementCount;
	}

	/** T0 (kN). */
	public double getHeadForce() {
		return this.headForce;
	}

	public void setHeadForce(double headForce) {
		if (headForce != this.headForce) {
			setAsModified(this);
		}
		this.headForce = headForce;
	}

	/** M0 (kN.m). */
	public double getHeadMoment() {
		return this.headMoment;
	}

	public void setHeadMoment(double headMoment) {
		if (headMoment != this.headMoment) {
			setAsModified(this);
		}
		this.headMoment = headMoment;
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("pileHeadCotation", this.pileHeadCotation);
		element.setAttribute2("pileBaseCotation", this.pileBaseCotation);
		element.setAttribute2("pileInertia", this.pileInertia);
		element.setAttribute2("pileWidth", this.pileWidth);
		element.setAttribute2("elementCount", this.elementCount);
		element.setAttribute2("headForce", this.headForce);
		element.setAttribute2("headMoment", this.headMoment);
		element.addContent2(this.terrain, "terrain");
		return element;
	}

	public static class PiecoefVariantImporter implements XMLImporter<PiecoefVariant> {

		public PiecoefVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Piecoef module = (Piecoef) refMap.getReference("piecoef");
			// The module must already be registered under "piecoef"; the fields are then assigned
			// directly, so the import marks nothing as modified.
			PiecoefVariant variant = new PiecoefVariant(module, importSerial(xml, module));
			variant.identifier = xml.getAttributeValue2("identifier");
			variant.pileHeadCotation = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileHeadCotation");
			variant.pileBaseCotation = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileBaseCotation");
			variant.pileInertia = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileInertia");
			variant.pileWidth = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileWidth");
			variant.elementCount = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "elementCount");
			variant.headForce = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "headForce");
			variant.headMoment = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "headMoment");
			variant.terrain = XMLUtils.importFromXML(Terrain.class, xml.getChild2("terrain"), refMap);
			// The terrain read from XML is relinked here, because the constructor linked only the
			// default terrain it replaces.
			variant.terrain.setParentModifiable(variant);
			return variant;
		}
	}
}
