package evrilio.foxta.gui.wizard;

/**
 * What the caller of a load wizard does with its loads: add them, or nothing (cancelled).
 */
public enum LoadImportType {

	SAVE, DO_NOTHING
}
