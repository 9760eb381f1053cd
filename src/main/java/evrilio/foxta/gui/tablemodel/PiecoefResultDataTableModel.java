/*
 * Presents, read-only, every result held by a PiecoefRes01Decoder as one table row of ten columns:
 * the element index, then nine values from the result's getters. Nothing is cached. Each cell call
 * asks the decoder for the result at that row, so the table reflects the decoder's current
 * contents, and its row count is the decoder's result count.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

public class PiecoefResultDataTableModel extends ReadOnlyDirectTableModel {
	private final PiecoefRes01Decoder decoder;
	
	private final static String[] HEADERS = {
		Resource.getLabel("i_symbole2"),
		Resource.getLabel("h_symbole"),
		Resource.getLabel("xl_symbole"),
		Resource.getLabel("ei_symbole"),
		Resource.getLabel("gs_symbole"),
		Resource.getLabel("b_symbole"),
		Resource.getLabel("kf_symbole"),
		Resource.getLabel("pu_symbole"),
		Resource.getLabel("yu_symbole"),
		Resource.getLabel("gz_symbole2")
	};
	
	private final static String[] TOOLTIPS = {
		Resource.getLabel("tip_i_symbole2"),
		Resource.getLabel("tip_h_symbole"),
		Resource.getLabel("tip_xl_symbole"),
		Resource.getLabel("tip_ei_symbole"),
		Resource.getLabel("tip_gs_symbole"),
		Resource.getLabel("tip_b_symbole"),
		Resource.getLabel("tip_kf_symbole"),
		Resource.getLabel("tip_pu_symbole"),
		Resource.getLabel("tip_yu_symbole"),
		Resource.getLabel("tip_gz_symbole2")
	};
	
	public PiecoefResultDataTableModel(PiecoefRes01Decoder decoder) {
		this.decoder = decoder;
	}
	
	/**
	 * Formatters are picked by header label: columns 1, 2, 5 and 8 use the meter formatter;
	 * columns 3, 4, 6 and 7 use the decimal one; column 9 uses the GZ formatter of the soil
	 * deforming panel; column 0 gets none.
	 */
	@Override
	public Formatter getFormatterFor(String columnName) {
		if(columnName.equals(HEADERS[1]))
			return DataPanel.METER_FORMATTER;
		if(columnName.equals(HEADERS[2]))
			return DataPanel.METER_FORMATTER;
		if(columnName.equals(HEADERS[3]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[4]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[5]))
			return DataPanel.METER_FORMATTER;
		if(columnName.equals(HEADERS[6]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[7]))
			return GUIFactory.DECIMAL_FORMATTER_00;
		if(columnName.equals(HEADERS[8]))
			return DataPanel.METER_FORMATTER;
		if(columnName.equals(HEADERS[9]))
			return PiecoefSoilDeformingDataPanel.GZ_FORMATTER;
		return null;
	}
	
	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	/**
	 * Column 0 is the only integer column; every other index, including any past the last column,
	 * reports Double.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex == 0)
			return Integer.class;
		return Double.class;
	}
	
	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}
	
	/**
	 * No range check is made, so an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}
	
	@Override
	public int getRowCount() {
		return decoder.getResultCount();
	}
	
	/**
	 * Row bounds are left to the decoder's getResult; an unmatched column index returns null.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0)
			return decoder.getResult(rowIndex).getElementIndex();
		else if(columnIndex == 1)
			return decoder.getResult(rowIndex).getH();
		else if(columnIndex == 2)
			return decoder.getResult(rowIndex).getXl();
		else if(columnIndex == 3)
			return decoder.getResult(rowIndex).getEi();
		else if(columnIndex == 4)
			return decoder.getResult(rowIndex).getGs();
		else if(columnIndex == 5)
			return decoder.getResult(rowIndex).getB();
		else if(columnIndex == 6)
			return decoder.getResult(rowIndex).getKf();
		else if(columnIndex == 7)
			return decoder.getResult(rowIndex).getPu();
		else if(columnIndex == 8)
			return decoder.getResult(rowIndex).getYu();
		else if(columnIndex == 9)
			return decoder.getResult(rowIndex).getGz();
		return null;
	}
	
	/**
	 * No text form is built for rows; the result is always empty.
	 */
	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}
}
