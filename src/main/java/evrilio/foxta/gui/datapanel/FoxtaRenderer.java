package evrilio.foxta.gui.datapanel;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the program's tables, with the given horizontal alignment.
 */
public class FoxtaRenderer extends DefaultTableCellRenderer {

	public FoxtaRenderer() {
	}

	public FoxtaRenderer(int alignment) {
		setHorizontalAlignment(alignment);
	}
}
