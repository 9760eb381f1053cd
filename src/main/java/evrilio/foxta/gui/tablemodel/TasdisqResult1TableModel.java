/*
 * Turns the Tasdisq result decoder's series into a read-only table of four numeric columns. The
 * constructor copies each series into its own list once. The table methods then read these lists
 * by row and column index, and the row count follows the fleche series only.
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

public class TasdisqResult1TableModel extends ReadOnlyDirectTableModel {
	/**
	 * Abscissa and value of each fleche pair, filled in step so that the two lists always have the
	 * same length.
	 */
	private final List2<Double> xe = new SmartList();
	private final List2<Double> w = new SmartList();
	/**
	 * Only the values of the two other series are kept and their abscissas are dropped, so row i
	 * pairs them with xe at the same index i.
	 */
	private final List2<Double> tr = new SmartList();
	private final List2<Double> ras = new SmartList();
	private static final String[] HEADERS = new String[]{
		Resource.getLabel("xe_tasdisq_resultat"), 
		Resource.getLabel("w_tasdisq_resultat"), 
		Resource.getLabel("tr_tasdisq_resultat"), 
		Resource.getLabel("ras_tasdisq_resultat"), 
	};
	private static final String[] TOOLTIPS = new String[]{
		Resource.getLabel("tip_xe_tasdisq_resultat"), 
		Resource.getLabel("tip_w_tasdisq_resultat"), 
		Resource.getLabel("tip_tr_tasdisq_resultat"), 
		Resource.getLabel("tip_ras_tasdisq_resultat"), 
	};
	
	public TasdisqResult1TableModel(TasdisqSCIDecoder decoder) {
		for (Pair<Double, Double> fleche : decoder.getFleches()) {
			xe.add(fleche.getKey());
			w.add(fleche.getValue());
		}
		for (Pair<Double, Double> effortTranchant : decoder.getEffortsTranchants()) {
			tr.add(effortTranchant.getValue());
		}
		for (Pair<Double, Double> reactionAppuisSurfaciques : decoder.getReactionAppuisSurfaciques()) {
			ras.add(reactionAppuisSurfaciques.getValue());
		}
	}
	
	/**
	 * Formatters are matched on the localized header text rather than on a column index, and any
	 * name not among HEADERS gives null.
	 */
	public Formatter getFormatterFor(String columnName) {
		if (columnName.equals(HEADERS[0])) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else if (columnName.equals(HEADERS[1])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else 	if (columnName.equals(HEADERS[2])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else 	if (columnName.equals(HEADERS[3])) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else {
			return null;
		}
	}
	
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	public int getRowCount() {
		// The row count comes from the fleche series alone, while tr and ras are read at the same
		// row indices, so they need at least as many entries.
		return xe.size();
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
		// are checked before any list is read.
		if (isValidRowIndex(rindex) && isValidColumnIndex(cindex)) {	
			if (cindex==0) {
				return xe.get(rindex);
			} else if (cindex==1) {
				return w.get(rindex);
			} else if (cindex==2) {
				return tr.get(rindex);
			} else if (cindex==3) {
				return ras.get(rindex);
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
