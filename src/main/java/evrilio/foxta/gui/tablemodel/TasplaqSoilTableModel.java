/*
 * Shows the soil layers of a Tasplaq variant's terrain as a read-only table, reading the terrain
 * on each call instead of copying it. KEYS, CLASSES and FORMATTERS are parallel arrays indexed by
 * column. To add a column, extend all three arrays and the values array in getValueAt in the same
 * order. A formatter is found by matching the localised header back to its key.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * The soil layers of a Tasplaq variant as the kernels read them: number, name, colour, base cotation, E and ν.
 */
public class TasplaqSoilTableModel extends ReadOnlyDirectTableModel {

	/**
	 * Resource label keys; each label serves as both the column header and its tooltip.
	 */
	private static final String[] KEYS = { "num_header", "name_header", "couleur_symbole", "cote_base_symbole", "e_kpa", "nu_symbole" };

	private static final Class<?>[] CLASSES = { Integer.class, String.class, Color.class, Double.class, Double.class, Double.class };

	private static final Formatter[] FORMATTERS = { null, null, null, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0,
			GUIFactory.DECIMAL_FORMATTER_00 };

	private final TasplaqVariant variant;

	public TasplaqSoilTableModel(TasplaqVariant variant) {
		this.variant = variant;
	}

	public int getRowCount() {
		return this.variant.getTerrain().getSoilLayerCount();
	}

	public int getColumnCount() {
		return KEYS.length;
	}

	public String getColumnName(int column) {
		return Resource.getLabel(KEYS[column]);
	}

	public Class<?> getColumnClass(int column) {
		return CLASSES[column];
	}

	public Object getValueAt(int row, int column) {
		SoilLayer soilLayer = this.variant.getTerrain().getSoilLayerAt(row);
		// A fresh array is built for each cell, and the column index picks from it. The first
		// entry is the 1-based row number, and the cotation comes from the terrain by row index
		// rather than from the layer.
		Object[] values = { row + 1, soilLayer.getName(), soilLayer.getColor(), this.variant.getTerrain().getCotationAt(row), soilLayer.getYoungModulus(),
				soilLayer.getPoissonCoefficient() };
		return values[column];
	}

	public Formatter getFormatterFor(String columnName) {
		// The first matching label wins, so two keys with the same label would share the formatter
		// of the earlier one.
		for (int i = 0; i < KEYS.length; i++)
			if (Resource.getLabel(KEYS[i]).equals(columnName))
				return FORMATTERS[i];
		return null;
	}

	public String[] getTooltips() {
		String[] tooltips = new String[KEYS.length];
		// The tooltips repeat the header labels, in the same column order.
		for (int i = 0; i < KEYS.length; i++)
			tooltips[i] = Resource.getLabel(KEYS[i]);
		return tooltips;
	}

	public String getStringForRow(int row) {
		return "";
	}
}
