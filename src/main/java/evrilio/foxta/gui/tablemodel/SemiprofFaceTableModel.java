/*
 * Edits the four face reaction rates of one SemiprofVariant in a single-row table. What is shown
 * depends on the variant: while personalized rates are off, every face reads 1.0, and a
 * trapezoidal foundation always shows 0.0 for face 1. Edits are written directly to the variant
 * and announced with fireTableModelChanged.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

public class SemiprofFaceTableModel extends PassiveDirectTableModel {
	private final SemiprofVariant variant;
	private final static String[] HEADERS = {
		Resource.getLabel("face_1"),
		Resource.getLabel("face_2"),
		Resource.getLabel("face_3"),
		Resource.getLabel("face_4")
	};
	private final static String[] TOOLTIPS = {
		Resource.getLabel("face_1_tip"),
		Resource.getLabel("face_2_tip"),
		Resource.getLabel("face_3_tip"),
		Resource.getLabel("face_4_tip")
	};
	
	public SemiprofFaceTableModel(SemiprofVariant variant) {
		this.variant = variant;
	}
	
	@Override
	public Formatter getFormatterFor(String columnName) {return GUIFactory.DECIMAL_FORMATTER_00;}
	
	@Override
	public String[] getTooltips() {return TOOLTIPS;}

	public int getRowCount() {
		return 1;
	}

	public int getColumnCount() {
		return HEADERS.length;
	}
	
	public String getColumnName(int columnIndex) {
		if(isValidColumnIndex(columnIndex))
			return HEADERS[columnIndex];
		return null;
	}

	public Class<?> getColumnClass(int columnIndex) {
		if(isValidColumnIndex(columnIndex))
			return Double.class;
		return null;
	}

	/**
	 * Face 1 is editable only for a rectangular foundation, while faces 2 to 4 are editable
	 * whatever the shape; for example, a trapezoidal variant allows columns 1, 2 and 3.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if(variant.getFoundationShape() == FoundationShape.RECTANGULAR)
				return true;
			return(columnIndex > 0);
		}
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if(isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if(columnIndex == 0) {
				if(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL)
					return 0.0;
				// Any shape other than trapezoidal, not only rectangular, shows the stored face 1
				// rate when rates are personalized.
				return variant.isPersonalizedReactionRate() ? variant.getFace1ReactionRate() : 1.0;
			} else if(columnIndex == 1)
				return variant.isPersonalizedReactionRate() ? variant.getFace2ReactionRate() : 1.0;
			else if(columnIndex == 2)
				return variant.isPersonalizedReactionRate() ? variant.getFace3ReactionRate() : 1.0;
			else if(columnIndex == 3)
				return variant.isPersonalizedReactionRate() ? variant.getFace4ReactionRate() : 1.0;
		}
		return null;
	}

	/**
	 * Writes reach the variant even while personalized rates are off, so they stay hidden behind
	 * the displayed 1.0 until that flag is set. A column 0 write on a non-rectangular shape
	 * changes nothing but still fires the event.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if(columnIndex == 0 && variant.getFoundationShape() == FoundationShape.RECTANGULAR)
				variant.setFace1ReactionRate((Double)aValue);
			else if(columnIndex == 1)
				variant.setFace2ReactionRate((Double)aValue);
			else if(columnIndex == 2)
				variant.setFace3ReactionRate((Double)aValue);
			else if(columnIndex == 3)
				variant.setFace4ReactionRate((Double)aValue);
			fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
		}
	}

	@Override
	public String getStringForRow(int rowIndex) {return "";}

	/**
	 * The empty sorter array offers no sort for this single row.
	 */
	@Override
	public DirectTableModel.Sorter<?>[] getAvailableSorters() {return new DirectTableModel.Sorter[0];}
}
