/*
 * Shows a window of another table model's rows, so that a long table can be printed in pieces. Row
 * indexes are shifted by firstRow before they reach the source, while column count, names,
 * formatters and tooltips pass through unchanged. Adding and removing rows throw, and no sorters
 * are offered, so the window keeps the source's order.
 */
package evrilio.foxta.gui.print.block;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * A read-only view of rowCount rows of a table model, from firstRow on.
 */
public class TableModelSplitter extends DirectTableModel {

    private final DirectTableModel source;
    private final int firstRow;
    private final int rowCount;

    public TableModelSplitter(final DirectTableModel source, final int firstRow, final int rowCount) {
        this.source = source;
        this.firstRow = firstRow;
        this.rowCount = rowCount;
    }

    @Override
    public int getRowCount() {
        // This count is not checked against the source, so the caller must keep firstRow +
        // rowCount within the source's rows.
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return source.getColumnCount();
    }

    @Override
    public String getColumnName(final int column) {
        return source.getColumnName(column);
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // Row 0 here is source row firstRow; e.g. with firstRow 20, row 3 reads source row 23.
        return source.getValueAt(firstRow + row, column);
    }

    @Override
    public Formatter getFormatterFor(final String columnName) {
        return source.getFormatterFor(columnName);
    }

    @Override
    public String[] getTooltips() {
        return source.getTooltips();
    }

    @Override
    public String getStringForRow(final int row) {
        return source.getStringForRow(firstRow + row);
    }

    @Override
    public Sorter<?>[] getAvailableSorters() {
        return new Sorter<?>[0];
    }

    @Override
    public Object[] addRow(final Object[] row) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] removeRow(final int row) {
        throw new UnsupportedOperationException();
    }
}
