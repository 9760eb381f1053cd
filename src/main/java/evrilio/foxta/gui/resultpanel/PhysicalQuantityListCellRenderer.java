/*
 * Decorates another list cell renderer. Each PhysicalQuantity value is replaced by the name the
 * converter gives it, passed through Tools.convertToPretty, before the delegate draws the cell.
 * The list model therefore keeps the enum values while the user sees the screen's own labels.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import evrilio.common.Tools;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Shows the quantities of a selector under the names a screen gives them.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PhysicalQuantityListCellRenderer implements ListCellRenderer {
	private final ListCellRenderer delegate;
	private final PhysicalQuantityNameConverter nameConverter;

	public PhysicalQuantityListCellRenderer(final ListCellRenderer delegate, final PhysicalQuantityNameConverter nameConverter) {
		this.delegate = delegate;
		this.nameConverter = nameConverter;
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// Any other value, including null, reaches the delegate unchanged, because instanceof is
		// false for null.
		final Object shown = value instanceof PhysicalQuantity ? Tools.convertToPretty(nameConverter.link((PhysicalQuantity) value)) : value;
		return delegate.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
