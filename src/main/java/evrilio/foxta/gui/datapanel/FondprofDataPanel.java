/*
 * Builds the Fondprof input tab and keeps it in step with one FondprofVariant. The upper part
 * holds the pile options, five pile spinners, the calculation framework and two combination
 * coefficients. Below it is a soil layer table that reads and writes the variant's layers through
 * an inner table model. Every control writes its value straight into the variant and then calls
 * notifyInputPanel, or calls updateDataPanel when other controls may need a refresh.
 * updateDataPanel goes the other way: it re-reads all controls from the variant, using the
 * no-notify setter so that it does not fire the controls' own listeners.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.module.fondprof.EC7PileClass;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.wizard.CeQsWizard;
import evrilio.foxta.gui.wizard.EC7KpcWizard;

/**
 * Fondprof input: the pile (shape, EC7 class, diameter, perimeter, cotations, calculation step), the group
 * efficiency Ce_qs with its assistant, and the soil layers (top cotation, pl*, qs) with their EC7 base
 * resistance factors and the kp / kc assistants.
 */
public class FondprofDataPanel extends AbstractDataPanel<FondprofVariant> {

	/**
	 * Column order of the layer table; getValueAt, getColumnClass and isCellEditable all use these
	 * indices.
	 */
	private static final String[] COLUMN_KEYS = { "couche", "cote_symbole", "pl_etoile_kpa", "qsl_symbole", "ec7_type_sol_pressiometrique", "kp_max", "ec7_type_sol_penetrometrique", "kc_min", "kc_max" };

	private final GUIFactory.PJSpinner ceQsSpinner;
	private final GUIFactory.PJComboBox<EC7PileClass> pileClassComboBox = GUIFactory.createComboBox(EC7PileClass.values());
	private final GUIFactory.PJComboBox<FondprofVariant.CadreCalcul> cadreCalculComboBox = GUIFactory.createComboBox(FondprofVariant.CadreCalcul.values());
	/**
	 * Two coefficients, read and written by index 0 and 1 through the variant's CoefficientSet.
	 */
	private final GUIFactory.PJSpinner[] coefficientSpinners = new GUIFactory.PJSpinner[2];
	private final JCheckBox circularCheckBox = new JCheckBox(Resource.getLabel("pieu_circulaire"));
	private static final String[] PILE_KEYS = {"diametre_m2", "p_pieu_m", "cote_tete_pieu_m", "cote_base_pieu_m", "pas_calcul_m"};

	/**
	 * One spinner per entry of PILE_KEYS, in the same order as pileGetters and the local
	 * pileSetters.
	 */
	private final GUIFactory.PJSpinner[] pileSpinners = new GUIFactory.PJSpinner[PILE_KEYS.length];

	/**
	 * Kept as a field so that updateDataPanel can re-read each pile value by the same index as its
	 * spinner.
	 */
	private final DoubleSupplier[] pileGetters;

	private final AbstractTableModel layerModel;
	private final JTable layerTable;

