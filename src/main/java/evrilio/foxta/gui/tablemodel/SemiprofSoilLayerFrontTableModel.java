/*
 * Shows the soil layers of a SEMIPROF variant's terrain as an editable Swing table, whose columns
 * follow the variant's soil definition mode: eight pressiometric columns or six penetrometric
 * ones. The model keeps no row data of its own. Every cell except the computed row number is read
 * from and written to variant.getTerrain(): layer properties live on the layer objects, and each
 * row's base cotation is stored in the terrain. The mode is checked on each call, so headers,
 * tooltips, column classes, values and new-row templates switch together. Terrain changes happen
 * first and are then reported through fireTableModelChanged.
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
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * A table model designed to represent soil layers for a SEMIPROF item.
 * Synchronising with database offered. 
 */
public class SemiprofSoilLayerFrontTableModel extends DirectTableModel implements DynamicDirectTableModel
{
  /**
   * Supplies the rows through its terrain. Its soil definition mode picks the column set, and its
   * database-synchronized flag limits which cells can be edited.
   */
  private final SemiprofVariant variant;

  /**
   * Pressiometric headers. getFormatterFor also uses these strings as lookup keys, so they must
   * stay distinct from one another.
   */
  private static final String[] PRESSIOMETRICAL_HEADERS =
  {
      Resource.getLabel("num_header"),          // column 0
      Resource.getLabel("name_header"),         // column 1
      Resource.getLabel("couleur_symbole"),     // column 2
      Resource.getLabel("cote_base_symbole"),   // column 3
      Resource.getLabel("em_symbole"),         // column 4
      Resource.getLabel("pf_symbole"),         // column 5
      Resource.getLabel("pl_symbole"),         // column 6
      Resource.getLabel("alpha_symbole_3")         // column 7
  };

  /**
   * Returned in column order by getTooltips, so it must stay aligned index for index with
   * PRESSIOMETRICAL_HEADERS.
   */
  private static final String[] PRESSIOMETRICAL_TOOLTIPS =
  {
      Resource.getLabel("tip_numero_symbole"),        // column 0
      Resource.getLabel("name_header_tooltip"),       // column 1
      Resource.getLabel("tip_couleur_symbole_modifiable"),   // column 2
      Resource.getLabel("tip_cote_base_symbole"),     // column 3
      Resource.getLabel("tip_em_symbole"),           // column 4
      Resource.getLabel("tip_pf_symbole"),           // column 5
      Resource.getLabel("tip_pl_symbole"),           // column 6
      Resource.getLabel("tip_alpha_symbole_2")           // column 7
  };

  /**
   * The first four columns match the pressiometric set; column 4 holds the point resistance and
   * column 5 the soil type.
   */
  private static final String[] PENETROMETRICAL_HEADERS =
  {
      Resource.getLabel("num_header"),          // column 0
      Resource.getLabel("name_header"),         // column 1
      Resource.getLabel("couleur_symbole"),     // column 2
      Resource.getLabel("cote_base_symbole"),   // column 3
      Resource.getLabel("qc_symbole"),         // column 4
      Resource.getLabel("type_sol_symbole")         // column 5
  };

  private static final String[] PENETROMETRICAL_TOOLTIPS =
  {
      Resource.getLabel("tip_numero_symbole"),        // column 0
      Resource.getLabel("name_header_tooltip"),       // column 1
      Resource.getLabel("tip_couleur_symbole_modifiable"),   // column 2
      Resource.getLabel("tip_cote_base_symbole"),     // column 3
      Resource.getLabel("tip_qc_symbole"),           // column 4
      Resource.getLabel("tip_type_sol_symbole")           // column 5
  };

