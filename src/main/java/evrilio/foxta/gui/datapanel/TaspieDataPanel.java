/*
 * Builds Taspie's data screen as tabs of forms and tables that read and write a TaspieVariant
 * through lambdas. Each control registers an updater that copies the variant's value into it. Each
 * block whose availability depends on other settings registers an enabler. updateDataPanel runs
 * every updater, every enabler and every table refresh; a user change goes through changed(),
 * which writes to the variant, reruns the enablers and calls notifyInputPanel. Forms are collected
 * while the tabs are built and laid out as two-column grids only after all of them exist. The
 * class also supplies the graphical view's single view type, its vertical bounds taken from the
 * terrain, and the visible pile subdivisioning and settlement curve.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.SettlementCurve;
import evrilio.foxta.business.foxtaobject.StandardSubdivisioning;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.module.taspie.FrottementPressio;
import evrilio.foxta.business.module.taspie.FrottementsDeplacements;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.SettlementLevel;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SpringUtilities;
import evrilio.foxta.gui.tablemodel.TaspieNegativeFrictionTableModel;
import evrilio.foxta.gui.wizard.TasiriWizard;

/**
 * Taspie input: the pile and its load, the calculation options (network, sole, deep layer, geogrid), the laws
 * mobilising the friction and the tip stress, the imposed settlements, the negative friction of each soil layer,
 * and the stability assistant, whose last state the variant keeps to open it again as it was left.
 */
public class TaspieDataPanel extends AbstractDataPanel<TaspieVariant> {

	/**
	 * Reflects variant.isNegativeFrictionActive(); its action listener writes back, and
	 * updateDataPanel sets it.
	 */
	private final JCheckBox negativeFrictionCheckBox = new JCheckBox(Resource.getLabel("frottement_negatif"));

	private final TaspieNegativeFrictionTableModel negativeFrictionModel;

	/**
	 * Built on the variant's pile and shown in the graphical view.
	 */
	private final StandardSubdivisioning subdivisioning;

	private final SettlementCurve settlementCurve = new SettlementCurve();

	/**
	 * Shared by the number spinners and every RowsTableModel: up to six decimals, with no trailing
	 * zeros.
	 */
	private static final Formatter NUMBER_FORMATTER = new Formatter("0.######");

	/** What shows the variant's values in the controls, what enables the blocks, and the tables. */
	private final List<Runnable> updaters = new ArrayList<>(), enablers = new ArrayList<>();

	/**
	 * Refreshed together by updateDataPanel, so rows follow variant changes made elsewhere.
	 */
	private final List<RowsTableModel> tableModels = new ArrayList<>();

	/**
	 * Filled by form(); the constructor lays these out once all tabs are built.
	 */
	private final List<JPanel> forms = new ArrayList<>();

