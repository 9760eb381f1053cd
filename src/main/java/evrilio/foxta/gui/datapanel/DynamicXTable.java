/*
 * On every preferred-size request, checks whether the model's column count or names differ from
 * the table's columns. If they do, it rebuilds the columns before computing the size and notifies
 * the registered listeners. Rebuilding replaces the TableColumn objects, so the listeners are
 * where any settings on columns must be applied again.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Dimension;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Objects;

import javax.swing.event.EventListenerList;
import javax.swing.table.TableModel;

/**
 * A table whose model may change its columns without telling: the columns are rebuilt from the model
 * when it is laid out again, and the listeners are told.
 */
public class DynamicXTable extends XTable {

	private final EventListenerList columnsUpdateListeners = new EventListenerList();

	public DynamicXTable(TableModel model) {
		super(model);
	}

	public void addColumnsUpdateListener(ColumnsUpdateListener listener) {
		this.columnsUpdateListeners.add(ColumnsUpdateListener.class, listener);
	}

	@Override
	public Dimension getPreferredSize() {
		// Rebuilding first makes super.getPreferredSize measure the new columns.
		if (this.columnsChanged()) {
			this.createDefaultColumnsFromModel();
			ColumnsUpdateEvent event = new ColumnsUpdateEvent(this);
			for (ColumnsUpdateListener listener : this.columnsUpdateListeners.getListeners(ColumnsUpdateListener.class)) {
				listener.columnsUpdated(event);
			}
		}
		return super.getPreferredSize();
	}

	private boolean columnsChanged() {
		TableModel model = this.getModel();
		// Turning off automatic column creation also turns off these rebuilds.
		if (this.columnModel == null || model == null || !this.getAutoCreateColumnsFromModel()) {
			return false;
		}
		if (model.getColumnCount() != this.columnModel.getColumnCount()) {
			return true;
		}
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Example: a model that renames column 2 keeps the same count but fails this test, so
			// the columns are rebuilt.
			if (!Objects.equals(model.getColumnName(i), this.columnModel.getColumn(i).getHeaderValue())) {
				return true;
			}
		}
		return false;
	}

	public interface ColumnsUpdateListener extends EventListener {

		void columnsUpdated(ColumnsUpdateEvent columnsUpdateEvent);
	}

	public static class ColumnsUpdateEvent extends EventObject {

		public ColumnsUpdateEvent(DynamicXTable source) {
			super(source);
		}
	}
}
