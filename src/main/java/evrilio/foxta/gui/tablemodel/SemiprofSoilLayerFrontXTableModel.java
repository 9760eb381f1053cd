/*
 * Shows the soil layers of a SEMIPROF variant's terrain as an eight-column editable Swing table
 * for the kf1/pf1/kf2/pf2 X values, alongside name, colour and base cotation. No row data is held
 * here; each cell except the row number goes straight to variant.getTerrain() or its layers.
 * Edits, additions and removals update the terrain first and then fire fireTableModelChanged. The
 * database-synchronized flag limits editing to the base cotation.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.event.TableModelEvent;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * A table model designed to represent X soil layers for a SEMIPROF item.
 * Synchronising with database offered. 
 */
public class SemiprofSoilLayerFrontXTableModel extends DirectTableModel
{
  /**
   * Supplies the rows through its terrain, and its synchronized flag decides which cells can be
   * edited.
   */
  private final SemiprofVariant variant;

  /**
   * Fixed column set. getFormatterFor also matches these strings as keys, so they must stay
   * distinct from one another.
   */
  private static final String[] HEADERS =
  {
      Resource.getLabel("num_header"),          // column 0
      Resource.getLabel("name_header"),         // column 1
      Resource.getLabel("couleur_symbole"),     // column 2
      Resource.getLabel("cote_base_symbole"),   // column 3
      Resource.getLabel("kf1_symbole"),           // column 4
      Resource.getLabel("pf1_symbole"),           // column 5
      Resource.getLabel("kf2_symbole"),           // column 6
      Resource.getLabel("pf2_symbole")            // column 7
  };

  /**
   * Returned as is by getTooltips, so it must stay aligned index for index with HEADERS.
   */
  private static final String[] TOOLTIPS =
  {
      Resource.getLabel("tip_numero_symbole"),        // column 0
      Resource.getLabel("name_header_tooltip"),       // column 1
      Resource.getLabel("tip_couleur_symbole_modifiable"),   // column 2
      Resource.getLabel("tip_cote_base_symbole"),     // column 3
      Resource.getLabel("tip_kf1_symbole"),             // column 4
      Resource.getLabel("tip_pf1_symbole"),             // column 5
      Resource.getLabel("tip_kf2_symbole"),             // column 6
      Resource.getLabel("tip_pf2_symbole")              // column 7
  };

  /**
   * Constructor which takes a semiprof variant.
   */
  public SemiprofSoilLayerFrontXTableModel(SemiprofVariant variant)
  {
    // The template is built once, so its random colour is drawn a single time at construction;
    // addRow replaces it for each new layer anyway. Its 8 values match the 8 headers.
    super(new Object[]
    {
      0, Resource.getLabel("couche"), Tools.getRandomizedColor(),
      (double) 0, (double) 0, (double) 0, (double) 0, (double) 0,
    });

    this.variant = variant;
  }

  // ----------------------------------------------TableModel Interface methods

