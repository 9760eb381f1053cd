/*
 * Holds the editable input of one Groupie case: solver options, soil values, a PilesGroup and a
 * list of six-component load vectors, each stored in LOAD_COMPONENTS order. Every setter compares
 * the new value with the held one and calls setAsModified only on a real change, while addLoad and
 * removeLoadAt always mark. Load arrays are cloned on the way in and on the way out, so no caller
 * shares an array with the list. exportToXML writes the scalars as attributes, the group as a
 * "pilesGroup" child and one "load" child per case. GroupieVariantImporter reads the same names
 * back into a new variant, overwriting the defaults set by the constructor.
 */
package evrilio.foxta.business.module.groupie;

import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.AbstractCountedVariant;

/**
 * A Groupie case: a group of piles under a rigid cap in a soil of given modulus and limit pressure,
 * loaded at the cap by load cases (Tx, My, Ty, Mx, Tz, Mz in kN and kN.m). The advanced mode runs
 * the non-linear kernel, within a maximal iteration count.
 */
public class GroupieVariant extends AbstractCountedVariant<GroupieVariant, Groupie, GroupieResultManager> implements XMLExportable<GroupieVariant, GroupieVariant.GroupieVariantImporter> {

	/**
	 * Attribute names of the six load components, in the index order of every stored array; export
	 * and import both walk this array, so reordering it would swap components in saved files.
	 */
	static final String[] LOAD_COMPONENTS = { "tx", "my", "ty", "mx", "tz", "mz" };

	private boolean advancedMode;

	private int maximalIterationCount = 50;

	private boolean useOptimizedAlgorithm = true;

	private double soilModulus = 20000;

	private double limitPressure = 1500;

	private PilesGroup pilesGroup = new PilesGroup();

	/**
	 * One double[] per load case; each must hold at least LOAD_COMPONENTS.length values, since
	 * exportToXML reads indices 0 to 5.
	 */
	private final List2<double[]> loads = new SmartList<>();

	public GroupieVariant(Groupie module, int serial, int modificationCount) {
		super(module, serial, modificationCount, GroupieResultManager::new);
		// Default group of four piles, then linked to this variant as its parent modifiable; the
		// importer must remake this link after swapping in an imported group.
		this.pilesGroup.setPiles(new GroupiePile(-1.5, -1.5, 0.8, 12), new GroupiePile(1.5, -1.5, 0.8, 12), new GroupiePile(-1.5, 1.5, 0.8, 12), new GroupiePile(1.5, 1.5, 0.8, 12));
		this.pilesGroup.setParentModifiable(this);
		// Two default load cases; the first one exports as tx 200, ty 100, tz 4000 and zero for
		// my, mx and mz.
		this.loads.add(new double[] { 200, 0, 100, 0, 4000, 0 });
		this.loads.add(new double[] { 0, 600, 300, 400, 6000, 100 });
	}

	public boolean isAdvancedMode() {
		return this.advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		if (advancedMode != this.advancedMode) {
			this.advancedMode = advancedMode;
			setAsModified(this);
		}
	}

	public int getMaximalIterationCount() {
		return this.maximalIterationCount;
	}

	public void setMaximalIterationCount(int maximalIterationCount) {
		if (maximalIterationCount != this.maximalIterationCount) {
			this.maximalIterationCount = maximalIterationCount;
			setAsModified(this);
		}
	}

	public boolean getUseOptimizedAlgorithm() {
		return this.useOptimizedAlgorithm;
	}

	public void setUseOptimizedAlgorithm(boolean useOptimizedAlgorithm) {
		if (useOptimizedAlgorithm != this.useOptimizedAlgorithm) {
			this.useOptimizedAlgorithm = useOptimizedAlgorithm;
			setAsModified(this);
		}
	}

	public double getSoilModulus() {
		return this.soilModulus;
	}

	public void setSoilModulus(double soilModulus) {
		if (soilModulus != this.soilModulus) {
			this.soilModulus = soilModulus;
			setAsModified(this);
		}
	}

	public double getLimitPressure() {
		return this.limitPressure;
	}

	public void setLimitPressure(double limitPressure) {
		if (limitPressure != this.limitPressure) {
			this.limitPressure = limitPressure;
			setAsModified(this);
		}
	}

	public PilesGroup getPilesGroup() {
		return this.pilesGroup;
	}

	public int getPileCount() {
		return this.pilesGroup.getPileCount();
	}

	public int getLoadCount() {
		return this.loads.size();
	}

	/** Tx, My, Ty, Mx, Tz, Mz of a load case. */
	public double[] getLoadAt(int index) {
		// Returns a copy, so writing into the result leaves the stored case unchanged.
		return this.loads.get(index).clone();
	}

	/** Sets Tx, My, Ty, Mx, Tz, Mz of a load case. */
	public void setLoadAt(int index, double[] load) {
		// Arrays.equals compares element by element, so passing the same six values again marks
		// nothing; a changed case is stored as a clone.
		if (!Arrays.equals(load, this.loads.get(index))) {
			this.loads.set(index, load.clone());
			setAsModified(this);
		}
	}

	public void addLoad(double[] load) {
		this.loads.add(load.clone());
		setAsModified(this);
	}

	public void removeLoadAt(int index) {
		this.loads.remove(index);
		setAsModified(this);
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("advancedMode", this.advancedMode);
		element.setAttribute2("maximalIterationCount", this.maximalIterationCount);
		element.setAttribute2("useOptimizedAlgorithm", this.useOptimizedAlgorithm);
		element.setAttribute2("soilModulus", this.soilModulus);
		element.setAttribute2("limitPressure", this.limitPressure);
		element.addContent2(this.pilesGroup, "pilesGroup");
		for (double[] load : this.loads) {
			SmartElement loadElement = new DefaultSmartElement("load");
			for (int i = 0; i < LOAD_COMPONENTS.length; i++) {
				loadElement.setAttribute2(LOAD_COMPONENTS[i], load[i]);
			}
			element.addContent2(loadElement);
		}
		return element;
	}

	public static class GroupieVariantImporter implements XMLImporter<GroupieVariant> {

		/**
		 * The module is looked up under "groupie" in refMap, so it must be registered there before
		 * any variant is imported.
		 */
		public GroupieVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Groupie module = (Groupie) refMap.getReference("groupie");
			GroupieVariant variant = new GroupieVariant(module, importSerial(xml, module), xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount"));
			variant.identifier = xml.getAttributeValue2("identifier");
			// Boolean.parseBoolean yields true only for "true" in any case, so any other text
			// reads as false. Fields are assigned directly, bypassing the setters and their
			// modification marks.
			variant.advancedMode = Boolean.parseBoolean(xml.getAttributeValue2("advancedMode"));
			variant.maximalIterationCount = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "maximalIterationCount");
			variant.useOptimizedAlgorithm = Boolean.parseBoolean(xml.getAttributeValue2("useOptimizedAlgorithm"));
			variant.soilModulus = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "soilModulus");
			variant.limitPressure = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "limitPressure");
			variant.pilesGroup = XMLUtils.importFromXML(PilesGroup.class, xml.getChild2("pilesGroup"), refMap);
			variant.pilesGroup.setParentModifiable(variant);
			// Clearing drops the two default cases from the constructor, leaving exactly the loads
			// found in the element, in document order.
			variant.loads.clear();
			for (SmartElement loadElement : xml.getChildren2("load")) {
				double[] load = new double[LOAD_COMPONENTS.length];
				for (int i = 0; i < load.length; i++) {
					load[i] = loadElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, LOAD_COMPONENTS[i]);
				}
				variant.loads.add(load);
			}
			return variant;
		}
	}
}
