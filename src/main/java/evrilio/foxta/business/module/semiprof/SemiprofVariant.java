/*
 * Holds one Semiprof case: a Terrain, the soil definition mode, the foundation shape, a flag for
 * personalised reaction rates, a database flag and one reaction rate per face. Each setter marks
 * the variant modified only when the value changes, then stores it. exportToXML writes the enums,
 * flags and rates as attributes and the terrain as a child. SemiprofVariantImporter reads them
 * back along with the modification count, then replaces the terrain and relinks it.
 */
package evrilio.foxta.business.module.semiprof;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.module.AbstractCountedVariant;

/**
 * A Semiprof case: the soil (front and tangential data, defined in one of three modes), the shape
 * of the foundation and the reaction rates of its four faces.
 */
public class SemiprofVariant extends AbstractCountedVariant<SemiprofVariant, Semiprof, SemiprofResultManager> implements XMLExportable<SemiprofVariant, SemiprofVariant.SemiprofVariantImporter> {

	private Terrain terrain = new Terrain();

	private SoilDefinitionMode soilDefinitionMode = SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS;

	private FoundationShape foundationShape = FoundationShape.RECTANGULAR;

	private boolean personalizedReactionRate;

	/**
	 * Has no setter in this class; only the importer assigns it.
	 */
	private boolean databaseSynchronized;

	/**
	 * Indices 0 to 3 hold faces 1 to 4, and every face defaults to 1; the array is final and is
	 * filled in place by the importer.
	 */
	private final double[] faceReactionRates = { 1, 1, 1, 1 };

	public SemiprofVariant(Semiprof module, int serial, int modificationCount) {
		super(module, serial, modificationCount, SemiprofResultManager::new);
		this.terrain.setParentModifiable(this);
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public SoilDefinitionMode getSoilDefinitionMode() {
		return this.soilDefinitionMode;
	}

	public void setSoilDefinitionMode(SoilDefinitionMode soilDefinitionMode) {
		// Enum constants are compared by identity, which is exact for enums; the value is stored
		// whether or not it changed.
		if (soilDefinitionMode != this.soilDefinitionMode) {
			setAsModified(this);
		}
		this.soilDefinitionMode = soilDefinitionMode;
	}

	public FoundationShape getFoundationShape() {
		return this.foundationShape;
	}

	public void setFoundationShape(FoundationShape foundationShape) {
		if (foundationShape != this.foundationShape) {
			setAsModified(this);
		}
		this.foundationShape = foundationShape;
	}

	public boolean isPersonalizedReactionRate() {
		return this.personalizedReactionRate;
	}

	public void setPersonalizedReactionRate(boolean personalizedReactionRate) {
		if (personalizedReactionRate != this.personalizedReactionRate) {
			setAsModified(this);
		}
		this.personalizedReactionRate = personalizedReactionRate;
	}

	/**
	 * Whether the layers come from the soil database; their properties are then locked.
	 */
	public boolean isDatabaseSynchronized() {
		return this.databaseSynchronized;
	}

	public double getFace1ReactionRate() {
		return this.faceReactionRates[0];
	}

	public void setFace1ReactionRate(double rate) {
		setFaceReactionRate(0, rate);
	}

	public double getFace2ReactionRate() {
		return this.faceReactionRates[1];
	}

	public void setFace2ReactionRate(double rate) {
		setFaceReactionRate(1, rate);
	}

	public double getFace3ReactionRate() {
		return this.faceReactionRates[2];
	}

	public void setFace3ReactionRate(double rate) {
		setFaceReactionRate(2, rate);
	}

	public double getFace4ReactionRate() {
		return this.faceReactionRates[3];
	}

	public void setFace4ReactionRate(double rate) {
		setFaceReactionRate(3, rate);
	}

	private void setFaceReactionRate(int face, double rate) {
		// Shared by the four face setters; face must be 0 to 3 or the array access throws.
		// Example: setFace3ReactionRate(0.5) on the defaults marks the variant modified and stores
		// 0.5 at index 2.
		if (rate != this.faceReactionRates[face]) {
			setAsModified(this);
		}
		this.faceReactionRates[face] = rate;
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("soilDefinitionMode", this.soilDefinitionMode);
		element.setAttribute2("foundationShape", this.foundationShape);
		element.setAttribute2("personalizedReactionRate", this.personalizedReactionRate);
		element.setAttribute2("databaseSynchronized", this.databaseSynchronized);
		for (int i = 0; i < this.faceReactionRates.length; i++) {
			// Attribute names are built from the one-based face number, face1ReactionRate to
			// face4ReactionRate, matching the names the importer builds.
			element.setAttribute2("face" + (i + 1) + "ReactionRate", this.faceReactionRates[i]);
		}
		element.addContent2(this.terrain, "terrain");
		return element;
	}

	public static class SemiprofVariantImporter implements XMLImporter<SemiprofVariant> {

		public SemiprofVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Semiprof module = (Semiprof) refMap.getReference("semiprof");
			// Unlike PiecoefVariant, the modification count is read from the element and passed to
			// the constructor.
			SemiprofVariant variant = new SemiprofVariant(module, importSerial(xml, module), xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount"));
			variant.identifier = xml.getAttributeValue2("identifier");
			// Enum attributes are turned back into constants by importEnumFromXML.
			variant.soilDefinitionMode = XMLUtils.importEnumFromXML(SoilDefinitionMode.class, xml.getAttributeValue2("soilDefinitionMode"));
			variant.foundationShape = XMLUtils.importEnumFromXML(FoundationShape.class, xml.getAttributeValue2("foundationShape"));
			// parseBoolean gives true only for "true" in any case; any other text reads as false.
			variant.personalizedReactionRate = Boolean.parseBoolean(xml.getAttributeValue2("personalizedReactionRate"));
			variant.databaseSynchronized = Boolean.parseBoolean(xml.getAttributeValue2("databaseSynchronized"));
			for (int i = 0; i < variant.faceReactionRates.length; i++) {
				variant.faceReactionRates[i] = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "face" + (i + 1) + "ReactionRate");
			}
			variant.terrain = XMLUtils.importFromXML(Terrain.class, xml.getChild2("terrain"), refMap);
			variant.terrain.setParentModifiable(variant);
			return variant;
		}
	}
}
