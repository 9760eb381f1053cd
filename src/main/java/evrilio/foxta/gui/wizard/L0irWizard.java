/*
 * Builds a dialog that derives a length l0ir from either of two sets of soil and pile inputs, one
 * set per tab: pressiometric data (Em, alpha) or penetrometric data (qc, soil type), each with its
 * own pile modulus, diameter and behaviour. Every spinner edit, combo selection and tab switch
 * calls update(), which recomputes both tabs from scratch, fills all result labels, stores the
 * selected tab's l0 in l0ir and enables OK only when that value is finite. OK sets validated and
 * disposes the dialog, while Cancel and closing the window only dispose it. Callers read
 * isValidated() and getL0ir() once the dialog is closed.
 */
package evrilio.foxta.gui.wizard;

import static java.lang.Math.PI;
import static java.lang.Math.pow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import evrilio.common.GUIFactory;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * Keeps every widget as a field, but update() only reads the input spinners and combos and only
 * writes the value labels, the OK button state and l0ir; the other panels and labels are just held
 * after layout.
 */
public class L0irWizard extends Wizard {
	
	/**
	 * The selected index decides the result: index 0 (pressiometric) supplies l01, and any other
	 * index supplies l02.
	 */
	private final JTabbedPane tabbedPane;
	
	private final JPanel pressioPanel;
	private final JPanel framePanel1;
	private final JPanel framePanel2;
	
	private final JPanel penetroPanel;
	private final JPanel framePanel3;
	private final JPanel framePanel4;
	
	private final JLabel emLabel;
	private final JPanel emLabelPanel;
	private final GUIFactory.PJSpinner emSpinner;
	private final JPanel emSpinnerPanel;
	
	private final JLabel alphaLabel;
	private final JPanel alphaLabelPanel;
	private final GUIFactory.PJSpinner alphaSpinner;
	private final JPanel alphaSpinnerPanel;
	
	private final JLabel epieu1Label;
	private final JPanel epieu1LabelPanel;
	private final GUIFactory.PJSpinner epieu1Spinner;
	private final JPanel epieu1SpinnerPanel;
	
	private final JLabel diametre1Label;
	private final JPanel diametre1LabelPanel;
	private final GUIFactory.PJSpinner diametre1Spinner;
	private final JPanel diametre1SpinnerPanel;
	
	private final JLabel comportement1Label;
	private final JPanel comportement1LabelPanel;
	private final JComboBox<L0irBehavior> comportement1ComboBox;
	private final JPanel comportement1ComboBoxPanel;
	
	private final JLabel rhoLabel;
	private final JPanel rhoLabelPanel;
	private final JLabel rhoValueLabel;
	private final JPanel rhoValueLabelPanel;
	
	private final JLabel es1Label;
	private final JPanel es1LabelPanel;
	private final JLabel es1ValueLabel;
	private final JPanel es1ValueLabelPanel;
	
	private final JLabel ei1Label;
	private final JPanel ei1LabelPanel;
	private final JLabel ei1ValueLabel;
	private final JPanel ei1ValueLabelPanel;
	
	private final JLabel l01Label;
	private final JPanel l01LabelPanel;
	private final JLabel l01ValueLabel;
	private final JPanel l01ValueLabelPanel;
	
	private final JLabel qcLabel;
	private final JPanel qcLabelPanel;
	private final GUIFactory.PJSpinner qcSpinner;
	private final JPanel qcSpinnerPanel;
	
	private final JLabel typeLabel;
	private final JPanel typeLabelPanel;
	private final JComboBox<L0irSoilType> typeComboBox;
	private final JPanel typeComboBoxPanel;
	
	private final JLabel epieu2Label;
	private final JPanel epieu2LabelPanel;
	private final GUIFactory.PJSpinner epieu2Spinner;
	private final JPanel epieu2SpinnerPanel;
	
	private final JLabel diametre2Label;
	private final JPanel diametre2LabelPanel;
	private final GUIFactory.PJSpinner diametre2Spinner;
	private final JPanel diametre2SpinnerPanel;
	
	private final JLabel comportement2Label;
	private final JPanel comportement2LabelPanel;
	private final JComboBox<L0irBehavior> comportement2ComboBox;
	private final JPanel comportement2ComboBoxPanel;
	
	private final JLabel betaLabel;
	private final JPanel betaLabelPanel;
	private final JLabel betaValueLabel;
	private final JPanel betaValueLabelPanel;
	