	public FondprofDataPanel(FondprofVariant variant) {
		super(Resource.getLabel("donnees"), variant);
		this.setLayout(new BorderLayout());
		this.ceQsSpinner = GUIFactory.createSpinnerNum(variant.getCeQs(), 0.0, 1.0, 0.001, 80, GUIFactory.DECIMAL_FORMATTER_000);
		JButton ceQsButton = new JButton(Resource.getLabel("assistant_ce_qs"));
		JPanel pilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pilePanel.add(new JLabel(Resource.getLabel("ec7_classe_pieu")));
		pilePanel.add(this.pileClassComboBox);
		pilePanel.add(this.circularCheckBox);
		pilePanel.add(new JLabel(Resource.getLabel("ce_qs")));
		pilePanel.add(this.ceQsSpinner);
		pilePanel.add(ceQsButton);
		// Index 0 is the diameter, 1 the perimeter, 2 and 3 the head and base cotations, and 4 the
		// calculation step; updateDataPanel depends on index 1 being the perimeter.
		this.pileGetters = new DoubleSupplier[] {variant::getPileDiameter, variant::getPilePerimeter, variant::getPileHeadCotation, variant::getPileBaseCotation, variant::getCalculationStep};
		DoubleConsumer[] pileSetters = {variant::setPileDiameter, variant::setPilePerimeter, variant::setPileHeadCotation, variant::setPileBaseCotation, variant::setCalculationStep};
		JPanel geometryPanel = new JPanel(new GridLayout(0, 4, 5, 5));
		for (int i = 0; i < PILE_KEYS.length; i++) {
			// Only the two cotations (indices 2 and 3) may go below zero, down to -1e4; the other
			// values start at 0.01. The calculation step moves by 0.1 and the rest by 0.5, so a
			// head cotation of 0.0 steps to -0.5.
			GUIFactory.PJSpinner spinner = GUIFactory.createSpinnerNum(this.pileGetters[i].getAsDouble(), i == 2 || i == 3 ? -1e4 : 0.01, 1e4, i == 4 ? 0.1 : 0.5, 80, DataPanel.METER_FORMATTER);
			// Copied into a local so the lambda captures this spinner's own setter instead of the
			// loop index.
			DoubleConsumer setter = pileSetters[i];
			spinner.addChangeListener(event -> {
				setter.accept((Double) spinner.getValue());
				// A full refresh rather than a plain notify, so every control and the table show
				// the variant's values again after the change.
				updateDataPanel();
			});
			this.pileSpinners[i] = spinner;
			geometryPanel.add(new JLabel(Resource.getLabel(PILE_KEYS[i])));
			geometryPanel.add(spinner);
		}
		geometryPanel.add(new JLabel(Resource.getLabel("cadre_reglementaire")));
		geometryPanel.add(this.cadreCalculComboBox);
		for (int i = 0; i < this.coefficientSpinners.length; i++) {
			this.coefficientSpinners[i] = GUIFactory.createSpinnerNum(variant.getCoefficientSet().getCoefficient(i), 0.01, 100.0, 0.1, 80, GUIFactory.DECIMAL_FORMATTER_000);
			this.coefficientSpinners[i].addChangeListener(event -> {
				// The set is rebuilt from both spinners on each change, so editing coefficient 2
				// keeps the current value of coefficient 1.
				variant.setCoefficientSet(new FondprofVariant.CoefficientSet((Double) this.coefficientSpinners[0].getValue(), (Double) this.coefficientSpinners[1].getValue()));
				notifyInputPanel();
			});
			geometryPanel.add(new JLabel(Resource.getLabel("coefficient_combinaison_" + (i + 1))));
			geometryPanel.add(this.coefficientSpinners[i]);
		}
		this.cadreCalculComboBox.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				variant.setCadreCalcul(this.cadreCalculComboBox.getSelectedItem2());
				updateDataPanel();
			}
		});
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(pilePanel, BorderLayout.NORTH);
		northPanel.add(geometryPanel, BorderLayout.CENTER);
		this.add(northPanel, BorderLayout.NORTH);

		this.layerModel = new AbstractTableModel() {
			public int getRowCount() {
				return FondprofDataPanel.this.variant.getSoilLayerCount();
			}

			public int getColumnCount() {
				return COLUMN_KEYS.length;
			}

			public String getColumnName(int column) {
				return Resource.getLabel(COLUMN_KEYS[column]);
			}

			public Class<?> getColumnClass(int column) {
				// Columns 0, 4 and 6 hold the name and the soil types; the rest are Double, so
				// SmartCellEditor edits them.
				return column == 0 || column == 4 || column == 6 ? Object.class : Double.class;
			}

			/** The cotation, pl* and qs cells; the EC7 assistants fill the soil types and factors. */
			public boolean isCellEditable(int row, int column) {
				return column >= 1 && column <= 3;
			}

			public Object getValueAt(int row, int column) {
				SoilLayer layer = FondprofDataPanel.this.variant.getSoilLayerAt(row);
				// Built in COLUMN_KEYS order; the cotation comes from the variant, not from the
				// layer.
				Object[] values = { layer.getName(), FondprofDataPanel.this.variant.getSoilLayerCotationAt(row), layer.getLimitPressure(), layer.getLimitFriction(), layer.getPressiometricalSoilType(), layer.getPressiometricalBearingCoefficient(),
						layer.getPenetrometricalSoilType(), layer.getMinimalBearingCoefficient(), layer.getMaximalBearingCoefficient() };
				return values[column];
			}

			public void setValueAt(Object value, int row, int column) {
				// The layers are cast to StandardSoilLayer to reach the setters, which requires
				// every layer of the variant to be one.
				StandardSoilLayer layer = (StandardSoilLayer) FondprofDataPanel.this.variant.getSoilLayerAt(row);
				// Only columns 1 to 3 are editable, so the final else handles column 3, the qs
				// value.
				if (column == 1)
					FondprofDataPanel.this.variant.setSoilLayerCotationAt(row, (Double) value);
				else if (column == 2)
					layer.setLimitPressure((Double) value);
				else
					layer.setLimitFriction((Double) value);
				// Repaints this row, then lets the input panel know the data changed.
				fireTableRowsUpdated(row, row);
				notifyInputPanel();
			}
		};
		this.layerTable = new JTable(this.layerModel);
		this.layerTable.setDefaultEditor(Double.class, new SmartCellEditor());
		this.layerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.add(new JScrollPane(this.layerTable), BorderLayout.CENTER);

		JButton addButton = new JButton(Resource.getLabel("ajouter"));
		JButton removeButton = new JButton(Resource.getLabel("supprimer"));
		JButton kpButton = new JButton(Resource.getLabel("assistant_kp_max"));
		JButton kcButton = new JButton(Resource.getLabel("assistant_kc_min_max"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(kpButton);
		buttonPanel.add(kcButton);
		this.add(buttonPanel, BorderLayout.SOUTH);

		this.ceQsSpinner.addChangeListener(event -> {
			variant.setCeQs((Double) this.ceQsSpinner.getValue());
			notifyInputPanel();
		});
		ceQsButton.addActionListener(event -> new CeQsWizard(this.ceQsSpinner, variant));
		this.pileClassComboBox.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				variant.setPileClass(this.pileClassComboBox.getSelectedItem2());
				notifyInputPanel();
			}
		});
		this.circularCheckBox.addActionListener(event -> {
			variant.setPileCircular(this.circularCheckBox.isSelected());
			updateDataPanel();
		});
		// A new layer goes 1 m under the last one, or starts at the pile head.
		addButton.addActionListener(event -> {
			// With two layers whose last cotation is -3.0, the new layer is named with count + 1,
			// giving layer 3, and goes at -4.0.
			int count = variant.getSoilLayerCount();
			StandardSoilLayer layer = new StandardSoilLayer();
			layer.setName(Resource.getLabel("couche") + " " + (count + 1));
			variant.addSoilLayer(layer, count == 0 ? variant.getPileHeadCotation() : variant.getSoilLayerCotationAt(count - 1) - 1.0);
			updateDataPanel();
		});
		removeButton.addActionListener(event -> {
			// With no selection getSelectedRow returns -1, and nothing is removed.
			if (this.layerTable.getSelectedRow() >= 0) {
				variant.removeSoilLayerAt(this.layerTable.getSelectedRow());
				updateDataPanel();
			}
		});
		kpButton.addActionListener(event -> openEC7KpcWizard(true));
		kcButton.addActionListener(event -> openEC7KpcWizard(false));
		updateDataPanel();
	}

	/** Opens the EC7 assistant on the selected layer; it writes into the layer and refreshes this panel. */
	private void openEC7KpcWizard(boolean pressiometricalMode) {
		int row = this.layerTable.getSelectedRow();
		// With no selected row, no assistant opens.
		if (row >= 0)
			new EC7KpcWizard(this.variant, this.variant.getSoilLayerAt(row), pressiometricalMode, null);
	}

	public void updateDataPanel() {
		this.ceQsSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getCeQs());
		this.pileClassComboBox.setSelectedItem2(this.variant.getPile().getPileClass());
		this.circularCheckBox.setSelected(this.variant.getPile().isCircular());
		for (int i = 0; i < PILE_KEYS.length; i++)
			this.pileSpinners[i].setValueWithoutNotifyingChangeListeners(this.pileGetters[i].getAsDouble());
		// The perimeter can be edited only for a non-circular pile.
		this.pileSpinners[1].setEnabled(!this.variant.getPile().isCircular());
		this.cadreCalculComboBox.setSelectedItem2(this.variant.getCadreCalcul());
		for (int i = 0; i < this.coefficientSpinners.length; i++) {
			this.coefficientSpinners[i].setValueWithoutNotifyingChangeListeners(this.variant.getCoefficientSet().getCoefficient(i));
			// Under an EC7 framework the coefficients are shown but cannot be edited.
			this.coefficientSpinners[i].setEnabled(!this.variant.getCadreCalcul().isEC7());
		}
		// fireTableDataChanged clears the selection, so the row is saved first and restored only
		// if it still exists; after the last row is removed it stays cleared.
		int row = this.layerTable.getSelectedRow();
		this.layerModel.fireTableDataChanged();
		if (row >= 0 && row < this.layerTable.getRowCount())
			this.layerTable.setRowSelectionInterval(row, row);
		notifyInputPanel();
	}
}
