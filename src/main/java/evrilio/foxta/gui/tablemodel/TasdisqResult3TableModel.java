/*
 * Builds a fixed three-column table of radial and tangential moments, copied from the decoder
 * once, at construction. The constructor fills xm and mr from each radial pair, and mt from the
 * tangential pairs. Cells are then read by row index across the three lists, so row i shows the
 * i-th radial entry next to the i-th tangential entry, with no sorting or matching on position.
 * Formatters are chosen by comparing a column name with HEADERS.
 */
package evrilio.foxta.gui.tablemodel;

import org.apache.commons.math3.util.Pair;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.TasdisqSCIDecoder;

public class TasdisqResult3TableModel extends ReadOnlyDirectTableModel {

	/**
	 * Position (key) of each radial moment pair, shown in column 0; its size sets the row count.
	 */
	private final List2<Double> xm;
	private final List2<Double> mr;
	private final List2<Double> mt;

	private static final String[] HEADERS;
	private static final String[] TOOLTIPS;
	
	static {
		HEADERS = new String[]{
				Resource.getLabel("xm_tasdisq_resultat"),
				Resource.getLabel("mr_tasdisq_resultat"),
				Resource.getLabel("mt_tasdisq_resultat")
		};
		TOOLTIPS = new String[]{
				Resource.getLabel("tip_xm_tasdisq_resultat"),
				Resource.getLabel("tip_mr_tasdisq_resultat"),
				Resource.getLabel("tip_mt_tasdisq_resultat")
		};
	}
	
	public TasdisqResult3TableModel(TasdisqSCIDecoder decoder) {
		xm = new SmartList();
		mr = new SmartList();
		mt = new SmartList();
		// Key and value come from the same pair, so xm and mr stay aligned by index.
		for (Pair<Double, Double> momentR : decoder.getMomentsRadiaux()) {
			xm.add(momentR.getKey());
			mr.add(momentR.getValue());
		}
		// Only the tangential values are kept and their keys are dropped, so mt lines up with xm
		// by list order alone.
		for (Pair<Double, Double> momentT : decoder.getMomentsTangentiels()) {
			mt.add(momentT.getValue());
		}
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Lookup is by header text, so if two labels resolved to the same string, the first
		// matching branch would win.
		if (columnName.equals(HEADERS[0])) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else if (columnName.equals(HEADERS[1])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else if (columnName.equals(HEADERS[2])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else
			return null;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public int getRowCount() {
		// The row count comes only from the radial list.
		return xm.size();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (isValidColumnIndex(columnIndex))
			return HEADERS[columnIndex];
		else
			return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (isValidColumnIndex(columnIndex))
			return Double.class;
		else
			return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			// Column 0 is the position, column 1 the radial moment and column 2 the tangential
			// moment, each returned as a raw Double for the table to format.
			if (columnIndex == 0)
				return xm.get(rowIndex);
			else if (columnIndex == 1)
				return mr.get(rowIndex);
			else if (columnIndex == 2)
				return mt.get(rowIndex);
			else
				return null;
		} else
			return null;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}
}
