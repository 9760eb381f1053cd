/*
 * Holds the inputs of one Fondprof case and writes them to XML and reads them back. Each setter
 * calls setAsModified(this) only on a real change, and does so before storing the new value.
 * Through the parent classes this removes results, counts a modification and tells the module. The
 * soil layers and their top cotations are two parallel lists, kept aligned index by index by
 * addSoilLayer and removeSoilLayerAt. The importer reads back the attributes that exportToXML
 * writes, with defaults for ceQs and pileCircular.
 */
package evrilio.foxta.business.module.fondprof;

import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.AbstractCountedVariant;

/**
 * A Fondprof case: a pile in a layered soil (each layer given by its top cotation), the frame of
 * calculation and its combination factors, and the group effect inputs.
 */
public class FondprofVariant extends AbstractCountedVariant<FondprofVariant, Fondprof, FondprofResultManager> implements XMLExportable<FondprofVariant, FondprofVariant.FondprofVariantImporter> {

	public enum CadreCalcul {

		FASCICULE_62, EC7;

		public boolean isEC7() {
			return this == EC7;
		}

		public String toString() {
			return Resource.getLabel(isEC7() ? "eurocode_7" : "fascicule_62");
		}
	}

	/**
	 * The factors dividing the bearing capacity, one per combination.
	 */
	public static class CoefficientSet {

		/**
		 * The varargs array is stored as passed; its length is the number of combinations.
		 */
		private final double[] coefficients;

		public CoefficientSet(double... coefficients) {
			this.coefficients = coefficients;
		}

		public int getCombinationsCount() {
			return this.coefficients.length;
		}

		public double getCoefficient(int index) {
			return this.coefficients[index];
		}
	}

	private CadreCalcul cadreCalcul = CadreCalcul.EC7;

	/**
	 * The default set has two factors, 2.0 and 1.4.
	 */
	private CoefficientSet coefficientSet = new CoefficientSet(2.0, 1.4);

	private double pileDiameter = 0.6;

	/**
	 * The default perimeter, π·0.6 ≈ 1.885, matches the default circular diameter.
	 */
	private double pilePerimeter = Math.PI * 0.6;

	private double pileHeadCotation = 0;

	private double pileBaseCotation = -10;

	private double calculationStep = 0.5;

	private double ceQs_n;

	private double ceQs_m;

	private double ceQs_e;

	private double ceQs = 1.0;

	private boolean pileCircular = true;

	/**
	 * The pile class is null until set, and it is exported and imported as it stands.
	 */
	private EC7PileClass pileClass;

	private final List2<SoilLayer> soilLayers = new SmartList<>();

	private final List2<Double> soilLayerCotations = new SmartList<>();

	public FondprofVariant(Fondprof module, int serial, int modificationCount) {
		super(module, serial, modificationCount, FondprofResultManager::new);
	}

	public CadreCalcul getCadreCalcul() {
		return this.cadreCalcul;
	}

	public void setCadreCalcul(CadreCalcul cadreCalcul) {
		if (cadreCalcul != this.cadreCalcul) {
			setAsModified(this);
		}
		this.cadreCalcul = cadreCalcul;
	}

	public CoefficientSet getCoefficientSet() {
		return this.coefficientSet;
	}

	public void setCoefficientSet(CoefficientSet coefficientSet) {
		// The arrays are compared by content, so a new set with the same factors is not a change.
		if (!Arrays.equals(coefficientSet.coefficients, this.coefficientSet.coefficients)) {
			setAsModified(this);
		}
		this.coefficientSet = coefficientSet;
	}

	public double getPileDiameter() {
		return this.pileDiameter;
	}

	/** A circular pile's perimeter follows its diameter. */
	public void setPileDiameter(double pileDiameter) {
		if (pileDiameter != this.pileDiameter) {
			setAsModified(this);
		}
		this.pileDiameter = pileDiameter;
		// Only a circular pile follows its diameter: 0.8 gives a perimeter of about 2.513. Other
		// piles keep their perimeter.
		if (this.pileCircular) {
			this.pilePerimeter = Math.PI * pileDiameter;
		}
	}

