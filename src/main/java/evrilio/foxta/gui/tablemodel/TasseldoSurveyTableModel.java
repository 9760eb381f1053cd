/*
 * Shows the variant's surveys as four read-only columns: name, then x, y and reference cotation in
 * metres. The parent class holds the headers, classes and formatters, and this class reads the
 * survey list again on every call, so the rows follow the list as it changes.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The surveys of a Tasseldo variant: name, position and cotation of the top.
 */
public class TasseldoSurveyTableModel extends TasseldoTableModel {

	public TasseldoSurveyTableModel(TasseldoVariant variant) {
		super(variant, labels("name_header", "x_m", "y_m", "cote_de_reference"), new Class<?>[] { String.class, Double.class, Double.class, Double.class },
				new evrilio.common.Formatter[] { null, METER, METER, METER });
	}

	public int getRowCount() {
		return this.variant.getSurveys().size();
	}

	public Object getValueAt(int row, int column) {
		Survey survey = this.variant.getSurveys().get(row);
		// Builds all four cell values and returns the one at the column index, so column 2 gives
		// y; a column above 3 throws an index exception.
		Object[] values = { survey.nameProperty().get(), survey.xProperty().get(), survey.yProperty().get(), survey.referenceCotationProperty().get() };
		return values[column];
	}
}
