/*
 * Shows each Piecoef soil layer's imposed displacement Gz in an editable table. It reuses
 * PiecoefSoilAndPileDataPanel.LayerTableModel in deforming mode on the same terrain, so names and
 * cotations are shown but only Gz can be edited. Each change to the model notifies the input
 * panel.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Piecoef input of the deforming soil: the displacement Gz each soil layer imposes on the pile.
 */
public class PiecoefSoilDeformingDataPanel extends AbstractDataPanel<PiecoefVariant> {

	/** Soil displacements (m), small: in scientific notation. */
	public static final Formatter GZ_FORMATTER = GUIFactory.SCIENTIFIC_FORMATTER_000E00;

	/**
	 * Shares the terrain with the pile table; the true flag in the constructor selects the Gz
	 * column.
	 */
	private final PiecoefSoilAndPileDataPanel.LayerTableModel model;

	public PiecoefSoilDeformingDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("sol_deformant"), variant);
		this.model = new PiecoefSoilAndPileDataPanel.LayerTableModel(variant.getTerrain(), true);
		XTable table = new XTable(this.model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Edits to Gz write into the terrain and then notify the input panel.
		this.model.addTableModelListener(event -> notifyInputPanel());
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void updateDataPanel() {
		this.model.fireTableDataChanged();
	}
}
