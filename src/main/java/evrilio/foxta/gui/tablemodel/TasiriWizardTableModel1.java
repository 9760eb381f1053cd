/*
 * Presents computed results from a list of TasiriData records as a read-only numeric table, one
 * row per record, with a column layout chosen by the TasiriVersion that the version supplier
 * currently reports. Neither supplier is cached: column count, names, tooltips and cell values
 * each call the version supplier again, and row count and cell reads call the data supplier again,
 * so the table follows whatever the suppliers return at the moment of the call. The force approach
 * uses 20 columns and every other version uses the 14-column displacement layout, each with a
 * tooltip array of the same length. Every accepted column is declared as Double and shown with one
 * shared decimal formatter.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.gui.wizard.TasiriData;
import evrilio.foxta.gui.wizard.TasiriVersion;

public class TasiriWizardTableModel1 extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {

    /**
     * Decides the layout on every structural or cell query; only FORCE_APPROACH selects the force
     * arrays, and any other value falls back to the displacement arrays.
     */
    private final Supplier<TasiriVersion> versionSupplier;
    /**
     * Source of the rows; the sequence is fetched again for the row count and for each cell read,
     * so a replaced list shows up on the next query.
     */
    private final Supplier<Sequence<TasiriData>> dataListSupplier;

    /**
     * Twenty force-approach headers, resolved once when the class loads; position i must match
     * FORCE_APPROACH_TOOLTIPS[i] and the column i branch of getValueAt, so any insertion or
     * reordering has to be made in all three places.
     */
    private static final String[] FORCE_APPROACH_HEADERS
            = new String[]{
        Resource.getLabel("hv"),
        Resource.getLabel("delta"),
        Resource.getLabel("ideltasol"),
        Resource.getLabel("qvsolidelta"),
        Resource.getLabel("qhsolidelta"),
        Resource.getLabel("vsolidelta"),
        Resource.getLabel("hsolidelta"),
        Resource.getLabel("qvsol"),
        Resource.getLabel("qhsol"),
        Resource.getLabel("vsol"),
        Resource.getLabel("hsol"),
        Resource.getLabel("virstr"),
        Resource.getLabel("hirstr"),
        Resource.getLabel("ideltamat"),
        Resource.getLabel("virmat"),
        Resource.getLabel("hirmat"),
        Resource.getLabel("vir"),
        Resource.getLabel("hir"),
        Resource.getLabel("vsemelle"),
        Resource.getLabel("hsemelle")
    };
    /**
     * Tooltips for the force layout, index-aligned with FORCE_APPROACH_HEADERS (both hold 20
     * entries).
     */
    private static final String[] FORCE_APPROACH_TOOLTIPS
            = new String[]{
        Resource.getLabel("tip_hv"),
        Resource.getLabel("tip_delta"),
        Resource.getLabel("tip_ideltasol"),
        Resource.getLabel("tip_qvsolidelta"),
        Resource.getLabel("tip_qhsolidelta"),
        Resource.getLabel("tip_vsolidelta"),
        Resource.getLabel("tip_hsolidelta"),
        Resource.getLabel("tip_qvsol"),
        Resource.getLabel("tip_qhsol"),
        Resource.getLabel("tip_vsol"),
        Resource.getLabel("tip_hsol"),
        Resource.getLabel("tip_virstr"),
        Resource.getLabel("tip_hirstr"),
        Resource.getLabel("tip_ideltamat"),
        Resource.getLabel("tip_virmat"),
        Resource.getLabel("tip_hirmat"),
        Resource.getLabel("tip_vir"),
        Resource.getLabel("tip_hir"),
        Resource.getLabel("tip_vsemelle"),
        Resource.getLabel("tip_hsemelle")
    };

    /**
     * Fourteen displacement-approach headers, which drop hv and the combined soil terms of the
     * force layout; position i pairs with the column i branch of getValueAt's displacement path.
     */
    private static final String[] DISPLACEMENT_APPROACH_HEADERS
            = new String[]{
        Resource.getLabel("delta"),
        Resource.getLabel("ideltasol"),
        Resource.getLabel("qvsol"),
        Resource.getLabel("qhsol"),
        Resource.getLabel("ideltamat"),
        Resource.getLabel("virgeo"),
        Resource.getLabel("virstr"),
        Resource.getLabel("virmat"),
        Resource.getLabel("vir"),
        Resource.getLabel("hirstr"),
        Resource.getLabel("hirmat"),
        Resource.getLabel("hir"),
        Resource.getLabel("vsemelle"),
        Resource.getLabel("hsemelle")
    };
    /**
     * Tooltips for the displacement layout, index-aligned with DISPLACEMENT_APPROACH_HEADERS (both
     * hold 14 entries).
     */
    private static final String[] DISPLACEMENT_APPROACH_TOOLTIPS
            = new String[]{
        Resource.getLabel("tip_delta"),
        Resource.getLabel("tip_ideltasol"),
        Resource.getLabel("tip_qvsol"),
        Resource.getLabel("tip_qhsol"),
        Resource.getLabel("tip_ideltamat"),
        Resource.getLabel("tip_virgeo"),
        Resource.getLabel("tip_virstr"),
        Resource.getLabel("tip_virmat"),
        Resource.getLabel("tip_vir"),
        Resource.getLabel("tip_hirstr"),
        Resource.getLabel("tip_hirmat"),
        Resource.getLabel("tip_hir"),
        Resource.getLabel("tip_vsemelle"),
        Resource.getLabel("tip_hsemelle")
    };

    /**
     * Stores the suppliers without calling them, so the version and the data list only have to be
     * available once the table starts querying the model.
     */
    public TasiriWizardTableModel1(Supplier<TasiriVersion> versionSupplier,
            Supplier<Sequence<TasiriData>> dataListSupplier) {
        this.versionSupplier = versionSupplier;
        this.dataListSupplier = dataListSupplier;
    }

    /**
     * Ignores the column name, so every column, and any name not found in either header array,
     * gets the same formatter.
     */
    @Override
    public Formatter getFormatterFor(String columnName) {
        return GUIFactory.DECIMAL_FORMATTER_000;
    }

    /**
     * Returns the shared static array itself rather than a copy, chosen by the version reported at
     * the time of the call.
     */
    @Override
    public String[] getTooltips() {
        if (versionSupplier.get() == TasiriVersion.FORCE_APPROACH) {
            return FORCE_APPROACH_TOOLTIPS;
        }
        return DISPLACEMENT_APPROACH_TOOLTIPS;
    }

    /**
     * An empty sequence gives zero rows.
     */
    @Override
    public int getRowCount() {
        return dataListSupplier.get().size();
    }

    /**
     * Gives 20 columns under FORCE_APPROACH and 14 otherwise, so a version change alters the
     * column count on the next query.
     */
    @Override
    public int getColumnCount() {
        if (versionSupplier.get() == TasiriVersion.FORCE_APPROACH) {
            return FORCE_APPROACH_HEADERS.length;
        }
        return DISPLACEMENT_APPROACH_HEADERS.length;
    }

    /**
     * The array is indexed only after isValidColumnIndex accepts the index; a rejected index
     * yields null.
     */
    @Override
    public String getColumnName(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            if (versionSupplier.get() == TasiriVersion.FORCE_APPROACH) {
                return FORCE_APPROACH_HEADERS[columnIndex];
            }
            return DISPLACEMENT_APPROACH_HEADERS[columnIndex];
        }
        return null;
    }

    /**
     * Both layouts are entirely numeric, so any accepted index reports Double.class.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            return Double.class;
        }
        return null;
    }

    /**
     * The version is read once per call and the column index then selects a getter by position;
     * for example, delta is column 1 under the force approach but column 0 under the displacement
     * approach, because the displacement layout has no hv column. A rejected row or column, or an
     * index past the last branch, returns null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (versionSupplier.get() == TasiriVersion.FORCE_APPROACH) {
                if (columnIndex == 0) {
                    return dataListSupplier.get().get(rowIndex).getHv();
                } else if (columnIndex == 1) {
                    return dataListSupplier.get().get(rowIndex).getDelta();
                } else if (columnIndex == 2) {
                    return dataListSupplier.get().get(rowIndex).getIdeltasol();
                } else if (columnIndex == 3) {
                    return dataListSupplier.get().get(rowIndex).getQvsolidelta();
                } else if (columnIndex == 4) {
                    return dataListSupplier.get().get(rowIndex).getQhsolidelta();
                } else if (columnIndex == 5) {
                    return dataListSupplier.get().get(rowIndex).getVsolidelta();
                } else if (columnIndex == 6) {
                    return dataListSupplier.get().get(rowIndex).getHsolidelta();
                } else if (columnIndex == 7) {
                    return dataListSupplier.get().get(rowIndex).getQvsol();
                } else if (columnIndex == 8) {
                    return dataListSupplier.get().get(rowIndex).getQhsol();
                } else if (columnIndex == 9) {
                    return dataListSupplier.get().get(rowIndex).getVsol();
                } else if (columnIndex == 10) {
                    return dataListSupplier.get().get(rowIndex).getHsol();
                } else if (columnIndex == 11) {
                    return dataListSupplier.get().get(rowIndex).getVirstr();
                } else if (columnIndex == 12) {
                    return dataListSupplier.get().get(rowIndex).getHirstr();
                } else if (columnIndex == 13) {
                    return dataListSupplier.get().get(rowIndex).getIdeltamat();
                } else if (columnIndex == 14) {
                    return dataListSupplier.get().get(rowIndex).getVirmat();
                } else if (columnIndex == 15) {
                    return dataListSupplier.get().get(rowIndex).getHirmat();
                } else if (columnIndex == 16) {
                    return dataListSupplier.get().get(rowIndex).getVir();
                } else if (columnIndex == 17) {
                    return dataListSupplier.get().get(rowIndex).getHir();
                } else if (columnIndex == 18) {
                    return dataListSupplier.get().get(rowIndex).getVsemelle();
                } else if (columnIndex == 19) {
                    return dataListSupplier.get().get(rowIndex).getHsemelle();
                }
            } else {
                if (columnIndex == 0) {
                    return dataListSupplier.get().get(rowIndex).getDelta();
                } else if (columnIndex == 1) {
                    return dataListSupplier.get().get(rowIndex).getIdeltasol();
                } else if (columnIndex == 2) {
                    return dataListSupplier.get().get(rowIndex).getQvsol();
                } else if (columnIndex == 3) {
                    return dataListSupplier.get().get(rowIndex).getQhsol();
                } else if (columnIndex == 4) {
                    return dataListSupplier.get().get(rowIndex).getIdeltamat();
                } else if (columnIndex == 5) {
                    return dataListSupplier.get().get(rowIndex).getVirstr();
                } else if (columnIndex == 6) {
                    return dataListSupplier.get().get(rowIndex).getVirstr();
                } else if (columnIndex == 7) {
                    return dataListSupplier.get().get(rowIndex).getVirmat();
                } else if (columnIndex == 8) {
                    return dataListSupplier.get().get(rowIndex).getVir();
                } else if (columnIndex == 9) {
                    return dataListSupplier.get().get(rowIndex).getHirstr();
                } else if (columnIndex == 10) {
                    return dataListSupplier.get().get(rowIndex).getHirmat();
                } else if (columnIndex == 11) {
                    return dataListSupplier.get().get(rowIndex).getHir();
                } else if (columnIndex == 12) {
                    return dataListSupplier.get().get(rowIndex).getVsemelle();
                } else if (columnIndex == 13) {
                    return dataListSupplier.get().get(rowIndex).getHsemelle();
                }
            }
        }
        // Reached for rejected indices or an unmatched column number.
        return null;
    }

    /**
     * Yields an empty string for every row.
     */
    @Override
    public String getStringForRow(int rowIndex) {
        return "";
    }

}
