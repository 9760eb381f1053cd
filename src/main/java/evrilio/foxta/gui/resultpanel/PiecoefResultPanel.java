package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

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
		super(new GridLayout(2, 1, 5, 5));
		add(titled(new PiecoefResultDataTableModel(decoders.getDecoder(PiecoefRes01Decoder.class)), "donnees_elements"));
		add(titled(new PiecoefRes07TableModel(decoders.getDecoder(PiecoefRes07Decoder.class)), "resultats_en_tete"));
	}

	private static JPanel titled(DirectTableModel model, String titleKey) {
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}
}
