/*
 * Lists V/H points as a read-only three-column table: the point's x and y, followed by a status
 * text computed against an envelope. Rows come only from the point sequence, while the envelope is
 * used solely for the status column. Both suppliers are called again on each query.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.gui.wizard.CombinedDiagramCurve3;

public class TasiriWizardTableModel2 extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {

    /**
     * Points shown as rows; x is shown as V in column 0 and y as H in column 1.
     */
    private final Supplier<Sequence<Point2D>> vhDataSupplier;
    /**
     * Consulted only when the status column is read; it has no effect on the row count.
     */
    private final Supplier<Sequence<Point2D>> envelopeSupplier;

    /**
     * Three headers in column order; the trailing comma inside the initializer is legal Java and
     * adds no element.
     */
    private static final String[] HEADERS
            = new String[]{
        Resource.getLabel("v"),
        Resource.getLabel("h"),
        Resource.getLabel("statut"),};
    private static final String[] TOOLTIPS
            = new String[]{
        Resource.getLabel("tip_v"),
        Resource.getLabel("tip_h"),
        Resource.getLabel("tip_statut")};

    public TasiriWizardTableModel2(Supplier<Sequence<Point2D>> vhDataSupplier,
            Supplier<Sequence<Point2D>> envelopeSupplier) {
        this.vhDataSupplier = vhDataSupplier;
        this.envelopeSupplier = envelopeSupplier;
    }

    @Override
    public Formatter getFormatterFor(String columnName) {
        return GUIFactory.DECIMAL_FORMATTER_000;
    }

    @Override
    public String[] getTooltips() {
        return TOOLTIPS;
    }

    @Override
    public int getRowCount() {
        return vhDataSupplier.get().size();
    }

    @Override
    public int getColumnCount() {
        return HEADERS.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            return HEADERS[columnIndex];
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            // Column 2 is declared String because getValueAt returns the state's toString text
            // there, not the state object.
            return columnIndex == 2 ? String.class : Double.class;
        }
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) {
                return vhDataSupplier.get().get(rowIndex).getX();
            } else if (columnIndex == 1) {
                return vhDataSupplier.get().get(rowIndex).getY();
            } else if (columnIndex == 2) {
                // The state is recomputed on every read of this cell from the row's point and the
                // whole current envelope, so a changed envelope shows up without the model storing
                // anything.
                return CombinedDiagramCurve3.getVHState(
                        vhDataSupplier.get().get(rowIndex),
                        envelopeSupplier.get()).toString();
            }
        }
        return null;
    }

    @Override
    public String getStringForRow(int rowIndex) {
        // Yields an empty string for every row.
        return "";
    }

}
