/*
 * Builds Tasplaq's plate option grid and keeps it in step with a TasplaqVariant and its Plate.
 * Each control field is created by combo, check or spinner. Each of these adds a label and the
 * control as one row of optionPanel. It also attaches a listener that writes the new value into
 * the variant, or its plate, and then calls notifyInputPanel. Field initializers run in
 * declaration order before the constructor body, so declaration order is the row order, and the
 * constructor lays out the grid only once every row exists. updateDataPanel copies the variant's
 * values back into the controls, and the synthesis button opens a modal view of all inputs.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.Resource;
import evrilio.foxta.business.Constants;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SpringUtilities;
import evrilio.foxta.gui.resultpanel.TasplaqInputSynthesisPanel;

/**
 * Tasplaq's plate tab: the kind of plate, which chooses the kernel, and the calculation options the kernels read;
 * the synthesis of the inputs.
 */
public class TasplaqPlateDataPanel extends AbstractDataPanel<TasplaqVariant> {

	/**
	 * Must be declared before every control field: their initializers call row, which adds to this
	 * panel, and would find it null if it came later.
	 */
	private final JPanel optionPanel = new JPanel(new SpringLayout());

	/**
	 * The combo index becomes a plate mode by its position in Plate.PlateMode.values(), so the
	 * three labels must follow that enum's order; updateDataPanel relies on the same order through
	 * ordinal().
	 */
	private final JComboBox<String> plateModeComboBox = combo("type_plaque", index -> this.variant.getPlate().setPlateMode(Plate.PlateMode.values()[index]),
			Resource.getLabel("plaque_circulaire"), Resource.getLabel("bande"), Resource.getLabel("plaque_3d"));

	private final JCheckBox calculIteratifCheckBox = check("calcul_automatique", selected -> this.variant.setCalculIteratif(selected)),
			reprendreMatriceCheckBox = check("reprise_matrice_raideur", selected -> this.variant.setReprendreMatrice(selected)),
			sauvegardeMatriceCheckBox = check("sauvegarde_matrices", selected -> this.variant.setSauvegardeMatrice(selected));

	/**
	 * The two numbers are the minimum, then the step: both thresholds start at 0 and move by 100,
	 * the maximal step starts at 0.01 and moves by 0.1, and all go up to 1e10.
	 */
	private final PJSpinner seuilDecollementSpinner = spinner("seuil_decollement", GUIFactory.INTEGER_FORMATTER, 0, 100,
			value -> this.variant.setSeuilDecollement(value)),
			seuilPlastificationSpinner = spinner("seuil_plastification", GUIFactory.INTEGER_FORMATTER, 0, 100,
					value -> this.variant.setSeuilPlastification(value)),
			maximalStepSpinner = spinner("pas_maximal_m", METER_FORMATTER, 0.01, 0.1, value -> this.variant.setMaximalStep(value));

	private final JCheckBox initialConstraintCheckBox = check("contrainte_initiale", selected -> this.variant.setInitialConstraintEnabled(selected));

	private final PJSpinner contrainteIniSpinner = spinner("contrainte_initiale_kpa", GUIFactory.DECIMAL_FORMATTER_00, 0, 1,
			value -> this.variant.setContrainteIni(value));

	private final JCheckBox xkurCheckBox = check("xkur_defini", selected -> this.variant.setXkurDefined(selected));

	private final PJSpinner xkurSpinner = spinner("xkur", GUIFactory.DECIMAL_FORMATTER_00, 0, 1, value -> this.variant.setXkur(value));

	private final JCheckBox externalLoadsCheckBox = check("charges_exterieures_actives", selected -> this.variant.setExternalLoadsEnabled(selected)),
			decollementPlastificationCheckBox = check("decollement_plastification_manuel",
					selected -> this.variant.getPlate().setDecollementPlastificationManuel(selected));

	/**
	 * The print type is stored as the combo index, 0 for reduced and 1 for complete, and is
	 * selected back by that same index.
	 */
	private final JComboBox<String> typeImpressionComboBox = combo("type_impression", index -> this.variant.setTypeImpression(index),
			Constants.getTypeImpression(Constants.TYPE_IMPRESSION_REDUITE), Constants.getTypeImpression(Constants.TYPE_IMPRESSION_COMPLETE)),
			resolutionComboBox = combo("methode_resolution", index -> this.variant.setDirectResolution(index == 0), Resource.getLabel("directe"),
					Resource.getLabel("iterative"));

