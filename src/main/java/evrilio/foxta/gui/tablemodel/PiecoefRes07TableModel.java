/*
 * Shows, read-only, the PiecoefRes07Decoder results that carry one head load index, one row per
 * result. There are eight columns: the increment index followed by seven values from the result's
 * getters. Matching results are copied into a SmartList when the model is built and again on each
 * setHeadLoadIndex call. Every other method reads only that cached list.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.PiecoefRes07Decoder;

public class PiecoefRes07TableModel extends ReadOnlyDirectTableModel {
	private final PiecoefRes07Decoder decoder;
	
	/**
	 * Starts at 0, so a freshly built model lists only results whose load index is 0.
	 */
	private int headLoadIndex;
	/**
	 * Replaced as a whole by prepareResults, never modified in place.
	 */
	private Sequence<PiecoefRes07Decoder.Result> results;
	
	private final static String[] HEADERS = {
		Resource.getLabel("numero"),
		Resource.getLabel("moment_en_tete"),
		Resource.getLabel("effort_en_tete"),
		Resource.getLabel("fleche_en_tete"),
		Resource.getLabel("moment_flechissant_max_symbole"),
		Resource.getLabel("moment_flechissant_min_symbole"),
		Resource.getLabel("effort_tranchant_max_symbole"),
		Resource.getLabel("effort_tranchant_min_symbole")
	};
	
	private final static String[] TOOLTIPS = {
		Resource.getLabel("numero_increment_tooltip"),
		Resource.getLabel("tip_moment_en_tete"),
		Resource.getLabel("tip_effort_en_tete"),
		Resource.getLabel("tip_fleche_en_tete"),
		Resource.getLabel("tip_moment_flechissant_max_symbole"),
		Resource.getLabel("tip_moment_flechissant_min_symbole"),
		Resource.getLabel("tip_effort_tranchant_max_symbole"),
		Resource.getLabel("tip_effort_tranchant_min_symbole")
	};
	
	public PiecoefRes07TableModel(PiecoefRes07Decoder decoder) {
		this.decoder = decoder;
		headLoadIndex = 0;
		prepareResults();
	}
	
	/**
	 * Any int is accepted; an index that no result carries simply gives an empty table.
	 */
	public void setHeadLoadIndex(int headLoadIndex) {
		this.headLoadIndex = headLoadIndex;
		prepareResults();
	}
	
	private synchronized void prepareResults() {
		// For example, results with load indices 0, 1, 1 and a headLoadIndex of 1 give a two-row
		// table. The filtered array is a fresh snapshot, so later changes in the decoder do not
		// appear until this runs again.
		results = new SmartList<>(decoder.getResultStream().filter(result -> result.getLoadIndex() == headLoadIndex)
				.toArray(PiecoefRes07Decoder.Result[]::new));
	}
	
	@Override
	public Formatter getFormatterFor(String columnName) {
		if(columnName.equals(HEADERS[1]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[2]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[3]))
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		if(columnName.equals(HEADERS[4]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[5]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[6]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[7]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		return null;
	}
	
	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	@Override
	public int getRowCount() {
		return results.size();
	}
	
	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		if(isValidColumnIndex(columnIndex)) {
			return HEADERS[columnIndex];
		}
		return null;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if(isValidColumnIndex(columnIndex)) {
			return Double.class;
		}
		return null;
	}
	
	/**
	 * Indices outside the cached list or the eight columns give null rather than an exception.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if(columnIndex == 0)
				return results.get(rowIndex).getIncrementIndex();
			else if(columnIndex == 1)
				return results.get(rowIndex).getMtete();
			else if(columnIndex == 2)
				return results.get(rowIndex).getTtete();
			else if(columnIndex == 3)
				return results.get(rowIndex).getYtete();
			else if(columnIndex == 4)
				return results.get(rowIndex).getMmax();
			else if(columnIndex == 5)
				return results.get(rowIndex).getMmin();
			else if(columnIndex == 6)
				return results.get(rowIndex).getTmax();
			else if(columnIndex == 7)
				return results.get(rowIndex).getTmin();
		}
		return null;
	}

	/**
	 * Rows have no text form here; every index yields an empty string.
	 */
	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}
}
