/*
 * Shows Tasseldo soil layers with one base-cotation column per survey. The column list is fixed at
 * construction from the surveys present at that time. Static helpers build headers, classes and
 * formatters of length 3 plus the survey count, since they run before the superclass constructor
 * and cannot use instance state. Each survey cell looks up the record for that survey and that
 * layer.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.util.Arrays;

import evrilio.common.Formatter;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The soil layers of a Tasseldo variant defined by surveys: number, name, colour, then the base cotation found by
 * each survey (one column per survey, headed by its name).
 */
public class TasseldoSurveyModeSoilTableModel extends TasseldoTableModel {

	public TasseldoSurveyModeSoilTableModel(TasseldoVariant variant) {
		super(variant, headers(variant), classes(variant), formatters(variant));
	}

	private static String[] headers(TasseldoVariant variant) {
		// copyOf pads the array with nulls, and survey names then fill index 3 onward; two
		// surveys, for example, give five headers.
		String[] headers = Arrays.copyOf(labels("num_header", "name_header", "couleur_symbole"), 3 + variant.getSurveys().size());
		for (int i = 0; i < variant.getSurveys().size(); i++)
			headers[3 + i] = variant.getSurveys().get(i).nameProperty().get();
		return headers;
	}

	private static Class<?>[] classes(TasseldoVariant variant) {
		Class<?>[] classes = new Class<?>[3 + variant.getSurveys().size()];
		Arrays.fill(classes, Double.class);
		classes[0] = Integer.class;
		classes[1] = String.class;
		classes[2] = Color.class;
		return classes;
	}

	private static Formatter[] formatters(TasseldoVariant variant) {
		Formatter[] formatters = new Formatter[3 + variant.getSurveys().size()];
		// The first three formatters stay null, so only the survey columns are formatted with
		// METER.
		Arrays.fill(formatters, 3, formatters.length, METER);
		return formatters;
	}

	public int getRowCount() {
		return this.variant.getTerrain().getSoilLayerCount();
	}

	public Object getValueAt(int row, int column) {
		SoilLayer soilLayer = this.variant.getTerrain().getSoilLayerAt(row);
		switch (column) {
			case 0:
				return row + 1;
			case 1:
				return soilLayer.getName();
			case 2:
				return soilLayer.getColor();
			default:
				// Column 3 maps to survey 0. A survey added after construction gets no column,
				// because the column list was built earlier.
				return this.variant.getRecordContainer().getRecord(this.variant.getSurveys().get(column - 3), soilLayer).baseCotationProperty().get();
		}
	}
}
