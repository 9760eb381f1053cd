package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Text editor of the number cells: the text must read as a number of the column's class (a comma
 * may stand for the point), otherwise editing does not stop and the field turns red.
 */
public class SmartCellEditor extends DefaultCellEditor {

	private Class<?> columnClass;

	private Object value;

	public SmartCellEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.columnClass = table.getColumnClass(column);
		((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing() {
		String text = ((JTextField) getComponent()).getText().trim().replace(',', '.');
		try {
			this.value = this.columnClass == Integer.class ? (Object) Integer.valueOf(text) : (Object) Double.valueOf(text);
		} catch (NumberFormatException e) {
			((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return this.value;
	}
}
