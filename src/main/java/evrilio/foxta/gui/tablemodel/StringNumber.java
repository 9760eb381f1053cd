package evrilio.foxta.gui.tablemodel;

/**
 * A number already formatted for a table cell, kept as its text.
 */
public class StringNumber {

	private final String text;

	public StringNumber(String text) {
		this.text = text;
	}

	public String get() {
		return this.text;
	}

	public String toString() {
		return this.text;
	}
}
