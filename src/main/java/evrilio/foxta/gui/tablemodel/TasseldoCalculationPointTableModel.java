/*
 * Lists the calculation points of a Tasseldo variant with a 1-based number followed by x, y and z
 * formatted with METER. The points property is read on each call, so the table follows later
 * edits. The labels, classes and formatters passed to the base class must stay in the column order
 * used by getValueAt.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The calculation points of a Tasseldo variant, numbered as the kernel numbers them.
 */
public class TasseldoCalculationPointTableModel extends TasseldoTableModel {

	public TasseldoCalculationPointTableModel(TasseldoVariant variant) {
		super(variant, labels("num_header", "x_m", "y_m", "z_m"), new Class<?>[] { Integer.class, Double.class, Double.class, Double.class },
				new evrilio.common.Formatter[] { null, METER, METER, METER });
	}

	public int getRowCount() {
		return this.variant.calculationPointsProperty().get().size();
	}

	public Object getValueAt(int row, int column) {
		CalculationPoint point = this.variant.calculationPointsProperty().get().get(row);
		// Indexed by column; the order must match the labels passed to the constructor.
		Object[] values = { row + 1, point.getX(), point.getY(), point.getZ() };
		return values[column];
	}
}
