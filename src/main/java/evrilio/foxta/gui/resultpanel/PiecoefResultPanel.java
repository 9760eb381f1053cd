/*
 * Builds the Piecoef result screen as two stacked, titled tables, each fed by a decoder taken from
 * the decoder set. The shared helper wraps a table model in an XTable and renders Double cells
 * with the model-aware formatted renderer. It then sizes every column to its widest content and
 * puts the table in a scroll pane under a localized title.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.PiecoefRes07TableModel;
import evrilio.foxta.gui.tablemodel.PiecoefResultDataTableModel;

/**
 * The Piecoef results: the data of each element (RES01) above the head results of each load
 * increment (RES07).
 */
public class PiecoefResultPanel extends JPanel {

	public PiecoefResultPanel(DecoderSet decoders) {
		// The grid has two rows and one column: the element data table on top, the head-results
		// table below, with 5-pixel gaps.
		super(new GridLayout(2, 1, 5, 5));
		add(titled(new PiecoefResultDataTableModel(decoders.getDecoder(PiecoefRes01Decoder.class)), "donnees_elements"));
		add(titled(new PiecoefRes07TableModel(decoders.getDecoder(PiecoefRes07Decoder.class)), "resultats_en_tete"));
	}

	/** The table of the model under its title, each column as wide as its header and values, scrolling sideways. */
	private static JPanel titled(DirectTableModel model, String titleKey) {
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		// Auto-resize is off so the computed preferred widths are kept, and a table that is too
		// wide scrolls sideways instead of squeezing its columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int c = 0; c < table.getColumnCount(); c++) {
			TableColumn column = table.getColumnModel().getColumn(c);
			// The starting width is the header's, measured with the header renderer at row -1.
			int width = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
					.getPreferredSize().width;
			for (int r = 0; r < table.getRowCount(); r++)
				width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
			// Intercell spacing plus 4 pixels of slack keeps the widest text from being clipped. A
			// widest cell of 60 pixels with spacing 1 gives 65.
			column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}
}
