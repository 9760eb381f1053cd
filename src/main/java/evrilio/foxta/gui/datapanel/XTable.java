package evrilio.foxta.gui.datapanel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import evrilio.common.model.DirectTableModel;

/**
 * A table over a DirectTableModel, whose header shows the model's column tooltips.
 */
public class XTable extends JTable {

	private boolean editable = true;

	public XTable(TableModel model) {
		super(model);
	}

	/** A table made not editable shows its model's cells without letting any be edited. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return this.editable && super.isCellEditable(row, column);
	}

	public DirectTableModel getDirectTableModel() {
		return (DirectTableModel) getModel();
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(this.columnModel) {
			@Override
			public String getToolTipText(MouseEvent event) {
				int column = columnAtPoint(event.getPoint());
				String[] tooltips = getModel() instanceof DirectTableModel ? getDirectTableModel().getTooltips() : null;
				return column < 0 || tooltips == null ? null : tooltips[convertColumnIndexToModel(column)];
			}
		};
	}
}
