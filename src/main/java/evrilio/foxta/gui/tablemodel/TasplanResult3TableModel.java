/*
 * Builds a read-only two-column table from the pairs returned by getMomentsFlechissants, copying
 * the first value into xm and the second into mx once, when the model is constructed. Both lists
 * are always the same length, so each row reads one original pair.
 */
package evrilio.foxta.gui.tablemodel;

import org.apache.commons.math3.util.Pair;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.TasplanSCIDecoder;

public class TasplanResult3TableModel extends ReadOnlyDirectTableModel {
	private final List2<Double> xm = new SmartList();
	private final List2<Double> mx = new SmartList();
	private static final String[] HEADERS = new String[]{
		Resource.getLabel("xm_tasplan_resultat"), 
		Resource.getLabel("mx_tasplan_resultat"), 
	};
	private static final String[] TOOLTIPS = new String[]{
		Resource.getLabel("tip_xm_tasplan_resultat"), 
		Resource.getLabel("tip_mx_tasplan_resultat"), 
	};
	
	public TasplanResult3TableModel(TasplanSCIDecoder decoder) {
		for (Pair<Double, Double> momentFlechissant : decoder.getMomentsFlechissants()) {
			xm.add(momentFlechissant.getKey());
			mx.add(momentFlechissant.getValue());
		}
	}
	
	/**
	 * Column 0 (xm) gets DECIMAL_FORMATTER_000 and column 1 (mx) gets DECIMAL_FORMATTER_0. A
	 * header that matches neither returns null.
	 */
	public Formatter getFormatterFor(String columnName) {
		if (columnName.equals(HEADERS[0])) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else 	if (columnName.equals(HEADERS[1])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else {
			return null;
		}
	}
	
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	public int getRowCount() {
		return xm.size();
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

	/**
	 * Out-of-range indices return null. Otherwise column 0 reads xm and column 1 reads mx at the
	 * same row.
	 */
	public Object getValueAt(int rindex, int cindex) {
		if (isValidRowIndex(rindex) && isValidColumnIndex(cindex)) {	
			if (cindex==0) {
				return xm.get(rindex);
			} else if (cindex==1) {
				return mx.get(rindex);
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