	public TasplaqPlateDataPanel(TasplaqVariant variant) {
		super(Resource.getLabel("plaque"), variant);
		this.setLayout(new BorderLayout());
		// Each row added two components, so the row count is half the component count: the fifteen
		// rows here make thirty components in a two-column grid.
		SpringUtilities.makeCompactGrid(this.optionPanel, this.optionPanel.getComponentCount() / 2, 2, 6, 6, 6, 6);
		JPanel optionBorderPanel = new JPanel(new BorderLayout());
		optionBorderPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_calcul")));
		// WEST lets the grid keep its preferred width instead of stretching across the tab.
		optionBorderPanel.add(this.optionPanel, BorderLayout.WEST);
		this.add(optionBorderPanel, BorderLayout.NORTH);
		JButton synthesisButton = new JButton(Resource.getLabel("synthese_donnees"));
		synthesisButton.addActionListener(event -> openSynthesis());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(synthesisButton);
		this.add(buttonPanel, BorderLayout.SOUTH);
		// The controls were created with default values; this loads the variant's actual values
		// into them.
		updateDataPanel();
	}

	/**
	 * Check boxes are changed with setSelected and spinners with
	 * setValueWithoutNotifyingChangeListeners. Neither runs the listeners added in check and
	 * spinner, so refreshing them neither writes values back nor notifies the input panel.
	 */
	public void updateDataPanel() {
		// Selecting by ordinal is the inverse of the values()[index] lookup done by the combo's
		// listener.
		this.plateModeComboBox.setSelectedIndex(this.variant.getPlate().getPlateMode().ordinal());
		this.calculIteratifCheckBox.setSelected(this.variant.needsCalculIteratif());
		this.reprendreMatriceCheckBox.setSelected(this.variant.needsReprendreMatrice());
		this.sauvegardeMatriceCheckBox.setSelected(this.variant.needsSauvegardeMatrice());
		this.seuilDecollementSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getSeuilDecollement());
		this.seuilPlastificationSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getSeuilPlastification());
		this.maximalStepSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getMaximalStep());
		this.initialConstraintCheckBox.setSelected(this.variant.isInitialConstraintEnabled());
		this.contrainteIniSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getContrainteIni());
		this.xkurCheckBox.setSelected(this.variant.isXkurDefined());
		this.xkurSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getXkur());
		this.externalLoadsCheckBox.setSelected(this.variant.isExternalLoadsEnabled());
		this.decollementPlastificationCheckBox.setSelected(this.variant.getPlate().isDecollementPlastificationManuel());
		this.typeImpressionComboBox.setSelectedIndex(this.variant.getTypeImpression());
		this.resolutionComboBox.setSelectedIndex(this.variant.isDirectResolution() ? 0 : 1);
	}

	/** Shows the synthesis of the variant's inputs; its back button closes it. */
	private void openSynthesis() {
		// Modal, so setVisible below blocks until the back button disposes the dialog or the
		// window is closed.
		JDialog dialog = new JDialog(MainFrame.getMainFrame(), Resource.getLabel("synthese_donnees"), true);
		JButton backwardButton = new JButton(Resource.getLabel("retour_donnees"));
		backwardButton.addActionListener(event -> dialog.dispose());
		dialog.setContentPane(new TasplaqInputSynthesisPanel(backwardButton, this.variant));
		dialog.setSize(800, 700);
		dialog.setLocationRelativeTo(MainFrame.getMainFrame());
		dialog.setVisible(true);
	}

	/** Adds a titled row to the option grid. */
	private <C extends JComponent> C row(String labelKey, C component) {
		// The label goes first, so in the two-column grid each row reads label, then control.
		this.optionPanel.add(new JLabel(Resource.getLabel(labelKey)));
		this.optionPanel.add(component);
		return component;
	}

	private JCheckBox check(String labelKey, Consumer<Boolean> setter) {
		JCheckBox checkBox = row(labelKey, new JCheckBox());
		// Runs on a user click, reads the new state, stores it, then notifies.
		checkBox.addActionListener(event -> {
			setter.accept(checkBox.isSelected());
			notifyInputPanel();
		});
		return checkBox;
	}

	private PJSpinner spinner(String labelKey, Formatter formatter, double min, double step, DoubleConsumer setter) {
		// min is passed both as the first argument and as the lower bound, with 1e10 as the upper
		// bound; updateDataPanel later sets the variant's value.
		PJSpinner spinner = row(labelKey, GUIFactory.createSpinnerNum(min, min, 1e10, step, 80, formatter));
		spinner.addChangeListener(event -> {
			// The cast assumes the spinner model holds Double values, integer-formatted spinners
			// included, so every setter receives a double.
			setter.accept((Double) spinner.getValue());
			notifyInputPanel();
		});
		return spinner;
	}

	private JComboBox<String> combo(String labelKey, IntConsumer setter, String... items) {
		JComboBox<String> comboBox = row(labelKey, new JComboBox<>(items));
		comboBox.addActionListener(event -> {
			// The setter receives the position of the selection, not its text.
			setter.accept(comboBox.getSelectedIndex());
			notifyInputPanel();
		});
		return comboBox;
	}
}
