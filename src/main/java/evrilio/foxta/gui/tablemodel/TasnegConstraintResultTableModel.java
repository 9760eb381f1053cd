/*
 * Copies the decoder's constraint results into five fixed columns once, at construction: a z value
 * followed by four quantities. For each index below getType1ConstraintsCount, the type-1
 * constraint supplies the z value and three values (sigma0, sigmaMax, q), and the type-2
 * constraint at the same index supplies a fourth q. Every list therefore gets exactly one point
 * per index, so all four share the row count taken from sigma0Points. Cells return raw Doubles,
 * and formatters are chosen by header text.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.geom.Point2D;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.E01Decoder;

public class TasnegConstraintResultTableModel extends ReadOnlyDirectTableModel {

	/**
	 * Each list stores (z, value) points; only the x of sigma0Points is shown, as column 0.
	 */
	private final List2<Point2D> sigma0Points;
	private final List2<Point2D> sigmaMaxPoints;
	private final List2<Point2D> q1Points;
	private final List2<Point2D> q2Points;

	private static final String[] HEADERS;
	private static final String[] TOOLTIPS;
	
	static {
		HEADERS = new String[]{
				Resource.getLabel("cote_tasneg_contrainte"),
				Resource.getLabel("sans_sans_tasneg_contrainte"),
				Resource.getLabel("sans_avec_tasneg_contrainte"),
				Resource.getLabel("avec_isole_tasneg_contrainte"),
				Resource.getLabel("avec_reseau_tasneg_contrainte")
		};
		TOOLTIPS = new String[]{
				Resource.getLabel("tip_cote_tasneg_contrainte"),
				Resource.getLabel("tip_sans_sans_tasneg_contrainte"),
				Resource.getLabel("tip_sans_avec_tasneg_contrainte"),
				Resource.getLabel("tip_avec_isole_tasneg_contrainte"),
				Resource.getLabel("tip_avec_reseau_tasneg_contrainte")
		};
	}
	
	public TasnegConstraintResultTableModel(E01Decoder decoder) {
		sigma0Points = new SmartList();
		sigmaMaxPoints = new SmartList();
		q1Points = new SmartList();
		q2Points = new SmartList();
		E01Decoder.ConstraintResult constraint;
		// Type-2 constraints are read over the same index range as type-1, so row i pairs the two
		// kinds by index, not by matching z.
		for (int i = 0; i < decoder.getType1ConstraintsCount(); i++) {
			constraint = decoder.getType1Constraint(i);
			sigma0Points.add(new Point2D.Double(constraint.getZ(), constraint.getSigma0()));
			sigmaMaxPoints.add(new Point2D.Double(constraint.getZ(), constraint.getSigmaMax()));
			q1Points.add(new Point2D.Double(constraint.getZ(), constraint.getQ()));
			constraint = decoder.getType2Constraint(i);
			// The type-2 z is stored in q2Points but is never displayed.
			q2Points.add(new Point2D.Double(constraint.getZ(), constraint.getQ()));
		}
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Column 0 gets three decimals, and the four value columns all use the same scientific
		// formatter; any other name returns null.
		if (columnName.equals(HEADERS[0])) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else if (columnName.equals(HEADERS[1])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		} else if (columnName.equals(HEADERS[2])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		} else if (columnName.equals(HEADERS[3])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		} else if (columnName.equals(HEADERS[4])) {
			return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		} else
			return null;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public int getRowCount() {
		return sigma0Points.size();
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
			// Columns 1 to 4 take the y of the matching list at the same row, so they rely on the
			// lists having been filled in the same loop.
			if (columnIndex == 0)
				return sigma0Points.get(rowIndex).getX();
			else if (columnIndex == 1)
				return sigma0Points.get(rowIndex).getY();
			else if (columnIndex == 2)
				return sigmaMaxPoints.get(rowIndex).getY();
			else if (columnIndex == 3)
				return q1Points.get(rowIndex).getY();
			else if (columnIndex == 4)
				return q2Points.get(rowIndex).getY();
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