	private final JLabel es2Label;
	private final JPanel es2LabelPanel;
	private final JLabel es2ValueLabel;
	private final JPanel es2ValueLabelPanel;
	
	private final JLabel ei2Label;
	private final JPanel ei2LabelPanel;
	private final JLabel ei2ValueLabel;
	private final JPanel ei2ValueLabelPanel;
	
	private final JLabel l02Label;
	private final JPanel l02LabelPanel;
	private final JLabel l02ValueLabel;
	private final JPanel l02ValueLabelPanel;
	
	private final JButton okButton;
	
	/**
	 * Rewritten by each update() with the selected tab's l0, even when that value is infinite or
	 * NaN. OK is disabled in those cases, so a validated dialog always holds the finite value
	 * computed by the last update.
	 */
	private double l0ir = 0;
	/**
	 * Only the OK action sets this to true; Cancel and window closing leave it false.
	 */
	private boolean validated = false;

	public L0irWizard(TasiriWizard parent) {
		super(parent, Resource.getLabel("assistant_l0ir"), true);
		
		final JPanel mainPanel = new JPanel(new BorderLayout());
		setContentPane(mainPanel);
		
		tabbedPane = new JTabbedPane();
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		
		// BoxLayout needs its target panel at construction, so the panel is created first and
		// given the layout afterwards; Y_AXIS stacks the data frame above the results frame.
		pressioPanel = new JPanel(null);
		pressioPanel.setLayout(new BoxLayout(pressioPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab(Resource.getLabel("a_partir_parametres_pressiometriques"), pressioPanel);
		
		// The mesh holds the five label and input rows added below, each label taking three
		// columns and its widget the fourth.
		framePanel1 = new JPanel(new MeshLayout(4, 5));
		framePanel1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));
		pressioPanel.add(framePanel1);
		
		// Four rows, one per computed value: rho, Es, EI and l0.
		framePanel2 = new JPanel(new MeshLayout(4, 4));
		framePanel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		pressioPanel.add(framePanel2);
		
		penetroPanel = new JPanel(null);
		penetroPanel.setLayout(new BoxLayout(penetroPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab(Resource.getLabel("a_partir_parametres_penetrometriques"), penetroPanel);
		
		// This must happen before the change listener is attached, because update() reads spinners
		// that do not exist yet at this point and would fail if a tab event triggered it now.
		tabbedPane.setSelectedIndex(0);
		// Switching tabs changes which l0 becomes l0ir and whether OK is enabled, so the whole
		// computation runs again.
		tabbedPane.addChangeListener(e -> update());
		
		framePanel3 = new JPanel(new MeshLayout(4, 5));
		framePanel3.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));
		penetroPanel.add(framePanel3);
		
		framePanel4 = new JPanel(new MeshLayout(4, 4));
		framePanel4.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		penetroPanel.add(framePanel4);
		
		// Shared by all five spinners; update() recomputes everything, so the listener never needs
		// to know which spinner changed. Events from a hidden or disabled spinner are ignored.
		final ChangeListener spinnerUpdateListener = e -> {
			if (((JSpinner) (e.getSource())).isVisible() && ((JSpinner) (e.getSource())).isEnabled()) {
				update();
			}
		};
		
		// A JComboBox fires one DESELECTED event for the old item and one SELECTED event for the
		// new item. Returning on DESELECTED means update() runs once per change, after the new
		// item is in place.
		final ItemListener comboBoxUpdateListener = (e) -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			if (((JComboBox<?>) (e.getSource())).isVisible() && ((JComboBox<?>) (e.getSource())).isEnabled()) {
				update();
			}
		};
		
		// framePanel1
		
		emLabel = new JLabel(Resource.getLabel("e_m_kpa"));
		emLabel.setToolTipText(Resource.getLabel("e_m_kpa_tip"));
		emLabelPanel = createMonogridPanel(emLabel);
		framePanel1.add(emLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
		
		// Em feeds only the pressiometric Es in update(), where it scales Es linearly.
		emSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e100, 1.0, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		emSpinner.setToolTipText(Resource.getLabel("e_m_kpa_tip"));
		emSpinner.addChangeListener(spinnerUpdateListener);
		emSpinnerPanel = createMonogridPanel(emSpinner);
		framePanel1.add(emSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));
		
