/*
 * Exposes the pieces of one SoilLayer as an editable three-column table: a computed one-based
 * number, then each piece's y and p. Values are read and written directly on the layer. The row
 * count follows the layer's piece count, so adding or removing rows goes through the layer and
 * then notifies listeners through fireTableModelChanged.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.Comparator;

import javax.swing.event.TableModelEvent;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardPiece;
import evrilio.foxta.gui.datapanel.DataPanel;

public class PieceTableModel extends DirectTableModel {
	private final SoilLayer soilLayer;
	
	private final static String[] HEADERS = {
		Resource.getLabel("numero"),
		Resource.getLabel("y_m2"),
		Resource.getLabel("p_kpa")
	};
	private final static String[] TOOLTIPS = {
		null,
		Resource.getLabel("tip_y_m2"),
		Resource.getLabel("tip_p_kpa")
	};
	
	public PieceTableModel(SoilLayer soilLayer) {
		// The zero-filled row is only a template; addRow below never reads its values and always
		// appends a default StandardPiece.
		super(new DirectTableModel.NewRowProvider() {
			@Override
			public Object[] getNewRow() {
				return new Object[]{0, 0.0, 0.0};
			}
		});
		this.soilLayer = soilLayer;
	}
	
	/**
	 * Formatters are chosen by comparing column labels, so any label matching neither header gets
	 * null, as the number column does.
	 */
	@Override
	public Formatter getFormatterFor(String columnName) {
		if(columnName.equals(HEADERS[1]))
			return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		if(columnName.equals(HEADERS[2]))
			return DataPanel.METER_FORMATTER;
		return null;
	}
	
	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == 0)
			return Integer.class;
		return Double.class;
	}

	public int getColumnCount() {
		return HEADERS.length;
	}
	
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	public int getRowCount() {
		return soilLayer.getPieceCount();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return(columnIndex > 0);
	}

	/**
	 * Column 0 is computed rather than stored: row 0 shows 1, and row 4 shows 5.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0)
			return rowIndex+1;
		else if(columnIndex == 1)
			return soilLayer.getPiece(rowIndex).getY();
		else if(columnIndex == 2)
			return soilLayer.getPiece(rowIndex).getP();
		return null;
	}

	/**
	 * Column 0 has no branch, so a write there only fires the change event. Values for columns 1
	 * and 2 must be Double, or the cast throws ClassCastException.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if(columnIndex == 1)
				soilLayer.getPiece(rowIndex).setY((Double)aValue);
			else if(columnIndex == 2)
				soilLayer.getPiece(rowIndex).setP((Double)aValue);
			fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
		}
	}
	
	public Object[] addRow(Object[] values) {
		soilLayer.addPiece(new StandardPiece());
		// The row index is read after addPiece, so it points at the new last piece; with two
		// pieces before the call, first and last row are both 2.
		fireTableModelChanged(new int[]{getRowCount() - 1, getRowCount() - 1, -1, TableModelEvent.INSERT});
		return values;
	}

	public Object[] removeRow(int rowIndex) {
		if(isValidRowIndex(rowIndex)) {
			// Listeners are notified before removal. The row is captured before removePiece, so
			// the returned values still describe the removed piece. The -1 entries equal
			// TableModelEvent.ALL_COLUMNS and TableModelEvent.DELETE.
			fireTableModelChanged(new int[]{rowIndex, rowIndex, -1, -1});
			Object[] values = getRow(rowIndex);
			soilLayer.removePiece(rowIndex);
			return values;
		}
		return null;
	}
	
	@Override
	public String getStringForRow(int rowIndex) {
		String s = getStringForCell(rowIndex, 0);
		s += " "+getStringForCell(rowIndex, 1);
		s += " "+getStringForCell(rowIndex, 2);
		return s;
	}
	
	@Override
	public Sorter<?>[] getAvailableSorters() {
		return new Sorter[] {
			new Sorter<Double>() {
				@Override
				public String getName() {
					return Resource.getLabel("trier_palier_y_croissants");
				}
				@Override
				public int getColumnToSort() {
					return 1;
				}
				@Override
				public Comparator<Double> getComparator() {
					// Double.compare gives ascending order and places NaN after every other value.
					return (y1, y2) -> Double.compare(y1, y2);
				}
			}
		};
	}
}
