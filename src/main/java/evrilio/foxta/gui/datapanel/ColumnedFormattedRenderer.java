/*
 * Formats numeric cells with the model's formatter for the cell's column, then hands the text to
 * FoxtaRenderer, which is created with JLabel.RIGHT.
 */
package evrilio.foxta.gui.datapanel;

import javax.swing.JLabel;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * Renders the numbers of each column with the formatter the model gives for that column's name.
 */
public class ColumnedFormattedRenderer extends FoxtaRenderer {

	private final DirectTableModel model;

	public ColumnedFormattedRenderer(DirectTableModel model) {
		super(JLabel.RIGHT);
		this.model = model;
	}

	@Override
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The view column index is converted to the model's, so the right formatter is still found
		// after the user moves columns.
		Formatter formatter = this.model.getFormatterFor(this.model.getColumnName(table.convertColumnIndexToModel(column)));
		// Non-numbers, and values in columns without a formatter, pass through unchanged.
		Object text = formatter != null && value instanceof Number ? formatter.format(((Number) value).doubleValue()) : value;
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
