/*
 * Shows the soil layers of a Tasseldo variant's terrain, one row per layer, reading the terrain on
 * every call. The columns are number, name, colour and base cotation, with the cotation formatted
 * with METER.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * The soil layers of a Tasseldo variant defined by layers: number, name, colour and base cotation.
 */
public class TasseldoSoilTableModel extends TasseldoTableModel {

	public TasseldoSoilTableModel(TasseldoVariant variant) {
		super(variant, labels("num_header", "name_header", "couleur_symbole", "cote_base_symbole"), new Class<?>[] { Integer.class, String.class, Color.class, Double.class },
				new evrilio.common.Formatter[] { null, null, null, METER });
	}

	public int getRowCount() {
		return this.variant.getTerrain().getSoilLayerCount();
	}

	public Object getValueAt(int row, int column) {
		SoilLayer soilLayer = this.variant.getTerrain().getSoilLayerAt(row);
		// The base cotation is taken from the terrain by row index; the array order must match the
		// labels given to the constructor.
		Object[] values = { row + 1, soilLayer.getName(), soilLayer.getColor(), this.variant.getTerrain().getCotationAt(row) };
		return values[column];
	}
}
