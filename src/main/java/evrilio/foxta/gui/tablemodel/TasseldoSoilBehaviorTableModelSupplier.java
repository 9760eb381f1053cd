/*
 * Builds the soil behaviour tables of a Tasseldo variant as anonymous subclasses of
 * TasseldoTableModel over one shared column list. The linear table keeps the first five columns
 * and the other keeps all eight, because the key, class and formatter arrays are all cut to the
 * same length. Rows are read from the variant's terrain on each call.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The behaviour of the soil layers of a Tasseldo variant: linear (E, ν, γ), or linear and non-linear (with Cs, Cc and
 * the overconsolidation ratio).
 */
public final class TasseldoSoilBehaviorTableModelSupplier {

	/**
	 * Private so that the class is used only through its static factories.
	 */
	private TasseldoSoilBehaviorTableModelSupplier() {
	}

	public static DirectTableModel getLinearSoilBehaviorTableModel(TasseldoVariant variant) {
		return create(variant, false);
	}

	public static DirectTableModel getLinearAndNonLinearSoilBehaviorTableModel(TasseldoVariant variant) {
		return create(variant, true);
	}

	private static DirectTableModel create(TasseldoVariant variant, boolean nonLinear) {
		String[] keys = { "num_header", "name_header", "e_kpa", "nu_symbole", "gamma_kn_m3", "cs_symbole",
				"cc_symbole", "ocr_symbole" };
		Class<?>[] classes = { Integer.class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class };
		Formatter[] formatters = { null, null, GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00,
				GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_00 };
		// Five columns give number, name, E, ν and γ; the non-linear table adds Cs, Cc and the
		// overconsolidation ratio as columns 5 to 7.
		int count = nonLinear ? keys.length : 5;
		// The three arrays are cut to the same count, so the labels, classes and formatters stay
		// aligned column by column.
		return new TasseldoTableModel(variant, TasseldoTableModel.labels(java.util.Arrays.copyOf(keys, count)), java.util.Arrays.copyOf(classes, count),
				java.util.Arrays.copyOf(formatters, count)) {
			public int getRowCount() {
				return this.variant.getTerrain().getSoilLayerCount();
			}

			public Object getValueAt(int row, int column) {
				SoilLayer soilLayer = this.variant.getTerrain().getSoilLayerAt(row);
				// All eight properties are read for every cell, including the three the linear
				// table does not show, and the column index picks one of them.
				Object[] values = { row + 1, soilLayer.getName(), soilLayer.getYoungModulus(), soilLayer.getPoissonCoefficient(), soilLayer.getVolumicWeight(),
						soilLayer.getCompressibilityCoefficientInRecompression(), soilLayer.getVirginCompressibilityCoefficient(), soilLayer.getOverconsolidationCoefficient() };
				return values[column];
			}
		};
	}
}
