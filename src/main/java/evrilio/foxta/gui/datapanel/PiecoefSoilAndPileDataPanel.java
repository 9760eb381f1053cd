/*
 * Edits the Piecoef pile values and the terrain's soil layers. Seven spinners follow three
 * parallel arrays: KEYS for the labels, getters to read the variant and setters to write it. The
 * layers are shown through LayerTableModel, which reads and writes the terrain directly. The same
 * model class, in its deforming mode, serves the Gz table of PiecoefSoilDeformingDataPanel.
 * Changes to the spinners and to the table both call notifyInputPanel, and updateDataPanel pushes
 * the variant's values back into the controls.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.wizard.PieceWizard;

/**
 * Piecoef input: the pile and its head load, and the soil layers (name, base cotation), whose
 * pieces the pieces wizard edits for the selected layer.
 */
public class PiecoefSoilAndPileDataPanel extends AbstractDataPanel<PiecoefVariant> {

	/**
	 * Indices 0 and 1 are the cotations and index 4 is the element count; the formatter and bounds
	 * in the constructor depend on these positions.
	 */
	private static final String[] KEYS = { "cote_tete_pieu_m", "cote_base_pieu_m", "ei_symbole", "b_symbole", "nombre_elements", "effort_en_tete", "moment_en_tete" };

	private final GUIFactory.PJSpinner[] spinners = new GUIFactory.PJSpinner[KEYS.length];

	private final DoubleSupplier[] getters;

	private final LayerTableModel model;

	private final XTable table;

	public PiecoefSoilAndPileDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("sol_et_pieu"), variant);
		this.getters = new DoubleSupplier[] { variant::getPileHeadCotation, variant::getPileBaseCotation, variant::getPileInertia, variant::getPileWidth,
				variant::getElementCount, variant::getHeadForce, variant::getHeadMoment };
		// The element count is kept as an int, so the spinner's double is cast, and any fraction
		// is dropped.
		DoubleConsumer[] setters = { variant::setPileHeadCotation, variant::setPileBaseCotation, variant::setPileInertia, variant::setPileWidth,
				value -> variant.setElementCount((int) value), variant::setHeadForce, variant::setHeadMoment };
		JPanel pilePanel = new JPanel(new GridLayout(0, 2, 5, 5));
		for (int i = 0; i < KEYS.length; i++) {
			// Index 4 shows integers, indices 0 and 1 show metres, and the rest show two decimals.
			Formatter formatter = i == 4 ? GUIFactory.INTEGER_FORMATTER : i < 2 ? DataPanel.METER_FORMATTER : GUIFactory.DECIMAL_FORMATTER_00;
			// The element count ranges from 1 upward in steps of 1; the other values range from
			// -1e9 to 1e9 in steps of 0.1.
			this.spinners[i] = GUIFactory.createSpinnerNum(this.getters[i].getAsDouble(), i == 4 ? 1 : -1e9, 1e9, i == 4 ? 1 : 0.1, 100, formatter);
			DoubleConsumer setter = setters[i];
			GUIFactory.PJSpinner spinner = this.spinners[i];
			spinner.addChangeListener(event -> {
				// Reading the value as a Number and converting it with doubleValue works whether
				// the spinner holds an Integer or a Double.
				setter.accept(((Number) spinner.getValue()).doubleValue());
				notifyInputPanel();
			});
			pilePanel.add(GUIFactory.createLabel(KEYS[i], null));
			pilePanel.add(spinner);
		}

		// false selects the piece count column and makes the name and base cotation the editable
		// columns.
		this.model = new LayerTableModel(variant.getTerrain(), false);
		this.table = new XTable(this.model);
		this.table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.model));
		this.table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Any model event, whether an edit, an added row or a removed row, reaches the input
		// panel.
		this.model.addTableModelListener(event -> notifyInputPanel());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, false, true, false);
		buttons.setTable(this.table, Resource.getLabel("definition_couches_sol"));
		buttons.editRows(this.table, this.model);
		JButton piecesButton = GUIFactory.createButton("table_paliers");
		piecesButton.addActionListener(event -> {
			Terrain terrain = this.variant.getTerrain();
			if (terrain.getSoilLayerCount() > 0)
				new PieceWizard(this.variant, terrain.getSoilLayerAt(Math.max(this.table.getSelectedRow(), 0)), this);
			// Refreshes the controls even when no wizard opened.
			updateDataPanel();
		});

		this.setLayout(new BorderLayout(5, 5));
		this.add(GUIFactory.createPanel(pilePanel), BorderLayout.NORTH);
		this.add(new JScrollPane(this.table), BorderLayout.CENTER);
		this.add(GUIFactory.createPanel(buttons, piecesButton), BorderLayout.SOUTH);
	}

	public void updateDataPanel() {
		for (int i = 0; i < KEYS.length; i++)
			this.spinners[i].setValueWithoutNotifyingChangeListeners(this.getters[i].getAsDouble());
		this.model.fireTableDataChanged();
	}

	/**
	 * The layers of a terrain: name and base cotation, then their piece count, or the soil
	 * displacement Gz they impose in the soil deforming panel.
	 */
	static class LayerTableModel extends DirectTableModel {

		/**
		 * Read and written directly; the model keeps no copy of the layers.
		 */
		private final Terrain terrain;

		private final boolean deforming;

		/**
		 * The three column titles; getFormatterFor identifies a column by comparing its name with
		 * these.
		 */
		private final String[] headers;

		LayerTableModel(Terrain terrain, boolean deforming) {
			this.terrain = terrain;
			this.deforming = deforming;
			this.headers = new String[] { Resource.getLabel("name_header"), Resource.getLabel("cote_base_symbole"), Resource.getLabel(deforming ? "gz_symbole2" : "table_paliers") };
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			if (columnName.equals(this.headers[1]))
				return DataPanel.METER_FORMATTER;
			// Only the Gz column of the deforming table gets a formatter; the piece count column
			// gets null.
			return columnName.equals(this.headers[2]) && this.deforming ? PiecoefSoilDeformingDataPanel.GZ_FORMATTER : null;
		}

		@Override
		public String[] getTooltips() {
			// Three null entries, one per column, so no column has a tooltip.
			return new String[3];
		}

		public int getRowCount() {
			return this.terrain.getSoilLayerCount();
		}

		public int getColumnCount() {
			return this.headers.length;
		}

		public String getColumnName(int column) {
			return this.headers[column];
		}

		public Class<?> getColumnClass(int column) {
			// In the pile table the columns are String, Double and Integer; in the deforming table
			// they are String, Double and Double.
			return column == 0 ? String.class : column == 2 && !this.deforming ? Integer.class : Double.class;
		}

		public boolean isCellEditable(int row, int column) {
			// The deforming table edits only Gz; the pile table edits only the name and the
			// cotation.
			return this.deforming ? column == 2 : column < 2;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0)
				return this.terrain.getSoilLayerAt(row).getName();
			if (column == 1)
				return this.terrain.getCotationAt(row);
			// The casts keep each branch boxed as it is; without them the ternary would promote
			// the int piece count to a double.
			return this.deforming ? (Object) this.terrain.getSoilLayerAt(row).getGz() : (Object) this.terrain.getSoilLayerAt(row).getPieceCount();
		}

		public void setValueAt(Object value, int row, int column) {
			// Column 2 can be edited only in deforming mode, so the final else always sets Gz.
			if (column == 0)
				((StandardSoilLayer) this.terrain.getSoilLayerAt(row)).setName((String) value);
			else if (column == 1)
				this.terrain.setCotationAt(row, (Double) value);
			else
				((StandardSoilLayer) this.terrain.getSoilLayerAt(row)).setGz((Double) value);
			// Fires for this one cell, which reaches the table model listeners added by both
			// panels.
			fireTableModelChanged(row, row, column);
		}

		/** A new layer 1 m below the last one. */
		public Object[] addRow(Object[] values) {
			int count = this.terrain.getSoilLayerCount();
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			soilLayer.setName(Resource.getLabel("couche") + " " + (count + 1));
			// The first layer goes 1 m below the reference cotation, so a reference of 0 gives -1.
			// After that, each new layer goes 1 m below the last layer's cotation.
			this.terrain.addSoilLayerAtCotation(soilLayer, (count == 0 ? this.terrain.getReferenceCotation() : this.terrain.getCotationAt(count - 1)) - 1);
			fireTableDataChanged();
			// The values passed in are returned unchanged; the new layer is built from defaults.
			return values;
		}

		public Object[] removeRow(int row) {
			// The row is read before the layer is removed, so its values can still be returned.
			Object[] values = getRow(row);
			this.terrain.removeSoilLayerAt(row);
			fireTableDataChanged();
			return values;
		}

		@Override
		public String getStringForRow(int row) {
			return getStringForCell(row, 0) + " " + getStringForCell(row, 1) + " " + getStringForCell(row, 2);
		}

		@Override
		public Sorter<?>[] getAvailableSorters() {
			// An empty array, so this table offers no sorting.
			return new Sorter<?>[0];
		}
	}
}
