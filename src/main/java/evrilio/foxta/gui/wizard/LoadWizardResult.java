/*
 * Holds what a load wizard produced: the rectangular and triangular load sequences, the import
 * type telling the caller whether to add them, the wizard's data bank of inputs, and a mode flag.
 * All fields are final and set once by the constructor, and the getters return the stored
 * references as given.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Sequence;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.module.tasseldo.SoilTriangularLoad;

/**
 * The outcome of a load wizard: the loads it generated, what to do with them and its inputs.
 */
public class LoadWizardResult {

	private final Sequence<SoilDistributedLoad> rectangularLoads;

	private final LoadImportType importType;

	private final WizardDataBank dataBank;

	private final Sequence<SoilTriangularLoad> triangularLoads;

	/**
	 * Tells which of the two load kinds is the chosen mode; both sequences are stored whatever its
	 * value.
	 */
	private final boolean triangularMode;

	public LoadWizardResult(Sequence<SoilDistributedLoad> rectangularLoads, LoadImportType importType, WizardDataBank dataBank, Sequence<SoilTriangularLoad> triangularLoads,
			boolean triangularMode) {
		this.rectangularLoads = rectangularLoads;
		this.importType = importType;
		this.dataBank = dataBank;
		this.triangularLoads = triangularLoads;
		this.triangularMode = triangularMode;
	}

	public Sequence<SoilDistributedLoad> getRectangularLoads() {
		return this.rectangularLoads;
	}

	public LoadImportType getImportType() {
		return this.importType;
	}

	public WizardDataBank getDataBank() {
		return this.dataBank;
	}

	public Sequence<SoilTriangularLoad> getTriangularLoads() {
		return this.triangularLoads;
	}

	public boolean isTriangularMode() {
		return this.triangularMode;
	}
}
