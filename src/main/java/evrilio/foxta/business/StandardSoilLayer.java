/*
 * Stores every property any module reads from a soil layer and reports each real change up the
 * parent chain. The setters compare the new value with the stored one and, only when they differ,
 * call setAsModified(this) before storing it; AbstractModifiable forwards that notice to the
 * parent given by setParentModifiable, and the layer answers true to both ModificationSource
 * questions. exportToXML writes every field as an attribute plus one child per piece, and the
 * nested importer rebuilds a layer by assigning fields directly, so reading a file sends no change
 * notices.
 */
package evrilio.foxta.business;

import java.awt.Color;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.taspie.QsnMode;

/**
 * The parent starts as NULL_MODIFIABLE from AbstractModifiable, so changes made before an owner
 * calls setParentModifiable go nowhere.
 */
public class StandardSoilLayer extends AbstractModifiable implements SoilLayer, XMLExportable<StandardSoilLayer, StandardSoilLayer.StandardSoilLayerImporter> {

	/**
	 * Empty by default; setName compares with equals on its argument, so the name must never be
	 * set to null.
	 */
	private String name = "";

	private double limitPressure;

	private double limitFriction;

	// Semiprof
	private Color color = Color.LIGHT_GRAY;

	/**
	 * The default matches the importer's fallback when the attribute is missing; the same holds
	 * for behaviorType, layerOrigin, qsnMode and subdivisionsCount below.
	 */
	private SoilType soilType = SoilType.FINE_SOIL;

	private double youngModulus;

	private double creepPressure;

	private double rheologicalCoefficient;

	private double penetrometricalPointResistance;

	private double kf1X;

	private double pf1X;

	private double kf2X;

	private double pf2X;

	private double kf1Y;

	private double pf1Y;

	private double kf2Y;

	private double pf2Y;

	private double kt1;

	private double pt1;

	private double kt2;

	private double pt2;

	// Taspie
	private int subdivisionsCount = 10;

	private BehaviorType behaviorType = BehaviorType.ELASTICAL;

	private double poissonCoefficient, compressibilityCoefficientInRecompression, virginCompressibilityCoefficient, overconsolidationCoefficient, volumicWeight;

	private LayerOrigin layerOrigin = LayerOrigin.NATURAL;

	/**
	 * holeDiameter has no setter in this class; it starts at 0 and takes another value only from
	 * the importer.
	 */
	private double cohesion, frictionAngle, pileModule, pileDiameter, pileSection, pilePerimeter, kf1, kf2, holeDiameter;

	private double xSlope;

	private QsnMode qsnMode = QsnMode.NONE;

	private double qsn, kTanDelta;

	// Fondprof
	private evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType pressiometricalSoilType;

	/**
	 * Both EC7 soil types have no initializer, so they stay null until set or imported; their
	 * setters compare by identity, so null to null sends no notice.
	 */
	private evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType penetrometricalSoilType;

	private double pressiometricalBearingCoefficient, minimalBearingCoefficient, maximalBearingCoefficient;

	// Piecoef
	private final evrilio.common.List2<Piece> pieces = new evrilio.common.SmartList<>();

