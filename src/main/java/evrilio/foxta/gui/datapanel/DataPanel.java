package evrilio.foxta.gui.datapanel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;

/**
 * A tab of a variant's input view.
 */
public interface DataPanel {

	/** Lengths in metres, to the millimetre. */
	Formatter METER_FORMATTER = GUIFactory.DECIMAL_FORMATTER_000;

	/** The tab's title. */
	String getTitle();

	/** Shows the variant's data again after it changed elsewhere. */
	void updateDataPanel();
}