  /**
   * Constructor which takes a semiprof variant.
   */
  public SemiprofSoilLayerFrontTableModel(SemiprofVariant variant)
  {
    // The provider reads the mode each time a template is requested, so the row it builds has 8
    // values in pressiometric mode and 6 otherwise, matching the header arrays in force at that
    // moment.
    super(new VariantedNewRowProvider<SemiprofVariant>(variant) {
      public Object[] getNewRow()
      {
        if (getVariant().getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
          return new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), 0D, 0D, 0D, 0D, 0D };
        } else {
          // Column 5 defaults to a SoilType value, which matches the class getColumnClass reports
          // for that column in penetrometric mode.
          return new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), 0D, 0D, SoilLayer.SoilType.FINE_SOIL };
        }
      }
    });

    // Assigned after super() because the field cannot be set before the superclass constructor
    // runs; the provider above relies on the variant handed to it directly.
    this.variant = variant;
  }


  // ----------------------------------------------TableModel Interface methods

  public Formatter getFormatterFor(String columnName)
  {
    // Formatters are found by header text, not by index. Column 3 gets the meter formatter in both
    // modes, because both header arrays build it from the same label key. Any name not matched
    // here, such as the number, name, colour or soil-type columns, yields null.
    if      (columnName.equals(PRESSIOMETRICAL_HEADERS[3])) return DataPanel.METER_FORMATTER;
    else if (columnName.equals(PRESSIOMETRICAL_HEADERS[4])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
    else if (columnName.equals(PRESSIOMETRICAL_HEADERS[5])) return GUIFactory.DECIMAL_FORMATTER_00;
    else if (columnName.equals(PRESSIOMETRICAL_HEADERS[6])) return GUIFactory.DECIMAL_FORMATTER_00;
    else if (columnName.equals(PRESSIOMETRICAL_HEADERS[7])) return GUIFactory.DECIMAL_FORMATTER_00;
    else if (columnName.equals(PENETROMETRICAL_HEADERS[4])) return GUIFactory.DECIMAL_FORMATTER_00;

    else return null;
  }

  public String[] getTooltips() {
    if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
      return PRESSIOMETRICAL_TOOLTIPS;
    } else {
      return PENETROMETRICAL_TOOLTIPS;
    }
  }

  public int getRowCount() {
    return variant.getTerrain().getSoilLayerCount();
  }

  public int getColumnCount() {
    if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
      return PRESSIOMETRICAL_HEADERS.length;
    } else {
      return PENETROMETRICAL_HEADERS.length;
    }
  }

  public String getColumnName(int columnIndex) {
    // An invalid index yields null instead of indexing either header array.
    if (isValidColumnIndex(columnIndex)) {
      if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
        return PRESSIOMETRICAL_HEADERS[columnIndex];
      } else {
        return PENETROMETRICAL_HEADERS[columnIndex];
      }
    } else { // Bad column index encountered
      return null;
    }
  }

  public Class<?> getColumnClass(int columnIndex) {
    if (isValidColumnIndex(columnIndex)) {
      if      (columnIndex == 0) return Integer.class;
      else if (columnIndex == 1) return String.class;
      else if (columnIndex == 2) return Color.class;
      else {
        // Column 5 is the only column whose class depends on the mode: it is SoilType in
        // penetrometric mode and Double (creep pressure) otherwise.
        if (columnIndex == 5 && variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS) {
          return SoilLayer.SoilType.class;
        } else {
          return Double.class;
        }
      }
    } else { // Bad column index encountered
      return null;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
      // When synchronized, only column 3 (base cotation) is editable. Otherwise every column
      // except the row number, which getValueAt computes, can be edited.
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
      // The number is the one-based position, so rows renumber themselves after a removal; row
      // index 0 shows 1. Column 3 is read from the terrain by row index, not from the layer.
      if      (columnIndex == 0) return rowIndex + 1;
      else if (columnIndex == 1) return variant.getTerrain().getSoilLayerAt(rowIndex).getName();
      else if (columnIndex == 2) return variant.getTerrain().getSoilLayerAt(rowIndex).getColor();
      else if (columnIndex == 3) return variant.getTerrain().getCotationAt(rowIndex);
      else if (columnIndex == 4) {
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
          return variant.getTerrain().getSoilLayerAt(rowIndex).getYoungModulus();
        } else {
          return variant.getTerrain().getSoilLayerAt(rowIndex).getPenetrometricalPointResistance();
        }
      }
      else if (columnIndex == 5) {
        // Columns 4 and 5 change meaning with the mode, so setValueAt and getColumnClass must
        // branch on the mode in the same way.
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
          return variant.getTerrain().getSoilLayerAt(rowIndex).getCreepPressure();
        } else {
          return variant.getTerrain().getSoilLayerAt(rowIndex).getSoilType();
        }
      }
      else if (columnIndex == 6) return variant.getTerrain().getSoilLayerAt(rowIndex).getLimitPressure();
      else if (columnIndex == 7) return variant.getTerrain().getSoilLayerAt(rowIndex).getRheologicalCoefficient();
      else return null;
    } else { // Bad index encountered
      return null;
    }
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
      // Each branch casts the layer to StandardSoilLayer and the value to the class getColumnClass
      // reports, so values of any other class throw ClassCastException. Column 0 has no branch and
      // is ignored.
      if      (columnIndex == 1) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setName((String)aValue);
      else if (columnIndex == 2) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setColor((Color)aValue);
      else if (columnIndex == 3) variant.getTerrain().setCotationAt(rowIndex, (Double)aValue);
      else if (columnIndex == 4) {
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
          ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setYoungModulus((Double)aValue);
        } else {
          ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setPenetrometricalPointResistance((Double)aValue);
        }
      }
      else if (columnIndex == 5) {
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
          ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setCreepPressure((Double)aValue);
        } else {
          ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setSoilType((SoilLayer.SoilType)aValue);
        }
      }
      else if (columnIndex == 6) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).setLimitPressure((Double)aValue);
      else if (columnIndex == 7) ((StandardSoilLayer)variant.getTerrain().getSoilLayerAt(rowIndex)).
                                                               setRheologicalCoefficient((Double)aValue);

      // Fired for every valid index, including column 0, which changes nothing. The edited row is
      // passed as both first and last row, followed by the edited column.
      fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
    }
  }

  public Object[] addRow(Object[] values)
  {
    StandardSoilLayer soilLayer = new StandardSoilLayer();
    // The number is the row count before insertion plus one, so with two layers present the new
    // layer is numbered 3.
    soilLayer.setName(Resource.getLabel("couche")+" "+(getRowCount()+1));
    soilLayer.setColor(Tools.getRandomizedColor());

    double baseCotation;
    // The new base is placed 1 below the deepest known level: the reference cotation when the
    // terrain is empty, otherwise the last layer's base. A reference of 10 gives a first base of
    // 9, then 8 for the next layer.
    if (variant.getTerrain().getSoilLayerCount()==0) {
      baseCotation = variant.getTerrain().getReferenceCotation()-1;
    } else {
      baseCotation = variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount()-1)-1;
    }

    variant.getTerrain().addSoilLayerAtCotation(soilLayer, baseCotation);

    // The caller's template is overwritten with the stored name, colour and base, so the returned
    // row matches the terrain rather than the template's own random colour.
    values[1] = soilLayer.getName();
    values[2] = soilLayer.getColor();
    values[3] = baseCotation;

    // The count is read after insertion, so getRowCount()-1 is the last row. The standard Swing
    // ALL_COLUMNS and INSERT markers mark this as a whole-row insertion.
    fireTableModelChanged(new int[] { getRowCount()-1, getRowCount()-1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT });
    return values;
  }

  public Object[] removeRow(int rowIndex)
  {
    // An invalid index returns null without changing the terrain or firing an event.
    if (isValidRowIndex(rowIndex)) {
      // The row is captured while the layer still exists, so the returned values describe the
      // removed layer. Listeners are told of the deletion once it is done.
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
    // rowIndex is not range-checked here. The text reads: name, the bracketed top~base cotation
    // span, then each column from 4 onward.
    String s = variant.getTerrain().getSoilLayerAt(rowIndex).getName()+" [";
    double topCotation;
    // A layer's top is the reference cotation for the first row, and the previous layer's base
    // otherwise. With reference 10 and bases 9 and 8, row 1 spans 9~8.
    if (rowIndex==0) {
      topCotation = variant.getTerrain().getReferenceCotation();
    } else {
      topCotation = variant.getTerrain().getCotationAt(rowIndex-1);
    }
    try {
      Formatter cotationFormatter = getFormatterFor(getColumnName(3));
      s += cotationFormatter.valueToString(topCotation)+"~"+
           cotationFormatter.valueToString(variant.getTerrain().getCotationAt(rowIndex));
    } catch (ParseException pe) {
      // If formatting fails, both cotations become placeholders and the rest of the text is still
      // built.
      s += "#~#";
    }
    s += "]";
    // The bound follows the mode: columns 4 to 7 in pressiometric mode, 4 and 5 in penetrometric
    // mode.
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