	private double gz;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		// Compared with equals, so an equal string in a new object sends no notice; the notice
		// goes out before the field changes, so anything reacting to it still reads the old name.
		if (!name.equals(this.name)) {
			setAsModified(this);
		}
		this.name = name;
	}

	public double getLimitPressure() {
		return this.limitPressure;
	}

	public void setLimitPressure(double limitPressure) {
		// Plain number comparison: re-entering the same value sends no notice, and only a
		// different value is reported.
		if (limitPressure != this.limitPressure) {
			setAsModified(this);
		}
		this.limitPressure = limitPressure;
	}

	public double getLimitFriction() {
		return this.limitFriction;
	}

	public void setLimitFriction(double limitFriction) {
		if (limitFriction != this.limitFriction) {
			setAsModified(this);
		}
		this.limitFriction = limitFriction;
	}

	public Color getColor() {
		return this.color;
	}

	public void setColor(Color color) {
		// Colours compare by equals, that is by red, green, blue and alpha, so a new Color with
		// the same components sends no notice; the colour must not be null.
		if (!color.equals(this.color)) {
			setAsModified(this);
		}
		this.color = color;
	}

	public SoilType getSoilType() {
		return this.soilType;
	}

	public void setSoilType(SoilType soilType) {
		// Enum constants are unique, so comparing with != is exact here and in the other enum
		// setters.
		if (soilType != this.soilType) {
			setAsModified(this);
		}
		this.soilType = soilType;
	}

	public double getYoungModulus() {
		return this.youngModulus;
	}

	public void setYoungModulus(double youngModulus) {
		// Delegates the compare-and-notify step to modified, which returns the new value whatever
		// the outcome, so the field is always assigned.
		this.youngModulus = modified(this.youngModulus, youngModulus);
	}

	public double getCreepPressure() {
		return this.creepPressure;
	}

	public void setCreepPressure(double creepPressure) {
		this.creepPressure = modified(this.creepPressure, creepPressure);
	}

	public double getRheologicalCoefficient() {
		return this.rheologicalCoefficient;
	}

	public void setRheologicalCoefficient(double rheologicalCoefficient) {
		this.rheologicalCoefficient = modified(this.rheologicalCoefficient, rheologicalCoefficient);
	}

	public double getPenetrometricalPointResistance() {
		return this.penetrometricalPointResistance;
	}

	public void setPenetrometricalPointResistance(double penetrometricalPointResistance) {
		this.penetrometricalPointResistance = modified(this.penetrometricalPointResistance, penetrometricalPointResistance);
	}

	public double getKf1X() {
		return this.kf1X;
	}

	public void setKf1X(double kf1X) {
		// Each X and Y front-law field has its own setter and its own notice, so changing both
		// pairs of one law can send up to four notices.
		this.kf1X = modified(this.kf1X, kf1X);
	}

	public double getPf1X() {
		return this.pf1X;
	}

	public void setPf1X(double pf1X) {
		this.pf1X = modified(this.pf1X, pf1X);
	}

	public double getKf2X() {
		return this.kf2X;
	}

	public void setKf2X(double kf2X) {
		this.kf2X = modified(this.kf2X, kf2X);
	}

	public double getPf2X() {
		return this.pf2X;
	}

	public void setPf2X(double pf2X) {
		this.pf2X = modified(this.pf2X, pf2X);
	}

	public double getKf1Y() {
		return this.kf1Y;
	}

	public void setKf1Y(double kf1Y) {
		this.kf1Y = modified(this.kf1Y, kf1Y);
	}

	public double getPf1Y() {
		return this.pf1Y;
	}

	public void setPf1Y(double pf1Y) {
		this.pf1Y = modified(this.pf1Y, pf1Y);
	}

	public double getKf2Y() {
		return this.kf2Y;
	}

	public void setKf2Y(double kf2Y) {
		this.kf2Y = modified(this.kf2Y, kf2Y);
	}

	public double getPf2Y() {
		return this.pf2Y;
	}

	public void setPf2Y(double pf2Y) {
		this.pf2Y = modified(this.pf2Y, pf2Y);
	}

	public double getKt1() {
		return this.kt1;
	}

	public void setKt1(double kt1) {
		// The tangential values kt1, pt1, kt2 and pt2 follow the same rule and are exported and
		// read back under their field names, with 0.0 when absent.
		this.kt1 = modified(this.kt1, kt1);
	}

	public double getPt1() {
		return this.pt1;
	}

	public void setPt1(double pt1) {
		this.pt1 = modified(this.pt1, pt1);
	}

	public double getKt2() {
		return this.kt2;
	}

	public void setKt2(double kt2) {
		this.kt2 = modified(this.kt2, kt2);
	}

	public double getPt2() {
		return this.pt2;
	}

	public void setPt2(double pt2) {
		this.pt2 = modified(this.pt2, pt2);
	}

	public int getSubdivisionsCount() {
		return this.subdivisionsCount;
	}

	public BehaviorType getBehaviorType() {
		return this.behaviorType;
	}

	public double getPoissonCoefficient() {
		return this.poissonCoefficient;
	}

	public double getCompressibilityCoefficientInRecompression() {
		return this.compressibilityCoefficientInRecompression;
	}

	public double getVirginCompressibilityCoefficient() {
		return this.virginCompressibilityCoefficient;
	}

	public double getOverconsolidationCoefficient() {
		return this.overconsolidationCoefficient;
	}

	public double getVolumicWeight() {
		return this.volumicWeight;
	}

	public LayerOrigin getLayerOrigin() {
		return this.layerOrigin;
	}

	public double getCohesion() {
		return this.cohesion;
	}

	public double getFrictionAngle() {
		return this.frictionAngle;
	}

	public double getPileModule() {
		return this.pileModule;
	}

	public double getPileDiameter() {
		return this.pileDiameter;
	}

	public double getPileSection() {
		return this.pileSection;
	}

	public double getPilePerimeter() {
		return this.pilePerimeter;
	}

	public double getHoleDiameter() {
		return this.holeDiameter;
	}

	public double getXSlope() {
		return this.xSlope;
	}

	public double getKf1() {
		return this.kf1;
	}

	public double getKf2() {
		return this.kf2;
	}

	public void setSubdivisionsCount(int subdivisionsCount) {
		// The int comparison means 10 to 10 sends nothing while 10 to 0 sends a notice; any int is
		// stored as given.
		if (subdivisionsCount != this.subdivisionsCount) {
			setAsModified(this);
		}
		this.subdivisionsCount = subdivisionsCount;
	}

	public void setBehaviorType(BehaviorType behaviorType) {
		if (behaviorType != this.behaviorType) {
			setAsModified(this);
		}
		this.behaviorType = behaviorType;
	}

	public void setLayerOrigin(LayerOrigin layerOrigin) {
		// The stored constant also carries a numeric code, reached through
		// getLayerOrigin().getCode(), next to its label.
		if (layerOrigin != this.layerOrigin) {
			setAsModified(this);
		}
		this.layerOrigin = layerOrigin;
	}

	public void setPoissonCoefficient(double poissonCoefficient) {
		this.poissonCoefficient = modified(this.poissonCoefficient, poissonCoefficient);
	}

	public void setCompressibilityCoefficientInRecompression(double cs) {
		this.compressibilityCoefficientInRecompression = modified(this.compressibilityCoefficientInRecompression, cs);
	}

	public void setVirginCompressibilityCoefficient(double cc) {
		this.virginCompressibilityCoefficient = modified(this.virginCompressibilityCoefficient, cc);
	}

	public void setOverconsolidationCoefficient(double ocr) {
		this.overconsolidationCoefficient = modified(this.overconsolidationCoefficient, ocr);
	}

	public void setVolumicWeight(double volumicWeight) {
		this.volumicWeight = modified(this.volumicWeight, volumicWeight);
	}

	public void setCohesion(double cohesion) {
		this.cohesion = modified(this.cohesion, cohesion);
	}

	public void setFrictionAngle(double frictionAngle) {
		this.frictionAngle = modified(this.frictionAngle, frictionAngle);
	}

	public void setPileModule(double pileModule) {
		this.pileModule = modified(this.pileModule, pileModule);
	}

	public void setPileDiameter(double pileDiameter) {
		this.pileDiameter = modified(this.pileDiameter, pileDiameter);
	}

	public void setPileSection(double pileSection) {
		this.pileSection = modified(this.pileSection, pileSection);
	}

	public void setPilePerimeter(double pilePerimeter) {
		this.pilePerimeter = modified(this.pilePerimeter, pilePerimeter);
	}

	public void setKf1(double kf1) {
		this.kf1 = modified(this.kf1, kf1);
	}

	public void setKf2(double kf2) {
		this.kf2 = modified(this.kf2, kf2);
	}

	public void setXSlope(double xSlope) {
		this.xSlope = modified(this.xSlope, xSlope);
	}

	public QsnMode getQsnMode() {
		return this.qsnMode;
	}

	public void setQsnMode(QsnMode qsnMode) {
		// Changing the mode does not touch qsn or kTanDelta, which keep their stored values.
		if (qsnMode != this.qsnMode) {
			setAsModified(this);
		}
		this.qsnMode = qsnMode;
	}

	public double getQsn() {
		return this.qsn;
	}

	public void setQsn(double qsn) {
		this.qsn = modified(this.qsn, qsn);
	}

	public double getKTanDelta() {
		return this.kTanDelta;
	}

	public void setKTanDelta(double kTanDelta) {
		this.kTanDelta = modified(this.kTanDelta, kTanDelta);
	}

	/**
	 * Shared by every double setter: compares old against new, notifies the parent chain with this
	 * layer as source, and hands back the value to store.
	 */
	private double modified(double oldValue, double newValue) {
		// Uses primitive !=: NaN equals nothing, so setting NaN always sends a notice even when
		// NaN is already stored, while replacing 0.0 by -0.0 sends none because the two compare
		// equal.
		if (newValue != oldValue) {
			setAsModified(this);
		}
		// Returning newValue lets each setter write field = modified(field, value) in one line,
		// with the old value read before the assignment.
		return newValue;
	}

	public evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType getPressiometricalSoilType() {
		return this.pressiometricalSoilType;
	}

	public void setPressiometricalSoilType(evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType soilType) {
		if (soilType != this.pressiometricalSoilType) {
			setAsModified(this);
		}
		this.pressiometricalSoilType = soilType;
	}

	public evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType getPenetrometricalSoilType() {
		return this.penetrometricalSoilType;
	}

	public void setPenetrometricalSoilType(evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType soilType) {
		if (soilType != this.penetrometricalSoilType) {
			setAsModified(this);
		}
		this.penetrometricalSoilType = soilType;
	}

	public double getPressiometricalBearingCoefficient() {
		return this.pressiometricalBearingCoefficient;
	}

	public void setPressiometricalBearingCoefficient(double kp) {
		// Each of the three bearing coefficients is stored as given, independently of the other
		// two.
		this.pressiometricalBearingCoefficient = modified(this.pressiometricalBearingCoefficient, kp);
	}

	public double getMinimalBearingCoefficient() {
		return this.minimalBearingCoefficient;
	}

	public void setMinimalBearingCoefficient(double kcMin) {
		this.minimalBearingCoefficient = modified(this.minimalBearingCoefficient, kcMin);
	}

	public double getMaximalBearingCoefficient() {
		return this.maximalBearingCoefficient;
	}

	public void setMaximalBearingCoefficient(double kcMax) {
		this.maximalBearingCoefficient = modified(this.maximalBearingCoefficient, kcMax);
	}

	public int getPieceCount() {
		// Counts pieces added through addPiece or by the importer.
		return this.pieces.size();
	}

	public Piece getPiece(int index) {
		return this.pieces.get(index);
	}

	public void addPiece(Piece piece) {
		((AbstractModifiable) piece).setParentModifiable(this);
		// The piece must extend AbstractModifiable for the cast above; its parent is set before it
		// joins the list, so its own changes reach this layer and travel on from there.
		this.pieces.add(piece);
		// Unlike the field setters, the notice comes after the change, so whatever reacts to it
		// already sees the new piece; removePiece works the same way.
		setAsModified(this);
	}

	public void removePiece(int index) {
		this.pieces.remove(index);
		setAsModified(this);
	}

	public double getGz() {
		return this.gz;
	}

	public void setGz(double gz) {
		this.gz = modified(this.gz, gz);
	}

	/** The name, as the layer choosers show it. */
	public String toString() {
		// Returns the name unchanged, so an unnamed layer shows as an empty entry in a chooser.
		return this.name;
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName);
		// Every field is written whatever module uses it, so a layer exported and imported again
		// keeps the values of all modules.
		element.setAttribute2("name", this.name);
		element.setAttribute2("limitPressure", this.limitPressure);
		element.setAttribute2("limitFriction", this.limitFriction);
		// getRGB packs alpha with red, green and blue into one int, and the importer passes true
		// for hasalpha, so transparency survives the round trip.
		element.setAttribute2("color", this.color.getRGB());
		// Enum values are handed to setAttribute2 as they are; the importer turns each back with
		// XMLUtils.importEnumFromXML.
		element.setAttribute2("soilType", this.soilType);
		element.setAttribute2("youngModulus", this.youngModulus);
		element.setAttribute2("creepPressure", this.creepPressure);
		element.setAttribute2("rheologicalCoefficient", this.rheologicalCoefficient);
		element.setAttribute2("penetrometricalPointResistance", this.penetrometricalPointResistance);
		element.setAttribute2("kf1X", this.kf1X);
		element.setAttribute2("pf1X", this.pf1X);
		element.setAttribute2("kf2X", this.kf2X);
		element.setAttribute2("pf2X", this.pf2X);
		element.setAttribute2("kf1Y", this.kf1Y);
		element.setAttribute2("pf1Y", this.pf1Y);
		element.setAttribute2("kf2Y", this.kf2Y);
		element.setAttribute2("pf2Y", this.pf2Y);
		element.setAttribute2("kt1", this.kt1);
		element.setAttribute2("pt1", this.pt1);
		element.setAttribute2("kt2", this.kt2);
		element.setAttribute2("pt2", this.pt2);
		element.setAttribute2("subdivisionsCount", this.subdivisionsCount);
		element.setAttribute2("behaviorType", this.behaviorType);
		element.setAttribute2("layerOrigin", this.layerOrigin);
		element.setAttribute2("qsnMode", this.qsnMode);
		// The EC7 soil types are null when never set; the value is passed to setAttribute2 as it
		// stands.
		element.setAttribute2("pressiometricalSoilType", this.pressiometricalSoilType);
		element.setAttribute2("penetrometricalSoilType", this.penetrometricalSoilType);
		element.setAttribute2("pressiometricalBearingCoefficient", this.pressiometricalBearingCoefficient);
		element.setAttribute2("minimalBearingCoefficient", this.minimalBearingCoefficient);
		element.setAttribute2("maximalBearingCoefficient", this.maximalBearingCoefficient);
		// The two arrays are parallel: the i-th name labels the i-th value, so a field added to
		// one must go at the same place in the other.
		String[] taspieNames = { "poissonCoefficient", "compressibilityCoefficientInRecompression", "virginCompressibilityCoefficient", "overconsolidationCoefficient", "volumicWeight", "cohesion", "frictionAngle", "pileModule", "pileDiameter", "pileSection", "pilePerimeter", "kf1", "kf2", "qsn", "kTanDelta" };
		double[] taspieValues = { this.poissonCoefficient, this.compressibilityCoefficientInRecompression, this.virginCompressibilityCoefficient, this.overconsolidationCoefficient, this.volumicWeight, this.cohesion, this.frictionAngle, this.pileModule, this.pileDiameter, this.pileSection, this.pilePerimeter, this.kf1, this.kf2, this.qsn, this.kTanDelta };
		for (int i = 0; i < taspieNames.length; i++) {
			element.setAttribute2(taspieNames[i], taspieValues[i]);
		}
		element.setAttribute2("gz", this.gz);
		element.setAttribute2("xSlope", this.xSlope);
		element.setAttribute2("holeDiameter", this.holeDiameter);
		// Each piece becomes a child element named "piece", the name the importer looks for.
		for (Piece piece : this.pieces) {
			element.addContent2(piece, "piece");
		}
		return element;
	}

	/**
	 * Reads the element exportToXML produces and rebuilds a layer from it.
	 */
	public static class StandardSoilLayerImporter implements XMLImporter<StandardSoilLayer> {

		/**
		 * Fields are assigned directly instead of through the setters, so no notices go out; the
		 * returned layer still has NULL_MODIFIABLE as parent until its owner calls
		 * setParentModifiable.
		 */
		public StandardSoilLayer importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			// name, limitPressure and limitFriction are read without a fallback, unlike the later
			// fields, which take 0.0 or their usual default when the attribute is absent.
			soilLayer.name = xml.getAttributeValue2("name");
			soilLayer.limitPressure = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "limitPressure");
			soilLayer.limitFriction = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "limitFriction");
			// A missing colour falls back to light grey, matching the field initializer.
			soilLayer.color = new Color(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "color", Color.LIGHT_GRAY.getRGB()), true);
			// The enum attributes are checked with attributeExists2 first, so a file without them
			// gives the field's default.
			soilLayer.soilType = xml.attributeExists2("soilType") ? XMLUtils.importEnumFromXML(SoilType.class, xml.getAttributeValue2("soilType")) : SoilType.FINE_SOIL;
			soilLayer.youngModulus = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "youngModulus", 0.0);
			soilLayer.creepPressure = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "creepPressure", 0.0);
			soilLayer.rheologicalCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rheologicalCoefficient", 0.0);
			soilLayer.penetrometricalPointResistance = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "penetrometricalPointResistance", 0.0);
			soilLayer.kf1X = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf1X", 0.0);
			soilLayer.pf1X = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pf1X", 0.0);
			soilLayer.kf2X = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf2X", 0.0);
			soilLayer.pf2X = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pf2X", 0.0);
			soilLayer.kf1Y = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf1Y", 0.0);
			soilLayer.pf1Y = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pf1Y", 0.0);
			soilLayer.kf2Y = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf2Y", 0.0);
			soilLayer.pf2Y = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pf2Y", 0.0);
			soilLayer.kt1 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kt1", 0.0);
			soilLayer.pt1 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pt1", 0.0);
			soilLayer.kt2 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kt2", 0.0);
			soilLayer.pt2 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pt2", 0.0);
			// 10 matches the field initializer, so a layer read from a file without this attribute
			// behaves like a newly made one.
			soilLayer.subdivisionsCount = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "subdivisionsCount", 10);
			soilLayer.behaviorType = xml.attributeExists2("behaviorType") ? XMLUtils.importEnumFromXML(BehaviorType.class, xml.getAttributeValue2("behaviorType")) : BehaviorType.ELASTICAL;
			soilLayer.layerOrigin = xml.attributeExists2("layerOrigin") ? XMLUtils.importEnumFromXML(LayerOrigin.class, xml.getAttributeValue2("layerOrigin")) : LayerOrigin.NATURAL;
			soilLayer.qsnMode = xml.attributeExists2("qsnMode") ? XMLUtils.importEnumFromXML(QsnMode.class, xml.getAttributeValue2("qsnMode")) : QsnMode.NONE;
			// The Taspie numbers written by the parallel-array loop are read back one by one under
			// the same names, so their order in the file does not matter.
			soilLayer.poissonCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "poissonCoefficient", 0.0);
			soilLayer.compressibilityCoefficientInRecompression = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "compressibilityCoefficientInRecompression", 0.0);
			soilLayer.virginCompressibilityCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "virginCompressibilityCoefficient", 0.0);
			soilLayer.overconsolidationCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "overconsolidationCoefficient", 0.0);
			soilLayer.volumicWeight = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "volumicWeight", 0.0);
			soilLayer.cohesion = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cohesion", 0.0);
			soilLayer.frictionAngle = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "frictionAngle", 0.0);
			soilLayer.pileModule = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileModule", 0.0);
			soilLayer.pileDiameter = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileDiameter", 0.0);
			soilLayer.pileSection = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileSection", 0.0);
			soilLayer.pilePerimeter = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pilePerimeter", 0.0);
			soilLayer.kf1 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf1", 0.0);
			soilLayer.kf2 = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kf2", 0.0);
			soilLayer.xSlope = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xSlope", 0.0);
			soilLayer.holeDiameter = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "holeDiameter", 0.0);
			soilLayer.qsn = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "qsn", 0.0);
			soilLayer.kTanDelta = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "kTanDelta", 0.0);
			soilLayer.pressiometricalSoilType = XMLUtils.importEnumFromXML(evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType.class, xml.getAttributeValue2("pressiometricalSoilType"));
			soilLayer.penetrometricalSoilType = XMLUtils.importEnumFromXML(evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType.class, xml.getAttributeValue2("penetrometricalSoilType"));
			soilLayer.pressiometricalBearingCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pressiometricalBearingCoefficient", 0.0);
			soilLayer.minimalBearingCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "minimalBearingCoefficient", 0.0);
			soilLayer.maximalBearingCoefficient = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "maximalBearingCoefficient", 0.0);
			soilLayer.gz = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gz", 0.0);
			// Each piece's parent is set to the new layer as it is read, the same link addPiece
			// makes, but without sending a notice.
			for (SmartElement pieceElement : xml.getChildren2("piece")) {
				StandardPiece piece = XMLUtils.importFromXML(StandardPiece.class, pieceElement, refMap);
				piece.setParentModifiable(soilLayer);
				soilLayer.pieces.add(piece);
			}
			return soilLayer;
		}
	}
}