	public TaspieDataPanel(TaspieVariant variant) {
		super(Resource.getLabel("donnees"), variant);
		this.subdivisioning = new StandardSubdivisioning(variant.getPile());
		this.setLayout(new BorderLayout());
		this.negativeFrictionModel = new TaspieNegativeFrictionTableModel(variant);
		XTable negativeFrictionTable = new XTable(this.negativeFrictionModel);
		negativeFrictionTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.negativeFrictionModel));
		negativeFrictionTable.setDefaultEditor(QsnMode.class, new DefaultCellEditor(new JComboBox<>(QsnMode.values())));
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Resource.getLabel("pieu"), scrolled(createPilePanel()));
		tabs.addTab(Resource.getLabel("taspie_options_calcul"), scrolled(createOptionPanel()));
		tabs.addTab(Resource.getLabel("taspie_lois_mobilisation"), createLawPanel());
		tabs.addTab(Resource.getLabel("taspie_tassements_imposes"), createSettlementPanel());
		JPanel negativeFrictionPanel = new JPanel(new BorderLayout());
		negativeFrictionPanel.add(this.negativeFrictionCheckBox, BorderLayout.NORTH);
		negativeFrictionPanel.add(new JScrollPane(negativeFrictionTable), BorderLayout.CENTER);
		tabs.addTab(Resource.getLabel("frottement_negatif"), negativeFrictionPanel);
		this.add(tabs, BorderLayout.CENTER);
		// Each row() adds a label and a control, so a form of n components has n / 2 rows in two
		// columns. This loop must run after all create*Panel calls, because only then is every
		// form complete.
		for (JPanel form : this.forms) {
			SpringUtilities.makeCompactGrid(form, form.getComponentCount() / 2, 2, 6, 6, 6, 6);
			// The maximum size is capped at the preferred size, so the form keeps its laid-out
			// size.
			form.setMaximumSize(form.getPreferredSize());
			form.setAlignmentX(LEFT_ALIGNMENT);
		}
		// The soil layers may have changed in their tab: the tables follow when this tab comes forward.
		this.addHierarchyListener(event -> {
			// A refresh runs only when the showing state changes and the panel is now showing, not
			// on every hierarchy event.
			if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && this.isShowing())
				updateDataPanel();
		});
		JButton tasiriButton = new JButton(Resource.getLabel("assistant_stabilite"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(tasiriButton);
		this.add(buttonPanel, BorderLayout.SOUTH);

		this.negativeFrictionCheckBox.addActionListener(event -> {
			variant.setNegativeFrictionActive(this.negativeFrictionCheckBox.isSelected());
			notifyInputPanel();
		});
		this.negativeFrictionModel.addTableModelListener(event -> notifyInputPanel());
		// The wizard starts from the state the variant kept. Its state is read back once
		// setVisible returns and stored for the next opening.
		tasiriButton.addActionListener(event -> {
			TasiriWizard tasiriWizard = new TasiriWizard(variant, variant.getTasiriWizardData());
			tasiriWizard.setVisible(true);
			variant.setTasiriWizardData(tasiriWizard.getTasiriWizardData());
		});
		// The controls were created with initial values; this first update fills them from the
		// variant and sets their enabled state.
		updateDataPanel();
	}

	/**
	 * Updaters use non-notifying setters where they can, so refreshing does not feed values back
	 * into the variant.
	 */
	public void updateDataPanel() {
		this.negativeFrictionCheckBox.setSelected(this.variant.isNegativeFrictionActive());
		this.negativeFrictionModel.fireTableDataChanged();
		this.updaters.forEach(Runnable::run);
		// Enablers run after the updaters; they read the variant, not the controls.
		this.enablers.forEach(Runnable::run);
		this.tableModels.forEach(RowsTableModel::fireTableDataChanged);
	}

	/** The pile, its load and its constant properties (otherwise taken from each layer, in the soil tab). */
	private JPanel createPilePanel() {
		VerticalStackPanel panel = new VerticalStackPanel();
		JPanel pile = form(panel, "pieu");
		combo(pile, "taspie_mode_pieu", PileMode.values(), new String[] { "taspie_pieu_isole", "taspie_reseau_infini", "taspie_reseau_fini" },
				this.variant::getPileMode, this.variant::setPileMode);
		// The head load and the inclination are editable only for a single pile. changed() reruns
		// these enablers whenever the pile mode combo changes.
		PJSpinner headLoad = number(pile, "taspie_charge_tete_kn", this.variant.getPile()::getHeadLoad, this.variant::setPileHeadLoad);
		this.enablers.add(() -> headLoad.setEnabled(this.variant.getPileMode() == PileMode.SINGLE_PILE));
		PJSpinner inclinaison = number(pile, "taspie_inclinaison_degre", this.variant.getPile()::getInclinaison, this.variant::setPileInclinaison);
		this.enablers.add(() -> inclinaison.setEnabled(this.variant.getPileMode() == PileMode.SINGLE_PILE));
		// Accepts 0 to 99.
		integer(pile, "taspie_code_refoulement", 0, 99, this.variant::getCodeRefoulement, this.variant::setCodeRefoulement);
		check(pile, "pieu_circulaire", this.variant.getPile()::isCircular, this.variant::setPileCircular);
		JPanel constants = form(panel, "taspie_proprietes_constantes");
		// Each check box is paired with the value just below it.
		check(constants, "taspie_module_constant", this.variant::isModuleConstant, this.variant::setModuleConstant);
		number(constants, "e_pieu_kpa", this.variant::getModuleConstant, this.variant::setModuleConstantValue);
		check(constants, "taspie_diametre_constant", this.variant::isDiametreConstant, this.variant::setDiametreConstant);
		number(constants, "diametre_m2", this.variant::getDiametreConstant, this.variant::setDiametreConstantValue);
		check(constants, "taspie_section_constante", this.variant::isSectionConstante, this.variant::setSectionConstante);
		number(constants, "s_pieu_m2", this.variant::getSectionConstante, this.variant::setSectionConstanteValue);
		check(constants, "taspie_perimetre_constant", this.variant::isPerimetreConstant, this.variant::setPerimetreConstant);
		number(constants, "p_pieu_m", this.variant::getPerimetreConstant, this.variant::setPerimetreConstantValue);
		return panel;
	}

	/** The steps of the calculation, the network or the sole of the pile, the deep layer and the geogrid. */
	private JPanel createOptionPanel() {
		VerticalStackPanel panel = new VerticalStackPanel();
		JPanel calculation = form(panel, "taspie_options_calcul");
		// Accepts 1 to 10000 calculation steps.
		integer(calculation, "taspie_nombre_pas", 1, 10000, this.variant::getNbPasCalcul, this.variant::setNbPasCalcul);
		number(calculation, "taspie_critere_convergence", this.variant::getCritereConvergence, this.variant::setCritereConvergence);
		check(calculation, "taspie_increment_deplacement_libre", this.variant::isIncrementFreeDisplacementActive, this.variant::setIncrementFreeDisplacementActive);
		JPanel network = form(panel, "taspie_reseau_infini");
		number(network, "taspie_maille_x_m", this.variant::getXmaille, this.variant::setXmaille);
		number(network, "taspie_maille_y_m", this.variant::getYmaille, this.variant::setYmaille);
		number(network, "taspie_charge_service_kpa", this.variant::getChargeService, this.variant::setChargeService);
		// Accepts only 1 or 2. Value 2 is the condition that enables the last row of this form.
		integer(network, "taspie_type_contrainte", 1, 2, this.variant::getTypeContrainte, this.variant::setTypeContrainte);
		number(network, "taspie_eq_pieu", this.variant::getEQPieu, this.variant::setEQPieu);
		// Indices count components, two per row: 0 is the first label, and 8 is the label of the
		// fifth row (taspie_eq_pieu). The narrower enabler is added second, so it runs after the
		// whole-form one and its result wins for those two components.
		enableWith(network, 0, () -> this.variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK);
		// For example, on an infinite network with type 1, the first enabler turns components 8
		// and 9 on and this one turns them back off.
		enableWith(network, 8, () -> this.variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK && this.variant.getTypeContrainte() == 2);
		JPanel sole = form(panel, "taspie_semelle_reseau_fini");
		number(sole, "taspie_surface_semelle_m2", this.variant::getSoleArea, this.variant::setSoleArea);
		number(sole, "taspie_perimetre_semelle_m", this.variant::getSolePerimeter, this.variant::setSolePerimeter);
		integer(sole, "taspie_nombre_pieux", 0, 100000, this.variant::getPileCount, this.variant::setPileCount);
		number(sole, "taspie_charge_verticale_semelle_kn", this.variant::getSoleVerticalLoad, this.variant::setSoleVerticalLoad);
		check(sole, "taspie_cisaillement_externe_limite", this.variant::isLimitedExternalShear, this.variant::setLimitedExternalShear);
		// The sole block is usable only for a pile on a finite network.
		enableWith(sole, 0, () -> this.variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK);
		JPanel deepLayer = form(panel, "taspie_couche_profonde");
		check(deepLayer, "taspie_activee", this.variant::isDeepLayerActivated, this.variant::setDeepLayerActivated);
		number(deepLayer, "taspie_cote_m", this.variant::getDeepLayerLevel, this.variant::setDeepLayerLevel);
		number(deepLayer, "taspie_epaisseur_m", this.variant::getDeepLayerThickness, this.variant::setDeepLayerThickness);
		number(deepLayer, "e_kpa", this.variant::getDeepLayerElasticDeformationModulus, this.variant::setDeepLayerElasticDeformationModulus);
		number(deepLayer, "nu_symbole", this.variant::getDeepLayerPoissonCoefficient, this.variant::setDeepLayerPoissonCoefficient);
		// The deep layer block applies to both network modes.
		enableWith(deepLayer, 0, () -> this.variant.getPileMode() != PileMode.SINGLE_PILE);
		// Starting at 2 leaves the activation check box (components 0 and 1) governed by the mode
		// alone, while the fields below it also require activation.
		enableWith(deepLayer, 2, () -> this.variant.isDeepLayerActivated() && this.variant.getPileMode() != PileMode.SINGLE_PILE);
		JPanel geogrid = form(panel, "taspie_geogrille");
		check(geogrid, "taspie_activee", this.variant::isGeogridActivated, this.variant::setGeogridActivated);
		number(geogrid, "taspie_cote_m", this.variant::getGeogridLevel, this.variant::setGeogridLevel);
		number(geogrid, "taspie_dimension_x_m", this.variant::getGeogridXSize, this.variant::setGeogridXSize);
		number(geogrid, "taspie_dimension_y_m", this.variant::getGeogridYSize, this.variant::setGeogridYSize);
		number(geogrid, "taspie_raideur_x_kn_m", this.variant::getGeogridXRigidity, this.variant::setGeogridXRigidity);
		number(geogrid, "taspie_raideur_y_kn_m", this.variant::getGeogridYRigidity, this.variant::setGeogridYRigidity);
		// Same pattern as the deep layer, but only for the infinite network.
		enableWith(geogrid, 0, () -> this.variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK);
		enableWith(geogrid, 2, () -> this.variant.isGeogridActivated() && this.variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK);
		return panel;
	}

	/** The law, the frictions of each layer (its point by point law below), the tip stress and its points. */
	private JPanel createLawPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		VerticalStackPanel north = new VerticalStackPanel();
		JPanel law = form(north, "taspie_lois_mobilisation");
		combo(law, "taspie_loi_mobilisation", LateralFrictionMobilisationLaw.values(),
				new String[] { "taspie_frank_et_zhao", "taspie_monnet", "taspie_point_par_point", "taspie_saisie_assistee" },
				this.variant::getLateralFrictionMobilisationLaw, this.variant::setLateralFrictionMobilisationLaw);
		number(law, "taspie_contrainte_pointe_kpa", this.variant::getContraintePointe, this.variant::setContraintePointe);
		String[] soilTypes = { Resource.getLabel("sol_fin"), Resource.getLabel("sol_granulaire") };
		// Here the values are the shown labels themselves, so the setter receives the displayed
		// text of the chosen entry.
		combo(law, "type_sol_symbole", soilTypes, new String[] { "sol_fin", "sol_granulaire" }, this.variant::getTypeLoiSolContraintePointe,
				this.variant::setTypeLoiSolContraintePointe);
		number(law, "taspie_kq1", this.variant::getContraintePointeKq1, this.variant::setContraintePointeKq1);
		number(law, "taspie_qp1_kpa", this.variant::getContraintePointeQp1, this.variant::setContraintePointeQp1);
		number(law, "taspie_kq2", this.variant::getContraintePointeKq2, this.variant::setContraintePointeKq2);
		number(law, "taspie_qp2_kpa", this.variant::getContraintePointeQp2, this.variant::setContraintePointeQp2);
		panel.add(north, BorderLayout.NORTH);
		JPanel tables = new JPanel(new GridLayout(2, 1)), pointTables = new JPanel(new GridLayout(1, 2));
		// No adder and no remover are given, so table() adds no buttons. The rows are the
		// terrain's soil layers and the name column stays read-only.
		XTable frictionTable = table(tables, "taspie_frottements_couches", new RowsTableModel(new String[] { "name_header", "em_symbole", "taspie_qs_kpa",
				"sol_granulaire", "alpha" }, new Class<?>[] { String.class, Double.class, Double.class, Boolean.class, Double.class },
				this.variant.getTerrain()::getSoilLayerCount, row -> {
					FrottementPressio frottement = this.variant.getFrottementsPressioAt(row);
					// The integer type is shown as a Boolean: type 1 appears checked.
					return new Object[] { this.variant.getTerrain().getSoilLayerAt(row).getName(), frottement.getModule(), frottement.getFrottement(),
							frottement.getType() == 1, frottement.getAlpha() };
				}, (values, row) -> this.variant.setFrottementsPressioAt(row, new FrottementPressio((Double) values[1], (Double) values[2],
						(Boolean) values[3] ? 1 : 0, (Double) values[4])), null, null));
		// The point table follows the friction table's current row; -1 means no row is selected.
		IntSupplier layer = frictionTable::getSelectedRow;
		RowsTableModel pointModel = new RowsTableModel(new String[] { "deplacement_m2", "taspie_qs_kpa" }, new Class<?>[] { Double.class, Double.class },
				() -> layer.getAsInt() < 0 ? 0 : this.variant.getFrottementsDeplacementsAt(layer.getAsInt()).size(), row -> {
					FrottementsDeplacements points = this.variant.getFrottementsDeplacementsAt(layer.getAsInt());
					return new Object[] { points.getDeplacementAt(row), points.getFrottementLateralAt(row) };
				}, (values, row) -> this.variant.setFrottementDeplacementAt(layer.getAsInt(), row, (Double) values[0], (Double) values[1]), () -> {
					// Adding a point does nothing while no layer is selected. A selected layer
					// gets a (0, 0) point.
					if (layer.getAsInt() >= 0)
						this.variant.addFrottementDeplacement(layer.getAsInt(), 0, 0);
				}, row -> this.variant.removeFrottementDeplacementAt(layer.getAsInt(), row));
		tables.add(pointTables);
		table(pointTables, "taspie_loi_point_par_point_couche", pointModel);
		// A change of selected layer only refreshes the point table's data; its columns stay the
		// same.
		frictionTable.getSelectionModel().addListSelectionListener(event -> pointModel.fireTableDataChanged());
		table(pointTables, "taspie_loi_point_par_point_pointe", new RowsTableModel(new String[] { "deplacement_m2", "taspie_contrainte_pointe_kpa" },
				new Class<?>[] { Double.class, Double.class }, this.variant::getNbContraintesPpP, row -> new Object[] { this.variant.getContraintePpPAt(row)[0],
						this.variant.getContraintePpPAt(row)[1] }, (values, row) -> this.variant.setContraintePpPAt(row, (Double) values[0], (Double) values[1]),
				() -> this.variant.addContraintePpP(0, 0), this.variant::removeContraintePpPAt));
		panel.add(tables, BorderLayout.CENTER);
		return panel;
	}

	/** The imposed settlements of the soil, drawn in the graphical view. */
	private JPanel createSettlementPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel active = form(panel, "taspie_tassements_imposes");
		check(active, "taspie_activee", this.variant::isTassementImposeActive, this.variant::setTassementImposeActive);
		// form() already added the form to the panel; here it is placed at NORTH, above the table.
		panel.add(active, BorderLayout.NORTH);
		table(panel, "taspie_tassements_imposes", new RowsTableModel(new String[] { "cote_symbole", "taspie_ys_m", "taspie_sigma_v_kpa" },
				new Class<?>[] { Double.class, Double.class, Double.class }, this.variant::getSettlementCount, row -> {
					SettlementLevel settlement = this.variant.getSettlements().get(row);
					return new Object[] { settlement.getLevel(), settlement.getYs(), settlement.getSigv() };
				}, (values, row) -> this.variant.setSettlementAt(row, new SettlementLevel((Double) values[0], (Double) values[1], (Double) values[2])),
				() -> this.variant.addSettlement(new SettlementLevel(0, 0, 0)), this.variant::removeSettlementAt));
		// Every component of the tab, nested ones included, is disabled for a pile on an infinite
		// network.
		enableWith(panel, 0, () -> this.variant.getPileMode() != PileMode.PILE_ON_INFINITE_NETWORK);
		return panel;
	}

	private static JScrollPane scrolled(JPanel panel) {
		JScrollPane scrollPane = new JScrollPane(panel);
		// Sets the vertical scroll step to 16 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		return scrollPane;
	}

	/** A titled two-column grid of labelled controls, added to the parent. */
	private JPanel form(JPanel parent, String titleKey) {
		JPanel form = new JPanel(new SpringLayout());
		form.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		parent.add(form);
		// Registered for the compact grid layout in the constructor.
		this.forms.add(form);
		return form;
	}

	private <C extends JComponent> C row(JPanel form, String labelKey, C component) {
		form.add(new JLabel(Resource.getLabel(labelKey)));
		// Every row contributes exactly two components, which the grid size and the enableWith
		// indices rely on.
		form.add(component);
		return component;
	}

	/** Gives the value to the variant, then the blocks and the view follow. */
	private void changed(Runnable setter) {
		// The write comes first, so the enablers see the new value; notifyInputPanel then runs
		// last.
		setter.run();
		this.enablers.forEach(Runnable::run);
		notifyInputPanel();
	}

	/** A number field (a text that is not wholly a number is refused, the field going back to the last value). */
	private PJSpinner number(JPanel form, String labelKey, DoubleSupplier getter, DoubleConsumer setter) {
		// The spinner accepts -1e12 to 1e12 in steps of 1. The updater replaces its initial value
		// with the variant's when updateDataPanel runs.
		PJSpinner spinner = row(form, labelKey, GUIFactory.createSpinnerNum(0, -1E12, 1E12, 1, 110, NUMBER_FORMATTER));
		spinner.addChangeListener(event -> changed(() -> setter.accept((Double) spinner.getValue())));
		// Writes without notifying, so a refresh does not loop back through changed().
		this.updaters.add(() -> spinner.setValueWithoutNotifyingChangeListeners(getter.getAsDouble()));
		return spinner;
	}

	private void integer(JPanel form, String labelKey, int min, int max, IntSupplier getter, IntConsumer setter) {
		// The spinner starts at min and is bounded by min and max.
		PJSpinner spinner = row(form, labelKey, GUIFactory.createSpinnerNum(min, min, max, 1, 110));
		spinner.addChangeListener(event -> changed(() -> setter.accept((Integer) spinner.getValue())));
		this.updaters.add(() -> spinner.setValueWithoutNotifyingChangeListeners(getter.getAsInt()));
	}

	private void check(JPanel form, String labelKey, BooleanSupplier getter, Consumer<Boolean> setter) {
		JCheckBox checkBox = row(form, labelKey, new JCheckBox());
		// Only user action events write to the variant; the updater's setSelected only changes the
		// shown state.
		checkBox.addActionListener(event -> changed(() -> setter.accept(checkBox.isSelected())));
		this.updaters.add(() -> checkBox.setSelected(getter.getAsBoolean()));
	}

	/** A combo box choosing one of the values, each shown by its label. */
	private <E> void combo(JPanel form, String labelKey, E[] values, String[] labelKeys, Supplier<E> getter, Consumer<E> setter) {
		// Labels are looked up by index, so labelKeys must be in the same order as values.
		String[] labels = new String[labelKeys.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = Resource.getLabel(labelKeys[i]);
		JComboBox<String> comboBox = row(form, labelKey, new JComboBox<>(labels));
		comboBox.addActionListener(event -> {
			// The guard skips a cleared selection. The updater clears it, with index -1, when the
			// getter's value is not among the values.
			if (comboBox.getSelectedIndex() >= 0)
				changed(() -> setter.accept(values[comboBox.getSelectedIndex()]));
		});
		// The variant's value is found by equals in the values array and selected by its position.
		this.updaters.add(() -> comboBox.setSelectedIndex(List.of(values).indexOf(getter.get())));
	}

	/** Enables the controls of the form from the given one on, and what they hold, while the condition holds. */
	private void enableWith(JPanel form, int first, BooleanSupplier condition) {
		this.enablers.add(() -> {
			// Components are enabled from index first to the end of the form, in the order row()
			// added them.
			for (int i = first; i < form.getComponentCount(); i++)
				setEnabled(form.getComponent(i), condition.getAsBoolean());
		});
	}

	private static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		// Enabling recurses through containers, so controls nested in panels or scroll panes
		// follow their parent.
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				setEnabled(child, enabled);
	}

	/** A titled table of the model, with its Ajouter/Supprimer buttons when rows can be added, added to the parent. */
	private XTable table(JPanel parent, String titleKey, RowsTableModel model) {
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Every edit, addition or removal marks the input as changed.
		model.addTableModelListener(event -> notifyInputPanel());
		this.tableModels.add(model);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		// Buttons are added only when the model has an adder. The friction table has none, so it
		// only edits existing rows.
		if (model.adder != null) {
			ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, false, true, false);
			buttons.editRows(table, model);
			panel.add(GUIFactory.createPanel(buttons), BorderLayout.SOUTH);
		}
		parent.add(panel);
		return table;
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		// A single view type is offered.
		return new SmartList<ViewType>().add2(ViewType.GLOBAL_FRONT_REAL_VIEW);
	}

	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		Terrain terrain = this.variant.getTerrain();
		return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
				.setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
				.setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).setHorizontalLabel("X").setVerticalLabel("Z")
				.setGraphicalBounds(new DefaultGraphicalBounds(35 / 15.0, 225 / 15.0, terrain.isEmpty() ? terrain.getReferenceCotation() - 1
						: terrain.getCotationAt(terrain.getSoilLayerCount() - 1), terrain.getReferenceCotation())).build();
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		// Both objects are passed with the flag true.
		return new SmartList<FoxtaObjectVisibility>().add2(new DefaultFoxtaObjectVisibility(this.subdivisioning, true))
				.add2(new DefaultFoxtaObjectVisibility(this.settlementCurve, true));
	}

	/** Rows of values read from and written to the variant; the text columns are not edited. */
	static class RowsTableModel extends DirectTableModel {

		private final String[] headers;

		private final Class<?>[] types;

		private final IntSupplier rowCount;

		/**
		 * Returns a fresh array for the row; setValueAt edits that array and hands it to
		 * rowSetter.
		 */
		private final IntFunction<Object[]> rowGetter;

		private final ObjIntConsumer<Object[]> rowSetter;

		/**
		 * May be null, in which case table() shows no Ajouter/Supprimer buttons.
		 */
		private final Runnable adder;

		private final IntConsumer remover;

		RowsTableModel(String[] headerKeys, Class<?>[] types, IntSupplier rowCount, IntFunction<Object[]> rowGetter, ObjIntConsumer<Object[]> rowSetter,
				Runnable adder, IntConsumer remover) {
			this.headers = new String[headerKeys.length];
			for (int i = 0; i < headerKeys.length; i++)
				this.headers[i] = Resource.getLabel(headerKeys[i]);
			this.types = types;
			this.rowCount = rowCount;
			this.rowGetter = rowGetter;
			this.rowSetter = rowSetter;
			this.adder = adder;
			this.remover = remover;
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			// Every column uses the same formatter, whatever its name.
			return NUMBER_FORMATTER;
		}

		@Override
		public String[] getTooltips() {
			// Each column's tooltip is its header.
			return this.headers;
		}

		public int getRowCount() {
			return this.rowCount.getAsInt();
		}

		public int getColumnCount() {
			return this.headers.length;
		}

		public String getColumnName(int column) {
			return this.headers[column];
		}

		public Class<?> getColumnClass(int column) {
			return this.types[column];
		}

		public boolean isCellEditable(int row, int column) {
			// Only text columns are locked, such as the layer names of the friction table.
			return this.types[column] != String.class;
		}

		public Object getValueAt(int row, int column) {
			return this.rowGetter.apply(row)[column];
		}

		public void setValueAt(Object value, int row, int column) {
			// Read-modify-write: the whole row is rebuilt from the variant and only one entry is
			// replaced, so rowSetter always receives every column. For example, editing column 1
			// of a settlement row (level, ys, sigv) writes SettlementLevel(level, newYs, sigv).
			Object[] values = this.rowGetter.apply(row);
			values[column] = value;
			this.rowSetter.accept(values, row);
			fireTableModelChanged(row, row, column);
		}

		public Object[] addRow(Object[] values) {
			// The values passed in are ignored; the adder creates its own row in the variant.
			this.adder.run();
			fireTableDataChanged();
			return values;
		}

		public Object[] removeRow(int row) {
			// The row's values are read before the remover changes the variant, so they can still
			// be returned.
			Object[] values = getRow(row);
			this.remover.accept(row);
			fireTableDataChanged();
			return values;
		}

		@Override
		public String getStringForRow(int row) {
			StringBuilder text = new StringBuilder();
			// Cells are joined with single spaces, and the trailing space is trimmed.
			for (int column = 0; column < getColumnCount(); column++)
				text.append(getStringForCell(row, column)).append(' ');
			return text.toString().trim();
		}

		@Override
		public Sorter<?>[] getAvailableSorters() {
			// An empty array offers no sorter.
			return new Sorter<?>[0];
		}
	}
}
