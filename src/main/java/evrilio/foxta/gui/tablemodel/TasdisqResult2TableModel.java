/*
 * Turns the decoder's settlement and elastic-mass reaction series into a read-only table of three
 * numeric columns. The constructor copies the series into lists once. The table methods read them
 * by index, and the settlement series sets the row count.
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

public class TasdisqResult2TableModel extends ReadOnlyDirectTableModel {
	/**
	 * xn and s are filled from the same pairs, so they always have equal length, while r keeps
	 * only the values of the reaction series.
	 */
	private final List2<Double> xn = new SmartList();
	private final List2<Double> s = new SmartList();
	private final List2<Double> r = new SmartList();
	/**
	 * The column order is xn, r, s, which differs from the field order, and getFormatterFor and
	 * getValueAt both follow this header order.
	 */
	private static final String[] HEADERS = new String[]{
		Resource.getLabel("xn_tasdisq_resultat"), 
		Resource.getLabel("r_tasdisq_resultat"), 
		Resource.getLabel("s_tasdisq_resultat"), 
	};
	private static final String[] TOOLTIPS = new String[]{
		Resource.getLabel("tip_xn_tasdisq_resultat"), 
		Resource.getLabel("tip_r_tasdisq_resultat"), 
		Resource.getLabel("tip_s_tasdisq_resultat"), 
	};
	
	public TasdisqResult2TableModel(TasdisqSCIDecoder decoder) {
		for (Pair<Double, Double> tassement : decoder.getTassement()) {
			xn.add(tassement.getKey());
			s.add(tassement.getValue());
		}
		for (Pair<Double, Double> reaction : decoder.getReactionMassifElastique()) {
			r.add(reaction.getValue());
		}
	}
	
	public Formatter getFormatterFor(String columnName) {
		if (columnName.equals(HEADERS[0])) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else 	if (columnName.equals(HEADERS[1])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else 	if (columnName.equals(HEADERS[2])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else {
			return null;
		}
	}
	
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	public int getRowCount() {
		// r is read at the same row index as xn and s, so it needs at least as many entries as the
		// settlement series.
		return xn.size();
	}

	public int getColumnCount() {
		return HEADERS.length;
	}

	public String getColumnName(int cindex) {
		if (isValidColumnIndex(cindex)) {
			return HEADERS[cindex];
		} else {
			return null;
		}
	}

	public Class<?> getColumnClass(int cindex) {
		if (isValidColumnIndex(cindex)) {
			return Double.class;
		} else {
			return null;
		}
	}

	public Object getValueAt(int rindex, int cindex) {
		// Indices out of range give null instead of throwing, since both the row and the column
		// are checked first.
		if (isValidRowIndex(rindex) && isValidColumnIndex(cindex)) {	
			if (cindex==0) {
				return xn.get(rindex);
			} else if (cindex==1) {
				return r.get(rindex);
			} else if (cindex==2) {
				return s.get(rindex);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public String getStringForRow(int rindex) {
		return "";
	}
}
