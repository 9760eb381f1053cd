/*
 * Builds the Groupie input tab: calculation settings, soil values and an editable table of load
 * cases, all read from and written to one GroupieVariant. The checkboxes and spinners write their
 * value into the variant as they change. The pile group is edited in a separate wizard opened from
 * a button. Each load case is a double array in LOAD_KEYS order, and the table edits it by reading
 * the array, changing one component and writing it back. updateDataPanel copies the variant back
 * into the controls and refreshes the table.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.wizard.GroupInfluenceableWizard;

/**
 * Groupie input tab: the calculation mode and its iteration settings, the pile group, edited in GroupInfluenceableWizard, the
 * soil modulus and limit pressure, and the load cases.
 */
public class GroupieDataPanel extends AbstractDataPanel<GroupieVariant> {

	/**
	 * Gives both the table's column order and the order of the six components of each load array.
	 */
	private static final String[] LOAD_KEYS = { "tx_kn", "my_kn_m", "ty_kn", "mx_kn_m", "tz_kn", "mz_kn_m" };

	/**
	 * Created unselected; updateDataPanel, called at the end of the constructor, sets it from the
	 * variant.
	 */
	private final JCheckBox advancedModeCheckBox = new JCheckBox(Resource.getLabel("mode_avance"));

	private final GUIFactory.PJSpinner maximalIterationCountSpinner;

	private final JCheckBox optimizedAlgorithmCheckBox = new JCheckBox(Resource.getLabel("algorithme_optimise"));

	private final GUIFactory.PJSpinner soilModulusSpinner;

	private final GUIFactory.PJSpinner limitPressureSpinner;

	private final AbstractTableModel loadModel;

	public GroupieDataPanel(GroupieVariant variant) {
		super(Resource.getLabel("groupe_de_pieux"), variant);
		this.advancedModeCheckBox.addActionListener(e -> {
			variant.setAdvancedMode(this.advancedModeCheckBox.isSelected());
			notifyInputPanel();
		});
		JButton pilesGroupButton = GUIFactory.createButton("groupe_de_pieux");
		pilesGroupButton.addActionListener(e -> {
			new GroupInfluenceableWizard(SwingUtilities.getWindowAncestor(this), variant);
			notifyInputPanel();
		});
		// Created without a formatter and cast to Integer in its listener, so its value is an
		// integer count from 1 to 100000.
		this.maximalIterationCountSpinner = GUIFactory.createSpinnerNum(variant.getMaximalIterationCount(), 1, 100000, 10, 80);
		this.maximalIterationCountSpinner.addChangeListener(e -> variant.setMaximalIterationCount((Integer) this.maximalIterationCountSpinner.getValue()));
		this.optimizedAlgorithmCheckBox.addActionListener(e -> variant.setUseOptimizedAlgorithm(this.optimizedAlgorithmCheckBox.isSelected()));
		// The soil modulus and the limit pressure both range from 1 to 1e9 and show no decimals;
		// they step by 1000 and 100.
		this.soilModulusSpinner = GUIFactory.createSpinnerNum(variant.getSoilModulus(), 1, 1e9, 1000, 100, GUIFactory.DECIMAL_FORMATTER_0);
		this.soilModulusSpinner.addChangeListener(e -> variant.setSoilModulus((Double) this.soilModulusSpinner.getValue()));
		this.limitPressureSpinner = GUIFactory.createSpinnerNum(variant.getLimitPressure(), 1, 1e9, 100, 100, GUIFactory.DECIMAL_FORMATTER_0);
		this.limitPressureSpinner.addChangeListener(e -> variant.setLimitPressure((Double) this.limitPressureSpinner.getValue()));
		this.loadModel = new AbstractTableModel() {
			public int getRowCount() {
				return variant.getLoadCount();
			}

			public int getColumnCount() {
				return LOAD_KEYS.length;
			}

			public String getColumnName(int column) {
				return Resource.getLabel(LOAD_KEYS[column]);
			}

			public Class<?> getColumnClass(int column) {
				return Double.class;
			}

			public boolean isCellEditable(int row, int column) {
				return true;
			}

			public Object getValueAt(int row, int column) {
				// The cell at column c is component c of the load array, so column 0 is tx.
				return variant.getLoadAt(row)[column];
			}

			public void setValueAt(Object value, int row, int column) {
				// Changes one component of the fetched array and hands the whole array back
				// through setLoadAt. For example, editing my in row 0 sets load[1] and stores all
				// six values.
				double[] load = variant.getLoadAt(row);
				load[column] = (Double) value;
				variant.setLoadAt(row, load);
			}
		};
		JTable loadTable = new JTable(this.loadModel);
		loadTable.setDefaultEditor(Double.class, new SmartCellEditor());
		JButton addButton = GUIFactory.createButton("ajouter");
		addButton.addActionListener(e -> {
			// A new load case is six zeros, one per LOAD_KEYS entry.
			variant.addLoad(new double[LOAD_KEYS.length]);
			this.loadModel.fireTableDataChanged();
		});
		JButton removeButton = GUIFactory.createButton("supprimer");
		removeButton.addActionListener(e -> {
			// The kernel needs one load case at least.
			if (loadTable.getSelectedRow() >= 0 && variant.getLoadCount() > 1) {
				variant.removeLoadAt(loadTable.getSelectedRow());
				this.loadModel.fireTableDataChanged();
			}
		});
		VerticalStackPanel northPanel = new VerticalStackPanel();
		northPanel.add(GUIFactory.createPanel(this.advancedModeCheckBox, pilesGroupButton));
		northPanel.add(GUIFactory.createPanel(GUIFactory.createLabel("nombre_maximal_iterations", null), this.maximalIterationCountSpinner, this.optimizedAlgorithmCheckBox));
		northPanel.add(GUIFactory.createPanel(GUIFactory.createLabel("e_s_kpa", "e_s_kpa_tip"), this.soilModulusSpinner, GUIFactory.createLabel("pl_symbole", "tip_pl_symbole"), this.limitPressureSpinner));
		JScrollPane loadPane = new JScrollPane(loadTable);
		loadPane.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("charges")));
		this.setLayout(new BorderLayout());
		this.add(northPanel, BorderLayout.NORTH);
		this.add(loadPane, BorderLayout.CENTER);
		this.add(GUIFactory.createPanel(addButton, removeButton), BorderLayout.SOUTH);
		// setSelected fires no ActionEvent, so syncing the checkboxes here does not write back
		// into the variant.
		updateDataPanel();
	}

	public void updateDataPanel() {
		this.advancedModeCheckBox.setSelected(this.variant.isAdvancedMode());
		this.maximalIterationCountSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getMaximalIterationCount());
		this.optimizedAlgorithmCheckBox.setSelected(this.variant.getUseOptimizedAlgorithm());
		this.soilModulusSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getSoilModulus());
		this.limitPressureSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getLimitPressure());
		this.loadModel.fireTableDataChanged();
	}
}