	public double getPilePerimeter() {
		return this.pilePerimeter;
	}

	/**
	 * On a circular pile, a perimeter set here is overwritten by the next setPileDiameter or
	 * setPileCircular(true).
	 */
	public void setPilePerimeter(double pilePerimeter) {
		if (pilePerimeter != this.pilePerimeter) {
			setAsModified(this);
		}
		this.pilePerimeter = pilePerimeter;
	}

	public double getPileHeadCotation() {
		return this.pileHeadCotation;
	}

	public void setPileHeadCotation(double pileHeadCotation) {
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

	public double getCalculationStep() {
		return this.calculationStep;
	}

	public void setCalculationStep(double calculationStep) {
		if (calculationStep != this.calculationStep) {
			setAsModified(this);
		}
		this.calculationStep = calculationStep;
	}

	public double getCeQs_n() {
		return this.ceQs_n;
	}

	public void setCeQs_n(double ceQs_n) {
		if (ceQs_n != this.ceQs_n) {
			setAsModified(this);
		}
		this.ceQs_n = ceQs_n;
	}

	public double getCeQs_m() {
		return this.ceQs_m;
	}

	public void setCeQs_m(double ceQs_m) {
		if (ceQs_m != this.ceQs_m) {
			setAsModified(this);
		}
		this.ceQs_m = ceQs_m;
	}

	public double getCeQs_e() {
		return this.ceQs_e;
	}

	public void setCeQs_e(double ceQs_e) {
		if (ceQs_e != this.ceQs_e) {
			setAsModified(this);
		}
		this.ceQs_e = ceQs_e;
	}

	public double getCeQs() {
		return this.ceQs;
	}

	public void setCeQs(double ceQs) {
		if (ceQs != this.ceQs) {
			setAsModified(this);
		}
		this.ceQs = ceQs;
	}

	/**
	 * The pile as the Fondprof wizards see it: its shape and its EC7 class.
	 */
	public class FondprofPile {

		/**
		 * The inner class reads the variant's live fields, so a pile returned by getPile reflects
		 * later changes.
		 */
		public boolean isCircular() {
			return FondprofVariant.this.pileCircular;
		}

		public EC7PileClass getPileClass() {
			return FondprofVariant.this.pileClass;
		}
	}

	public FondprofPile getPile() {
		return new FondprofPile();
	}

	public void setPileCircular(boolean pileCircular) {
		if (pileCircular != this.pileCircular) {
			setAsModified(this);
		}
		this.pileCircular = pileCircular;
		// Switching to circular recomputes the perimeter from the diameter; switching away keeps
		// the last perimeter.
		if (pileCircular) {
			this.pilePerimeter = Math.PI * this.pileDiameter;
		}
	}

	public void setPileClass(EC7PileClass pileClass) {
		if (pileClass != this.pileClass) {
			setAsModified(this);
		}
		this.pileClass = pileClass;
	}

	public int getSoilLayerCount() {
		return this.soilLayers.size();
	}

	public SoilLayer getSoilLayerAt(int index) {
		return this.soilLayers.get(index);
	}

	public double getSoilLayerCotationAt(int index) {
		return this.soilLayerCotations.get(index);
	}

	public void setSoilLayerCotationAt(int index, double cotation) {
		if (cotation != this.soilLayerCotations.get(index)) {
			setAsModified(this);
		}
		this.soilLayerCotations.set(index, cotation);
	}

	/**
	 * Adds a layer below the others, from its top cotation down.
	 */
	public void addSoilLayer(StandardSoilLayer soilLayer, double cotation) {
		// The parent is set so that changes to the layer are reported to this variant.
		soilLayer.setParentModifiable(this);
		this.soilLayers.add(soilLayer);
		this.soilLayerCotations.add(cotation);
		setAsModified(this);
	}

	public void removeSoilLayerAt(int index) {
		// Both entries at the same index are removed, which keeps the two lists aligned.
		this.soilLayers.remove(index);
		this.soilLayerCotations.remove(index);
		setAsModified(this);
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("cadreCalcul", this.cadreCalcul);
		element.setAttribute2("pileDiameter", this.pileDiameter);
		element.setAttribute2("pilePerimeter", this.pilePerimeter);
		element.setAttribute2("pileHeadCotation", this.pileHeadCotation);
		element.setAttribute2("pileBaseCotation", this.pileBaseCotation);
		element.setAttribute2("calculationStep", this.calculationStep);
		element.setAttribute2("ceQs_n", this.ceQs_n);
		element.setAttribute2("ceQs_m", this.ceQs_m);
		element.setAttribute2("ceQs_e", this.ceQs_e);
		element.setAttribute2("ceQs", this.ceQs);
		element.setAttribute2("pileCircular", this.pileCircular);
		element.setAttribute2("pileClass", this.pileClass);
		// Each factor becomes its own coefficient child, in order, and the importer rebuilds the
		// array in document order.
		for (double coefficient : this.coefficientSet.coefficients) {
			SmartElement coefficientElement = new DefaultSmartElement("coefficient");
			coefficientElement.setAttribute2("value", coefficient);
			element.addContent2(coefficientElement);
		}
		for (int i = 0; i < this.soilLayers.size(); i++) {
			// Each layer is cast to StandardSoilLayer, and its cotation is added to the layer's
			// own element.
			SmartElement soilLayerElement = ((StandardSoilLayer) this.soilLayers.get(i)).exportToXML("soilLayer");
			soilLayerElement.setAttribute2("cotation", this.soilLayerCotations.get(i));
			element.addContent2(soilLayerElement);
		}
		return element;
	}

	public static class FondprofVariantImporter implements XMLImporter<FondprofVariant> {

		public FondprofVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Fondprof module = (Fondprof) refMap.getReference("fondprof");
			// importSerial gives an element without a serial, such as a clone's, the module's next
			// serial.
			FondprofVariant variant = new FondprofVariant(module, importSerial(xml, module), xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount"));
			variant.identifier = xml.getAttributeValue2("identifier");
			// Fields are written directly, not through the setters, so loading counts no
			// modification and does not recompute the perimeter.
			variant.cadreCalcul = XMLUtils.importEnumFromXML(CadreCalcul.class, xml.getAttributeValue2("cadreCalcul"));
			variant.pileDiameter = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileDiameter");
			variant.pilePerimeter = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pilePerimeter");
			variant.pileHeadCotation = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileHeadCotation");
			variant.pileBaseCotation = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileBaseCotation");
			variant.calculationStep = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "calculationStep");
			variant.ceQs_n = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ceQs_n");
			variant.ceQs_m = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ceQs_m");
			variant.ceQs_e = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ceQs_e");
			// A missing ceQs reads as 1.0, the same as the field's default.
			variant.ceQs = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ceQs", 1.0);
			// Any value other than exactly "false", including a missing attribute, means circular.
			variant.pileCircular = !"false".equals(xml.getAttributeValue2("pileCircular"));
			variant.pileClass = XMLUtils.importEnumFromXML(EC7PileClass.class, xml.getAttributeValue2("pileClass"));
			// With no coefficient children, the result is an empty set with 0 combinations.
			variant.coefficientSet = new CoefficientSet(xml.getChildren2("coefficient").stream()
					.mapToDouble(coefficientElement -> coefficientElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "value")).toArray());
			for (SmartElement soilLayerElement : xml.getChildren2("soilLayer")) {
				StandardSoilLayer soilLayer = XMLUtils.importFromXML(StandardSoilLayer.class, soilLayerElement, refMap);
				// The layers go straight into both lists instead of through addSoilLayer, so
				// importing reports no modification.
				soilLayer.setParentModifiable(variant);
				variant.soilLayers.add(soilLayer);
				variant.soilLayerCotations.add(soilLayerElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cotation"));
			}
			return variant;
		}
	}
}
