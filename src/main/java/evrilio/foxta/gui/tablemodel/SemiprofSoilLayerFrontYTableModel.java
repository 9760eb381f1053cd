/*
 * Shows the soil layers of a semiprof variant's terrain as an eight-column table: a one-based
 * number, name, colour, base level, then each layer's four Y-direction values kf1, pf1, kf2 and
 * pf2. Every read and write goes to variant.getTerrain() at call time, so row count and cell
 * values follow the terrain with no copy held here. An edit casts the layer to StandardSoilLayer,
 * stores the value and fires a change event for that cell. getStringForRow builds a one-line text
 * summary of a layer from the same getters and formatters.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.datapanel.DataPanel;

public class SemiprofSoilLayerFrontYTableModel extends PassiveDirectTableModel {

   /**
    * Sole data source; the terrain is fetched from it anew on each call rather than cached.
    */
   private final SemiprofVariant variant;

   /**
    * Column order is fixed by this array: every index test below (0 number, 1 name, 2 colour, 3
    * base level, 4 to 7 the Y values) and the label matching in getFormatterFor rely on it, so a
    * new column means updating all of them.
    */
   private final static String HEADERS[] = {
         Resource.getLabel("num_header"),
         Resource.getLabel("name_header"),
         Resource.getLabel("couleur_symbole"),
         Resource.getLabel("cote_base_symbole"),
         Resource.getLabel("kf1_symbole"),
         Resource.getLabel("pf1_symbole"),
         Resource.getLabel("kf2_symbole"),
         Resource.getLabel("pf2_symbole")
   };
   private final static String TOOLTIPS[] = {
         Resource.getLabel("tip_numero_symbole"),
         Resource.getLabel("name_header_tooltip"),
         Resource.getLabel("tip_couleur_symbole_modifiable"),
         Resource.getLabel("tip_cote_base_symbole"),
         Resource.getLabel("tip_kf1_symbole"),
         Resource.getLabel("tip_pf1_symbole"),
         Resource.getLabel("tip_kf2_symbole"),
         Resource.getLabel("tip_pf2_symbole")
   };
   
   public SemiprofSoilLayerFrontYTableModel(SemiprofVariant variant) {
      this.variant = variant;
   }
   
   @Override
   public Formatter getFormatterFor(String columnName) {
      // Matching is by label text, not index; columns 0 to 2 and any unknown name fall through to
      // null, meaning no formatter, and if two labels had the same text the first test would win.
      if (columnName.equals(HEADERS[3])) return DataPanel.METER_FORMATTER;
      if (columnName.equals(HEADERS[4])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
      if (columnName.equals(HEADERS[5])) return GUIFactory.DECIMAL_FORMATTER_00;
      if (columnName.equals(HEADERS[6])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
      if (columnName.equals(HEADERS[7])) return GUIFactory.DECIMAL_FORMATTER_00;
      return null;
   }

   @Override
   public String[] getTooltips() {
      return TOOLTIPS;
   }

   @Override
   public int getRowCount() {
      return variant.getTerrain().getSoilLayerCount();
   }

   @Override
   public int getColumnCount() {
      return HEADERS.length;
   }

   @Override
   public String getColumnName(int columnIndex) {
      if (isValidColumnIndex(columnIndex)) {
         return HEADERS[columnIndex];
      } else {
         return null;
      }
   }

   @Override
   public Class<?> getColumnClass(int columnIndex) {
      if (isValidColumnIndex(columnIndex)) {
         if (columnIndex == 0) {
            return Integer.class;
         } else if (columnIndex == 1) {
            return String.class;
         } else if (columnIndex == 2) {
            return Color.class;
         } else {
            return Double.class;
         }
      } else {
         return null;
      }
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
         // Only the four Y values are editable; number, name, colour and base level are read-only,
         // and out-of-range indices give false.
         return columnIndex > 3;
      } else {
         return false;
      }
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
         if (columnIndex == 0) {
            return rowIndex + 1;
         } else if (columnIndex == 1) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getName();
         } else if (columnIndex == 2) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getColor();
         } else if (columnIndex == 3) {
            return variant.getTerrain().getCotationAt(rowIndex);
         } else if (columnIndex == 4) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getKf1Y();
         } else if (columnIndex == 5) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getPf1Y();
         } else if (columnIndex == 6) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getKf2Y();
         } else if (columnIndex == 7) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getPf2Y();
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
         // Writes cover columns 1 to 7, and column 0 only triggers the event below; each write
         // casts the layer to StandardSoilLayer and the value to the column's class, so another
         // layer type or value type throws ClassCastException.
         if (columnIndex == 1) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setName((String) aValue);
         } else if (columnIndex == 2) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setColor((Color) aValue);
         } else if (columnIndex == 3) {
            variant.getTerrain().setCotationAt(rowIndex, (Double) aValue);
         } else if (columnIndex == 4) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setKf1Y((Double) aValue);
         } else if (columnIndex == 5) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setPf1Y((Double) aValue);
         } else if (columnIndex == 6) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setKf2Y((Double) aValue);
         } else if (columnIndex == 7) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setPf2Y((Double) aValue);
         }
         // Passes the edited row as both start and end plus the column; it runs for any valid
         // indices, even when no branch above matched.
         fireTableModelChanged(new int[] {rowIndex, rowIndex, columnIndex});
      }
   }

   @Override
   public String getStringForRow(int rowIndex) {
      String str = "" + variant.getTerrain().getSoilLayerAt(rowIndex).getName() + " [";
      double topCotation;
      // A layer's top is the level above it: row 0 starts at the terrain's reference level, and
      // each later row at the base of the previous row, so row 2 spans getCotationAt(1) to
      // getCotationAt(2).
      if (rowIndex == 0) {
         topCotation = variant.getTerrain().getReferenceCotation();
      } else {
         topCotation = variant.getTerrain().getCotationAt(rowIndex - 1);
      }
      try {
         // The base-level column's meter formatter is reused for both ends, giving text like name
         // [top~base].
         Formatter cotationFormatter = getFormatterFor(getColumnName(3));
         str += cotationFormatter.valueToString(topCotation) + "~" + cotationFormatter.valueToString(variant.getTerrain().getCotationAt(rowIndex));
      } catch (ParseException e) {
         // If formatting fails, both bounds become # placeholders and the summary is still built.
         str +=  "#~#";
      }
      str += "]";
      // Appends the four Y values from column 4 on, each rendered by getStringForCell and
      // separated by a space.
      for (int i = 4; i < getColumnCount(); i++) str += " " + getStringForCell(rowIndex, i);
      return str;
   }

   @Override
   public DirectTableModel.Sorter<?>[] getAvailableSorters() {
      return new DirectTableModel.Sorter<?>[0];
   }
   
}
