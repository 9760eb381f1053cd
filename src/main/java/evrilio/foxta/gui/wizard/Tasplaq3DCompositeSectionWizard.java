package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.WizardDataBank;

/**
 * Assistant of the Tasplaq material page: the plate equivalent to a composite section of layers
 * (thickness, Young modulus, Poisson ratio), stacked from top to bottom. The equivalent plate has
 * the same axial stiffness E.h and the same bending stiffness E.I about the section's neutral axis;
 * its Poisson ratio is the mean of the layers' weighted by E.h.
 */
public class Tasplaq3DCompositeSectionWizard extends Wizard {

	private final DefaultTableModel layersModel;
	private final JLabel resultLabel = new JLabel();
	private final JButton okButton = GUIFactory.createButton("ok");
	private WizardResult wizardResult;

	public Tasplaq3DCompositeSectionWizard() {
		super(Resource.getLabel("tip_btn_assistant_calcul_section_mixte"), true);
		this.layersModel = new DefaultTableModel(new Object[] { Resource.getLabel("epaisseur_m_tooltip"),
				Resource.getLabel("module_young_kpa_tooltip"), Resource.getLabel("coefficient_poisson_sans_unite_tooltip") }, 0) {
			@Override
			public Class<?> getColumnClass(int column) {
				return Double.class;
			}
		};
		this.layersModel.addRow(new Object[] { 0.2, 3.0E7, 0.2 });
		this.layersModel.addTableModelListener(e -> update());
		JTable layersTable = new JTable(this.layersModel);

		JButton addButton = GUIFactory.createButton("ajouter");
		addButton.addActionListener(e -> this.layersModel.addRow(new Object[] { 0.1, 2.1E8, 0.3 }));
		JButton removeButton = GUIFactory.createButton("supprimer");
		removeButton.addActionListener(e -> {
			if (layersTable.getSelectedRow() >= 0)
				this.layersModel.removeRow(layersTable.getSelectedRow());
		});
		this.okButton.addActionListener(e -> {
			this.wizardResult = compute();
			dispose();
		});
		JButton cancelButton = GUIFactory.createButton("annuler");
		cancelButton.addActionListener(e -> dispose());

		add(GUIFactory.createPanel(addButton, removeButton), BorderLayout.NORTH);
		add(new JScrollPane(layersTable), BorderLayout.CENTER);
		add(GUIFactory.createPanel(this.resultLabel, this.okButton, cancelButton), BorderLayout.SOUTH);
		update();
		setSize(600, 300);
		setLocationRelativeTo(getOwner());
	}

	private void update() {
		WizardResult result = compute();
		this.okButton.setEnabled(result != null);
		this.resultLabel.setText(result == null ? "-" : String.format("E = %.3E kPa   h = %.3f m   ν = %.3f", result.module, result.thickness, result.poissonRatio));
	}

	/** The equivalent plate, or null when the layers have no axial stiffness. */
	WizardResult compute() {
		double ea = 0, moment = 0, top = 0;
		int n = this.layersModel.getRowCount();
		double[] h = new double[n], e = new double[n], z = new double[n];
		double weightedPoisson = 0;
		for (int i = 0; i < n; i++) {
			h[i] = value(i, 0);
			e[i] = value(i, 1);
			z[i] = top + h[i] / 2;
			top += h[i];
			ea += e[i] * h[i];
			moment += e[i] * h[i] * z[i];
			weightedPoisson += e[i] * h[i] * value(i, 2);
		}
		if (!(ea > 0))
			return null;
		double neutralAxis = moment / ea, ei = 0;
		for (int i = 0; i < n; i++)
			ei += e[i] * (h[i] * h[i] * h[i] / 12 + h[i] * (z[i] - neutralAxis) * (z[i] - neutralAxis));
		double thickness = Math.sqrt(12 * ei / ea);
		return new WizardResult(ea / thickness, thickness, weightedPoisson / ea);
	}

	private double value(int row, int column) {
		Object value = this.layersModel.getValueAt(row, column);
		return value == null ? 0 : (Double) value;
	}

	public WizardResult getWizardResult() {
		return this.wizardResult;
	}

	public WizardDataBank getDataBank() {
		WizardDataBank dataBank = new DefaultWizardDataBank();
		dataBank.addValue("layerCount", this.layersModel.getRowCount());
		for (int i = 0; i < this.layersModel.getRowCount(); i++)
			for (int j = 0; j < 3; j++)
				dataBank.addValue("layer" + i + "_" + j, value(i, j));
		return dataBank;
	}

	/** Shows the layers of the bank; an incomplete bank leaves the table as it was. */
	public void restoreFromDataBank(WizardDataBank dataBank) {
		try {
			Object[][] rows = new Object[dataBank.getIntegerValue("layerCount")][3];
			for (int i = 0; i < rows.length; i++)
				for (int j = 0; j < 3; j++)
					rows[i][j] = dataBank.getDoubleValue("layer" + i + "_" + j);
			this.layersModel.setRowCount(0);
			for (Object[] row : rows)
				this.layersModel.addRow(row);
		} catch (ReferenceNotFoundException e) {
			// Pas de couches enregistrées.
		}
	}

	/** The equivalent plate: Young modulus (kPa), thickness (m), Poisson ratio. */
	public static class WizardResult {

		private final double module, thickness, poissonRatio;

		WizardResult(double module, double thickness, double poissonRatio) {
			this.module = module;
			this.thickness = thickness;
			this.poissonRatio = poissonRatio;
		}

		public double getModule() {
			return this.module;
		}

		public double getThickness() {
			return this.thickness;
		}

		public double getPoissonRatio() {
			return this.poissonRatio;
		}
	}
}
