package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The dates at which a Tasseldo variant's consolidation is given: the intermediate dates set (non-zero), then the
 * final one; none when the consolidation is off.
 */
public class TasseldoConsolidationTableModel extends TasseldoTableModel {

	private final List2<Double> dates = new SmartList<>();

	public TasseldoConsolidationTableModel(TasseldoVariant variant) {
		super(variant, labels("num_header", "t_jour"), new Class<?>[] { Integer.class, Double.class }, new evrilio.common.Formatter[] { null, GUIFactory.DECIMAL_FORMATTER_0 });
		if (variant.consolidationEnabledProperty().get()) {
			for (double date : new double[] { variant.consolidationFirstIntermediateTimeProperty().get(), variant.consolidationSecondIntermediateTimeProperty().get(),
					variant.consolidationThirdIntermediateTimeProperty().get(), variant.consolidationFourthIntermediateTimeProperty().get() })
				if (date != 0)
					this.dates.add(date);
			this.dates.add(variant.consolidationFinalTimeProperty().get());
		}
	}

	public int getRowCount() {
		return this.dates.size();
	}

	public Object getValueAt(int row, int column) {
		return column == 0 ? (Object) (row + 1) : this.dates.get(row);
	}
}
