/*
 * Base of read-only tables over a Tasseldo variant. A subclass passes three parallel arrays
 * indexed by column (header labels, column classes and formatters) and supplies the rows itself.
 * The column count is the length of the header array.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Read-only table of a Tasseldo variant's inputs: its columns are given by header label keys, classes and formatters.
 */
abstract class TasseldoTableModel extends ReadOnlyDirectTableModel {

	static final Formatter METER = GUIFactory.DECIMAL_FORMATTER_000;

	protected final TasseldoVariant variant;

	private final String[] headers;

	private final Class<?>[] classes;

	private final Formatter[] formatters;

	TasseldoTableModel(TasseldoVariant variant, String[] headers, Class<?>[] classes, Formatter[] formatters) {
		this.variant = variant;
		this.headers = headers;
		this.classes = classes;
		this.formatters = formatters;
	}

	/**
	 * Translates each key in order, so the labels line up with the classes and formatters passed
	 * beside them.
	 */
	static String[] labels(String... keys) {
		String[] labels = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			labels[i] = Resource.getLabel(keys[i]);
		return labels;
	}

	public int getColumnCount() {
		return this.headers.length;
	}

	public String getColumnName(int column) {
		return this.headers[column];
	}

	public Class<?> getColumnClass(int column) {
		return this.classes[column];
	}

	/**
	 * Looks up by displayed, translated header, not by key. The first equal header wins, and an
	 * unknown name gives null, as does a column whose formatter is null, such as the survey name.
	 */
	public Formatter getFormatterFor(String columnName) {
		for (int i = 0; i < this.headers.length; i++)
			if (this.headers[i].equals(columnName))
				return this.formatters[i];
		return null;
	}

	/**
	 * The tooltips are the headers themselves.
	 */
	public String[] getTooltips() {
		return this.headers;
	}

	public String getStringForRow(int row) {
		return "";
	}
}
