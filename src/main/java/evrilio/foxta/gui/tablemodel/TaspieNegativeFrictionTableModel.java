/*
 * Exposes the soil layers of a TaspieVariant's terrain as an editable negative-friction table, one
 * row per layer, with the layer name, a cotation, the qsn mode and then either qsn or ktandelta.
 * Each row's QsnMode decides which of the two value columns shows a number and can be edited,
 * while the other shows "-". Edits are written straight into the soil layer and then announced
 * with fireTableModelChanged for that cell. getStringForRow builds a one-line summary from the
 * name, the layer's cotation span and the displayed text of the last three columns.
 */
package evrilio.foxta.gui.tablemodel;

import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.gui.datapanel.DataPanel;

public class TaspieNegativeFrictionTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {

    /**
     * Holds the variant whose terrain supplies every row; the model keeps no copy of the layers.
     */
    private final TaspieVariant variant;
    private static final String[] NEGATIVE_FRICTION_HEADERS
            = new String[]{
        Resource.getLabel("name_header"),
        Resource.getLabel("cote_symbole"),
        Resource.getLabel("qsn_mode_header"),
        Resource.getLabel("qsn_kpa_header"),
        Resource.getLabel("ktandelta_header")
    };

    private static final String[] NEGATIVE_FRICTION_TOOLTIPS
            = new String[]{
        Resource.getLabel("name_header_tooltip"),
        Resource.getLabel("tip_cote_base_couche"),
        Resource.getLabel("qsn_mode_header_tooltip"),
        Resource.getLabel("qsn_kpa_header_tooltip"),
        Resource.getLabel("ktandelta_header_tooltip")
    };

    public TaspieNegativeFrictionTableModel(TaspieVariant variant) {
        this.variant = variant;
    }

    @Override
    public Formatter getFormatterFor(String columnName) {
        // Formatters are matched by header label text, so the first matching label wins, and
        // column 0 or any unknown name gets null.
        if (columnName.equals(NEGATIVE_FRICTION_HEADERS[1])) {
            return DataPanel.METER_FORMATTER;
        }
        if (columnName.equals(NEGATIVE_FRICTION_HEADERS[2])) {
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(NEGATIVE_FRICTION_HEADERS[3])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(NEGATIVE_FRICTION_HEADERS[4])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        return null;
    }

    @Override
    public String[] getTooltips() {
        return NEGATIVE_FRICTION_TOOLTIPS;
    }

    @Override
    public int getRowCount() {
        return variant.getTerrain().getSoilLayerCount();
    }

    @Override
    public int getColumnCount() {
        return NEGATIVE_FRICTION_HEADERS.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            return NEGATIVE_FRICTION_HEADERS[columnIndex];
        }
        return null;
    }

    /**
     * Column 0 is String, column 2 is the mode enum, columns 3 and 4 are StringNumber because
     * their values are pre-formatted text, and the remaining column, 1, falls through to Double.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) {
                return String.class;
            }
            if (columnIndex == 2) {
                return QsnMode.class;
            } else if (columnIndex == 3 || columnIndex == 4) {
                return StringNumber.class;
            }
            return Double.class;
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 2) {
                return true;
            }
            if (variant.getTerrain().getSoilLayerAt(rowIndex).getQsnMode() == QsnMode.BY_KTANDELTA && columnIndex == 4) {
                return true;
            }
            if (variant.getTerrain().getSoilLayerAt(rowIndex).getQsnMode() == QsnMode.IMPOSED && columnIndex == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) {
                return variant.getTerrain().getSoilLayerAt(rowIndex).getName();
            } else if (columnIndex == 1) {
                // getStringForRow treats this value as the layer's lower bound, with the previous
                // row's cotation as its upper bound.
                return variant.getTerrain().getCotationAt(rowIndex);
            } else if (columnIndex == 2) {
                return variant.getTerrain().getSoilLayerAt(rowIndex).getQsnMode();
            } else if (columnIndex == 3) {
                // Qsn is shown for every mode except BY_KTANDELTA and is read from the variant's
                // getQsn, while setValueAt writes setQsn on the layer.
                if (variant.getTerrain().getSoilLayerAt(rowIndex).getQsnMode() != QsnMode.BY_KTANDELTA) {
                    return new StringNumber(Tools.formatValue(variant.getQsn(rowIndex), GUIFactory.DECIMAL_FORMATTER_00));
                } else {
                    return "-";
                }
            } else if (columnIndex == 4) {
                if (variant.getTerrain().getSoilLayerAt(rowIndex).getQsnMode() == QsnMode.BY_KTANDELTA) {
                    return new StringNumber(Tools.formatValue(variant.getKtanDelta(rowIndex), GUIFactory.DECIMAL_FORMATTER_00));
                } else {
                    return "-";
                }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 2) {
                variant.getTerrain().getSoilLayerAt(rowIndex).setQsnMode((QsnMode) aValue);
            } else if (columnIndex == 3) {
                variant.getTerrain().getSoilLayerAt(rowIndex).setQsn(Decoder.smartParseDouble(((StringNumber) aValue).get()));
            } else if (columnIndex == 4) {
                variant.getTerrain().getSoilLayerAt(rowIndex).setKTanDelta(Decoder.smartParseDouble(((StringNumber) aValue).get()));
            }
            // Fired for every valid cell, including columns 0 and 1 where nothing is written; the
            // array holds the first row, the last row and the column.
            fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
        }
    }

    @Override
    public String getStringForRow(int rowIndex) {
        String s = variant.getTerrain().getSoilLayerAt(rowIndex).getName() + " [";
        double topCotation;
        if (rowIndex == 0) {
            topCotation = variant.getTerrain().getReferenceCotation();
        } else {
            topCotation = variant.getTerrain().getCotationAt(rowIndex - 1);
        }
        try {
            // getColumnName(1) returns the cotation header, so this resolves to the meter
            // formatter.
            Formatter cotationFormatter = getFormatterFor(getColumnName(1));
            s += cotationFormatter.valueToString(topCotation) + "~"
                    + cotationFormatter.valueToString(variant.getTerrain().getCotationAt(rowIndex));
        } catch (ParseException e) {
            // If either value cannot be formatted, both bounds are replaced by a single "#~#"
            // placeholder.
            s += "#~#";
        }
        s += "] " + getStringForCell(rowIndex, 2);
        s += " " + getStringForCell(rowIndex, 3);
        s += " " + getStringForCell(rowIndex, 4);
        return s;
    }

    @Override
    public DirectTableModel.Sorter<?>[] getAvailableSorters() {
        return new DirectTableModel.Sorter<?>[0];
    }

}