		alphaLabel = new JLabel(Resource.getLabel("alpha"));
		alphaLabel.setToolTipText(Resource.getLabel("alpha_tip"));
		alphaLabelPanel = createMonogridPanel(alphaLabel);
		framePanel1.add(alphaLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
		
		// Alpha is the exponent on 2.65·rho and also a coefficient in the denominator of the
		// pressiometric Es formula.
		alphaSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1.0, 0.1, 50, GUIFactory.DECIMAL_FORMATTER_0);
		alphaSpinner.setToolTipText(Resource.getLabel("alpha_tip"));
		alphaSpinner.addChangeListener(spinnerUpdateListener);
		alphaSpinnerPanel = createMonogridPanel(alphaSpinner);
		framePanel1.add(alphaSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));
		
		epieu1Label = new JLabel(Resource.getLabel("e_pieu_kpa"));
		epieu1Label.setToolTipText(Resource.getLabel("e_pieu_kpa_tip"));
		epieu1LabelPanel = createMonogridPanel(epieu1Label);
		framePanel1.add(epieu1LabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
		
		// Pile modulus for the first tab; it multiplies the section inertia to give EI.
		epieu1Spinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e100, 1.0, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		epieu1Spinner.setToolTipText(Resource.getLabel("e_pieu_kpa_tip"));
		epieu1Spinner.addChangeListener(spinnerUpdateListener);
		epieu1SpinnerPanel = createMonogridPanel(epieu1Spinner);
		framePanel1.add(epieu1SpinnerPanel, new MeshLayout.MeshZone(3, 2, 1, 1));
		
		diametre1Label = new JLabel(Resource.getLabel("diametre_m2"));
		diametre1Label.setToolTipText(Resource.getLabel("diametre_m_tip"));
		diametre1LabelPanel = createMonogridPanel(diametre1Label);
		framePanel1.add(diametre1LabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
		
		// The diameter is used twice in update(): divided by 0.6 to get rho, and raised to the
		// fourth power for the section inertia.
		diametre1Spinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e10, 0.5, 50, DataPanel.METER_FORMATTER);
		diametre1Spinner.setToolTipText(Resource.getLabel("diametre_m_tip"));
		diametre1Spinner.addChangeListener(spinnerUpdateListener);
		diametre1SpinnerPanel = createMonogridPanel(diametre1Spinner);
		framePanel1.add(diametre1SpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));
		
		comportement1Label = new JLabel(Resource.getLabel("comportement2"));
		comportement1Label.setToolTipText(Resource.getLabel("comportement_tip"));
		comportement1LabelPanel = createMonogridPanel(comportement1Label);
		framePanel1.add(comportement1LabelPanel, new MeshLayout.MeshZone(0, 4, 3, 1));
		
		comportement1ComboBox = new JComboBox<>(L0irBehavior.values());
		// LONG_TERM gives a factor of 1 in the Es formula, and any other behaviour doubles Es.
		comportement1ComboBox.setSelectedItem(L0irBehavior.LONG_TERM);
		comportement1ComboBox.setToolTipText(Resource.getLabel("comportement_tip"));
		comportement1ComboBox.addItemListener(comboBoxUpdateListener);
		comportement1ComboBoxPanel = createMonogridPanel(comportement1ComboBox);
		framePanel1.add(comportement1ComboBoxPanel, new MeshLayout.MeshZone(3, 4, 1, 1));
		
		// framePanel2
		
		rhoLabel = new JLabel(Resource.getLabel("rho"));
		rhoLabel.setToolTipText(Resource.getLabel("rho_tip"));
		rhoLabelPanel = createMonogridPanel(rhoLabel);
		framePanel2.add(rhoLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
		
		// Result labels start empty; the update() call at the end of the constructor fills them
		// before the dialog is shown.
		rhoValueLabel = new JLabel("");
		rhoValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rhoValueLabelPanel = createMonogridPanel(rhoValueLabel);
		framePanel2.add(rhoValueLabelPanel, new MeshLayout.MeshZone(3, 0, 1, 1));
		
		es1Label = new JLabel(Resource.getLabel("e_s_kpa"));
		es1Label.setToolTipText(Resource.getLabel("e_s_kpa_tip"));
		es1LabelPanel = createMonogridPanel(es1Label);
		framePanel2.add(es1LabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
		
		es1ValueLabel = new JLabel("");
		es1ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		es1ValueLabelPanel = createMonogridPanel(es1ValueLabel);
		framePanel2.add(es1ValueLabelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));
		
		ei1Label = new JLabel(Resource.getLabel("ei_kn_m2"));
		ei1Label.setToolTipText(Resource.getLabel("ei_kn_m2_tip"));
		ei1LabelPanel = createMonogridPanel(ei1Label);
		framePanel2.add(ei1LabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
		
		ei1ValueLabel = new JLabel("");
		ei1ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ei1ValueLabelPanel = createMonogridPanel(ei1ValueLabel);
		framePanel2.add(ei1ValueLabelPanel, new MeshLayout.MeshZone(3, 2, 1, 1));
		
		l01Label = new JLabel(Resource.getLabel("l_0_m"));
		l01Label.setToolTipText(Resource.getLabel("l_0_m_tip"));
		l01LabelPanel = createMonogridPanel(l01Label);
		framePanel2.add(l01LabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
		
		l01ValueLabel = new JLabel("");
		l01ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		l01ValueLabelPanel = createMonogridPanel(l01ValueLabel);
		framePanel2.add(l01ValueLabelPanel, new MeshLayout.MeshZone(3, 3, 1, 1));
		
		// framePanel3
		
		qcLabel = new JLabel(Resource.getLabel("q_c_kpa"));
		qcLabel.setToolTipText(Resource.getLabel("q_c_kpa_tip2"));
		qcLabelPanel = createMonogridPanel(qcLabel);
		framePanel3.add(qcLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
		
		// qc feeds only the penetrometric Es, which is beta times qc, doubled unless the behaviour
		// is LONG_TERM.
		qcSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e100, 1.0, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		qcSpinner.setToolTipText(Resource.getLabel("q_c_kpa_tip2"));
		qcSpinner.addChangeListener(spinnerUpdateListener);
		qcSpinnerPanel = createMonogridPanel(qcSpinner);
		framePanel3.add(qcSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));
		
		typeLabel = new JLabel(Resource.getLabel("type2"));
		typeLabel.setToolTipText(Resource.getLabel("type_tip"));
		typeLabelPanel = createMonogridPanel(typeLabel);
		framePanel3.add(typeLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
		
		typeComboBox = new JComboBox<>(L0irSoilType.values());
		// The soil type supplies beta through getBeta(), so changing the selection changes beta
		// and therefore es2.
		typeComboBox.setSelectedItem(L0irSoilType.INTERMEDIATE);
		typeComboBox.setToolTipText(Resource.getLabel("type_tip"));
		typeComboBox.addItemListener(comboBoxUpdateListener);
		typeComboBoxPanel = createMonogridPanel(typeComboBox);
		framePanel3.add(typeComboBoxPanel, new MeshLayout.MeshZone(3, 1, 1, 1));
		
		epieu2Label = new JLabel(Resource.getLabel("e_pieu_kpa"));
		epieu2Label.setToolTipText(Resource.getLabel("e_pieu_kpa_tip"));
		epieu2LabelPanel = createMonogridPanel(epieu2Label);
		framePanel3.add(epieu2LabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
		
		epieu2Spinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e100, 1.0, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		epieu2Spinner.setToolTipText(Resource.getLabel("e_pieu_kpa_tip"));
		epieu2Spinner.addChangeListener(spinnerUpdateListener);
		epieu2SpinnerPanel = createMonogridPanel(epieu2Spinner);
		framePanel3.add(epieu2SpinnerPanel, new MeshLayout.MeshZone(3, 2, 1, 1));
		
		diametre2Label = new JLabel(Resource.getLabel("diametre_m2"));
		diametre2Label.setToolTipText(Resource.getLabel("diametre_m_tip"));
		diametre2LabelPanel = createMonogridPanel(diametre2Label);
		framePanel3.add(diametre2LabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
		
		// Same role as the first diameter, but for the penetrometric tab; the two tabs never share
		// input values.
		diametre2Spinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e10, 0.5, 50, DataPanel.METER_FORMATTER);
		diametre2Spinner.setToolTipText(Resource.getLabel("diametre_m_tip"));
		diametre2Spinner.addChangeListener(spinnerUpdateListener);
		diametre2SpinnerPanel = createMonogridPanel(diametre2Spinner);
		framePanel3.add(diametre2SpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));
		
		comportement2Label = new JLabel(Resource.getLabel("comportement2"));
		comportement2Label.setToolTipText(Resource.getLabel("comportement_tip"));
		comportement2LabelPanel = createMonogridPanel(comportement2Label);
		framePanel3.add(comportement2LabelPanel, new MeshLayout.MeshZone(0, 4, 3, 1));
		
		comportement2ComboBox = new JComboBox<>(L0irBehavior.values());
		comportement2ComboBox.setSelectedItem(L0irBehavior.LONG_TERM);
		comportement2ComboBox.setToolTipText(Resource.getLabel("comportement_tip"));
		comportement2ComboBox.addItemListener(comboBoxUpdateListener);
		comportement2ComboBoxPanel = createMonogridPanel(comportement2ComboBox);
		framePanel3.add(comportement2ComboBoxPanel, new MeshLayout.MeshZone(3, 4, 1, 1));
		
		// framePanel4
		
		betaLabel = new JLabel(Resource.getLabel("beta"));
		betaLabel.setToolTipText(Resource.getLabel("beta_tip"));
		betaLabelPanel = createMonogridPanel(betaLabel);
		framePanel4.add(betaLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
		
		betaValueLabel = new JLabel("");
		betaValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		betaValueLabelPanel = createMonogridPanel(betaValueLabel);
		framePanel4.add(betaValueLabelPanel, new MeshLayout.MeshZone(3, 0, 1, 1));
		
		es2Label = new JLabel(Resource.getLabel("e_s_kpa"));
		es2Label.setToolTipText(Resource.getLabel("e_s_kpa_tip"));
		es2LabelPanel = createMonogridPanel(es2Label);
		framePanel4.add(es2LabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
		
		es2ValueLabel = new JLabel("");
		es2ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		es2ValueLabelPanel = createMonogridPanel(es2ValueLabel);
		framePanel4.add(es2ValueLabelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));
		
		ei2Label = new JLabel(Resource.getLabel("ei_kn_m2"));
		ei2Label.setToolTipText(Resource.getLabel("ei_kn_m2_tip"));
		ei2LabelPanel = createMonogridPanel(ei2Label);
		framePanel4.add(ei2LabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
		
		ei2ValueLabel = new JLabel("");
		ei2ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		ei2ValueLabelPanel = createMonogridPanel(ei2ValueLabel);
		framePanel4.add(ei2ValueLabelPanel, new MeshLayout.MeshZone(3, 2, 1, 1));
		
		l02Label = new JLabel(Resource.getLabel("l_0_m"));
		l02Label.setToolTipText(Resource.getLabel("l_0_m_tip"));
		l02LabelPanel = createMonogridPanel(l02Label);
		framePanel4.add(l02LabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
		
		l02ValueLabel = new JLabel("");
		l02ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		l02ValueLabelPanel = createMonogridPanel(l02ValueLabel);
		framePanel4.add(l02ValueLabelPanel, new MeshLayout.MeshZone(3, 3, 1, 1));
		
		// south panel
		
		final JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		okButton = new JButton(Resource.getLabel("ok"));
		okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
		// The flag is set before dispose() so that a caller checking it after the dialog closes
		// sees the acceptance.
		okButton.addActionListener(e -> {
			validated = true;
			dispose();
		});
		buttonPanel.add(okButton);
		
		final JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		// Cancel leaves validated false, so l0ir should be ignored even though it holds a computed
		// value.
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(cancelButton);
		
		// end of GUI definition
		
		update();
		
		// Closing the window disposes it without touching validated, which makes closing act like
		// Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(500, 400);
		setResizable(false);
		setLocationRelativeTo(parent);
		// Shown last, after update() has filled the labels and set the OK state.
		setVisible(true);
	}
	
	/**
	 * Recomputes both tabs on every call, whatever triggered it, so the labels always match the
	 * current inputs. For each tab it derives a soil modulus Es and a pile stiffness EI, then l0 =
	 * (4·EI/Es)^(1/4). Only the selected tab's l0 is kept in l0ir and used to decide whether OK is
	 * enabled.
	 */
	private synchronized void update() {
		final double em = (double) emSpinner.getValue();
		final double alpha = (double) alphaSpinner.getValue();
		final double epieu1 = (double) epieu1Spinner.getValue();
		final double diametre1 = (double) diametre1Spinner.getValue();
		final L0irBehavior comportement1 = (L0irBehavior) comportement1ComboBox.getSelectedItem();
		
		// values computation
		double rho = diametre1 / 0.6;
		if (rho < 1) {
			rho = 1;
		}
		rhoValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(rho));
		// Es = k·18·rho·Em / (4·(2.65·rho)^alpha + 3·alpha·rho), with k = 1 for LONG_TERM and 2
		// otherwise. Example: rho = 1, alpha = 0.5, Em = 10000, long term gives a denominator of
		// 4·1.628 + 1.5 ≈ 8.012 and Es ≈ 180000 / 8.012 ≈ 22467. With alpha = 0 the denominator is
		// 4, so Es = 4.5·Em.
		final double es1 = (comportement1 == L0irBehavior.LONG_TERM ? 1 : 2) * 18 * rho * em / (4 * pow(2.65 * rho, alpha) + 3 * alpha * rho);
		es1ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(es1));
		
		// EI = π·d⁴/64 · Epieu, the inertia of a full circular section times the pile modulus.
		// Example: d = 0.6 gives 0.1296·π/64 ≈ 0.006362, and with Epieu = 3e7 that makes EI ≈
		// 1.91e5.
		final double ei1 = pow(diametre1, 4) * PI / 64 * epieu1;
		ei1ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(ei1));
		
		// Example continuing the values above: 4·190852 / 22467 ≈ 33.98, whose fourth root is
		// about 2.41. If Es is 0 and EI is positive the result is infinite, and if both are 0 (for
		// example all inputs at zero) it is NaN.
		final double l01 = pow(ei1 * 4 / es1, 1.0 / 4);
		// Infinite or NaN results are shown as a dash instead of being formatted.
		l01ValueLabel.setText(l01 == Double.POSITIVE_INFINITY || l01 == Double.NEGATIVE_INFINITY || Double.isNaN(l01) ? "–" : GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(l01));
		
		final double qc = (double) qcSpinner.getValue();
		final L0irSoilType soilType = (L0irSoilType) typeComboBox.getSelectedItem();
		final double epieu2 = (double) epieu2Spinner.getValue();
		final double diametre2 = (double) diametre2Spinner.getValue();
		final L0irBehavior comportement2 = (L0irBehavior) comportement2ComboBox.getSelectedItem();
		
		// values computation
		final double beta = soilType.getBeta();
		betaValueLabel.setText(GUIFactory.INTEGER_FORMATTER.format(beta));
		
		// The same behaviour factor as on the first tab: Es doubles unless the behaviour is
		// LONG_TERM. A qc of 0 makes es2 zero, so l02 becomes infinite or NaN.
		final double es2 = beta * (comportement2 == L0irBehavior.LONG_TERM ? 1 : 2) * qc;
		es2ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(es2));
		
		// Same circular-section stiffness as ei1, but built from the second tab's diameter and
		// modulus.
		final double ei2 = pow(diametre2, 4) * PI / 64 * epieu2;
		ei2ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(ei2));
		
		final double l02 = pow(ei2 * 4 / es2, 1.0 / 4);
		l02ValueLabel.setText(l02 == Double.POSITIVE_INFINITY || l02 == Double.NEGATIVE_INFINITY || Double.isNaN(l02) ? "–" : GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(l02));

		// The value is stored even when it is not finite; the OK state set below keeps such a
		// value from being accepted.
		l0ir = tabbedPane.getSelectedIndex() == 0 ? l01 : l02;
		
		// Double.isFinite rejects both infinities and NaN, the same cases that show a dash, so OK
		// is enabled only when a number is displayed for the selected tab.
		okButton.setEnabled(Double.isFinite(tabbedPane.getSelectedIndex() == 0 ? l01 : l02));
	}
	
	/**
	 * Returns the l0 of the tab that was selected at the last update(); it is meaningful only when
	 * isValidated() is true.
	 */
	public double getL0ir() {
		return l0ir;
	}

	public boolean isValidated() {
		return validated;
	}
	
	/**
	 * A 1×1 GridLayout stretches its only child to fill the panel, so each widget fills its mesh
	 * zone with an even 3-pixel margin on all sides.
	 */
	private static JPanel createMonogridPanel(Component component) {
		final JPanel panel = new JPanel(new GridLayout(1, 1));
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panel.add(component);
		return panel;
	}
}
