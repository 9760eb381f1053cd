/*
 * Builds Tasseldo's settings form and keeps it in step with a TasseldoVariant. The title uses row
 * directly, and the other controls use check, spinner and combo. Each adds a label and a control
 * to optionPanel and stores in updaters a Runnable that copies the variant's value into the
 * control. It also attaches a listener that writes user changes back to the variant, and apart
 * from the title calls notifyInputPanel. updateDataPanel runs every updater in the order the rows
 * were made, and the constructor ends by calling it. The water-table spinners stay bound to the
 * Groundwater object the variant holds when the panel is built.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.DrainageType;
import evrilio.foxta.business.module.tasseldo.Groundwater;
import evrilio.foxta.business.module.tasseldo.InterpolationMethod;
import evrilio.foxta.business.module.tasseldo.SettlementType;
import evrilio.foxta.business.module.tasseldo.StratigraphyDefinitionType;
import evrilio.foxta.business.module.tasseldo.TasseldoBehaviorType;
import evrilio.foxta.business.module.tasseldo.TasseldoProperty;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SpringUtilities;

/**
 * Tasseldo settings: the calculation title, the stratigraphy mode and its interpolation, the settlement and behaviour,
 * the water table, the consolidation and the drainage.
 */
public class TasseldoParametersDataPanel extends AbstractDataPanel<TasseldoVariant> {

	private final JPanel optionPanel = new JPanel(new SpringLayout());

	/** Each control shown again from the variant. */
	private final List2<Runnable> updaters = new SmartList<>();

	public TasseldoParametersDataPanel(TasseldoVariant variant) {
		super(Resource.getLabel("parametres"), variant);
		// Read once: the two water-table spinners keep getters and setters on this object's
		// properties.
		Groundwater groundwater = variant.groundwaterProperty().get();
		JTextField titleField = row("titre_calcul", new JTextField(20));
		// setText fires the document listener added below, so refreshing the field writes its text
		// straight back into the title property.
		this.updaters.add(() -> titleField.setText(this.variant.calculationTitleProperty().get()));
		titleField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent event) {
				// Copies the whole field text, so the kind of change does not matter.
				TasseldoParametersDataPanel.this.variant.calculationTitleProperty().set(titleField.getText());
			}

			public void removeUpdate(DocumentEvent event) {
				// Removals and attribute changes are handled just like insertions.
				insertUpdate(event);
			}

			public void changedUpdate(DocumentEvent event) {
				insertUpdate(event);
			}
		});
		combo("mode_definition", variant.stratigraphyDefinitionTypeProperty(), StratigraphyDefinitionType.values());
		combo("methode_interpolation", variant.interpolationMethodProperty(), InterpolationMethod.values());
		combo("tassement", variant.settlementTypeProperty(), SettlementType.values());
		combo("panel_data_comportement", variant.behaviorTypeProperty(), TasseldoBehaviorType.values());
		spinner("contrainte_verticale_effective_tasseldo", variant.effectiveVerticalConstraintProperty());
		// The water level may be negative, down to -1e10; the other spinners stop at 0.
		spinner("cote_nappe", -1e10, groundwater.cotationProperty()::get, groundwater.cotationProperty()::set);
		spinner("poids_volumique_nappe", 0, groundwater.volumicWeightProperty()::get, groundwater.volumicWeightProperty()::set);
		check("activer_dates_consolidation", variant.consolidationEnabledProperty());
		check("temps_reconsolidation_instantane", variant.instantaneousReconsolidationTimeProperty());
		check("consolidation_contraintes", variant.constraintConsolidationProperty());
		check("mise_place_systeme_drain", variant.drainageEnabledProperty());
		combo("drainage_type", variant.drainageTypeProperty(), DrainageType.values());
		spinner("diametre_maillage_m", variant.drainageMeshDiameterProperty());
		spinner("diametre_equivalent_drain_m", variant.equivalentDrainageDiameterProperty());
		spinner("delta_t_jour", variant.consolidationStepTimeProperty());
		spinner("t_final_jour", variant.consolidationFinalTimeProperty());
		spinner("t_1_jour", variant.consolidationFirstIntermediateTimeProperty());
		spinner("t_2_jour", variant.consolidationSecondIntermediateTimeProperty());
		spinner("t_3_jour", variant.consolidationThirdIntermediateTimeProperty());
		spinner("t_4_jour", variant.consolidationFourthIntermediateTimeProperty());
		// Each row added two components: the twenty-one rows here give forty-two components in a
		// two-column grid.
		SpringUtilities.makeCompactGrid(this.optionPanel, this.optionPanel.getComponentCount() / 2, 2, 6, 6, 6, 6);
		JPanel optionBorderPanel = new JPanel(new BorderLayout());
		optionBorderPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_calcul")));
		// NORTH keeps the grid at its preferred height inside the scroll pane instead of
		// stretching its rows.
		optionBorderPanel.add(this.optionPanel, BorderLayout.NORTH);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(optionBorderPanel), BorderLayout.CENTER);
		// Loads the variant's current values into every control.
		updateDataPanel();
	}

	public void updateDataPanel() {
		this.updaters.forEach(Runnable::run);
	}

	/** Adds a titled row to the option grid. */
	private <C extends JComponent> C row(String labelKey, C component) {
		this.optionPanel.add(new JLabel(Resource.getLabel(labelKey)));
		this.optionPanel.add(component);
		return component;
	}

	private void check(String labelKey, TasseldoProperty<Boolean> property) {
		JCheckBox checkBox = row(labelKey, new JCheckBox());
		// setSelected does not fire the action listener below, so a refresh neither writes back
		// nor notifies.
		this.updaters.add(() -> checkBox.setSelected(property.get()));
		checkBox.addActionListener(event -> {
			property.set(checkBox.isSelected());
			notifyInputPanel();
		});
	}

	private void spinner(String labelKey, TasseldoProperty<Double> property) {
		// Properties with no minimum given start at 0.
		spinner(labelKey, 0, property::get, property::set);
	}

	private void spinner(String labelKey, double min, DoubleSupplier getter, DoubleConsumer setter) {
		// Starts at the variant's current value and ranges from min to 1e10 in steps of 1, shown
		// with three decimals.
		PJSpinner spinner = row(labelKey, GUIFactory.createSpinnerNum(getter.getAsDouble(), min, 1e10, 1, 80, GUIFactory.DECIMAL_FORMATTER_000));
		// Changes the value without running change listeners, so a refresh neither writes back nor
		// notifies.
		this.updaters.add(() -> spinner.setValueWithoutNotifyingChangeListeners(getter.getAsDouble()));
		spinner.addChangeListener(event -> {
			// The cast assumes the spinner model holds Double values.
			setter.accept((Double) spinner.getValue());
			notifyInputPanel();
		});
	}

	private <E extends Enum<E>> void combo(String labelKey, TasseldoProperty<E> property, E[] values) {
		JComboBox<E> comboBox = row(labelKey, new JComboBox<>(values));
		// Selects by the enum constant itself, since the combo's items are the constants.
		this.updaters.add(() -> comboBox.setSelectedItem(property.get()));
		comboBox.addActionListener(event -> {
			// Maps the index back to a constant by position in the same array the combo was built
			// from: index 2 gives values[2].
			property.set(values[comboBox.getSelectedIndex()]);
			notifyInputPanel();
		});
	}
}
