package evrilio.foxta.gui.tablemodel;

import evrilio.common.model.DirectTableModel;

/**
 * Builds a table's new row from the state of a variant.
 */
public abstract class VariantedNewRowProvider<V> implements DirectTableModel.NewRowProvider {
	private final V variant;

	public VariantedNewRowProvider(V variant) {
		this.variant = variant;
	}

	public V getVariant() {
		return this.variant;
	}
}
