/*
 * Shows the soil layers of a semiprof variant's terrain as a table of tangential soil parameters
 * whose columns depend on the variant's soil definition mode. Pressiometric mode has six columns
 * ending in qsl and soil type, and penetrometric mode has five ending in qsl. Any other mode has
 * eight ending in kt1, pt1, kt2 and pt2. The mode is read from the variant on each call, so column
 * count, names, tooltips, classes and cell values all switch together when it changes. The first
 * four columns (number, name, colour, base level) are the same in every set.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.gui.datapanel.DataPanel;

public class SemiprofSoilLayerTangentialTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {

   /**
    * Supplies both the terrain rows and the soil definition mode; both are re-read on each call
    * rather than stored.
    */
   private final SemiprofVariant variant;

   /**
    * Shares indices 0 to 3 with the other sets, then has qsl at 4 and the soil type at 5.
    */
   private final static String PRESSIOMETER_HEADERS[] = {
         Resource.getLabel("num_header"),
         Resource.getLabel("name_header"),
         Resource.getLabel("couleur_symbole"),
         Resource.getLabel("cote_base_symbole"),
         Resource.getLabel("qsl_symbole"),
         Resource.getLabel("type_sol_symbole")
   };
   /**
    * Each tooltip array pairs by position with the header array of the same mode.
    */
   private final static String PRESSIOMETER_TOOLTIPS[] = {
         Resource.getLabel("tip_numero_symbole"),
         Resource.getLabel("name_header_tooltip"),
         Resource.getLabel("tip_couleur_symbole_modifiable"),
         Resource.getLabel("tip_cote_base_symbole"),
         Resource.getLabel("tip_qsl_symbole"),
         Resource.getLabel("tip_type_sol_symbole")
   };

   private final static String PENETROMETER_HEADERS[] = {
      Resource.getLabel("num_header"),
      Resource.getLabel("name_header"),
      Resource.getLabel("couleur_symbole"),
      Resource.getLabel("cote_base_symbole"),
      Resource.getLabel("qsl_symbole")
   };
   private final static String PENETROMETER_TOOLTIPS[] = {
      Resource.getLabel("tip_numero_symbole"),
      Resource.getLabel("name_header_tooltip"),
      Resource.getLabel("tip_couleur_symbole_modifiable"),
      Resource.getLabel("tip_cote_base_symbole"),
      Resource.getLabel("tip_qsl_symbole")
   };

   /**
    * Used for any mode that is neither pressiometric nor penetrometric; indices 4 to 7 hold the
    * two kt/pt pairs.
    */
   private final static String MANUAL_HEADERS[] = {
      Resource.getLabel("num_header"),
      Resource.getLabel("name_header"),
      Resource.getLabel("couleur_symbole"),
      Resource.getLabel("cote_base_symbole"),
      Resource.getLabel("kt1_2_symbole"),
      Resource.getLabel("pt1_2_symbole"),
      Resource.getLabel("kt2_2_symbole"),
      Resource.getLabel("pt2_2_symbole")
   };
   private final static String MANUAL_TOOLTIPS[] = {
      Resource.getLabel("tip_numero_symbole"),
      Resource.getLabel("name_header_tooltip"),
      Resource.getLabel("tip_couleur_symbole_modifiable"),
      Resource.getLabel("tip_cote_base_symbole"),
      Resource.getLabel("tip_kt1_2_symbole"),
      Resource.getLabel("tip_pt1_2_symbole"),
      Resource.getLabel("tip_kt2_2_symbole"),
      Resource.getLabel("tip_pt2_2_symbole")

   };

   public SemiprofSoilLayerTangentialTableModel(SemiprofVariant variant) {
      this.variant = variant;
   }
   
   @Override
   public Formatter getFormatterFor(String columnName) {
      // Lookup is by label text across all sets: the penetrometric set uses the same label keys
      // for base level and qsl, so the first two tests serve it too; the soil type column and
      // columns 0 to 2 get null.
      if (columnName.equals(PRESSIOMETER_HEADERS[3])) return DataPanel.METER_FORMATTER;
      if (columnName.equals(PRESSIOMETER_HEADERS[4])) return GUIFactory.DECIMAL_FORMATTER_00;
      if (columnName.equals(MANUAL_HEADERS[4])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
      if (columnName.equals(MANUAL_HEADERS[5])) return GUIFactory.DECIMAL_FORMATTER_00;
      if (columnName.equals(MANUAL_HEADERS[6])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
      if (columnName.equals(MANUAL_HEADERS[7])) return GUIFactory.DECIMAL_FORMATTER_00;
      return null;
   }

   @Override
   public String[] getTooltips() {
      // Each mode-dependent method repeats this three-way test, so tooltips, column count and
      // names stay in step only while all of them are changed together.
      if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS)
         return PRESSIOMETER_TOOLTIPS;
      else if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS)
         return PENETROMETER_TOOLTIPS;
      else return MANUAL_TOOLTIPS;
   }

   @Override
   public int getRowCount() {
      return variant.getTerrain().getSoilLayerCount();
   }

   @Override
   public int getColumnCount() {
      // Gives 6 in pressiometric mode, 5 in penetrometric mode and 8 otherwise; getStringForRow
      // loops up to this count, so its summary changes with the mode too.
      if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS)
         return PRESSIOMETER_HEADERS.length;
      else if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS)
         return PENETROMETER_HEADERS.length;
      else return MANUAL_HEADERS.length;
   }

   @Override
   public String getColumnName(int columnIndex) {
      if (isValidColumnIndex(columnIndex)) {
         if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS)
            return PRESSIOMETER_HEADERS[columnIndex];
         else if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS)
            return PENETROMETER_HEADERS[columnIndex];
         else return MANUAL_HEADERS[columnIndex];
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
         } else if (columnIndex == 5 && variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
            return SoilLayer.SoilType.class;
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
         // Every parameter column from index 4 on is editable in every mode; the shared columns 0
         // to 3 are read-only.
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
            // Column 4 is the layer's limit friction in any mode other than reaction laws, and kt1
            // in reaction-laws mode.
            if (variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS)
               return variant.getTerrain().getSoilLayerAt(rowIndex).getLimitFriction();
            else
               return variant.getTerrain().getSoilLayerAt(rowIndex).getKt1();
         } else if (columnIndex == 5) {
            // Column 5 is the soil type in pressiometric mode and pt1 in any other mode that
            // reaches it.
            if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS)
               return variant.getTerrain().getSoilLayerAt(rowIndex).getSoilType();
            else
               return variant.getTerrain().getSoilLayerAt(rowIndex).getPt1();
         } else if (columnIndex == 6) {
            // Columns 6 and 7 exist only in the eight-column set, so they are read as kt2 and pt2
            // with no mode test.
            return variant.getTerrain().getSoilLayerAt(rowIndex).getKt2();
         } else if (columnIndex == 7) {
            return variant.getTerrain().getSoilLayerAt(rowIndex).getPt2();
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
         // Only columns 4 to 7 are written, with the same mode tests as getValueAt, so a value
         // goes back to the field it was read from; each write casts the layer to
         // StandardSoilLayer and the value to Double or SoilType, so another type throws
         // ClassCastException.
         if (columnIndex == 4) {
            if (variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS)
               ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setLimitFriction((Double) aValue);
            else
               ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setKt1((Double) aValue);
         } else if (columnIndex == 5) {
            if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS)
               ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setSoilType((SoilLayer.SoilType) aValue);
            else
               ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setPt1((Double) aValue);
         } else if (columnIndex == 6) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setKt2((Double) aValue);
         } else if (columnIndex == 7) {
            ((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(rowIndex)).setPt2((Double) aValue);
         }
         // Passes the edited row twice plus the column; it runs for every valid index, including
         // columns 0 to 3, where nothing was written.
         fireTableModelChanged(new int[] {rowIndex, rowIndex, columnIndex});
      }
   }

   @Override
   public String getStringForRow(int rowIndex) {
      String str = "" + variant.getTerrain().getSoilLayerAt(rowIndex).getName() + " [";
      double topCotation;
      // Same range rule as the Y table: row 0 starts at the reference level and row n at the level
      // of row n-1, so row 3 spans getCotationAt(2) to getCotationAt(3).
      if (rowIndex == 0) {
         topCotation = variant.getTerrain().getReferenceCotation();
      } else {
         topCotation = variant.getTerrain().getCotationAt(rowIndex - 1);
      }
      try {
         // Index 3 holds the base-level label in all three sets, so this resolves to the meter
         // formatter whatever the mode.
         Formatter cotationFormatter = getFormatterFor(getColumnName(3));
         str += cotationFormatter.valueToString(topCotation) + "~" + cotationFormatter.valueToString(variant.getTerrain().getCotationAt(rowIndex));
      } catch (ParseException e) {
         // On a formatting failure the range becomes #~# and the rest of the line is still built.
         str +=  "#~#";
      }
      str += "]";
      // Appends columns 4 up to the mode's count: qsl and soil type, qsl alone, or the four kt/pt
      // values.
      for (int i = 4; i < getColumnCount(); i++) str += " " + getStringForCell(rowIndex, i);
      return str;
   }

   @Override
   public DirectTableModel.Sorter<?>[] getAvailableSorters() {
      // An empty array: this table offers no sort orders.
      return new DirectTableModel.Sorter<?>[0];
   }
   
}
