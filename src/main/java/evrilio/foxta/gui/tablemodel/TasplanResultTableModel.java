/*
 * Serves one switchable result table from a TasplanSCIDecoder, and the PhysicalQuantity field
 * decides which decoder curves it shows. setPhysicalQuantity stores the choice and calls
 * prepareValues, which rebuilds points1 and points2 as point lists sorted by x. Headers, tooltips,
 * formatters, row count and cell lookup all branch on that same field. Cells come back as
 * formatted strings: blank for rows past the end of a list, "#" when formatting fails. The public
 * readers and the setter take lockObject, so a reader cannot see the lists while they are being
 * rebuilt.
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
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.result.PhysicalQuantity;

public class TasplanResultTableModel extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {
	/**
	 * The decoder is kept, not copied, because every change of quantity reads the curves from it
	 * again.
	 */
	private final TasplanSCIDecoder decoder;
	private PhysicalQuantity physicalQuantity;
	private final List2<Point2D> points1; // points des colonnes 1 et 2
	private final List2<Point2D> points2; // points des colonnes 3 et 4
	/**
	 * Guards physicalQuantity, points1 and points2 together: setPhysicalQuantity holds it for the
	 * whole rebuild, and each reader holds it for its whole call.
	 */
	private final Object lockObject = new Object();
	
	/**
	 * Columns 0 and 2 share this exact header, so getFormatterFor gives both of them
	 * DECIMAL_FORMATTER_000 when it looks the format up by name.
	 */
	private static final String X_HEADER = Resource.getLabel("x_tasplan");
	private static final String X_TOOLTIP = Resource.getLabel("position_x");
	private static final String[] FLECHE_TASSEMENT_HEADERS = new String[]{
		X_HEADER, 
		Resource.getLabel("fleche_titre"),
		X_HEADER, 
		Resource.getLabel("tassement_titre"),
	};
	private static final String[] FLECHE_TASSEMENT_TOOLTIPS = new String[]{
		X_TOOLTIP, 
		Resource.getLabel("fleche_position_x"),
		X_TOOLTIP, 
		Resource.getLabel("tassement_position_x"),
	};
	private static final String[] REACTION_HEADERS = new String[]{
		X_HEADER, 
		Resource.getLabel("reaction_titre"),
		X_HEADER, 
		Resource.getLabel("reaction_appuis_surfaciques_titre"),
	};
	private static final String[] REACTION_TOOLTIPS = new String[]{
		X_TOOLTIP, 
		Resource.getLabel("reaction_position_x"),
		X_TOOLTIP, 
		Resource.getLabel("reaction_appuis_surfaciques_position_x"),
	};
	private static final String[] MOMENT_X_HEADERS = new String[]{
		X_HEADER, 
		Resource.getLabel("moment_x_titre"),
	};
	private static final String[] MOMENT_X_TOOLTIPS = new String[]{
		X_TOOLTIP, 
		Resource.getLabel("moment_x_position_x"),
	};
	private static final String[] EFFORT_TRANCHANT_HEADERS = new String[]{
		X_HEADER, 
		Resource.getLabel("effort_tranchant_titre"),
	};
	private static final String[] EFFORT_TRANCHANT_TOOLTIPS = new String[]{
		X_TOOLTIP, 
		Resource.getLabel("effort_tranchant_position_x"),
	};
	
	/**
	 * The decoder and both lists must be assigned before prepareValues runs, because it clears the
	 * lists and reads the decoder. The table starts on FLECHE.
	 */
	public TasplanResultTableModel(TasplanSCIDecoder decoder) {
		this.decoder = decoder;
		this.physicalQuantity = PhysicalQuantity.FLECHE;
		this.points1 = new SmartList<Point2D>();
		this.points2 = new SmartList<Point2D>();
		prepareValues();
	}

	/**
	 * X columns are matched by name first. Every other column is formatted by the current
	 * quantity: scientific for FLECHE, DECIMAL_FORMATTER_0 for the other three, and null for any
	 * other value, including null.
	 */
	public Formatter getFormatterFor(String columnName) {
		if (columnName.equals(X_HEADER)) {
			return GUIFactory.DECIMAL_FORMATTER_000;
		} else 	if (physicalQuantity == PhysicalQuantity.FLECHE) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else if (physicalQuantity == PhysicalQuantity.REACTION) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
			return GUIFactory.DECIMAL_FORMATTER_0;
		} else {
			return null;
		}
	}
	
	/**
	 * The quantity and the rebuilt lists change under the same lock, so getRowCount and getValueAt
	 * never pair the new quantity with the old points.
	 */
	public void setPhysicalQuantity(PhysicalQuantity physicalQuantity) {
		synchronized (lockObject) {
			this.physicalQuantity = physicalQuantity;
			prepareValues();
		}
	}
	
	/**
	 * Both lists are cleared first, so MOMENT_X and EFFORT_TRANCHANT, which fill only points1,
	 * leave points2 empty instead of stale.
	 */
	private synchronized void prepareValues() {
		points1.clear();
		points2.clear();
		
		// Orders points by ascending x, reducing the difference to -1, 0 or 1. For example, x
		// values 1.5 and 2.0 give signum(-0.5) = -1, so 1.5 sorts first; equal x values compare as
		// 0.
		Comparator<Point2D> point2DComparator = new Comparator<Point2D>() {
			public int compare(Point2D o1, Point2D o2) {
				return (int)Math.signum(o1.getX() - o2.getX());
			}
		};
		
		// FLECHE puts getFleches in the first two columns and getTassement in the last two, each
		// sorted on its own, so the two halves of a row need not share an x.
		if (physicalQuantity == PhysicalQuantity.FLECHE) {
			for (Pair<Double, Double> entry : decoder.getFleches()) {
				points1.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
			for (Pair<Double, Double> entry : decoder.getTassement()) {
				points2.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points2, point2DComparator);
		}
		// REACTION pairs getReactionMassifElastique on the left with getReactionAppuisSurfaciques
		// on the right, again sorted separately.
		if (physicalQuantity == PhysicalQuantity.REACTION) {
			for (Pair<Double, Double> entry : decoder.getReactionMassifElastique()) {
				points1.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
			for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
				points2.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points2, point2DComparator);
		}
		
		if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
			for (Pair<Double, Double> entry : decoder.getMomentsFlechissants()) {
				points1.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
		}
		
		if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
			for (Pair<Double, Double> entry : decoder.getEffortsTranchants()) {
				points1.add(
						new Point2D.Double(entry.getKey(), 
						entry.getValue()));
			}
			Collections.sort(points1, point2DComparator);
		}
	}

	/**
	 * The final branch covers EFFORT_TRANCHANT and any other value of physicalQuantity.
	 */
	public String[] getTooltips() {
		synchronized (lockObject) {
			if (physicalQuantity == PhysicalQuantity.FLECHE) {
				return FLECHE_TASSEMENT_TOOLTIPS;
			} else if (physicalQuantity == PhysicalQuantity.REACTION) {
				return REACTION_TOOLTIPS;
			} else if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
				return MOMENT_X_TOOLTIPS;
			} else { 
				return EFFORT_TRANCHANT_TOOLTIPS;
			}
		}
	}
	
	/**
	 * Rows come from getElementCount times 4 (FLECHE, REACTION) or 3 (the others), not from the
	 * list sizes. With 10 elements and 25 points under FLECHE there are 40 rows, and rows 25 to 39
	 * show blank cells because getValueAt catches the out-of-bounds read.
	 */
	public int getRowCount() {
		synchronized (lockObject) {
			if (physicalQuantity == PhysicalQuantity.FLECHE) {
				return decoder.getElementCount() * 4;
			} else if (physicalQuantity == PhysicalQuantity.REACTION) {
				return decoder.getElementCount() * 4;
			} else if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
				return decoder.getElementCount() * 3;
			} else {
				return decoder.getElementCount() * 3;
			}
		}
	}

	public int getColumnCount() {
		synchronized (lockObject) {
			if (physicalQuantity == PhysicalQuantity.FLECHE) {
				return FLECHE_TASSEMENT_HEADERS.length;
			} else if (physicalQuantity == PhysicalQuantity.REACTION) {
				return REACTION_HEADERS.length;
			} else if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
				return MOMENT_X_HEADERS.length;
			} else {
				return EFFORT_TRANCHANT_HEADERS.length;
			}
		}
	}

	public String getColumnName(int cindex) {
		synchronized (lockObject) {
			if (isValidColumnIndex(cindex)) {
				if (physicalQuantity == PhysicalQuantity.FLECHE) {
					return FLECHE_TASSEMENT_HEADERS[cindex];
				} else if (physicalQuantity == PhysicalQuantity.REACTION) {
					return REACTION_HEADERS[cindex];
				} else if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
					return MOMENT_X_HEADERS[cindex];
				} else {
					return EFFORT_TRANCHANT_HEADERS[cindex];
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Every valid column reports String because getValueAt returns already-formatted text, not
	 * numbers.
	 */
	public Class<?> getColumnClass(int cindex) {
		synchronized (lockObject) {
			if (isValidColumnIndex(cindex)) {
				return String.class;
			} else {
				return null;
			}
		}
	}

	public Object getValueAt(int rindex, int cindex) {
		synchronized (lockObject) {
			if (isValidRowIndex(rindex) && isValidColumnIndex(cindex)) {	
				// The formatter is looked up through the column's header. For column 0 that header
				// is X_HEADER, so x is always shown with DECIMAL_FORMATTER_000.
				if (cindex==0) {
					try {
						return getFormatterFor(getColumnName(cindex)).valueToString(
								points1.get(rindex).getX());
					} catch (ParseException e) {
						return "#";
					} catch (IndexOutOfBoundsException e) {
						return "";
					}
				} else if (cindex==1) {
					try {
						Point2D point = points1.get(rindex);
						// Only under FLECHE is a y of exactly 0 shown blank. The other quantities
						// print their zeros.
						if (point.getY() == 0 && physicalQuantity == PhysicalQuantity.FLECHE) {
							return "";
						} else {
							return getFormatterFor(getColumnName(cindex)).valueToString(
									point.getY());
						}
					} catch (ParseException e) {
						return "#";
					} catch (IndexOutOfBoundsException e) {
						return "";
					}
				} else if (cindex==2) {
					// Reads x from points2. For MOMENT_X and EFFORT_TRANCHANT that list is empty,
					// so the read would fall into the blank-cell catch.
					try {
						return getFormatterFor(getColumnName(cindex)).valueToString(
								points2.get(rindex).getX());
					} catch (ParseException e) {
						return "#";
					} catch (IndexOutOfBoundsException e) {
						return "";
					}
				} else if (cindex==3) {
					try {
						Point2D point = points2.get(rindex);
						// Shown blank on the same terms as column 1: zero y under FLECHE only, now
						// read from points2.
						if (point.getY() == 0 && physicalQuantity == PhysicalQuantity.FLECHE) {
							return "";
						} else {
							return getFormatterFor(getColumnName(cindex)).valueToString(
									point.getY());
						}
					} catch (ParseException e) {
						return "#";
					} catch (IndexOutOfBoundsException e) {
						return "";
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	public String getStringForRow(int rindex) {
		return "";
	}
}