  public Formatter getFormatterFor(String columnName)
  {
    // Matched by header text. Columns 4 and 6 use scientific notation, and columns 5 and 7 use two
    // decimals. Any other name, such as the number, name or colour columns, yields null.
    if      (columnName.equals(HEADERS[3])) return DataPanel.METER_FORMATTER;
    else if (columnName.equals(HEADERS[4])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
    else if (columnName.equals(HEADERS[5])) return GUIFactory.DECIMAL_FORMATTER_00;
    else if (columnName.equals(HEADERS[6])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
    else if (columnName.equals(HEADERS[7])) return GUIFactory.DECIMAL_FORMATTER_00;
    else return null;
  }

  public String[] getTooltips() {
    return TOOLTIPS;
  }

  public int getRowCount() {
    // Read straight from the terrain, so layers changed there appear without a copy to refresh.
    return variant.getTerrain().getSoilLayerCount();
  }

  public int getColumnCount() {
    return HEADERS.length;
  }

  public String getColumnName(int columnIndex) {
    if (isValidColumnIndex(columnIndex)) {
      return HEADERS[columnIndex];
    } else { // Bad column index encountered
      return null;
    }
  }

  public Class<?> getColumnClass(int columnIndex) {
    if (isValidColumnIndex(columnIndex)) {
      if      (columnIndex == 0) return Integer.class;
      else if (columnIndex == 1) return String.class;
      else if (columnIndex == 2) return Color.class;
      else                       return Double.class;
    } else { // Bad column index encountered
      return null;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
      // When synchronized, only column 3 (base cotation) is editable; otherwise every column
      // except the computed row number can be edited.
      if (variant.isDatabaseSynchronized()) { // Only cote can be edited
        if (columnIndex == 3) return true;
        else return false;
      } else { // Every cell is editable but the number column (0)
        return (columnIndex>0);
      }
    } else { // Bad index encountered
      return false;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
      // Column 0 shows the one-based position (row index 0 shows 1), and column 3 is read from the
      // terrain by row index.
      if      (columnIndex == 0) return rowIndex + 1;
      else if (columnIndex == 1) return variant.getTerrain().getSoilLayerAt(rowIndex).getName();
      else if (columnIndex == 2) return variant.getTerrain().getSoilLayerAt(rowIndex).getColor();
      else if (columnIndex == 3) return variant.getTerrain().getCotationAt(rowIndex);
      else if (columnIndex == 4) return variant.getTerrain().getSoilLayerAt(rowIndex).getKf1X();
      else if (columnIndex == 5) return variant.getTerrain().getSoilLayerAt(rowIndex).getPf1X();
      else if (columnIndex == 6) return variant.getTerrain().getSoilLayerAt(rowIndex).getKf2X();
      else if (columnIndex == 7) return variant.getTerrain().getSoilLayerAt(rowIndex).getPf2X();
      else return null;
    } else { // Bad index encountered
      return null;
    }
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
      // The casts require StandardSoilLayer layers and values of the classes getColumnClass
      // reports; anything else throws ClassCastException. Column 0 is ignored.
      if      (columnIndex == 1) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setName((String)aValue);
      else if (columnIndex == 2) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setColor((Color)aValue);
      else if (columnIndex == 3) variant.getTerrain().setCotationAt(rowIndex, (Double)aValue);
      else if (columnIndex == 4) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setKf1X((Double)aValue);
      else if (columnIndex == 5) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setPf1X((Double)aValue);
      else if (columnIndex == 6) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setKf2X((Double)aValue);
      else if (columnIndex == 7) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setPf2X((Double)aValue);
      // Fired for any valid index, including column 0, with the edited row as first and last row
      // and then the column.
      fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
    }
  }

  public Object[] addRow(Object[] values)
  {
    StandardSoilLayer soilLayer = new StandardSoilLayer();
    // Numbered from the row count before insertion, so with two layers present the new name ends
    // in 3.
    soilLayer.setName(Resource.getLabel("couche")+" "+(getRowCount()+1));
    soilLayer.setColor(Tools.getRandomizedColor());

    double baseCotation;
    // The base is set 1 below the reference cotation when the terrain is empty, else 1 below the
    // last layer's base; reference 10 gives 9, then 8.
    if (variant.getTerrain().getSoilLayerCount()==0) {
      baseCotation = variant.getTerrain().getReferenceCotation()-1;
    } else {
      baseCotation = variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount()-1)-1;
    }

    variant.getTerrain().addSoilLayerAtCotation(soilLayer, baseCotation);

    // The caller's template is overwritten with what was stored, so the returned row matches the
    // terrain.
    values[1] = soilLayer.getName();
    values[2] = soilLayer.getColor();
    values[3] = baseCotation;

    // Read after insertion, so getRowCount()-1 indexes the last row.
    fireTableModelChanged(new int[] { getRowCount()-1, getRowCount()-1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT });
    return values;
  }

  public Object[] removeRow(int rowIndex)
  {
    // An invalid index returns null with no terrain change and no event.
    if (isValidRowIndex(rowIndex)) {
      // The row is read while the layer still exists, and the event comes after the removal.
      Object[] values = getRow(rowIndex);

      variant.getTerrain().removeSoilLayerAt(rowIndex);

      fireTableModelChanged(new int[] { rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE });

      return values;
    } else { // Bad index encountered
      return null;
    }
  }

  public String getStringForRow(int rowIndex)
  {
    // rowIndex is not range-checked. The text reads: name, bracketed top~base cotation span, then
    // columns 4 to 7.
    String s = variant.getTerrain().getSoilLayerAt(rowIndex).getName()+" [";
    double topCotation;
    if (rowIndex==0) {
      // The top is the reference cotation for the first row, otherwise the previous row's base;
      // reference 10 with bases 9 and 8 gives row 1 the span 9~8.
      topCotation = variant.getTerrain().getReferenceCotation();
    } else {
      topCotation = variant.getTerrain().getCotationAt(rowIndex-1);
    }
    try {
      Formatter cotationFormatter = getFormatterFor(getColumnName(3));
      s += cotationFormatter.valueToString(topCotation)+"~"+
           cotationFormatter.valueToString(variant.getTerrain().getCotationAt(rowIndex));
    } catch (ParseException pe) {
      // Placeholders keep the rest of the text when formatting fails.
      s += "#~#";
    }
    s += "]";
    for (int i=4; i<getColumnCount(); i++) {
      s += " "+getStringForCell(rowIndex, i);
    }
    return s;
  }

  public Sorter<?>[] getAvailableSorters() {
    // One sorter is offered, built with column index 3, the base cotation column.
    return new Sorter<?>[] { new SoilSorter(3) };
  }
}
