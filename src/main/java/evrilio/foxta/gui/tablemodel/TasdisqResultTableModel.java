/*
 * Shows one of four selectable result views from a decoder as pre-formatted string cells. The
 * physicalQuantity field decides which decoder series prepareValues copies into points1 and
 * points2, each sorted by x. It also decides which header and tooltip arrays, row count and
 * formatter apply. setPhysicalQuantity switches the view and refills the lists while holding
 * lockObject, and every reading method takes the same lock, so a read sees headers and points from
 * one selection. Out-of-range list reads come back as empty strings rather than exceptions.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.math3.util.Pair;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

public class TasdisqResultTableModel extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {
	
	/**
	 * Kept so that prepareValues can re-read the decoder's series on every switch of quantity.
	 */
	private final TasdisqSCIDecoder decoder;
	/**
	 * Starts as FLECHE in the constructor; it is changed only through setPhysicalQuantity.
	 */
	private PhysicalQuantity physicalQuantity;
	private final List2<Point2D> points1;
	private final List2<Point2D> points2;
	/**
	 * Guards physicalQuantity and the two point lists across setPhysicalQuantity and every reader
	 * of table shape or cells.
	 */
	private final Object lockObject = new Object();

	private static final String X_HEADER;
	private static final String X_TOOLTIP;
	/**
	 * The four-column layouts repeat X_HEADER at indexes 0 and 2 because each of the two series
	 * has its own x column; the moment layout has a single x column, and the shear layout has only
	 * one series.
	 */
	private static final String[] FLECHE_TASSEMENT_HEADERS;
	private static final String[] FLECHE_TASSEMENT_TOOLTIPS;
	private static final String[] REACTION_HEADERS;
	private static final String[] REACTION_TOOLTIPS;
	private static final String[] MOMENT_R_MOMENT_T_HEADERS;
	private static final String[] MOMENT_R_MOMENT_T_TOOLTIPS;
	private static final String[] EFFORT_TRANCHANT_HEADERS;
	private static final String[] EFFORT_TRANCHANT_TOOLTIPS;
	
	static {
		X_HEADER = Resource.getLabel("x_tasdisq");
		X_TOOLTIP = Resource.getLabel("position_x");
		FLECHE_TASSEMENT_HEADERS = new String[]{
				X_HEADER,
				Resource.getLabel("fleche_titre"),
				X_HEADER,
				Resource.getLabel("tassement_titre")
		};
		FLECHE_TASSEMENT_TOOLTIPS = new String[]{
				X_TOOLTIP,
				Resource.getLabel("fleche_position_x"),
				X_TOOLTIP,
				Resource.getLabel("tassement_position_x")
		};
		REACTION_HEADERS = new String[]{
				X_HEADER,
				Resource.getLabel("reaction_titre"),
				X_HEADER,
				Resource.getLabel("reaction_appuis_surfaciques_titre")
		};
		REACTION_TOOLTIPS = new String[]{
				X_TOOLTIP,
				Resource.getLabel("reaction_position_x"),
				X_TOOLTIP,
				Resource.getLabel("reaction_appuis_surfaciques_position_x")
		};
		MOMENT_R_MOMENT_T_HEADERS = new String[]{
				X_HEADER,
				Resource.getLabel("moment_r_titre"),
				Resource.getLabel("moment_t_titre")
		};
		MOMENT_R_MOMENT_T_TOOLTIPS = new String[]{
				X_TOOLTIP,
				Resource.getLabel("moment_r_position_x"),
				Resource.getLabel("moment_t_position_x")
		};
		EFFORT_TRANCHANT_HEADERS = new String[]{
				X_HEADER,
				Resource.getLabel("effort_tranchant_titre")
		};
		EFFORT_TRANCHANT_TOOLTIPS = new String[]{
				X_TOOLTIP,
				Resource.getLabel("effort_tranchant_position_x")
		};
	}
	
	
	public TasdisqResultTableModel(TasdisqSCIDecoder decoder) {
		this.decoder = decoder;
		physicalQuantity = PhysicalQuantity.FLECHE;
		points1 = new SmartList();
		points2 = new SmartList();
		prepareValues();
	}
	
	@Override
	public Formatter getFormatterFor(String columnName) {
		// X_HEADER is tested first, so both x columns get the three-decimal formatter whatever the
		// quantity. Every other column's formatter depends only on the current quantity, and any
		// quantity not listed gets null.
		if (columnName.equals(X_HEADER))
			return GUIFactory.DECIMAL_FORMATTER_000;
		else if (physicalQuantity == PhysicalQuantity.FLECHE)
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		else if (physicalQuantity == PhysicalQuantity.REACTION)
			return GUIFactory.DECIMAL_FORMATTER_0;
		else if (physicalQuantity == PhysicalQuantity.MOMENT_R)
			return GUIFactory.DECIMAL_FORMATTER_0;
		else if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT)
			return GUIFactory.DECIMAL_FORMATTER_0;
		else 
			return null;
	}
	
	/**
	 * Holding lockObject across both the assignment and the refill keeps readers from seeing a new
	 * quantity with the old points.
	 */
	public void setPhysicalQuantity(PhysicalQuantity physicalQuantity) {
		synchronized (lockObject) {
			this.physicalQuantity = physicalQuantity;
			prepareValues();
		}
	}
	
	/**
	 * Synchronizes on this instance, not on lockObject; the constructor calls it before the object
	 * is shared, and setPhysicalQuantity calls it with both locks held.
	 */
	private synchronized void prepareValues() {
		// Clearing first keeps a switch from appending the new series to the previous one.
		points1.clear();
		points2.clear();
		Comparator<Point2D> point2DComparator = new Comparator<Point2D>() {
			public int compare(Point2D o1, Point2D o2) {
				// Taking the signum before the int cast keeps small differences from collapsing to
				// 0: x 2.5 against 2.25 gives 0.25, so signum 1.0 and a result of 1, while casting
				// 0.25 directly would give 0. A NaN difference yields NaN, which casts to 0.
				return (int)Math.signum(o1.getX() - o2.getX());
			}};
		if (physicalQuantity == PhysicalQuantity.FLECHE) {
			for (Pair<Double, Double> entry : decoder.getFleches()) {
				points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
			for (Pair<Double, Double> entry : decoder.getTassement()) {
				points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points2, point2DComparator);
		}
		if (physicalQuantity == PhysicalQuantity.REACTION) {
			for (Pair<Double, Double> entry : decoder.getReactionMassifElastique()) {
				points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
			for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
				points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points2, point2DComparator);
		}
		if (physicalQuantity == PhysicalQuantity.MOMENT_R) {
			for (Pair<Double, Double> entry : decoder.getMomentsRadiaux()) {
				points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
			for (Pair<Double, Double> entry : decoder.getMomentsTangentiels()) {
				points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points2, point2DComparator);
		}
		// Only points1 is filled for shear force; points2 stays empty, and its layout has just two
		// columns.
		if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
			for (Pair<Double, Double> entry : decoder.getEffortsTranchants()) {
				points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
		}
	}
	
	@Override
	public String[] getTooltips() {
		synchronized (lockObject) {
			// The final else covers EFFORT_TRANCHANT and any other quantity.
			if (physicalQuantity == PhysicalQuantity.FLECHE)
				return FLECHE_TASSEMENT_TOOLTIPS;
			else if (physicalQuantity == PhysicalQuantity.REACTION)
				return REACTION_TOOLTIPS;
			else if (physicalQuantity == PhysicalQuantity.MOMENT_R)
				return MOMENT_R_MOMENT_T_TOOLTIPS;
			else
				return EFFORT_TRANCHANT_TOOLTIPS;			
		}
	}

	@Override
	public int getRowCount() {
		synchronized (lockObject) {
			// Rows come from the decoder's element count times a per-quantity factor, not from the
			// list sizes. For example, 10 elements under FLECHE give 40 rows; rows past the end of
			// a list show as empty cells through the IndexOutOfBoundsException handlers in
			// getValueAt.
			if (physicalQuantity == PhysicalQuantity.FLECHE)
				return decoder.getElementCount() * 4;
			else if (physicalQuantity == PhysicalQuantity.REACTION)
				return decoder.getElementCount() * 4;
			else if (physicalQuantity == PhysicalQuantity.MOMENT_R)
				return decoder.getElementCount() * 2;
			else
				return decoder.getElementCount() * 3;			
		}
	}

	@Override
	public int getColumnCount() {
		synchronized (lockObject) {
			// The column count always matches the length of the header array that getColumnName
			// indexes for the same quantity.
			if (physicalQuantity == PhysicalQuantity.FLECHE)
				return FLECHE_TASSEMENT_HEADERS.length;
			else if (physicalQuantity == PhysicalQuantity.REACTION)
				return REACTION_HEADERS.length;
			else if (physicalQuantity == PhysicalQuantity.MOMENT_R)
				return MOMENT_R_MOMENT_T_HEADERS.length;
			else
				return EFFORT_TRANCHANT_HEADERS.length;			
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		synchronized (lockObject) {
			if (isValidColumnIndex(columnIndex)) {
				if (physicalQuantity == PhysicalQuantity.FLECHE)
					return FLECHE_TASSEMENT_HEADERS[columnIndex];
				else if (physicalQuantity == PhysicalQuantity.REACTION)
					return REACTION_HEADERS[columnIndex];
				else if (physicalQuantity == PhysicalQuantity.MOMENT_R)
					return MOMENT_R_MOMENT_T_HEADERS[columnIndex];
				else
					return EFFORT_TRANCHANT_HEADERS[columnIndex];			
			} else
				return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		synchronized (lockObject) {
			// Cells are reported as String because getValueAt returns text that has already been
			// formatted.
			if (isValidColumnIndex(columnIndex))
				return String.class;
			else
				return null;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		synchronized (lockObject) {
			if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex))
				return null;
			// Each branch formats its number with the formatter found by column name; a
			// ParseException shows as "#", and a row beyond the list's size shows as an empty
			// string.
			if (columnIndex == 0)
				try {
					return getFormatterFor(getColumnName(columnIndex)).valueToString(points1.get(rowIndex).getX());
				} catch (ParseException e) {
					return "#";
				} catch (IndexOutOfBoundsException e) {
					return "";
				}
			else if (columnIndex == 1) {
				try {
					Point2D point = points1.get(rowIndex);
					// Under FLECHE, a deflection of exactly 0.0 is shown as blank rather than as a
					// formatted zero.
					if (point.getY() == 0.0 && physicalQuantity == PhysicalQuantity.FLECHE)
						return "";
					else
						return getFormatterFor(getColumnName(columnIndex)).valueToString(point.getY());
				} catch (ParseException e) {
					return "#";
				} catch (IndexOutOfBoundsException e) {
					return "";
				}
			} else if (columnIndex == 2) {
				try {
					Point2D point = points2.get(rowIndex);
					// For MOMENT_R, column 2 holds the tangential moment, read as the y of points2
					// and shown against the radial x in column 0; for the other quantities, column
					// 2 is the second series' own x.
					if (physicalQuantity == PhysicalQuantity.MOMENT_R)
						return getFormatterFor(getColumnName(columnIndex)).valueToString(point.getY());
					else
						return getFormatterFor(getColumnName(columnIndex)).valueToString(point.getX());
				} catch (ParseException e) {
					return "#";
				} catch (IndexOutOfBoundsException e) {
					return "";
				}
			} else if (columnIndex == 3) {
				try {
					Point2D point = points2.get(rowIndex);
					// Same blanking of exact zeros as column 1, here applied to the settlement
					// series under FLECHE.
					if (point.getY() == 0.0 && physicalQuantity == PhysicalQuantity.FLECHE)
						return "";
					else
						return getFormatterFor(getColumnName(columnIndex)).valueToString(point.getY());
				} catch (ParseException e) {
					return "#";
				} catch (IndexOutOfBoundsException e) {
					return "";
				}
			} else
				return null;
		}
	}

	/**
	 * Returns an empty string for every row.
	 */
	@Override
	public String getStringForRow(int rowIndex) {
		return "";
	}
}
