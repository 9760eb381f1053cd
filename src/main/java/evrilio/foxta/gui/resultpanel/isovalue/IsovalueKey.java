package evrilio.foxta.gui.resultpanel.isovalue;

/**
 * Identifies what an isovalue pack shows (for instance a physical quantity).
 */
public interface IsovalueKey {
	String getDebugName();
}
