package evrilio.foxta.gui.resultpanel;

/**
 * The kinds of result images a Tasplaq result screen can give (for instance to a report).
 */
public enum ResultType {
	TASPLAQ_COURBES
}
