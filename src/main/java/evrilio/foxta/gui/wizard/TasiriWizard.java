/*
 * Builds a resizable Swing dialog that collects raft, soil, mattress, inclusion and calculation
 * inputs, seeds them from a TaspieVariant or restores them from a TasiriWizardData, and draws
 * stability diagrams and tables from them. The constructor lays out seven titled frames and a tab
 * pane on a MeshLayout, wires the inputs so that an accepted user change calls update(), and calls
 * update() once at the end. update() reads every input, recomputes the intermediate values,
 * rebuilds the TasiriData list held in dataListReference, rearranges the calculation frame for the
 * selected version and pushes fresh results to the four charts and two tables. Clipboard import
 * workers and preset diagrams replace the evRows, mmaxRows and vhData arrays that update() reads,
 * and getTasiriWizardData() snapshots the whole state so a later constructor call can rebuild it.
 */
package evrilio.foxta.gui.wizard;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000000;
import static evrilio.common.GUIFactory.INTEGER_FORMATTER;
import static evrilio.common.GUIFactory.SCIENTIFIC_FORMATTER_00E00;
import static evrilio.foxta.gui.datapanel.DataPanel.METER_FORMATTER;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.GUIFactory.PJTabbedPane;
import evrilio.common.List2;
import evrilio.common.MeshLayout;
import evrilio.common.MeshLayout.MeshZone;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.TasiriWizardTableModel1;
import evrilio.foxta.gui.tablemodel.TasiriWizardTableModel2;
import evrilio.foxta.gui.wizard.importwizard.ClipboardImportWizard;
import evrilio.foxta.gui.wizard.importwizard.FieldWorker;
import evrilio.foxta.gui.wizard.importwizard.ImportReport;
import evrilio.foxta.gui.wizard.importwizard.ImportWorker;

/**
 * Extends Wizard, whose constructor receives the localized title and true. State lives in final
 * Swing components plus a few mutable flags and arrays; computation reads them only in update(),
 * which is synchronized so that calls arriving from several listeners run one after another on the
 * same instance.
 */
public class TasiriWizard extends Wizard{

	/**
	 * Sets wether to display verbose messages.
	 * Useful for debugging purpose.
	 */
	private static final boolean VERBOSE = false;
	
	/**
	 * The translucent color used for the secondary series
	 * in the structural resistance diagram.
	 */
	private static final Color DIAGRAM_COLOR = new Color(255,0,0,15);

	/**
	 * The TaspieVariant from which this wizard is created.
	 */
	private final TaspieVariant variant;
	
	/**
	 * The mesh panel holding the frames and the result tabs.
	 */
	private final JPanel meshPanel;
	
	// Cadre
	private final JPanel framePanel1;
	
	// Semelle
	private final JPanel framePanel2;
	
	// Sol
	private final JPanel framePanel3;
	
	// Matelas
	private final JPanel framePanel4;
	
	// Inclusions
	private final JPanel framePanel5;
	
	// Parametres de calcul
	private final JPanel framePanel6;
	
	/**
	 * Holds the label/value pairs of the intermediate results; the value labels start empty and
	 * only update() writes their text, so the user never edits them.
	 */
	private final JPanel framePanel7;
	
	private final JLabel versionLabel;
	private final JPanel versionLabelPanel;
	/**
	 * Listed with every TasiriVersion but disabled right after creation, so the version stays at
	 * the FORCE_APPROACH default or at the one restored from TasiriWizardData.
	 */
	private final JComboBox<TasiriVersion> versionComboBox;
	private final JPanel versionComboBoxPanel;
	
	// Semelle
	private final JLabel bLabel;
	private final JPanel bLabelPanel;
	private final PJSpinner bSpinner;
	private final JPanel bSpinnerPanel;	
	private final JLabel lLabel;
	private final JPanel lLabelPanel;
	private final PJSpinner lSpinner;
	private final JPanel lSpinnerPanel;
	/**
	 * True while l follows its automatic value, in which case update() recomputes l from the sole
	 * area and b on every run. A user edit of l, nb or nl sets it to false and removes the blue
	 * border that marks the automatic state.
	 */
	private boolean lVirgin;
	/**
	 * Border of lSpinner captured before the blue marker border is applied; the l, nb and nl
	 * listeners put it back when the user takes over a value.
	 */
	private final Border defaultSpinnerBorder;
	private final JLabel deltairsLabel;
	private final JPanel deltairsLabelPanel;
	private final JButton deltairsHelpButton;
	private final PJSpinner deltairsSpinner;
	private final JPanel deltairsSpinnerPanel;
	
	// Sol
	private final JLabel qnetLabel;
	private final JPanel qnetLabelPanel;
	private final PJSpinner qnetSpinner;
	private final JPanel qnetSpinnerPanel;
	private final JLabel csolLabel;
	private final JPanel csolLabelPanel;
	private final PJSpinner csolSpinner;
	private final JPanel csolSpinnerPanel;
	private final JLabel phisolLabel;
	private final JPanel phisolLabelPanel;
	private final PJSpinner phisolSpinner;
	private final JPanel phisolSpinnerPanel;
	private final JLabel loiideltasolLabel;
	private final JPanel loiideltasolLabelPanel;
	private final JComboBox<IdeltaLaw> loiideltasolComboBox;
	private final JPanel loiideltasolComboBoxPanel;
	private final JLabel deltamaxsolLabel;
	private final JPanel deltamaxsolLabelPanel;
	private final PJSpinner deltamaxsolSpinner;
	private final JLabel deltamaxsolValueLabel;
	private final JPanel deltamaxsolPanel;
	private final JPanel deltamaxsolPanelPanel;
	private final JButton deltamaxsolResetButton;
	/**
	 * True when deltamaxsolSpinner, not deltamaxsolValueLabel, sits in deltamaxsolPanel and
	 * supplies deltamaxsol. Double-clicking the label sets it, the reset button clears it, and
	 * update() writes the computed value into the label only while it is false.
	 */
	private boolean deltamaxsolManual;
	private final JLabel rinterssolLabel;
	private final JPanel rinterssolLabelPanel;
	private final JButton rinterssolHelpButton;
	private final PJSpinner rinterssolSpinner;
	private final JPanel rinterssolSpinnerPanel;
	
	// Matelas
	private final JLabel phimatLabel;
	private final JPanel phimatLabelPanel;
	private final PJSpinner phimatSpinner;
	private final JPanel phimatSpinnerPanel;
	private final JLabel nqLabel;
	private final JPanel nqLabelPanel;
	private final PJSpinner nqSpinner;
	private final JLabel nqValueLabel;
	private final JPanel nqPanel;
	private final JPanel nqPanelPanel;
	private final JButton nqResetButton;
	/**
	 * Same role as deltamaxsolManual for nq: when true the spinner value is used as typed,
	 * otherwise update() recomputes nq from phimat and shows it in nqValueLabel.
	 */
	private boolean nqManual;
	private final JLabel loiideltamatLabel;
	private final JPanel loiideltamatLabelPanel;
	private final JComboBox<IdeltaLaw> loiideltamatComboBox;
	private final JPanel loiideltamatComboBoxPanel;
	private final JLabel rinterirLabel;
	private final JPanel rinterirLabelPanel;
	private final JButton rinterirHelpButton;
	private final PJSpinner rinterirSpinner;
	private final JPanel rinterirSpinnerPanel;
	private final JLabel rintersmatLabel;
	private final JPanel rintersmatLabelPanel;
	private final JButton rintersmatHelpButton;
	private final PJSpinner rintersmatSpinner;
	private final JPanel rintersmatSpinnerPanel;
	private final JLabel deltamaxmatLabel;
	private final JPanel deltamaxmatLabelPanel;
	private final PJSpinner deltamaxmatSpinner;
	private final JLabel deltamaxmatValueLabel;
	private final JPanel deltamaxmatPanel;
	private final JPanel deltamaxmatPanelPanel;
	private final JButton deltamaxmatResetButton;
	/**
	 * Same role as deltamaxsolManual for deltamaxmat; update() also keeps the reset button
	 * disabled unless this flag and the mattress box are both set.
	 */
	private boolean deltamaxmatManual;
	private final JLabel hmatLabel;
	private final JPanel hmatLabelPanel;
	private final PJSpinner hmatSpinner;
	private final JPanel hmatSpinnerPanel;
	private final JLabel gammamatLabel;
	private final JPanel gammamatLabelPanel;
	private final PJSpinner gammamatSpinner;
	private final JPanel gammamatSpinnerPanel;
	
	// Inclusions
	private final JLabel nbLabel;
	private final JPanel nbLabelPanel;
	private final JSpinner nbSpinner;
	private final JPanel nbSpinnerPanel;
	/**
	 * True while nb follows its automatic value from the pile count, b and l; update() then
	 * overwrites nbSpinner without firing its listeners. Editing nb or nl clears it.
	 */
	private boolean nbVirgin;
	private final JLabel nlLabel;
	private final JPanel nlLabelPanel;
	private final JSpinner nlSpinner;
	private final JPanel nlSpinnerPanel;
	/**
	 * True while update() computes nl. Only an edit of nl clears it; the formula used depends on
	 * whether nb is still automatic.
	 */
	private boolean nlVirgin;
	private final JLabel entraxebLabel;
	private final JPanel entraxebLabelPanel;
	private final PJSpinner entraxebSpinner;
	private final JPanel entraxebSpinnerPanel;
	private final JLabel entraxelLabel;
	private final JPanel entraxelLabelPanel;
	private final PJSpinner entraxelSpinner;
	private final JPanel entraxelSpinnerPanel;
	private final JLabel dirLabel;
	private final JPanel dirLabelPanel;
	private final PJSpinner dirSpinner;
	private final JPanel dirSpinnerPanel;
	private final JLabel lirLabel;
	private final JPanel lirLabelPanel;
	private final PJSpinner lirSpinner;
	private final JPanel lirSpinnerPanel;
	private final JLabel pmaxLabel;
	private final JPanel pmaxLabelPanel;
	private final JButton pmaxHelpButton;
	private final PJSpinner pmaxSpinner;
	private final JPanel pmaxSpinnerPanel;
	private final JLabel qsLabel;
	private final JPanel qsLabelPanel;
	private final PJSpinner qsSpinner;
	private final JPanel qsSpinnerPanel;
	private final JLabel qpLabel;
	private final JPanel qpLabelPanel;
	private final PJSpinner qpSpinner;
	private final JPanel qpSpinnerPanel;
	private final JLabel betaLabel;
	private final JPanel betaLabelPanel;
	private final JButton betaHelpButton;
	private final PJSpinner betaSpinner;
	private final JPanel betaSpinnerPanel;
	
	// Parametres de calcul
	private final JCheckBox evimposedCheckBox;
	private final JPanel evimposedCheckBoxPanel;
	private final JLabel evLabel;
	private final JPanel evLabelPanel;
	private final PJSpinner evSpinner;
	private final JPanel evSpinnerPanel;
	private final JButton evButton;
	private final JPanel evButtonPanel;
	/**
	 * Rows of three values filled by EvImportWorker in the order VIR, VSOL, VSEMELLE. It starts
	 * empty and each import replaces it as a whole; update() reads index 2 of each row.
	 */
	private double [][] evRows;
	private final JCheckBox mmaximposedCheckBox;
	private final JPanel mmaximposedCheckBoxPanel;
	private final JLabel mmaxLabel;
	private final JPanel mmaxLabelPanel;
	private final PJSpinner mmaxSpinner;
	private final JPanel mmaxSpinnerPanel;
	private final JButton mmaxButton;
	private final JPanel mmaxButtonPanel;
	private final JLabel mmax2Label;
	private final JPanel mmax2LabelPanel;
	/**
	 * Rows of two values, VIR at index 0 and MIR at index 1, from a preset
	 * TasiriInteractionDiagram or a clipboard import. update() takes its largest VIR as the upper
	 * bound of the capacity sampling and interpolates MIR from it; an empty array gives a bound of
	 * 0 and NaN interpolations, which the finite filters later drop from the charts.
	 */
	private double [][] mmaxRows;
	/**
	 * The preset whose points sit in mmaxRows, or null after a clipboard import. The structural
	 * chart samples its function and uses its name as the chart title.
	 */
	private TasiriInteractionDiagram lastDiagram;
	/**
	 * Switched from the popup shown on a Ctrl-click of the M_max button. When true and lastDiagram
	 * is non-null, update() takes MIR from the diagram's function instead of interpolating
	 * mmaxRows, and swaps the colors of the two structural series.
	 */
	private boolean useInteractionDiagramFormula;
	private final JCheckBox mattressCheckBox;
	private final JPanel mattressCheckBoxPanel;
	private final JLabel npLabel;
	private final JPanel npLabelPanel;
	private final JSpinner npSpinner;
	private final JPanel npSpinnerPanel;
	
	// Parametres intermediaires
	private final JLabel vsemgeoLabel;
	private final JPanel vsemgeoLabelPanel;
	private final JLabel vsemgeoValueLabel;
	private final JPanel vsemgeoValueLabelPanel;
	private final JLabel vsolmaxLabel;
	private final JPanel vsolmaxLabelPanel;
	private final JLabel vsolmaxValueLabel;
	private final JPanel vsolmaxValueLabelPanel;
	private final JLabel virgeoLabel;
	private final JPanel virgeoLabelPanel;
	private final JLabel virgeoValueLabel;
	private final JPanel virgeoValueLabelPanel;
	private final JLabel hirgeoLabel;
	private final JPanel hirgeoLabelPanel;
	private final JLabel hirgeoValueLabel;
	private final JPanel hirgeoValueLabelPanel;
	private final JLabel asolLabel;
	private final JPanel asolLabelPanel;
	private final JLabel asolValueLabel;
	private final JPanel asolValueLabelPanel;
	private final JLabel airLabel;
	private final JPanel airLabelPanel;
	private final JLabel airValueLabel;
	private final JPanel airValueLabelPanel;
	private final JLabel nirLabel;
	private final JPanel nirLabelPanel;
	private final JLabel nirValueLabel;
	private final JPanel nirValueLabelPanel;
	private final JLabel poidsmatLabel;
	private final JPanel poidsmatLabelPanel;
	private final JLabel poidsmatValueLabel;
	private final JPanel poidsmatValueLabelPanel;
	private final JLabel rhoeLabel;
	private final JPanel rhoeLabelPanel;
	private final JLabel rhoeValueLabel;
	private final JPanel rhoeValueLabelPanel;
	private final JLabel pmaxredLabel;
	private final JPanel pmaxredLabelPanel;
	private final JLabel pmaxredValueLabel;
	private final JPanel pmaxredValueLabelPanel;
	
	/**
	 * The list of TasiriData objects, recomputed whenever a user
	 * alters the values in the panels. It is used in the chart
	 * panels.
	 */
	private final AtomicReference<Sequence<TasiriData>> dataListReference;
	
	/**
	 * Imported pairs with V at index 0 and H at index 1, drawn on the combined chart and listed in
	 * the second table next to the computed raft points; non-finite and duplicate points are
	 * dropped whenever they are turned into points.
	 */
	private double [][] vhData;

	/**
	 * The combined chart panel, displaying informations about
	 * the stability of the whole assembly.
	 */
	private final ChartPanel combinedChartPanel;

	/**
	 * The soil force interaction diagram panel.
	 */
	private final ChartPanel soilChartPanel;
	
	/**
	 * The inclusion force interaction diagram panel.
	 */
	private final ChartPanel inclusionChartPanel;
	
	/**
	 * The structural resistance diagram of the inclusions.
	 */
	private final ChartPanel structuralChartPanel;

	/**
	 * The first table.
	 */
	private final DynamicXTable table1;
	
	private final JScrollPane table1ScrollPane;

	/**
	 * The second table.
	 */
	private final DynamicXTable table2;
	
	private final JScrollPane table2ScrollPane;
	
	/**
	 * The default constructor.
	 */
	public TasiriWizard(TaspieVariant v){
		// Passing null gives every input its default or variant-derived value and marks l, nb and
		// nl as automatic.
		this(v,null);
	}
	
	/**
	 * The constructor that takes an object of the TasiriWizardData type
	 * to restore the values from the previous session.
	 */
	public TasiriWizard(TaspieVariant v, TasiriWizardData twd){
		// Components are built in a fixed order: frames, shared listeners, the inputs of each
		// frame, intermediate labels, data holders, chart tabs, tables, a first update() and the
		// button bar. Each input first takes a default or a value derived from v and is then
		// overwritten from twd when twd is non-null. Restored values are set before the change or
		// item listeners are attached, so restoring neither triggers update() nor clears the
		// automatic flags.
		super(Resource.getLabel("assistant_stabilite"),true);
		
		this.variant = v;
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.setContentPane(mainPanel);
		
		// Mesh panel
		this.meshPanel = new JPanel(new MeshLayout(24,33));
		// The MeshZone arguments of the children added below add up to the 24 by 33 extent of this
		// layout, e.g. the tab pane's 6 plus 18 and 5 plus 28, and the five left frames stack
		// their heights 2, 4, 7, 9 and 11 to 33.
		this.meshPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		this.meshPanel.setPreferredSize(new Dimension(1350,1040));
		this.meshPanel.setMinimumSize(new Dimension(1350,1040));
		mainPanel.add(this.meshPanel,BorderLayout.CENTER);
		
		// Cadre
		this.framePanel1 = new JPanel(new MeshLayout(4,1));
		this.framePanel1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("cadre")));
		this.meshPanel.add(this.framePanel1,new MeshZone(0,0,6,2));
		
		// Semelle
		this.framePanel2 = new JPanel(new MeshLayout(4,3));
		this.framePanel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("semelle")));
		this.meshPanel.add(this.framePanel2,new MeshZone(0,2,6,4));
		
		// Sol
		this.framePanel3 = new JPanel(new MeshLayout(4,6));
		this.framePanel3.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("sol")));
		this.meshPanel.add(this.framePanel3,new MeshZone(0,6,6,7));
		
		// Matelas
		this.framePanel4 = new JPanel(new MeshLayout(4,8));
		this.framePanel4.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("matelas")));
		this.meshPanel.add(this.framePanel4,new MeshZone(0,13,6,9));
		
		// Inclusions
		this.framePanel5 = new JPanel(new MeshLayout(4,10));
		this.framePanel5.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("inclusions")));
		this.meshPanel.add(this.framePanel5,new MeshZone(0,22,6,11));
		
		// Parametres de calcul
		this.framePanel6 = new JPanel(new MeshLayout(4,4));
		this.framePanel6.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("parametres_calcul")));
		this.meshPanel.add(this.framePanel6, new MeshZone(6, 0, 6, 5));
		
		this.framePanel7 = new JPanel(new MeshLayout(11,4));
		this.framePanel7.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,Resource.getLabel("parametres_intermediaires")));
		this.meshPanel.add(this.framePanel7, new MeshZone(12,0,12,5));
		
		// Shared by the spinners that need no extra bookkeeping. A change on a hidden or disabled
		// spinner is ignored, so the mattress-only spinners that update() disables while the
		// mattress box is off cannot start a recomputation.
		ChangeListener spinnerUpdateListener = e-> {
			if (!((JSpinner) e.getSource()).isVisible() || !((JSpinner) e.getSource()).isEnabled()) return;
			this.update();
		};
		// Check boxes get the same visibility and enabled guard before calling update().
		ActionListener checkBoxUpdateListener = e-> {
			if (!((JCheckBox) e.getSource()).isVisible() || !((JCheckBox) e.getSource()).isEnabled()) return;
			this.update();
		};
		// Changing a selection fires a DESELECTED event for the old item and a SELECTED one for
		// the new; ignoring the first keeps update() to one run per change.
		ItemListener comboBoxUpdateListener = e-> {
			if (e.getStateChange() == ItemEvent.DESELECTED) return;
			if (!((JComboBox<?>) e.getSource()).isVisible() || !((JComboBox<?>) e.getSource()).isEnabled()) return;
			this.update();
		};
		 
		// Cadre
		this.versionLabel = new JLabel(Resource.getLabel("version"));
		this.versionLabel.setToolTipText(Resource.getLabel("version_tip"));
		this.versionLabelPanel = createMonogridPanel(this.versionLabel);
		this.framePanel1.add(this.versionLabelPanel,new MeshZone(0,0,2,1));
		this.versionComboBox = new JComboBox<>(TasiriVersion.values());
		this.versionComboBox.setSelectedItem(TasiriVersion.FORCE_APPROACH);
		if (twd != null) this.versionComboBox.setSelectedItem(twd.getVersion());
		this.versionComboBox.setToolTipText(Resource.getLabel("version_tip"));
		this.versionComboBox.addItemListener(comboBoxUpdateListener);
		// With the box disabled, the listener attached above never passes its enabled guard, so
		// the version cannot change while the wizard is open.
		this.versionComboBox.setEnabled(false);
		this.versionComboBoxPanel = createMonogridPanel(this.versionComboBox);
		this.framePanel1.add(this.versionComboBoxPanel,new MeshZone(2,0,2,1));
		
		// Semelle
		this.bLabel = new JLabel(Resource.getLabel("b_semelle_m"));
		this.bLabel.setToolTipText(Resource.getLabel("b_semelle_m_tip"));
		this.bLabelPanel = createMonogridPanel(this.bLabel);
		this.framePanel2.add(this.bLabelPanel,new MeshZone(0,0,3,1));
		// With a finite pile network b starts as the square root of the sole area passed through
		// METER_FORMATTER.truncate, otherwise 0; e.g. a sole area of 36 gives b = 6.
		double b = 0;
		if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
			b = METER_FORMATTER.truncate(Math.sqrt(variant.getSoleArea()));
		this.bSpinner = GUIFactory.createSpinnerNum(b,0,1E10,0.5,50,METER_FORMATTER);
		// The local b is reassigned, not just the spinner, because the defaults of l, nb and nl
		// computed below read the local value.
		if (twd != null){
			b = twd.getB();
			this.bSpinner.setValue(b);
		}
		this.bSpinner.setToolTipText(Resource.getLabel("b_semelle_m_tip"));
		this.bSpinner.addChangeListener(spinnerUpdateListener);
		this.bSpinnerPanel = createMonogridPanel(this.bSpinner);
		this.framePanel2.add(this.bSpinnerPanel,new MeshZone(3,0,1,1));
		this.lLabel = new JLabel(Resource.getLabel("l_semelle_m"));
		this.lLabel.setToolTipText(Resource.getLabel("l_semelle_m_tip"));
		this.lLabelPanel = createMonogridPanel(this.lLabel);
		this.framePanel2.add(this.lLabelPanel,new MeshZone(0,1,3,1));
		double l = 0;
		// l starts as the sole area divided by b, e.g. 36 / 6 = 6, so that b times l gives back
		// the area.
		if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
			l = METER_FORMATTER.truncate(variant.getSoleArea() / b);
		this.lSpinner = GUIFactory.createSpinnerNum(l,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null){
			// As with b, the local l is reassigned so the nb and nl defaults below use the
			// restored value.
			l = twd.getL();
			this.lSpinner.setValue(l);
		}
		this.lSpinner.setToolTipText(Resource.getLabel("l_semelle_m_tip"));
		// Read before any blue border is set, so it holds the spinner's own border for later
		// restoring.
		this.defaultSpinnerBorder = this.lSpinner.getBorder();
		// Unlike the shared listener, a user edit of l also ends its automatic mode: the blue
		// border goes and lVirgin turns false, so update() stops deriving l from b and the sole
		// area.
		this.lSpinner.addChangeListener(e-> {
			if (!((JSpinner) e.getSource()).isVisible() || !((JSpinner) e.getSource()).isEnabled()) return;
			this.lSpinner.setBorder(this.defaultSpinnerBorder);
			this.lVirgin = false;
			this.update();
		});
		// A fresh wizard, or restored data in which l was still automatic, shows the blue border
		// as the marker of a computed value.
		if (twd == null || twd.isLVirgin()){
			this.lSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			this.lVirgin = true;
		}
		else this.lVirgin = false;
		this.lSpinnerPanel = createMonogridPanel(this.lSpinner);
		this.framePanel2.add(this.lSpinnerPanel,new MeshZone(3,1,1,1));
		this.deltairsLabel = new JLabel(Resource.getLabel("delta_ir_semelle_degre"));
		this.deltairsLabel.setToolTipText(Resource.getLabel("delta_ir_semelle_degre_tip"));
		this.deltairsLabelPanel = createMonogridPanel(this.deltairsLabel);
		this.framePanel2.add(this.deltairsLabelPanel,new MeshZone(0,2,2,1));
		this.deltairsHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		// Opens an image dialog with the help picture; the deltairs, rinterssol, rinterir and
		// rintersmat help buttons all show the same picture.
		this.deltairsHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_2.getIcon(1f).getImage()));
		this.framePanel2.add(createRightAlignmentPanel(this.deltairsHelpButton),new MeshZone(2,2,1,1));
		// Angle spinner from 0 to 90 in steps of 1, default 45.
		this.deltairsSpinner = GUIFactory.createSpinnerNum(45.0,0.0,90.0,1.0,50,DECIMAL_FORMATTER_0);
		if (twd != null)
			this.deltairsSpinner.setValue(twd.getDeltairs());
		this.deltairsSpinner.setToolTipText(Resource.getLabel("delta_ir_semelle_degre_tip"));
		this.deltairsSpinner.addChangeListener(spinnerUpdateListener);
		this.deltairsSpinnerPanel = createMonogridPanel(this.deltairsSpinner);
		this.framePanel2.add(this.deltairsSpinnerPanel,new MeshZone(3,2,1,1));
		
		// Sol
		this.qnetLabel = new JLabel(Resource.getLabel("qnet_kpa"));
		this.qnetLabel.setToolTipText(Resource.getLabel("qnet_kpa_tip"));
		this.qnetLabelPanel = createMonogridPanel(this.qnetLabel);
		this.framePanel3.add(this.qnetLabelPanel,new MeshZone(0,0,3,1));
		// Starts at 0, and update() only builds force-approach points once qnet, lir and pmax are
		// all above 0, so the charts stay empty until those three are entered.
		this.qnetSpinner = GUIFactory.createSpinnerNum(0,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.qnetSpinner.setValue(twd.getQnet());
		this.qnetSpinner.setToolTipText(Resource.getLabel("qnet_kpa_tip"));
		this.qnetSpinner.addChangeListener(spinnerUpdateListener);
		this.qnetSpinnerPanel = createMonogridPanel(this.qnetSpinner);
		this.framePanel3.add(this.qnetSpinnerPanel,new MeshZone(3,0,1,1));
		this.csolLabel = new JLabel(Resource.getLabel("c_sol_kpa"));
		this.csolLabel.setToolTipText(Resource.getLabel("c_sol_kpa_tip"));
		this.csolLabelPanel = createMonogridPanel(this.csolLabel);
		this.framePanel3.add(this.csolLabelPanel,new MeshZone(0,1,3,1));
		this.csolSpinner = GUIFactory.createSpinnerNum(0,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.csolSpinner.setValue(twd.getCsol());
		this.csolSpinner.setToolTipText(Resource.getLabel("c_sol_kpa_tip"));
		this.csolSpinner.addChangeListener(spinnerUpdateListener);
		this.csolSpinnerPanel = createMonogridPanel(this.csolSpinner);
		this.framePanel3.add(this.csolSpinnerPanel,new MeshZone(3,1,1,1));
		this.phisolLabel = new JLabel(Resource.getLabel("phi_sol_degre"));
		this.phisolLabel.setToolTipText(Resource.getLabel("phi_sol_degre_tip"));
		this.phisolLabelPanel = createMonogridPanel(this.phisolLabel);
		this.framePanel3.add(this.phisolLabelPanel,new MeshZone(0,2,3,1));
		this.phisolSpinner = GUIFactory.createSpinnerNum(0.0,0.0,90.0,1.0,50,DECIMAL_FORMATTER_0);
		if (twd != null)
			this.phisolSpinner.setValue(twd.getPhisol());
		this.phisolSpinner.setToolTipText(Resource.getLabel("phi_sol_degre_tip"));
		this.phisolSpinner.addChangeListener(spinnerUpdateListener);
		this.phisolSpinnerPanel = createMonogridPanel(this.phisolSpinner);
		this.framePanel3.add(this.phisolSpinnerPanel,new MeshZone(3,2,1,1));
		this.loiideltasolLabel = new JLabel(Resource.getLabel("loi_idelta_sol"));
		this.loiideltasolLabel.setToolTipText(Resource.getLabel("loi_idelta_sol_tip"));
		this.loiideltasolLabelPanel = createMonogridPanel(this.loiideltasolLabel);
		this.framePanel3.add(this.loiideltasolLabelPanel,new MeshZone(0,3,3,1));
		this.loiideltasolComboBox = new JComboBox<>(IdeltaLaw.values());
		// IGAMMA is the default soil law; the automatic deltamaxsol depends on whether this law is
		// selected.
		this.loiideltasolComboBox.setSelectedItem(IdeltaLaw.IGAMMA);
		if (twd != null)
			this.loiideltasolComboBox.setSelectedItem(twd.getLoiideltasol());
		this.loiideltasolComboBox.setToolTipText(Resource.getLabel("loi_idelta_sol_tip"));
		this.loiideltasolComboBox.addItemListener(comboBoxUpdateListener);
		this.loiideltasolComboBoxPanel = createMonogridPanel(this.loiideltasolComboBox);
		this.framePanel3.add(this.loiideltasolComboBoxPanel,new MeshZone(3,3,1,1));
		this.deltamaxsolLabel = new JLabel(Resource.getLabel("delta_max_sol_degre"));
		this.deltamaxsolLabel.setToolTipText(Resource.getLabel("delta_max_sol_degre_tip"));
		this.deltamaxsolLabelPanel = createMonogridPanel(this.deltamaxsolLabel);
		this.framePanel3.add(this.deltamaxsolLabelPanel,new MeshZone(0,4,2,1));
		this.deltamaxsolResetButton = new JButton(Resource.getLabel("reinitialiser"));
		this.deltamaxsolResetButton.setToolTipText(Resource.getLabel("tip_reinitialiser"));
		if (twd != null)
			this.deltamaxsolResetButton.setEnabled(twd.isDeltamaxsolManual());
		else this.deltamaxsolResetButton.setEnabled(false);
		// Reverts to the computed value: if manual, the spinner is swapped out for the label and
		// the flag cleared, then update() writes the recomputed value into the label. The button
		// is disabled afterwards since nothing is left to reset.
		this.deltamaxsolResetButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				if (deltamaxsolManual){
					deltamaxsolPanel.remove(deltamaxsolSpinner);
					deltamaxsolPanel.add(deltamaxsolValueLabel);
					deltamaxsolManual = false;
				}
				update();
				deltamaxsolResetButton.setEnabled(false);
			}
		});
		this.framePanel3.add(this.deltamaxsolResetButton,new MeshZone(2,4,1,1));
		double phisol = (Double) this.phisolSpinner.getValue();
		// The IGAMMA law ties deltamaxsol to phisol and any other law uses 90; e.g. phisol 30 with
		// IGAMMA shows 30, while another law shows 90.
		double deltamaxsol = this.loiideltasolComboBox.getSelectedItem() == IdeltaLaw.IGAMMA ? phisol : 90.;
		this.deltamaxsolValueLabel = new JLabel(DECIMAL_FORMATTER_0.format(deltamaxsol));
		this.deltamaxsolValueLabel.setToolTipText(Resource.getLabel("delta_max_sol_degre_tip"));
		this.deltamaxsolValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// A double click on the label switches to manual entry. The spinner is seeded with the
		// value parsed back from the label text, or 0.0 when parsing fails, replaces the label in
		// the panel and becomes the source of deltamaxsol. The spinner field is read at click
		// time, so it may be assigned further down in the constructor.
		this.deltamaxsolValueLabel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount() != 2) return;
				if (!deltamaxsolValueLabel.isVisible() || !deltamaxsolValueLabel.isEnabled()) return;
				deltamaxsolResetButton.setEnabled(true);
				try { deltamaxsolSpinner.setValue(DECIMAL_FORMATTER_0.stringToValue(deltamaxsolValueLabel.getText())); }
				catch (ParseException ex) { deltamaxsolSpinner.setValue(0.0); }
				deltamaxsolPanel.remove(deltamaxsolValueLabel);
				deltamaxsolPanel.add(deltamaxsolSpinner);
				deltamaxsolManual = true;
				update();
				deltamaxsolSpinner.requestFocusInWindow();
				deltamaxsolSpinner.transferFocus();
			}
		});
		this.deltamaxsolSpinner = GUIFactory.createSpinnerNum(0.0,0.0,90.0,1.0,50,DECIMAL_FORMATTER_0);
		this.deltamaxsolSpinner.setToolTipText(Resource.getLabel("delta_max_sol_degre_tip"));
		// A one-cell grid holding exactly one child at a time, either the value label or the
		// spinner; the swap handlers remove one before adding the other.
		this.deltamaxsolPanel = new JPanel(new GridLayout(1,1));
		// The spinner value is always restored, but the spinner is only shown when the saved state
		// was manual; otherwise the label is shown and update() overwrites its text.
		if (twd != null){
			this.deltamaxsolSpinner.setValue(twd.getDeltamaxsol());
			this.deltamaxsolManual = twd.isDeltamaxsolManual();
			if (twd.isDeltamaxsolManual()) this.deltamaxsolPanel.add(this.deltamaxsolSpinner);
			else this.deltamaxsolPanel.add(this.deltamaxsolValueLabel);
			}
		else{
			this.deltamaxsolManual = false;
			this.deltamaxsolPanel.add(this.deltamaxsolValueLabel);
		}
		this.deltamaxsolSpinner.addChangeListener(spinnerUpdateListener);
		this.deltamaxsolPanelPanel = createMonogridPanel(this.deltamaxsolPanel);
		this.framePanel3.add(this.deltamaxsolPanelPanel,new MeshZone(3,4,1,1));
		this.rinterssolLabel = new JLabel(Resource.getLabel("r_inter_semelle_sol"));
		this.rinterssolLabel.setToolTipText(Resource.getLabel("r_inter_semelle_sol_tip"));
		this.rinterssolLabelPanel = createMonogridPanel(this.rinterssolLabel);
		this.framePanel3.add(this.rinterssolLabelPanel,new MeshZone(0,5,2,1));
		this.rinterssolHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		this.rinterssolHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_2.getIcon(1f).getImage()));
		this.framePanel3.add(createRightAlignmentPanel(this.rinterssolHelpButton),new MeshZone(2,5,1,1));
		// Interface ratios such as this one start at 1 and may go up to 1E10; they scale a
		// cohesion and the tangent of a friction angle in update().
		this.rinterssolSpinner = GUIFactory.createSpinnerNum(1,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.rinterssolSpinner.setValue(twd.getRinterssol());
		this.rinterssolSpinner.setToolTipText(Resource.getLabel("r_inter_semelle_sol_tip"));
		this.rinterssolSpinner.addChangeListener(spinnerUpdateListener);
		this.rinterssolSpinnerPanel = createMonogridPanel(this.rinterssolSpinner);
		this.framePanel3.add(this.rinterssolSpinnerPanel,new MeshZone(3,5,1,1));
		
		// Matelas
		this.phimatLabel = new JLabel(Resource.getLabel("phi_mat_degre"));
		this.phimatLabel.setToolTipText(Resource.getLabel("phi_mat_degre_tip"));
		this.phimatLabelPanel = createMonogridPanel(this.phimatLabel);
		this.framePanel4.add(this.phimatLabelPanel,new MeshZone(0,0,3,1));
		// The upper bound of 89.9 keeps phimat below 90 degrees, so the tangents taken of it in
		// the nq formula and in phi2 and phi3 stay finite.
		this.phimatSpinner = GUIFactory.createSpinnerNum(35,0,89.9,1,50,DECIMAL_FORMATTER_0);
		if (twd != null)
			this.phimatSpinner.setValue(twd.getPhimat());
		this.phimatSpinner.setToolTipText(Resource.getLabel("phi_mat_degre_tip"));
		this.phimatSpinner.addChangeListener(spinnerUpdateListener);
		this.phimatSpinnerPanel = createMonogridPanel(this.phimatSpinner);
		this.framePanel4.add(this.phimatSpinnerPanel,new MeshZone(3,0,1,1));
		this.nqLabel = new JLabel(Resource.getLabel("n_q_asterisque"));
		this.nqLabel.setToolTipText(Resource.getLabel("n_q_tip2"));
		this.nqLabelPanel = createMonogridPanel(this.nqLabel);
		this.framePanel4.add(this.nqLabelPanel,new MeshZone(0,1,2,1));
		this.nqResetButton = new JButton(Resource.getLabel("reinitialiser"));
		this.nqResetButton.setToolTipText(Resource.getLabel("tip_reinitialiser"));
		if (twd != null)
			this.nqResetButton.setEnabled(twd.isNqManual());
		else this.nqResetButton.setEnabled(false);
		// Same reset behaviour as for deltamaxsol, applied to the nq label and spinner.
		this.nqResetButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				if (nqManual){
					nqPanel.remove(nqSpinner);
					nqPanel.add(nqValueLabel);
					nqManual = false;
				}
				update();
				nqResetButton.setEnabled(false);
			}
		});
		this.framePanel4.add(this.nqResetButton,new MeshZone(2,1,1,1));
		double phimat = (Double) this.phimatSpinner.getValue();
		// nq is computed from phimat in degrees as exp(pi times tan phimat) times tan squared of
		// 45 degrees plus half phimat. For the default 35 degrees, tan 35 is about 0.700,
		// exp(2.200) about 9.02, tan 62.5 squared about 3.69, giving nq of about 33.3.
		double nq = Math.exp(Math.PI*Math.tan(phimat*Math.PI/180))*Math.pow(Math.tan(Math.PI/4+phimat*Math.PI/180/2),2);
		this.nqValueLabel = new JLabel(DECIMAL_FORMATTER_000.format(nq));
		this.nqValueLabel.setToolTipText(Resource.getLabel("n_q_tip2"));
		this.nqValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.nqValueLabel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount() != 2) return;
				if (!nqValueLabel.isVisible() || !nqValueLabel.isEnabled()) return;
				nqResetButton.setEnabled(true);
				try { nqSpinner.setValue(DECIMAL_FORMATTER_000.stringToValue(nqValueLabel.getText())); }
				catch (ParseException ex) { nqSpinner.setValue(0.0); }
				nqPanel.remove(nqValueLabel);
				nqPanel.add(nqSpinner);
				nqManual = true;
				update();
				nqSpinner.requestFocusInWindow();
				nqSpinner.transferFocus();
			}
		});
		// Starts at 0 with no restored data, but the double-click handler seeds it from the label
		// text before showing it.
		this.nqSpinner = GUIFactory.createSpinnerNum(0,0,1E10,1,50,DECIMAL_FORMATTER_000);
		this.nqSpinner.setToolTipText(Resource.getLabel("n_q_tip"));
		this.nqPanel = new JPanel(new GridLayout(1,1));
		if (twd != null){
			this.nqSpinner.setValue(twd.getNq());
			this.nqManual = twd.isNqManual();
			if (twd.isNqManual()) this.nqPanel.add(this.nqSpinner);
			else this.nqPanel.add(this.nqValueLabel);
			}
		else{
			this.nqManual = false;
			this.nqPanel.add(this.nqValueLabel);
		}
		this.nqSpinner.addChangeListener(spinnerUpdateListener);
		this.nqPanelPanel = createMonogridPanel(this.nqPanel);
		this.framePanel4.add(this.nqPanelPanel,new MeshZone(3,1,1,1));
		this.loiideltamatLabel = new JLabel(Resource.getLabel("loi_idelta_matelas"));
		this.loiideltamatLabel.setToolTipText(Resource.getLabel("loi_idelta_matelas_tip"));
		this.loiideltamatLabelPanel = createMonogridPanel(this.loiideltamatLabel);
		this.framePanel4.add(this.loiideltamatLabelPanel,new MeshZone(0,2,3,1));
		this.loiideltamatComboBox = new JComboBox<>(IdeltaLaw.values());
		// IQ_IC is the default mattress law; note the rule for deltamaxmat below is the reverse of
		// the soil one.
		this.loiideltamatComboBox.setSelectedItem(IdeltaLaw.IQ_IC);
		if (twd != null)
			this.loiideltamatComboBox.setSelectedItem(twd.getLoiideltamat());
		this.loiideltamatComboBox.setToolTipText(Resource.getLabel("loi_idelta_matelas_tip"));
		this.loiideltamatComboBox.addItemListener(comboBoxUpdateListener);
		this.loiideltamatComboBoxPanel = createMonogridPanel(this.loiideltamatComboBox);
		this.framePanel4.add(this.loiideltamatComboBoxPanel,new MeshZone(3,2,1,1));
		this.deltamaxmatLabel = new JLabel(Resource.getLabel("delta_max_mat_degre"));
		this.deltamaxmatLabel.setToolTipText(Resource.getLabel("delta_max_mat_degre_tip"));
		this.deltamaxmatLabelPanel = createMonogridPanel(this.deltamaxmatLabel);
		this.framePanel4.add(this.deltamaxmatLabelPanel,new MeshZone(0,3,2,1));
		this.deltamaxmatResetButton = new JButton(Resource.getLabel("reinitialiser"));
		this.deltamaxmatResetButton.setToolTipText(Resource.getLabel("tip_reinitialiser"));
		if (twd != null)
			this.deltamaxmatResetButton.setEnabled(twd.isDeltamaxmatManual());
		else this.deltamaxmatResetButton.setEnabled(false);
		this.deltamaxmatResetButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				if (deltamaxmatManual){
					deltamaxmatPanel.remove(deltamaxmatSpinner);
					deltamaxmatPanel.add(deltamaxmatValueLabel);
					deltamaxmatManual = false;
				}
				update();
				deltamaxmatResetButton.setEnabled(false);
			}
		});
		this.framePanel4.add(this.deltamaxmatResetButton,new MeshZone(2,3,1,1));
		IdeltaLaw loiideltamat = (IdeltaLaw) this.loiideltamatComboBox.getSelectedItem();
		// With IQ_IC deltamaxmat is 90, with any other law it follows phimat; e.g. phimat 35 and
		// another law gives 35.
		double deltamaxmat = loiideltamat == IdeltaLaw.IQ_IC ? 90 : phimat;
		this.deltamaxmatValueLabel = new JLabel(DECIMAL_FORMATTER_0.format(deltamaxmat));
		this.deltamaxmatValueLabel.setToolTipText(Resource.getLabel("delta_max_mat_degre_tip"));
		this.deltamaxmatValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.deltamaxmatValueLabel.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount() != 2) return;
				if (!deltamaxmatValueLabel.isVisible() || !deltamaxmatValueLabel.isEnabled()) return;
				deltamaxmatResetButton.setEnabled(true);
				try { deltamaxmatSpinner.setValue(DECIMAL_FORMATTER_0.stringToValue(deltamaxmatValueLabel.getText())); }
				catch (ParseException ex) { deltamaxmatSpinner.setValue(0.0); }
				deltamaxmatPanel.remove(deltamaxmatValueLabel);
				deltamaxmatPanel.add(deltamaxmatSpinner);
				deltamaxmatManual = true;
				update();
				deltamaxmatSpinner.requestFocusInWindow();
				deltamaxmatSpinner.transferFocus();
			}
		});
		this.deltamaxmatSpinner = GUIFactory.createSpinnerNum(0.0,0.0,90.0,1.0,50,DECIMAL_FORMATTER_0);
		this.deltamaxmatSpinner.setToolTipText(Resource.getLabel("delta_max_mat_degre_tip"));
		this.deltamaxmatPanel = new JPanel(new GridLayout(1,1));
		if (twd != null){
			this.deltamaxmatSpinner.setValue(twd.getDeltamaxmat());
			this.deltamaxmatManual = twd.isDeltamaxmatManual();
			if (twd.isDeltamaxmatManual()) this.deltamaxmatPanel.add(this.deltamaxmatSpinner);
			else this.deltamaxmatPanel.add(this.deltamaxmatValueLabel);
			}
		else{
			this.deltamaxmatManual = false;
			this.deltamaxmatPanel.add(this.deltamaxmatValueLabel);
		}
		this.deltamaxmatSpinner.addChangeListener(spinnerUpdateListener);
		this.deltamaxmatPanelPanel = createMonogridPanel(this.deltamaxmatPanel);
		this.framePanel4.add(this.deltamaxmatPanelPanel,new MeshZone(3,3,1,1));
		this.rinterirLabel = new JLabel(Resource.getLabel("r_inter_ir"));
		this.rinterirLabel.setToolTipText(Resource.getLabel("r_inter_ir_tip"));
		this.rinterirLabelPanel = createMonogridPanel(this.rinterirLabel);
		this.framePanel4.add(this.rinterirLabelPanel,new MeshZone(0,4,2,1));
		this.rinterirHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		this.rinterirHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_2.getIcon(1f).getImage()));
		this.framePanel4.add(createRightAlignmentPanel(this.rinterirHelpButton),new MeshZone(2,4,1,1));
		this.rinterirSpinner = GUIFactory.createSpinnerNum(1,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.rinterirSpinner.setValue(twd.getRinterir());
		this.rinterirSpinner.setToolTipText(Resource.getLabel("r_inter_ir_tip"));
		this.rinterirSpinner.addChangeListener(spinnerUpdateListener);
		this.rinterirSpinnerPanel = createMonogridPanel(this.rinterirSpinner);
		this.framePanel4.add(this.rinterirSpinnerPanel,new MeshZone(3,4,1,1));
		this.rintersmatLabel = new JLabel(Resource.getLabel("r_inter_semelle_mat"));
		this.rintersmatLabel.setToolTipText(Resource.getLabel("r_inter_semelle_mat_tip"));
		this.rintersmatLabelPanel = createMonogridPanel(this.rintersmatLabel);
		this.framePanel4.add(this.rintersmatLabelPanel,new MeshZone(0,5,2,1));
		this.rintersmatHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		this.rintersmatHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_2.getIcon(1f).getImage()));
		this.framePanel4.add(createRightAlignmentPanel(this.rintersmatHelpButton),new MeshZone(2,5,1,1));
		this.rintersmatSpinner = GUIFactory.createSpinnerNum(1,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.rintersmatSpinner.setValue(twd.getRintersmat());
		this.rintersmatSpinner.setToolTipText(Resource.getLabel("r_inter_semelle_mat_tip"));
		this.rintersmatSpinner.addChangeListener(spinnerUpdateListener);
		this.rintersmatSpinnerPanel = createMonogridPanel(this.rintersmatSpinner);
		this.framePanel4.add(this.rintersmatSpinnerPanel,new MeshZone(3,5,1,1));
		this.hmatLabel = new JLabel(Resource.getLabel("h_mat_m"));
		this.hmatLabel.setToolTipText(Resource.getLabel("h_mat_m_tip"));
		this.hmatLabelPanel = createMonogridPanel(this.hmatLabel);
		this.framePanel4.add(this.hmatLabelPanel,new MeshZone(0,6,3,1));
		this.hmatSpinner = GUIFactory.createSpinnerNum(1,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null)
			this.hmatSpinner.setValue(twd.getHmat());
		this.hmatSpinner.setToolTipText(Resource.getLabel("h_mat_m_tip"));
		this.hmatSpinner.addChangeListener(spinnerUpdateListener);
		this.hmatSpinnerPanel = createMonogridPanel(this.hmatSpinner);
		this.framePanel4.add(this.hmatSpinnerPanel,new MeshZone(3,6,1,1));
		this.gammamatLabel = new JLabel(Resource.getLabel("gamma_mat_kn_m3"));
		this.gammamatLabel.setToolTipText(Resource.getLabel("gamma_mat_kn_m3_tip"));
		this.gammamatLabelPanel = createMonogridPanel(this.gammamatLabel);
		this.framePanel4.add(this.gammamatLabelPanel,new MeshZone(0,7,3,1));
		// gammamat defaults to 20 and, with hmat 1, enters the mattress weight as hmat times
		// gammamat times b times l.
		this.gammamatSpinner = GUIFactory.createSpinnerNum(20,0,1E10,0.5,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.gammamatSpinner.setValue(twd.getGammamat());
		this.gammamatSpinner.setToolTipText(Resource.getLabel("gamma_mat_kn_m3_tip"));
		this.gammamatSpinner.addChangeListener(spinnerUpdateListener);
		this.gammamatSpinnerPanel = createMonogridPanel(this.gammamatSpinner);
		this.framePanel4.add(this.gammamatSpinnerPanel,new MeshZone(3,7,1,1));
		
		// Inclusions
		this.nbLabel = new JLabel(Resource.getLabel("n_b"));
		this.nbLabel.setToolTipText(Resource.getLabel("n_b_tip"));
		this.nbLabelPanel = createMonogridPanel(this.nbLabel);
		this.framePanel5.add(this.nbLabelPanel,new MeshZone(0,0,3,1));
		int nb = 1;
		// The default nb is the square root of pile count times b over l passed through
		// INTEGER_FORMATTER.truncate; e.g. 9 piles with b = l = 6 give sqrt(9) = 3.
		if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
			nb = (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount()*b/l));
		this.nbSpinner = GUIFactory.createSpinnerNum(nb,0,Integer.MAX_VALUE,1,50);
		if (twd != null)
			this.nbSpinner.setValue(twd.getNb());
		this.nbSpinner.setToolTipText(Resource.getLabel("n_b_tip"));
		// Editing nb ends the automatic mode of both l and nb and leaves nl automatic, so update()
		// then derives nl as the pile count divided by nb.
		this.nbSpinner.addChangeListener(e-> {
			if (!((JSpinner) e.getSource()).isVisible() || !((JSpinner) e.getSource()).isEnabled()) return;
			this.lSpinner.setBorder(this.defaultSpinnerBorder);
			this.lVirgin = false;
			this.nbSpinner.setBorder(this.defaultSpinnerBorder);
			this.nbVirgin = false;
			this.update();
		});
		if (twd == null || twd.isNbVirgin()){
			this.nbSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			this.nbVirgin = true;
		}
		else this.nbVirgin = false;
		this.nbSpinnerPanel = createMonogridPanel(this.nbSpinner);
		this.framePanel5.add(this.nbSpinnerPanel,new MeshZone(3,0,1,1));
		this.nlLabel = new JLabel(Resource.getLabel("n_l"));
		this.nlLabel.setToolTipText(Resource.getLabel("n_l_tip"));
		this.nlLabelPanel = createMonogridPanel(this.nlLabel);
		this.framePanel5.add(this.nlLabelPanel,new MeshZone(0,1,3,1));
		int nl = 1;
		// The default nl mirrors nb with l over b, so for a square sole nb times nl gives back the
		// pile count, e.g. 3 times 3 = 9.
		if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
			nl = (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount()*l/b));
		this.nlSpinner = GUIFactory.createSpinnerNum(nl,0,Integer.MAX_VALUE,1,50);
		if (twd != null)
			this.nlSpinner.setValue(twd.getNl());
		this.nlSpinner.setToolTipText(Resource.getLabel("n_l_tip"));
		// Editing nl ends the automatic mode of l, nb and nl together, after which update() no
		// longer changes any of them.
		this.nlSpinner.addChangeListener(e-> {
			if (!((JSpinner) e.getSource()).isVisible() || !((JSpinner) e.getSource()).isEnabled()) return;
			this.lSpinner.setBorder(this.defaultSpinnerBorder);
			this.lVirgin = false;
			this.nbSpinner.setBorder(this.defaultSpinnerBorder);
			this.nbVirgin = false;
			this.nlSpinner.setBorder(this.defaultSpinnerBorder);
			this.nlVirgin = false;
			this.update();
		});
		if (twd == null || twd.isNlVirgin()){
			this.nlSpinner.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			this.nlVirgin = true;
		}
		else this.nlVirgin = false;
		this.nlSpinnerPanel = createMonogridPanel(this.nlSpinner);
		this.framePanel5.add(this.nlSpinnerPanel,new MeshZone(3,1,1,1));
		this.entraxebLabel = new JLabel(Resource.getLabel("entraxe_b_m"));
		this.entraxebLabel.setToolTipText(Resource.getLabel("entraxe_b_m_tip"));
		this.entraxebLabelPanel = createMonogridPanel(this.entraxebLabel);
		this.framePanel5.add(this.entraxebLabelPanel,new MeshZone(0,2,3,1));
		this.entraxebSpinner = GUIFactory.createSpinnerNum(1,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null)
			this.entraxebSpinner.setValue(twd.getEntraxeb());
		this.entraxebSpinner.setToolTipText(Resource.getLabel("entraxe_b_m_tip"));
		this.entraxebSpinner.addChangeListener(spinnerUpdateListener);
		this.entraxebSpinnerPanel = createMonogridPanel(this.entraxebSpinner);
		this.framePanel5.add(this.entraxebSpinnerPanel,new MeshZone(3,2,1,1));
		this.entraxelLabel = new JLabel(Resource.getLabel("entraxe_l_m"));
		this.entraxelLabel.setToolTipText(Resource.getLabel("entraxe_l_m_tip"));
		this.entraxelLabelPanel = createMonogridPanel(this.entraxelLabel);
		this.framePanel5.add(this.entraxelLabelPanel,new MeshZone(0,3,3,1));
		this.entraxelSpinner = GUIFactory.createSpinnerNum(1,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null)
			this.entraxelSpinner.setValue(twd.getEntraxel());
		this.entraxelSpinner.setToolTipText(Resource.getLabel("entraxe_l_m_tip"));
		this.entraxelSpinner.addChangeListener(spinnerUpdateListener);
		this.entraxelSpinnerPanel = createMonogridPanel(this.entraxelSpinner);
		this.framePanel5.add(this.entraxelSpinnerPanel,new MeshZone(3,3,1,1));
		this.dirLabel = new JLabel(Resource.getLabel("d_ir_m"));
		this.dirLabel.setToolTipText(Resource.getLabel("d_ir_m_tip"));
		this.dirLabelPanel = createMonogridPanel(this.dirLabel);
		this.framePanel5.add(this.dirLabelPanel,new MeshZone(0,4,3,1));
		// dir is only derived when the terrain has at least one layer; with an empty terrain it
		// stays 0.
		SoilLayer soilLayer = variant.getTerrain().isEmpty() ? null : variant.getTerrain().getSoilLayerAt(0);
		double dir = 0;
		if (soilLayer != null)
			if (variant.getPile().isCircular()){
				if (variant.isDiametreConstant()) dir = variant.getDiametreConstant();
				else dir = soilLayer.getPileDiameter();
			}
			else{
				// A non-circular section is replaced by the diameter of the circle of equal area,
				// 2 times sqrt(A / pi); e.g. A = 0.19635 gives 0.5.
				if (variant.isSectionConstante()) dir = 2*Math.sqrt(variant.getSectionConstante()/Math.PI);
				else dir = 2*Math.sqrt(soilLayer.getPileSection()/Math.PI);
			}
		this.dirSpinner = GUIFactory.createSpinnerNum(dir,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null)
			this.dirSpinner.setValue(twd.getDir());
		this.dirSpinner.setToolTipText(Resource.getLabel("d_ir_m_tip"));
		this.dirSpinner.addChangeListener(spinnerUpdateListener);
		this.dirSpinnerPanel = createMonogridPanel(this.dirSpinner);
		this.framePanel5.add(this.dirSpinnerPanel,new MeshZone(3,4,1,1));
		this.lirLabel = new JLabel(Resource.getLabel("l_ir_m"));
		this.lirLabel.setToolTipText(Resource.getLabel("l_ir_m_tip"));
		this.lirLabelPanel = createMonogridPanel(this.lirLabel);
		this.framePanel5.add(this.lirLabelPanel,new MeshZone(0,5,3,1));
		this.lirSpinner = GUIFactory.createSpinnerNum(0,0,1E10,0.5,50,METER_FORMATTER);
		if (twd != null)
			this.lirSpinner.setValue(twd.getLir());
		this.lirSpinner.setToolTipText(Resource.getLabel("l_ir_m_tip"));
		this.lirSpinner.addChangeListener(spinnerUpdateListener);
		this.lirSpinnerPanel = createMonogridPanel(this.lirSpinner);
		this.framePanel5.add(this.lirSpinnerPanel,new MeshZone(3,5,1,1));
		this.pmaxLabel = new JLabel(Resource.getLabel("p_max_kpa"));
		this.pmaxLabel.setToolTipText(Resource.getLabel("p_max_kpa_tip"));
		this.pmaxLabelPanel = createMonogridPanel(this.pmaxLabel);
		this.framePanel5.add(this.pmaxLabelPanel,new MeshZone(0,6,2,1));
		this.pmaxHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		this.pmaxHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_1.getIcon(1f).getImage()));
		this.framePanel5.add(createRightAlignmentPanel(this.pmaxHelpButton),new MeshZone(2,6,1,1));
		this.pmaxSpinner = GUIFactory.createSpinnerNum(0,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.pmaxSpinner.setValue(twd.getPmax());
		this.pmaxSpinner.setToolTipText(Resource.getLabel("p_max_kpa_tip"));
		this.pmaxSpinner.addChangeListener(spinnerUpdateListener);
		this.pmaxSpinnerPanel = createMonogridPanel(this.pmaxSpinner);
		this.framePanel5.add(this.pmaxSpinnerPanel,new MeshZone(3,6,1,1));
		this.qsLabel = new JLabel(Resource.getLabel("q_s_kn"));
		this.qsLabel.setToolTipText(Resource.getLabel("q_s_kn_tip"));
		this.qsLabelPanel = createMonogridPanel(this.qsLabel);
		this.framePanel5.add(this.qsLabelPanel,new MeshZone(0,7,3,1));
		double qs = 0;
		// qs sums, over each soil layer, the unit friction times the pile perimeter pir times the
		// layer thickness, using the layer's own index to fetch friction data and thickness.
		for (SoilLayer aSoilLayer : variant.getTerrain().getSoilLayers2()){
			int soilIndex = variant.getTerrain().getIndexOf(aSoilLayer);
			// Calculation of pir
			double pir = 0;
			// pir is pi times the diameter for a circular pile and the stored perimeter otherwise,
			// taken from the variant when constant and from the layer when not.
			if (variant.getPile().isCircular())
				if (variant.isDiametreConstant())
					pir = Math.PI*variant.getDiametreConstant();
				else pir = Math.PI*aSoilLayer.getPileDiameter();
			else if (variant.isSectionConstante())
					pir = variant.getPerimetreConstant();
				else pir = aSoilLayer.getPilePerimeter();
			// Calculation of qs
			double localQs = 0;
			// The unit friction source depends on the mobilisation law; a law not tested here
			// leaves localQs at 0, so that layer adds nothing.
			if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO
				|| variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET)
				localQs = variant.getFrottementsPressioAt(soilIndex).getFrottement();
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT){
				// Point by point data use the friction of the last point of the layer's curve, and
				// a layer with an empty curve contributes 0.
				if (variant.getFrottementsDeplacementsAt(soilIndex).size() > 0)
					localQs = variant.getFrottementsDeplacementsAt(soilIndex).getFrottementLateralAt(variant.getFrottementsDeplacementsAt(soilIndex).size()-1);
			}
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE)
				localQs = variant.getTerrain().getSoilLayerAt(soilIndex).getKf2();
			// E.g. a unit friction of 50, a diameter of 0.5 giving pir of about 1.571, and a
			// thickness of 4 add about 314.2 to qs.
			qs += localQs*pir*variant.getTerrain().getThicknessAt(soilIndex);
		}
		this.qsSpinner = GUIFactory.createSpinnerNum(qs,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.qsSpinner.setValue(twd.getQs());
		this.qsSpinner.setToolTipText(Resource.getLabel("q_s_kn_tip"));
		this.qsSpinner.addChangeListener(spinnerUpdateListener);
		this.qsSpinnerPanel = createMonogridPanel(this.qsSpinner);
		this.framePanel5.add(this.qsSpinnerPanel,new MeshZone(3,7,1,1));
		this.qpLabel = new JLabel(Resource.getLabel("q_p_kn"));
		this.qpLabel.setToolTipText(Resource.getLabel("q_p_kn_tip"));
		this.qpLabelPanel = createMonogridPanel(this.qpLabel);
		this.framePanel5.add(this.qpLabelPanel,new MeshZone(0,8,3,1));
		// Calculation of qp
		double qp = 0;
		SoilLayer lastSoilLayer = variant.getTerrain().getLastSoilLayer();
		// qp is the section area at the last soil layer times the tip value selected by the same
		// law; without any layer qp stays 0.
		if (lastSoilLayer != null){
			// Calculation of s_ir
			double sir = 0;
			// sir is pi times the squared radius for a circular pile, e.g. diameter 0.5 gives
			// about 0.19635, and the stored section otherwise.
			if (variant.getPile().isCircular())
				if (variant.isDiametreConstant())
					sir = Math.PI*Math.pow(variant.getDiametreConstant()/2,2);
				else sir = Math.PI*Math.pow(lastSoilLayer.getPileDiameter()/2,2);
			else if (variant.isSectionConstante())
					sir = variant.getSectionConstante();
				else sir = lastSoilLayer.getPileSection();
			// Calculation of contrainte_pointe
			double localQp = 0;
			if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO
					|| variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET)
				localQp = variant.getContraintePointe();
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT){
				// Point by point tip data take column 1 of the last stored row, and 0 when there
				// are none.
				if (variant.getNbContraintesPpP() > 0)
					localQp = variant.getContraintePpPAt(variant.getNbContraintesPpP()-1)[1];
			}
			else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.SAISIE_ASSISTEE)
				localQp = variant.getContraintePointeQp2();
			// E.g. sir 0.19635 times a tip value of 2000 gives qp of about 392.7.
			qp = sir*localQp;
		}
		this.qpSpinner = GUIFactory.createSpinnerNum(qp,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null)
			this.qpSpinner.setValue(twd.getQp());
		this.qpSpinner.setToolTipText(Resource.getLabel("q_p_kn_tip"));
		this.qpSpinner.addChangeListener(spinnerUpdateListener);
		this.qpSpinnerPanel = createMonogridPanel(this.qpSpinner);
		this.framePanel5.add(this.qpSpinnerPanel,new MeshZone(3,8,1,1));
		this.betaLabel = new JLabel(Resource.getLabel("beta"));
		this.betaLabel.setToolTipText(Resource.getLabel("beta2_tip"));
		this.betaLabelPanel = createMonogridPanel(this.betaLabel);
		this.framePanel5.add(this.betaLabelPanel,new MeshZone(0,9,2,1));
		this.betaHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.28f));
		this.betaHelpButton.addActionListener(e-> GUIFactory.createImageDialog(this,"titre_aide",false,Images.AIDE_STABILITE_3.getIcon(1f).getImage()));
		this.framePanel5.add(createRightAlignmentPanel(this.betaHelpButton),new MeshZone(2,9,1,1));
		// beta is bounded to 0..1 in steps of 0.1; update() adds beta times qs to qp to get
		// virgeo.
		this.betaSpinner = GUIFactory.createSpinnerNum(1,0,1,0.1,50,DECIMAL_FORMATTER_000);
		if (twd != null)
			this.betaSpinner.setValue(twd.getBeta());
		this.betaSpinner.setToolTipText(Resource.getLabel("beta2_tip"));
		this.betaSpinner.addChangeListener(spinnerUpdateListener);
		this.betaSpinnerPanel = createMonogridPanel(this.betaSpinner);
		this.framePanel5.add(this.betaSpinnerPanel,new MeshZone(3,9,1,1));
		
		// Parametres de calcul
		this.evimposedCheckBox = new JCheckBox(Resource.getLabel("ev_impose"),true);
		if (twd != null) this.evimposedCheckBox.setSelected(twd.isEvimposedSelected());
		this.evimposedCheckBox.setToolTipText(Resource.getLabel("ev_impose_tip"));
		this.evimposedCheckBox.addActionListener(checkBoxUpdateListener);
		this.evimposedCheckBoxPanel = createMonogridPanel(this.evimposedCheckBox);
		this.framePanel6.add(this.evimposedCheckBoxPanel,new MeshZone(0,0,2,1));
		this.evLabel = new JLabel(Resource.getLabel("ev"));
		this.evLabel.setToolTipText(Resource.getLabel("ev_tip"));
		this.evLabelPanel = createMonogridPanel(this.evLabel);
		// The initial layout follows the check box: label and spinner when Ev is imposed,
		// otherwise the import button; update() then reworks this frame for the current version.
		if (this.evimposedCheckBox.isSelected()) this.framePanel6.add(this.evLabelPanel,new MeshZone(2,0,1,1));
		this.evSpinner = GUIFactory.createSpinnerNum(0,0,1E10,0.1,50,DECIMAL_FORMATTER_00);
		if (twd != null) this.evSpinner.setValue(twd.getEv());
		this.evSpinner.setToolTipText(Resource.getLabel("ev_tip"));
		this.evSpinner.addChangeListener(spinnerUpdateListener);
		this.evSpinnerPanel = createMonogridPanel(this.evSpinner);
		if (this.evimposedCheckBox.isSelected()) this.framePanel6.add(this.evSpinnerPanel,new MeshZone(3,0,1,1));
		this.evButton = new JButton(Resource.getLabel("importer_ev"));
		this.evButton.setToolTipText(Resource.getLabel("importer_ev_tip"));
		this.evButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// Replaces evRows through EvImportWorker.finalizeImport and then recomputes.
				new ClipboardImportWizard<>(new EvImportWorker());
				update();
			}
		});
		this.evButtonPanel = createMonogridPanel(this.evButton);
		if (!this.evimposedCheckBox.isSelected()) this.framePanel6.add(this.evButtonPanel,new MeshZone(2,0,2,1));
		// An empty array keeps the stream over evRows in update() valid until restored or imported
		// rows replace it.
		this.evRows = new double[0][];
		if (twd != null) this.evRows = twd.getEvRows();
		this.mmaximposedCheckBox = new JCheckBox(Resource.getLabel("m_max_impose"),true);
		if (twd != null) this.mmaximposedCheckBox.setSelected(twd.isMmaximposedSelected());
		this.mmaximposedCheckBox.setToolTipText(Resource.getLabel("m_max_impose_tip"));
		this.mmaximposedCheckBox.addActionListener(checkBoxUpdateListener);
		this.mmaximposedCheckBoxPanel = createMonogridPanel(this.mmaximposedCheckBox);
		this.framePanel6.add(this.mmaximposedCheckBoxPanel,new MeshZone(0,1,2,1));
		this.mmaxLabel = new JLabel(Resource.getLabel("m_max_kn_m"));
		this.mmaxLabel.setToolTipText(Resource.getLabel("m_max_kn_m_tip"));
		this.mmaxLabelPanel = createMonogridPanel(this.mmaxLabel);
		if (this.mmaximposedCheckBox.isSelected()) this.framePanel6.add(this.mmaxLabelPanel,new MeshZone(2,1,1,1));
		this.mmaxSpinner = GUIFactory.createSpinnerNum(0,0,1E10,1,50,DECIMAL_FORMATTER_00);
		if (twd != null) this.mmaxSpinner.setValue(twd.getMmax());
		this.mmaxSpinner.setToolTipText(Resource.getLabel("m_max_kn_m_tip"));
		this.mmaxSpinner.addChangeListener(spinnerUpdateListener);
		this.mmaxSpinnerPanel = createMonogridPanel(this.mmaxSpinner);
		if (this.mmaximposedCheckBox.isSelected()) this.framePanel6.add(this.mmaxSpinnerPanel,new MeshZone(3,1,1,1));
		// The button text depends on the version and update() refreshes it on every run with the
		// same rule.
		this.mmaxButton = new JButton(Resource.getLabel((TasiriVersion)this.versionComboBox.getSelectedItem() == TasiriVersion.DISPLACEMENT_APPROACH ? "importer_m_max_" : "importer_m_max"));
		this.mmaxButton.setToolTipText(Resource.getLabel("importer_m_max_tip"));
		this.mmaxButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// A click with Ctrl held only offers to switch useInteractionDiagramFormula,
				// showing the opposite of the current state; the chosen item flips the flag and
				// recomputes.
				if ((e.getModifiers()&ActionEvent.CTRL_MASK) != 0){
					JPopupMenu popupMenu = new JPopupMenu();
					if (useInteractionDiagramFormula){
						JMenuItem menuItem = new JMenuItem("D\u00e9sactiver l'utilisation d'une formule continue si disponible");
						menuItem.addActionListener(event-> {
							useInteractionDiagramFormula = false;
							update();
						});
						popupMenu.add(menuItem);
					}
					else{
						JMenuItem menuItem = new JMenuItem("Activer l'utilisation d'une formule continue si disponible");
						menuItem.addActionListener(event-> {
							useInteractionDiagramFormula = true;
							update();
						});
						popupMenu.add(menuItem);
					}
					popupMenu.show(mmaxButton,0,mmaxButton.getHeight());
				}
				else
					if ((TasiriVersion) versionComboBox.getSelectedItem() == TasiriVersion.DISPLACEMENT_APPROACH){
						new ClipboardImportWizard<>(new MmaxImportWorker());
						update();
					}
					else{
						JPopupMenu popupMenu = new JPopupMenu();
						// Otherwise a popup lists one item per TasiriInteractionDiagram value,
						// followed by a clipboard import item.
						for (TasiriInteractionDiagram diagram : TasiriInteractionDiagram.values()){
							JMenuItem menuItem = new JMenuItem(Resource.getLabel("courbe_pour") + " " + diagram.toString());
							menuItem.addActionListener(event-> {
								// Choosing a preset replaces mmaxRows with its points and records
								// it in lastDiagram, which enables its continuous function and the
								// sampled curve on the structural chart.
								mmaxRows = diagram.getDiagram();
								lastDiagram = diagram;
								update();
							});
							popupMenu.add(menuItem);
						}
						popupMenu.addSeparator();
						JMenuItem menuItem = new JMenuItem(Resource.getLabel("depuis_presse_papiers_"));
						menuItem.addActionListener(new ActionListener(){
							@Override
							public void actionPerformed(ActionEvent e){
								// A clipboard import goes through MmaxImportWorker, whose
								// finalizeImport clears lastDiagram.
								new ClipboardImportWizard<>(new MmaxImportWorker());
								update();
							}
						});
						popupMenu.add(menuItem);
						popupMenu.show(mmaxButton,0,mmaxButton.getHeight());
					}
			}
		});
		this.mmaxButtonPanel = createMonogridPanel(this.mmaxButton);
		// mmax2LabelPanel is created but only placed by update(), which shows it under the force
		// approach.
		if (!this.mmaximposedCheckBox.isSelected()) this.framePanel6.add(this.mmaxButtonPanel,new MeshZone(2,1,2,1));
		this.mmax2Label = new JLabel(Resource.getLabel("m_max"));
		this.mmax2Label.setToolTipText(Resource.getLabel("m_max_tip"));
		this.mmax2LabelPanel = createMonogridPanel(this.mmax2Label);
		this.mmaxRows = new double[0][];
		if (twd != null) this.mmaxRows = twd.getMmaxRows();
		this.lastDiagram = null;
		if (twd != null) this.lastDiagram = twd.getLastDiagram();
		// Off by default; a restored session keeps its previous choice.
		this.useInteractionDiagramFormula = false;
		if (twd != null) this.useInteractionDiagramFormula = twd.isUseInteractionDiagramFormula();
		this.mattressCheckBox = new JCheckBox(Resource.getLabel("matelas"),true);
		if (twd != null)
			this.mattressCheckBox.setSelected(twd.isMattressSelected());
		this.mattressCheckBox.setToolTipText(Resource.getLabel("matelas_tip"));
		this.mattressCheckBox.addActionListener(checkBoxUpdateListener);
		this.mattressCheckBoxPanel = createMonogridPanel(this.mattressCheckBox);
		this.framePanel6.add(this.mattressCheckBoxPanel,new MeshZone(0,2,4,1));
		this.npLabel = new JLabel(Resource.getLabel("np"));
		this.npLabel.setToolTipText(Resource.getLabel("np_tip"));
		this.npLabelPanel = createMonogridPanel(this.npLabel);
		this.framePanel6.add(this.npLabelPanel,new MeshZone(0,3,3,1));
		// np is the number of H/V ratios sampled per update, 200 by default; its minimum of 2
		// keeps np - 1 at 1 or more in the ratio generator.
		this.npSpinner = GUIFactory.createSpinnerNum(200,2,1000000,1,50);
		if (twd != null)
			this.npSpinner.setValue(twd.getNp());
		this.npSpinner.setToolTipText(Resource.getLabel("np_tip"));
		this.npSpinner.addChangeListener(spinnerUpdateListener);
		this.npSpinnerPanel = createMonogridPanel(this.npSpinner);
		this.framePanel6.add(this.npSpinnerPanel,new MeshZone(3,3,1,1));
		
		// Parametres intermediaires
		this.vsemgeoLabel = new JLabel(Resource.getLabel("v_sem_geo_kn"));
		this.vsemgeoLabel.setToolTipText(Resource.getLabel("v_sem_geo_kn_tip"));
		this.vsemgeoLabelPanel = createMonogridPanel(this.vsemgeoLabel);
		this.framePanel7.add(this.vsemgeoLabelPanel,new MeshZone(0,0,2,1));
		// Value labels start empty and get their text from the first update() at the end of the
		// constructor.
		this.vsemgeoValueLabel = new JLabel("");
		this.vsemgeoValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.vsemgeoValueLabelPanel = createMonogridPanel(this.vsemgeoValueLabel);
		this.framePanel7.add(this.vsemgeoValueLabelPanel,new MeshZone(2,0,1,1));
		this.vsolmaxLabel = new JLabel(Resource.getLabel("v_sol_max_kn"));
		this.vsolmaxLabel.setToolTipText(Resource.getLabel("v_sol_max_kn_tip"));
		this.vsolmaxLabelPanel = createMonogridPanel(this.vsolmaxLabel);
		this.framePanel7.add(this.vsolmaxLabelPanel,new MeshZone(0,1,2,1));
		this.vsolmaxValueLabel = new JLabel("");
		this.vsolmaxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.vsolmaxValueLabelPanel = createMonogridPanel(this.vsolmaxValueLabel);
		this.framePanel7.add(this.vsolmaxValueLabelPanel,new MeshZone(2,1,1,1));
		this.virgeoLabel = new JLabel(Resource.getLabel("v_ir_geo_kn"));
		this.virgeoLabel.setToolTipText(Resource.getLabel("v_ir_geo_kn_tip"));
		this.virgeoLabelPanel = createMonogridPanel(this.virgeoLabel);
		this.framePanel7.add(this.virgeoLabelPanel,new MeshZone(0,2,2,1));
		this.virgeoValueLabel = new JLabel("");
		this.virgeoValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.virgeoValueLabelPanel = createMonogridPanel(this.virgeoValueLabel);
		this.framePanel7.add(this.virgeoValueLabelPanel,new MeshZone(2,2,1,1));
		this.hirgeoLabel = new JLabel(Resource.getLabel("h_ir_geo_kn"));
		this.hirgeoLabel.setToolTipText(Resource.getLabel("h_ir_geo_kn_tip"));
		this.hirgeoLabelPanel = createMonogridPanel(this.hirgeoLabel);
		this.framePanel7.add(this.hirgeoLabelPanel,new MeshZone(0,3,2,1));
		this.hirgeoValueLabel = new JLabel("");
		this.hirgeoValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.hirgeoValueLabelPanel = createMonogridPanel(this.hirgeoValueLabel);
		this.framePanel7.add(this.hirgeoValueLabelPanel,new MeshZone(2,3,1,1));
		this.asolLabel = new JLabel(Resource.getLabel("asol"));
		this.asolLabel.setToolTipText(Resource.getLabel("asol_tip"));
		this.asolLabelPanel = createMonogridPanel(this.asolLabel);
		this.framePanel7.add(this.asolLabelPanel,new MeshZone(4,0,2,1));
		this.asolValueLabel = new JLabel("");
		this.asolValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.asolValueLabelPanel = createMonogridPanel(this.asolValueLabel);
		this.framePanel7.add(this.asolValueLabelPanel,new MeshZone(6,0,1,1));
		this.airLabel = new JLabel(Resource.getLabel("air"));
		this.airLabel.setToolTipText(Resource.getLabel("air_tip"));
		this.airLabelPanel = createMonogridPanel(this.airLabel);
		this.framePanel7.add(this.airLabelPanel,new MeshZone(4,1,2,1));
		this.airValueLabel = new JLabel("");
		this.airValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.airValueLabelPanel = createMonogridPanel(this.airValueLabel);
		this.framePanel7.add(this.airValueLabelPanel,new MeshZone(6,1,1,1));
		this.nirLabel = new JLabel(Resource.getLabel("nir"));
		this.nirLabel.setToolTipText(Resource.getLabel("nir_tip"));
		this.nirLabelPanel = createMonogridPanel(this.nirLabel);
		this.framePanel7.add(this.nirLabelPanel,new MeshZone(4,2,2,1));
		this.nirValueLabel = new JLabel("");
		this.nirValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.nirValueLabelPanel = createMonogridPanel(this.nirValueLabel);
		this.framePanel7.add(this.nirValueLabelPanel,new MeshZone(6,2,1,1));
		this.poidsmatLabel = new JLabel(Resource.getLabel("poids_mat_kn"));
		this.poidsmatLabel.setToolTipText(Resource.getLabel("poids_mat_kn_tip"));
		this.poidsmatLabelPanel = createMonogridPanel(this.poidsmatLabel);
		this.framePanel7.add(this.poidsmatLabelPanel,new MeshZone(4,3,2,1));
		this.poidsmatValueLabel = new JLabel("");
		this.poidsmatValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.poidsmatValueLabelPanel = createMonogridPanel(this.poidsmatValueLabel);
		this.framePanel7.add(this.poidsmatValueLabelPanel,new MeshZone(6,3,1,1));
		this.rhoeLabel = new JLabel(Resource.getLabel("rho_e"));
		this.rhoeLabel.setToolTipText(Resource.getLabel("rho_e_tip"));
		this.rhoeLabelPanel = createMonogridPanel(this.rhoeLabel);
		this.framePanel7.add(this.rhoeLabelPanel,new MeshZone(8,0,2,1));
		this.rhoeValueLabel = new JLabel("");
		this.rhoeValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.rhoeValueLabelPanel = createMonogridPanel(this.rhoeValueLabel);
		this.framePanel7.add(this.rhoeValueLabelPanel,new MeshZone(10,0,1,1));
		this.pmaxredLabel = new JLabel(Resource.getLabel("p_max_red_kpa"));
		this.pmaxredLabel.setToolTipText(Resource.getLabel("p_max_red_kpa_tip"));
		this.pmaxredLabelPanel = createMonogridPanel(this.pmaxredLabel);
		this.framePanel7.add(this.pmaxredLabelPanel,new MeshZone(8,1,2,1));
		this.pmaxredValueLabel = new JLabel("");
		this.pmaxredValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.pmaxredValueLabelPanel = createMonogridPanel(this.pmaxredValueLabel);
		this.framePanel7.add(this.pmaxredValueLabelPanel,new MeshZone(10,1,1,1));
		
		// Data list
		this.dataListReference = new AtomicReference<>(new SmartList<>(0));
		
		// Restored V/H pairs replace the empty array, so they appear on the charts from the first
		// update().
		this.vhData = new double[0][];
		if (twd != null) this.vhData = twd.getVhData();
		
		// Result panel
		PJTabbedPane tabbedPane = new PJTabbedPane();
		// The tab pane takes the right part of the mesh below the calculation and intermediate
		// frames.
		this.meshPanel.add(tabbedPane,new MeshZone(6,5,18,28));
		
		// Combined diagram chart panel
		this.combinedChartPanel = new ChartPanel("",Resource.getLabel("v_semelle_kn"),Resource.getLabel("h_semelle_kn"),
				new DefaultResult2D("",new double[0],new double[0],"","",DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		// Charts start with an empty DefaultResult2D; update() replaces their results on every
		// run.
		this.combinedChartPanel.setMinMaxVisible(false);
		this.combinedChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("diagramme_stabilite_h_v"),this.combinedChartPanel);
		
		// Soil diagram chart panel
		this.soilChartPanel = new ChartPanel("",Resource.getLabel("v_sol_kn"),Resource.getLabel("h_sol_kn"),
				new DefaultResult2D("",new double[0],new double[0],"","",DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		this.soilChartPanel.setMinMaxVisible(false);
		this.soilChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("diagramme_stabilite_sol"),this.soilChartPanel);
		
		// Inclusion diagram chart panel
		this.inclusionChartPanel = new ChartPanel("",Resource.getLabel("v_ir_xn_kn"),Resource.getLabel("h_ir_xn_kn"),
				new DefaultResult2D("",new double[0],new double[0],"","",DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		this.inclusionChartPanel.setMinMaxVisible(false);
		this.inclusionChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("diagramme_stabilite_inclusions"),this.inclusionChartPanel);
		
		// Structural resistance diagram chart panel
		this.structuralChartPanel = new ChartPanel("",Resource.getLabel("v_ir_kn"),Resource.getLabel("m_ir_kn"),
				new DefaultResult2D("",new double[0],new double[0],"","",DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00),
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.CHART_WITH_TOP_MARGIN).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build(),
				AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		this.structuralChartPanel.setMinMaxVisible(false);
		this.structuralChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		tabbedPane.add(Resource.getLabel("resistance_structurale_ir"),this.structuralChartPanel);
		
		// Table 1
		TasiriWizardTableModel1 twtm1 = new TasiriWizardTableModel1(()->(TasiriVersion) this.versionComboBox.getSelectedItem(),this.dataListReference::get);
		// The table model reads the version and the current list through suppliers, so it always
		// shows whichever list update() last stored in dataListReference.
		this.table1 = new DynamicXTable(twtm1);
		this.table1.setDefaultRenderer(Integer.class,new FoxtaRenderer(SwingConstants.CENTER));
		this.table1.setDefaultRenderer(String.class,new FoxtaRenderer(SwingConstants.LEFT));
		this.table1.setDefaultRenderer(Double.class,new ColumnedFormattedRenderer(twtm1));
		this.table1ScrollPane = new JScrollPane(this.table1);
		JPanel table1Panel = new JPanel(new BorderLayout());
		table1Panel.add(this.table1ScrollPane,BorderLayout.CENTER);
		JPanel table1ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton export1Button = GUIFactory.createButton(Resource.getLabel("exporter") + "...");
		export1Button.addActionListener(e-> new TableExportWizard(Resource.getLabel("assistant_stabilite"),false,new JComponent[]{this.table1}));
		table1ButtonPanel.add(export1Button);
		table1Panel.add(table1ButtonPanel,BorderLayout.NORTH);
		tabbedPane.add(Resource.getLabel("table_stabilite_h_v"),table1Panel);
		
		// Table 2
		List2<Point2D> vhPoints = new SmartList<>(this.vhData.length);
		// Pairs with a non-finite value are dropped and distinct() removes repeated points before
		// they reach the table.
		Arrays.stream(this.vhData).map(data-> new Point2D.Double(data[0],data[1])).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(vhPoints::add);
		List2<Point2D> raftPoints = new SmartList<>(this.dataListReference.get().size());
		// The data list is still empty here, so this first table shows no raft points; update()
		// installs a new model with fresh points.
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVsemelle(),data.getHsemelle())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(raftPoints::add);
		TasiriWizardTableModel2 twtm2 = new TasiriWizardTableModel2(()->vhPoints,()->raftPoints);
		this.table2 = new DynamicXTable(twtm2);
		this.table2.setDefaultRenderer(Integer.class,new FoxtaRenderer(SwingConstants.CENTER));
		this.table2.setDefaultRenderer(String.class,new FoxtaRenderer(SwingConstants.LEFT));
		this.table2.setDefaultRenderer(Double.class,new ColumnedFormattedRenderer(twtm2));
		this.table2ScrollPane = new JScrollPane(this.table2);
		JPanel table2Panel = new JPanel(new BorderLayout());
		table2Panel.add(this.table2ScrollPane,BorderLayout.CENTER);
		JPanel table2ButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton export2Button = GUIFactory.createButton(Resource.getLabel("exporter") + "...");
		export2Button.addActionListener(e-> new TableExportWizard(Resource.getLabel("assistant_stabilite"),false,new JComponent[]{this.table2}));
		table2ButtonPanel.add(export2Button);
		table2Panel.add(table2ButtonPanel,BorderLayout.NORTH);
		tabbedPane.add(Resource.getLabel("table_h_v"),table2Panel);
		
		// Selects the combined diagram tab. The update() that follows needs every chart, table and
		// scroll pane built above, because it writes to all of them and fills the intermediate
		// labels that were created empty.
		tabbedPane.setSelectedIndex(0);
		
		// update
		this.update();
		
		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);
		buttonPanel.add(Box.createHorizontalStrut(20));
		JButton importVHButton = new JButton(Resource.getLabel("importer_v_h_presse_papiers") + "...");
		importVHButton.setToolTipText(Resource.getLabel("importer_v_h_presse_papiers_tip"));
		importVHButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// Replaces vhData through VHImportWorker.finalizeImport and then recomputes.
				new ClipboardImportWizard<>(new VHImportWorker());
				update();
			}
		});
		buttonPanel.add(importVHButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.setFont(closeButton.getFont().deriveFont(Font.BOLD));
		// Closing through the button or the window frame disposes the dialog.
		closeButton.addActionListener(e-> this.dispose());
		buttonPanel.add(closeButton);
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setSize(1400,900);
		this.setResizable(true);
		this.setLocationRelativeTo(MainFrame.getMainFrame());
	}
	
	/**
	 * Updates contents of the wizard panels.
	 */
	private synchronized void update(){
		
		// Version
		TasiriVersion version = (TasiriVersion) this.versionComboBox.getSelectedItem();
		
		// Semelle
		double b = (Double) this.bSpinner.getValue();
		// While l is automatic it is recomputed from the current b and written back without
		// notifying listeners, so the write neither recurses into update() nor counts as a user
		// edit.
		if (this.lVirgin){
			double l = 0;
			if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
				l = METER_FORMATTER.truncate(variant.getSoleArea() / b);
			this.lSpinner.setValueWithoutNotifyingChangeListeners(l);
		}
		// Read after the refresh above, so the rest of the computation sees the automatic value.
		double l = (Double) this.lSpinner.getValue();
		double deltairs = (Double) this.deltairsSpinner.getValue();
		
		// Sol
		double qnet = (Double) this.qnetSpinner.getValue();
		double csol = (Double) this.csolSpinner.getValue();
		double phisol = (Double) this.phisolSpinner.getValue();
		IdeltaLaw loiideltasol = (IdeltaLaw) this.loiideltasolComboBox.getSelectedItem();
		double deltamaxsol = 0;
		// In manual mode the spinner value is taken as is; otherwise deltamaxsol follows the soil
		// law and the label shows it.
		if (this.deltamaxsolManual) deltamaxsol = (Double) this.deltamaxsolSpinner.getValue();
		else{
			deltamaxsol = loiideltasol == IdeltaLaw.IGAMMA ? phisol : 90;
			this.deltamaxsolValueLabel.setText(DECIMAL_FORMATTER_0.format(deltamaxsol));
		}
		double rinterssol = (Double) this.rinterssolSpinner.getValue();
		
		// Matelas
		double phimat = (Double) this.phimatSpinner.getValue();
		double nq = 0;
		// Manual nq comes from the spinner; otherwise the nq formula is rerun from phimat and
		// shown in the label.
		if (this.nqManual) nq = (Double) this.nqSpinner.getValue();
		else{
			nq = Math.exp(Math.PI*Math.tan(phimat*Math.PI/180))*Math.pow(Math.tan(Math.PI/4+phimat*Math.PI/180/2),2);
			this.nqValueLabel.setText(DECIMAL_FORMATTER_000.format(nq));
		}
		IdeltaLaw loiideltamat = (IdeltaLaw) this.loiideltamatComboBox.getSelectedItem();
		double rinterir = (Double) this.rinterirSpinner.getValue();
		double rintersmat = (Double) this.rintersmatSpinner.getValue();
		double deltamaxmat = 0;
		// Manual deltamaxmat comes from the spinner; otherwise IQ_IC gives 90 and any other law
		// gives phimat.
		if (this.deltamaxmatManual) deltamaxmat = (Double) this.deltamaxmatSpinner.getValue();
		else{
			deltamaxmat = loiideltamat == IdeltaLaw.IQ_IC ? 90 : phimat;
			this.deltamaxmatValueLabel.setText(DECIMAL_FORMATTER_0.format(deltamaxmat));
		}
		double hmat = (Double) this.hmatSpinner.getValue();
		double gammamat = (Double) this.gammamatSpinner.getValue();
		
		// Inclusions
		if (VERBOSE) System.out.println("nbVirgin:" + this.nbVirgin);
		// An automatic nb is recomputed from the pile count, b and l and written silently, like l
		// above.
		if (this.nbVirgin){
			int nb = 1;
			if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
				nb = (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount()*b/l));
			setValueWithoutNotifyingChangeListeners(this.nbSpinner,nb);
		}
		int nb = (Integer) this.nbSpinner.getValue();
		if (VERBOSE) System.out.println("nb:" + nb);
		if (this.nlVirgin){
			int nl = 1;
			// With nb also automatic nl uses the square-root rule; once nb is set by the user, nl
			// becomes the pile count divided by nb, e.g. 12 piles and nb 3 give nl 4.
			if (this.nbVirgin){
				if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
					nl = (int) INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount()*l/b));
			}
			else{
				if (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK)
					nl = (int) INTEGER_FORMATTER.truncate((double) variant.getPileCount()/nb);
			}
			setValueWithoutNotifyingChangeListeners(this.nlSpinner,nl);
		}
		int nl = ((Integer) this.nlSpinner.getValue()).intValue();
		if (VERBOSE) System.out.println("nl:" + nl);
		double dir = (Double) this.dirSpinner.getValue();
		double lir = (Double) this.lirSpinner.getValue();
		double pmax = (Double) this.pmaxSpinner.getValue();
		double qs = (Double) this.qsSpinner.getValue();
		double qp = (Double) this.qpSpinner.getValue();
		double beta = (Double) this.betaSpinner.getValue();
		
		// Parametres de calcul
		boolean evimposed = this.evimposedCheckBox.isSelected();
		double ev = (Double) this.evSpinner.getValue();
		boolean mmaximposed = this.mmaximposedCheckBox.isSelected();
		double mmax = (Double) this.mmaxSpinner.getValue();
		boolean mattress = this.mattressCheckBox.isSelected();
		// The strength parameters computed next depend on the mattress box. With mattress, c1 is
		// csol, phi1 is the smaller of phisol and phimat and phi2 is atan(rinterir times tan
		// phimat); without it, c1 is csol times rinterssol, phi1 is atan(rinterssol times tan
		// phisol) and phi2 is deltairs. phi3 is always atan(rintersmat times tan phimat). E.g.
		// rinterssol 0.5 and phisol 30 give phi1 of about 16.1 degrees.
		int np = (Integer) this.npSpinner.getValue();
		
		// Definition of the strength parameters
		double c1 = (mattress ? csol : csol*rinterssol), phi1 = (mattress ? Math.min(phisol,phimat) : Math.atan(rinterssol*Math.tan(phisol*Math.PI/180))*180/Math.PI), phi2 = (mattress ? Math.atan(rinterir*Math.tan(phimat*Math.PI/180))*180/Math.PI : deltairs), phi3 = Math.atan(rintersmat*Math.tan(phimat*Math.PI/180))*180/Math.PI;
		
		// Intermediate parameters
		double virgeo = qp+qs*beta;					// inclusion vertical resistance
		// virgeo is qp plus beta times qs; e.g. qp 400, qs 300 and beta 0.5 give 550.
		this.virgeoValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.format(virgeo));
		// nir is nb times nl, e.g. 3 times 3 = 9.
		int nir = nb * nl;							// number of inclusions
		if (VERBOSE) System.out.println("nir: " + nir);
		this.nirValueLabel.setText(Integer.toString(nir));
		// rhoe is b divided by nir and by dir, capped at 1; e.g. b 6, nir 9 and dir 0.5 give 1.33,
		// so 1. A zero nir or dir yields an infinite quotient, which the cap also turns into 1.
		double rhoe = Math.min(b/nir/dir,1);		// efficiency rate
		this.rhoeValueLabel.setText(DECIMAL_FORMATTER_00.format(rhoe));
		double pmaxred = pmax * rhoe;				// reduced maximum pressure
		this.pmaxredValueLabel.setText(DECIMAL_FORMATTER_00.format(pmaxred));
		// hirgeo is pmaxred times dir times lir times (sqrt 2 minus 1); e.g. 1000, 0.5 and 5 give
		// about 1035.5.
		double hirgeo = pmaxred * dir * lir * (sqrt(2)-1); // inclusion maximum horizontal resistance
		this.hirgeoValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.format(hirgeo));
		double air = dir*dir/4*Math.PI;				// inclusion area
		this.airValueLabel.setText(DECIMAL_FORMATTER_000.format(air));
		// asol removes the nir inclusion areas from b times l; e.g. 36 minus 9 times 0.19635 is
		// about 34.23.
		double asol = b*l - nir*air;				// effective soil area
		if (VERBOSE) System.out.println("asol:" + asol);
		this.asolValueLabel.setText(DECIMAL_FORMATTER_000.format(asol));
		// Without mattress the weight is 0, so it no longer reduces vsemgeo or the raft vertical
		// forces.
		double poidsmat = mattress ? hmat*gammamat*b*l : 0; // mattress weight
		this.poidsmatValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.format(poidsmat));
		double vsolmax = qnet * asol;				// vertical component of the soil of maximum resistance
		this.vsolmaxValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.format(vsolmax));
		// vsemgeo adds the soil maximum and the nir inclusion resistances and subtracts the
		// mattress weight; it also ends the soil line when phi1 is 0.
		double vsemgeo = vsolmax + nir*virgeo - poidsmat;	// vertical component of the raft geometric
		this.vsemgeoValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.format(vsemgeo));
		
		// update the list of TasiriData objects
		if (version == TasiriVersion.FORCE_APPROACH && qnet > 0 && lir > 0 && pmax > 0){
			// Force-approach points are only built when qnet, lir and pmax are all positive; the
			// new list is stored in one step at the end, so readers see either the old or the new
			// list.
			List2<TasiriData> newDataList = new SmartList<>();
			// The largest VIR of the structural rows, or 0 when there are none, bounds the
			// sampling below.
			double virmax = Arrays.stream(this.mmaxRows).mapToDouble(row-> row[0]).max().orElse(0); // maximum VIR
			// At least 200 samples, or one per structural row if there are more; each row holds an
			// angle, a VIR and an HIR.
			final double[][] capacityByAngle = new double[Math.max(200,this.mmaxRows.length)][];
			for (int i = 0; i < capacityByAngle.length; i++){
				// Cubing i/(n-1) packs samples near VIR 0, e.g. halfway through the index range
				// the ratio is only 0.125.
				double ratio2 = Math.pow((double) i/(capacityByAngle.length-1),3);
				double vir2 = ratio2*virmax;
				// MIR comes from the preset's continuous function when that option is on and a
				// preset is recorded, otherwise from linear interpolation of mmaxRows.
				double mir2 = this.useInteractionDiagramFormula && this.lastDiagram != null ? this.lastDiagram.getFunction().value(vir2) : interpolate(vir2,this.mmaxRows);
				// HIR is sqrt(2 times pmaxred times dir times MIR) capped by hirgeo; e.g. 1000,
				// 0.5 and MIR 100 give about 316.2, below an hirgeo of 1035.5. A NaN MIR passes
				// through Math.min as NaN.
				double hir2 = Math.min(Math.sqrt(2*pmaxred*dir*mir2),hirgeo);
				// The angle is atan(HIR/VIR) in degrees, e.g. HIR 316.2 and VIR 500 give about
				// 32.3; VIR 0 is set to 90 to avoid dividing by zero.
				double deltastr = vir2 == 0 ? 90 : Math.atan(hir2/vir2)*180/Math.PI;
				capacityByAngle[i] = new double[]{deltastr,vir2,hir2};
			}
			// Sorting by angle lets interpolate() use the angle as its x column when virstr and
			// hirstr are read at each delta.
			Arrays.sort(capacityByAngle,(row1,row2)-> Double.compare(row1[0],row2[0]));
			// Each of the np samples builds one TasiriData whose forces all lie on the ray of
			// angle delta in the V/H plane.
			for (int i = 0; i < np; i++){
				// generator of the H/V ratios
				double ideltasol; // intermediate parameters
				// The three steps give an exponent of 6 times sqrt(i/(np-1)) minus 3, running from
				// -3 to 3; e.g. a quarter of the way it is 0, so hv is 1 and delta 45 degrees.
				double power = (double) i/(np-1);
				power *= 6;
				power = Math.sqrt(power)*Math.sqrt(6);
				power -= 3;
				// i = 0 is forced to an H/V ratio of 0, and the last sample reaches 10 to the
				// power 3.
				final double hv = i == 0 ? 0 : Math.pow(10,power);
				double delta = Math.atan(hv)*180/Math.PI;
				// A zero angle is nudged to 1e-10 so that tan(delta) stays positive in the
				// divisions by it below.
				if (delta == 0) delta = 1e-10;
				// The reduction factor is (1 - delta/deltamaxsol) squared below deltamaxsol and 0
				// from there on; e.g. delta 45 with deltamaxsol 90 gives 0.25. A deltamaxsol of 0
				// always gives 0, without dividing.
				ideltasol = delta < deltamaxsol ? pow(1-(delta)/deltamaxsol,2) : 0;
				double qvsolidelta = qnet * ideltasol;
				double qhsolidelta = qvsolidelta * tan(delta*Math.PI/180);
				double vsolidelta = qvsolidelta * asol;
				double hsolidelta = vsolidelta * tan(delta*Math.PI/180);
				
				// Above phi1 the horizontal pressure is capped by c1 / (1 - tan phi1 / tan delta);
				// e.g. c1 10, phi1 30 and delta 45 give about 23.66, which wins over an uncapped
				// 50 from qnet 200 and a factor of 0.25.
				double qhsol = delta <= phi1 ? qhsolidelta : Math.min(c1/(1-tan(phi1*Math.PI/180)/tan(delta*Math.PI/180)),qhsolidelta);
				
				// The vertical pressure is then taken back along the same ray, so with delta 45 it
				// equals the capped 23.66.
				double qvsol = qhsol/tan(delta*Math.PI/180);
				double vsol = qvsol * asol;
				double hsol = vsol * tan(delta*Math.PI/180);
				
				// method using the data computed from pressio
				double virstr = nir * interpolate(delta,capacityByAngle,1);
				// Both structural components are read at this delta from the angle-sorted capacity
				// table and scaled by nir.
				double hirstr = nir * interpolate(delta,capacityByAngle,2);
				
				// The mattress factor follows the same squared rule as the soil one, with
				// deltamaxmat as the limit.
				double ideltamat = delta < deltamaxmat ? pow(1-(delta)/deltamaxmat,2) : 0;
				// virmat is nir times nq times the mattress factor times qvsol times the inclusion
				// area, and 0 without mattress.
				double virmat = mattress ? nir*nq * ideltamat*qvsol * air : 0;
				double hirmat = virmat*tan(delta*Math.PI/180);
				// Above phi2 the inclusions carry nothing; below it they carry the smallest of the
				// structural, geometric and, with mattress, mattress limits.
				double vir = delta <= phi2 ? (mattress ? Tools.min(new double[]{virstr,virgeo*nir,virmat}) : Math.min(virstr,virgeo*nir)) : 0;
				double hir = vir * tan(delta*Math.PI/180);
				// The raft vertical force is vsol plus vir minus the mattress weight, floored at
				// 0, and is 0 outright when the inclusions carry nothing.
				double vsemelle1 = vir > 0 ? Math.max(0,vsol + vir - poidsmat) : 0;
				double hsemelle1 = vsemelle1*tan(delta*Math.PI/180);
				// With mattress the raft value also drops to 0 beyond phi3; without mattress it is
				// vsemelle1 unchanged.
				double vsemelle = mattress ? (delta <= phi3 ? vsemelle1 : 0) : vsemelle1;
				double hsemelle = vsemelle*tan(delta*Math.PI/180);
				
				// add TasiriData object
				newDataList.add(new TasiriData(hv, delta, ideltasol, qvsolidelta, qhsolidelta, vsolidelta, hsolidelta, qvsol, qhsol, vsol, hsol, virstr, hirstr, ideltamat, virmat, hirmat, vir, hir, vsemelle1, hsemelle1, vsemelle, hsemelle));
				
			}
			// Swapping the reference lets the table model supplier and later readers see the new
			// list.
			this.dataListReference.set(newDataList);
		}
		else if (version == TasiriVersion.DISPLACEMENT_APPROACH){
			List2<TasiriData> newDataList = new SmartList<>();
			
			double maxvsemelle = 0;
			if (!evimposed)
				maxvsemelle = Arrays.stream(this.evRows).mapToDouble(row-> row[2]).max().orElse(0);
			
			this.dataListReference.set(newDataList);
		}
		else this.dataListReference.set(new SmartList<>());
		
		// lines for displaying the different soil diagrams
		double hsemellemax = this.dataListReference.get().stream().mapToDouble(TasiriData::getHsemelle).max().orElse(0); // the one of main diagram
		// The soil line starts at V 0 and H c1 times asol.
		double h1a = c1*asol;
		double v1a = 0;
		// With phi1 above 0 the line rises along slope tan phi1 up to the largest raft H; e.g. c1
		// times asol 342, hsemellemax 1000 and phi1 30 end it at V of about 1140. With phi1 0 it
		// stays horizontal and ends at vsemgeo.
		double h1b = phi1 == 0 ? c1*asol : hsemellemax;
		double v1b = phi1 > 0 ? (h1b - c1*asol)/tan(phi1*Math.PI/180) : vsemgeo;
		double hxna = 0;
		// The geometric inclusion limit is drawn as a line at constant V equal to virgeo times
		// nir, from H 0 to the largest raft H.
		double vxna = virgeo*nir;
		double hxnb = hsemellemax;
		double vxnb = virgeo*nir;
		double h2a = 0;
		double v2a = 0;
		double h2b = hsemellemax;
		// The second line runs from the origin along the angle phi2 with mattress or deltairs
		// without, up to the largest raft H.
		double v2b = (mattress ? h2b/tan(phi2*Math.PI/180) : h2b/tan(deltairs*Math.PI/180));
		double h3a = 0;
		double v3a = 0;
		// The third line exists only with mattress; without it both ends sit at the origin.
		double h3b = mattress ? hsemellemax : 0;
		double v3b = mattress ? h3b/tan(phi3*Math.PI/180) : 0;
		
		// Disable/enable components
		this.deltairsLabel.setEnabled(!mattress);
		// Inputs that matter for only one mattress setting are disabled for the other, which also
		// makes their listeners ignore changes.
		this.deltairsHelpButton.setEnabled(!mattress);
		this.deltairsSpinner.setEnabled(!mattress);
		this.rinterssolLabel.setEnabled(!mattress);
		this.rinterssolHelpButton.setEnabled(!mattress);
		this.rinterssolSpinner.setEnabled(!mattress);
		this.phimatLabel.setEnabled(mattress);
		this.phimatSpinner.setEnabled(mattress);
		this.nqLabel.setEnabled(mattress);
		this.nqSpinner.setEnabled(mattress);
		// The reset buttons stay usable only with mattress and a manual value, since otherwise
		// there is nothing to revert.
		this.nqResetButton.setEnabled(mattress && this.nqManual);
		this.nqValueLabel.setEnabled(mattress);
		this.loiideltamatLabel.setEnabled(mattress);
		this.loiideltamatComboBox.setEnabled(mattress);
		this.rinterirLabel.setEnabled(mattress);
		this.rinterirHelpButton.setEnabled(mattress);
		this.rinterirSpinner.setEnabled(mattress);
		this.rintersmatLabel.setEnabled(mattress);
		this.rintersmatHelpButton.setEnabled(mattress);
		this.rintersmatSpinner.setEnabled(mattress);
		this.deltamaxmatLabel.setEnabled(mattress);
		this.deltamaxmatValueLabel.setEnabled(mattress);
		this.deltamaxmatSpinner.setEnabled(mattress);
		this.deltamaxmatResetButton.setEnabled(mattress && this.deltamaxmatManual);
		this.hmatLabel.setEnabled(mattress);
		this.hmatSpinner.setEnabled(mattress);
		this.gammamatLabel.setEnabled(mattress);
		this.gammamatSpinner.setEnabled(mattress);
		this.entraxebLabel.setEnabled(false);
		this.entraxebSpinner.setEnabled(false);
		this.entraxelLabel.setEnabled(false);
		this.entraxelSpinner.setEnabled(false);
		
		// change the layout of the parameters of calculation
		if (version == TasiriVersion.DISPLACEMENT_APPROACH){
			// Under the displacement approach the Ev and M_max rows each show either label and
			// spinner, when imposed, or the import button; panelContains decides whether a swap is
			// needed so nothing is added twice.
			if (!panelContains(this.framePanel6,this.evimposedCheckBoxPanel))
				this.framePanel6.add(this.evimposedCheckBoxPanel,new MeshZone(0,0,2,1));
			if (evimposed && !panelContains(this.framePanel6,this.evSpinnerPanel)){
				this.framePanel6.remove(this.evButtonPanel);
				this.framePanel6.add(this.evLabelPanel,new MeshZone(2,0,1,1));
				this.framePanel6.add(this.evSpinnerPanel,new MeshZone(3,0,1,1));
			}
			else if (!evimposed && !panelContains(this.framePanel6,this.evButtonPanel)){
				this.framePanel6.remove(this.evLabelPanel);
				this.framePanel6.remove(this.evSpinnerPanel);
				this.framePanel6.add(this.evButtonPanel,new MeshZone(2,0,2,1));
			}
			// Container.remove does nothing for a component that is not a child, so this call is
			// harmless when the label is absent.
			this.framePanel6.remove(this.mmax2LabelPanel);
			if (!panelContains(this.framePanel6,this.mmaximposedCheckBoxPanel))
				this.framePanel6.add(this.mmaximposedCheckBoxPanel,new MeshZone(0,1,2,1));
			if (mmaximposed && !panelContains(this.framePanel6,this.mmaxSpinnerPanel)){
				this.framePanel6.remove(this.mmaxButtonPanel);
				this.framePanel6.add(this.mmaxLabelPanel,new MeshZone(2,1,1,1));
				this.framePanel6.add(this.mmaxSpinnerPanel,new MeshZone(3,1,1,1));
			}
			else if (!mmaximposed && !panelContains(this.framePanel6,this.mmaxButtonPanel)){
				this.framePanel6.remove(this.mmaxLabelPanel);
				this.framePanel6.remove(this.mmaxSpinnerPanel);
				this.framePanel6.add(this.mmaxButtonPanel,new MeshZone(2,1,2,1));
			}
		}
		else{
			// Under any other version the Ev controls and the imposed M_max controls are removed,
			// and row 1 shows the M_max label with the import button.
			this.framePanel6.remove(this.evimposedCheckBoxPanel);
			this.framePanel6.remove(this.evButtonPanel);
			this.framePanel6.remove(this.evLabelPanel);
			this.framePanel6.remove(this.evSpinnerPanel);
			this.framePanel6.remove(this.mmaximposedCheckBoxPanel);
			this.framePanel6.remove(this.mmaxLabelPanel);
			this.framePanel6.remove(this.mmaxSpinnerPanel);
			if (!panelContains(this.framePanel6,this.mmax2LabelPanel))
				this.framePanel6.add(this.mmax2LabelPanel,new MeshZone(0,1,2,1));
			if (!panelContains(this.framePanel6,this.mmaxButtonPanel))
				this.framePanel6.add(this.mmaxButtonPanel,new MeshZone(2,1,2,1));
		}
		
		// update the name of "M_max" importer button, depends on the version
		this.mmaxButton.setText(Resource.getLabel((TasiriVersion)this.versionComboBox.getSelectedItem() == TasiriVersion.DISPLACEMENT_APPROACH ? "importer_m_max_" : "importer_m_max"));
		
		// update first chart panel content
		List2<Point2D> raftPoints = new SmartList<>(this.dataListReference.get().size());
		// Raft points keep only finite, distinct V/H pairs, in list order.
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVsemelle(),data.getHsemelle())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(raftPoints::add);
		double xmax1 = raftPoints.stream().mapToDouble(Point2D::getX).max().orElse(1);
		// The H extent of the computed points gets a 10 percent margin, and 1 when there are none.
		double ymax1 = 1.1*raftPoints.stream().mapToDouble(Point2D::getY).max().orElse(1);
		List2<Point2D> vhPoints = new SmartList<>(this.vhData.length);
		Arrays.stream(this.vhData).map(data-> new Point2D.Double(data[0],data[1])).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(vhPoints::add);
		// The imported V/H points get a 5 percent margin on both axes; the charts use the larger
		// of the two extents.
		double xmax2 = 1.05*vhPoints.stream().mapToDouble(Point2D::getX).max().orElse(1);
		double ymax2 = 1.05*vhPoints.stream().mapToDouble(Point2D::getY).max().orElse(1);
		// The suppliers capture values of this run only; the next update() builds a new result
		// object.
		this.combinedChartPanel.setResults(new CombinedDiagramResults(()->v3a,()->h3a,()->v3b,()->h3b,()->mattress,()->raftPoints,()->vhPoints,()->Math.max(xmax1,xmax2),()->Math.max(ymax1,ymax2)));
		this.combinedChartPanel.setMinMaxVisible(false);
		this.combinedChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		
		// update second chart panel content
		List2<Point2D> soilIdeltaPoints = new SmartList<>(this.dataListReference.get().size());
		// The soil chart compares the uncapped soil forces with the capped ones, plus the soil
		// line computed above.
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVsolidelta(),data.getHsolidelta())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(soilIdeltaPoints::add);
		List2<Point2D> soilPoints = new SmartList<>(this.dataListReference.get().size());
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVsol(),data.getHsol())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(soilPoints::add);
		this.soilChartPanel.setResults(new SoilDiagramResults(()->soilIdeltaPoints,()->v1a,()->h1a,()->v1b,()->h1b,()->soilPoints,()->Math.max(xmax1,xmax2),()->Math.max(ymax1,ymax2)));
		this.soilChartPanel.setMinMaxVisible(false);
		this.soilChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		
		// update third chart panel content
		List2<Point2D> structuralPoints = new SmartList<>(this.dataListReference.get().size());
		// The inclusion chart shows the structural, mattress and retained inclusion forces with
		// the geometric line and the second line.
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVirstr(),data.getHirstr())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(structuralPoints::add);
		List2<Point2D> mattressPoints = new SmartList<>(this.dataListReference.get().size());
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVirmat(),data.getHirmat())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(mattressPoints::add);
		List2<Point2D> inclusionPoints = new SmartList<>(this.dataListReference.get().size());
		this.dataListReference.get().stream().map(data-> new Point2D.Double(data.getVir(),data.getHir())).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().forEach(inclusionPoints::add);
		this.inclusionChartPanel.setResults(new InclusionDiagramResults(()->structuralPoints,()->vxna,()->hxna,()->vxnb,()->hxnb,()->mattressPoints,()->mattress,()->v2a,()->h2a,()->v2b,()->h2b,()->inclusionPoints,()->Math.max(xmax1,xmax2),()->Math.max(ymax1,ymax2)));
		this.inclusionChartPanel.setMinMaxVisible(false);
		this.inclusionChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		
		// update fourth chart panel content
		Point2D [] mmaxPoints = Arrays.stream(this.mmaxRows).map(row-> new Point2D.Double(row[0],row[1])).filter(point-> Double.isFinite(point.getX()) && Double.isFinite(point.getY())).distinct().toArray(Point2D []::new);
		// Without structural points the V range defaults to 0 to 1.
		double pointMinX = Arrays.stream(mmaxPoints).mapToDouble(Point2D::getX).min().orElse(0), pointMaxX = Arrays.stream(mmaxPoints).mapToDouble(Point2D::getX).max().orElse(1);
		// The preset curve is sampled only when a preset is recorded and at least two structural
		// points exist, at 100 evenly spaced V values.
		Point2D [] diagramPoints = new Point2D [(mmaxPoints.length >= 2 && this.lastDiagram != null) ? 100 : 0];
		for (int i = 0; i < diagramPoints.length; i++){
			// factor runs from 0 to 1 in steps of 1/99; e.g. a range of 0 to 990 samples V at 0,
			// 10, ..., 990.
			double factor = (double) i/(diagramPoints.length-1);
			double x = (pointMaxX-pointMinX)*factor + pointMinX;
			diagramPoints[i] = new Point2D.Double(x, this.lastDiagram.getFunction().value(x));
		}
		// The title is the preset's name, or empty after a clipboard import.
		this.structuralChartPanel.setChart(this.lastDiagram == null ? "" : this.lastDiagram.toString(),Resource.getLabel("v_ir_kn"),Resource.getLabel("m_ir_kn"),
				new Result2D [] { new DefaultResult2D(Resource.getLabel("mir"),mmaxPoints,"kN","kN",DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00), new DefaultResult2D(null,diagramPoints,null,null,DECIMAL_FORMATTER_00,DECIMAL_FORMATTER_00) },
				ChartInfoBuilder.instance().setChartLayout(ChartLayout.RAW_CHART).setPointSelector(ChartPanel.ALL_POINT_SELECTOR).build());
		// The series in use, the formula curve or the imported points, is drawn in red and the
		// other in the translucent DIAGRAM_COLOR.
		this.structuralChartPanel.setSeriesColors((this.useInteractionDiagramFormula && this.lastDiagram != null) ? DIAGRAM_COLOR : Color.RED,(this.useInteractionDiagramFormula && this.lastDiagram != null) ? Color.RED : DIAGRAM_COLOR);
		this.structuralChartPanel.removeKeyLegend();
		this.structuralChartPanel.setMinMaxVisible(false);
		this.structuralChartPanel.setBackground(FoxtaSubstanceSkin.PSEUDO_WHITE);
		
		// update tables
		this.table1ScrollPane.revalidate();
		// Table 1 reads the list through its supplier, so a revalidate and repaint are enough to
		// show the new rows.
		this.table1ScrollPane.repaint();
		List2<Point2D> reversedPoints = new SmartList(raftPoints.size());
		// The second table lists the raft points from the last to the first.
		for (int i = raftPoints.size()-1; i >= 0; i--) reversedPoints.add(raftPoints.get(i));
		TasiriWizardTableModel2 twtm2 = new TasiriWizardTableModel2(()->vhPoints,()->reversedPoints);
		// Table 2 gets a new model each run because its suppliers close over lists built in this
		// call.
		this.table2.setModel(twtm2);
		this.table2ScrollPane.revalidate();
		this.table2ScrollPane.repaint();
		
		// repaint
		this.meshPanel.revalidate();
		// Revalidation is needed after the calculation frame may have gained or lost children
		// above.
		this.meshPanel.repaint();
	}
	
	/**
	 * Gets the TasiriWizardData object built from the TasiriWizard.
	 */
	public TasiriWizardData getTasiriWizardData(){
		// Reads every input directly, including spinners that are hidden or disabled, together
		// with the automatic and manual flags and the imported arrays, so that the constructor can
		// rebuild the same state.
		TasiriVersion version = (TasiriVersion) this.versionComboBox.getSelectedItem();
		double b = (Double) this.bSpinner.getValue();
		double l = (Double) this.lSpinner.getValue();
		double deltairs = (Double) this.deltairsSpinner.getValue();
		double qnet = (Double) this.qnetSpinner.getValue();
		double csol = (Double) this.csolSpinner.getValue();
		double phisol = (Double) this.phisolSpinner.getValue();
		IdeltaLaw loiideltasol = (IdeltaLaw) this.loiideltasolComboBox.getSelectedItem();
		// The saved value comes from the spinner even when the label is in use; the saved manual
		// flag tells the constructor which one to show, and update() recomputes the label value
		// anyway.
		double deltamaxsol = (Double) this.deltamaxsolSpinner.getValue();
		double rinterssol = (Double) this.rinterssolSpinner.getValue();
		double phimat = (Double) this.phimatSpinner.getValue();
		double nq = (Double) this.nqSpinner.getValue();
		IdeltaLaw loiideltamat = (IdeltaLaw) this.loiideltamatComboBox.getSelectedItem();
		double rinterir = (Double) this.rinterirSpinner.getValue();
		double rintersmat = (Double) this.rintersmatSpinner.getValue();
		double deltamaxmat = (Double) this.deltamaxmatSpinner.getValue();
		double hmat = (Double) this.hmatSpinner.getValue();
		double gammamat = (Double) this.gammamatSpinner.getValue();
		int nb = (Integer) this.nbSpinner.getValue();
		int nl = (Integer) this.nlSpinner.getValue();
		double entraxeb = (Double) this.entraxebSpinner.getValue();
		double entraxel = (Double) this.entraxelSpinner.getValue();
		double dir = (Double) this.dirSpinner.getValue();
		double lir = (Double) this.lirSpinner.getValue();
		double pmax = (Double) this.pmaxSpinner.getValue();
		double qs = (Double) this.qsSpinner.getValue();
		double qp = (Double) this.qpSpinner.getValue();
		double beta = (Double) this.betaSpinner.getValue();
		boolean evimposed = this.evimposedCheckBox.isSelected();
		double ev = (Double) this.evSpinner.getValue();
		boolean mmaximposed = this.mmaximposedCheckBox.isSelected();
		double mmax = (Double) this.mmaxSpinner.getValue();
		boolean mattress = this.mattressCheckBox.isSelected();
		int np = (Integer) this.npSpinner.getValue();
		
		// The arrays are handed over as the fields hold them, in the same argument order the
		// constructor reads back through twd's getters.
		return new TasiriWizardData(version,b,l,lVirgin,deltairs,qnet,csol,phisol,loiideltasol,deltamaxsol,deltamaxsolManual,rinterssol,phimat,nq,nqManual,loiideltamat,rinterir,rintersmat,deltamaxmat,deltamaxmatManual,hmat,gammamat,nb,nbVirgin,nl,nlVirgin,entraxeb,entraxel,dir,lir,pmax,qs,qp,beta,evimposed,ev,evRows,mmaximposed,mmax,mmaxRows,lastDiagram,useInteractionDiagramFormula,mattress,np,this.vhData);
	}
	
	/**
	 * Checks identity among the direct children only, so a component nested deeper is not found.
	 */
	private static boolean panelContains(JPanel panel, Component c){
		return Arrays.stream(panel.getComponents()).anyMatch(c2-> c2 == c);
	}
	
	/**
	 * A one-cell grid stretches its single component to fill the cell, and the 3-pixel empty
	 * border spaces adjacent rows.
	 */
	private static JPanel createMonogridPanel(Component c){
		JPanel panel = new JPanel(new GridLayout(1,1));
		panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		panel.add(c);
		return panel;
	}
	
	/**
	 * Keeps a help button flush right in its cell, next to its label.
	 */
	private static JPanel createRightAlignmentPanel(Component c){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(c);
		return panel;
	}
	
	/**
	 * Static and synchronized, so it locks on the class rather than on a wizard instance. Removing
	 * the listeners stops the write from calling update() again and from counting as a user edit
	 * that would clear the automatic flags.
	 */
	private synchronized static void setValueWithoutNotifyingChangeListeners(JSpinner spinner, Object value){
		final ChangeListener [] changeListeners = spinner.getChangeListeners();
		for (ChangeListener changeListener : changeListeners) spinner.removeChangeListener(changeListener);
		// The editor's text field is set as well, and the cast below requires the spinner to use a
		// JSpinner.NumberEditor.
		spinner.setValue(value);
		((JSpinner.NumberEditor) spinner.getEditor()).getTextField().setValue(value);
		// The same listener objects are added back after the value is in place.
		for (ChangeListener changeListener : changeListeners) spinner.addChangeListener(changeListener);
	}
	
	/**
	 * Assuming all input variables are double.
	 */
	private static double interpolate(double x, double[][] rows){
		// Uses column 0 as x and column 1 as y, as the MIR lookup against VIR needs.
		return interpolate(x,rows,1);
	}
	
	/**
	 * Assuming all input variables are double.
	 */
	private static double interpolate(double x, double[][] rows, int yIndex){
		// Uses column 0 as x with the chosen y column, as the angle-indexed capacity table needs.
		return interpolate(x,rows,0,yIndex);
	}
	
	/**
	 * Assuming the given rows contain double values only.
	 * @param x the value to evaluate the interpolation at
	 * @param rows the rows of data to evaluate the interpolation against
	 * 	(each being composed of double values only)
	 * @param xIndex the index in the row for the value of x
	 * @param yIndex the index in the row for the value for y
	 * @return the interpolation value or NaN if no value can be 
	 * 	computed from data
	 */
	private static double interpolate(double x, double[][] rows, int xIndex, int yIndex){
		// A null array gives NaN, like an empty one below.
		if (rows == null) return Double.NaN;
		List2<double []> rowList = new SmartList<>();
		// Rows are deduplicated on x before sorting, so the first row seen for each x wins; e.g.
		// (5,1), (5,9), (0,0) keeps (5,1) and (0,0), sorted to (0,0), (5,1).
		for (double[] row : rows)
			// Avoid rows with equal x value.
			if (rowList.stream().noneMatch(aRow -> aRow[xIndex] == row[xIndex]))
				rowList.add(row);
		rowList.sort((row1,row2)-> Double.compare(row1[xIndex],row2[xIndex]));
		if (rowList.isEmpty()) return Double.NaN;
		// A single row gives its y for every x, with no slope to extrapolate.
		if (rowList.size() == 1) return rowList.getFirst()[yIndex];
		// An exact x match returns that row's y with no arithmetic.
		for (double [] row : rowList)
			if (x == row[xIndex]) return row[yIndex];
		// Left of the range, the line through the first two rows is extended; with (0,0) and
		// (10,20), x = -5 gives 0 - 20 times 5 / 10 = -10.
		if (x < rowList.getFirst()[xIndex]){
			// extrapolation on left side
			double x0 = rowList.getFirst()[xIndex], x1 = rowList.get(1)[xIndex], deltaX = x1 - x0;
			double y0 = rowList.getFirst()[yIndex], y1 = rowList.get(1)[yIndex], deltaY = y1 - y0;
			double currentDeltaX = x0 - x;
			return y0 - deltaY*currentDeltaX/deltaX;
		}
		// Right of the range, the line through the last two rows is extended; with (0,0) and
		// (10,20), x = 15 gives 20 + 20 times 5 / 10 = 30.
		if (x > rowList.getLast()[xIndex]){
			// extrapolation on right side
			double xn = rowList.getLast()[xIndex], xn1 = rowList.get(rowList.size()-2)[xIndex], deltaX = xn - xn1;
			double yn = rowList.getLast()[yIndex], yn1 = rowList.get(rowList.size()-2)[yIndex], deltaY = yn - yn1;
			double currentDeltaX = x - xn;
			return yn + deltaY*currentDeltaX/deltaX;
		}
		// interpolation
		for (int i = 1; i < rowList.size(); i++)
			if (x > rowList.get(i)[xIndex]) continue;
			else{
				// Inside the range, the first row whose x is not below the query closes the
				// bracket; with (0,0) and (10,20), x = 5 gives 10.
				double xp = rowList.get(i-1)[xIndex], xn = rowList.get(i)[xIndex], deltaX = xn - xp;
				double yp = rowList.get(i-1)[yIndex], yn = rowList.get(i)[yIndex], deltaY = yn - yp;
				double currentDeltaX = x - xp;
				return yp + deltaY*currentDeltaX/deltaX;
			}
		return Double.NaN;
	}
	
	/**
	 * Collects imported rows in its own list and hands them to the wizard only in finalizeImport.
	 */
	private class EvImportWorker implements ImportWorker<double []>{

		private final List2<double []> list = new SmartList<>();
		
		/**
		 * Reports no existing objects and removes none, so an import never merges with the current
		 * rows.
		 */
		@Override
		public boolean objectsExist(){
			return false;
		}

		@Override
		public void removeObjects(ImportReport importReport){
		}

		/**
		 * Each imported row starts as three zeros, filled by the field workers at indexes 0, 1 and
		 * 2.
		 */
		@Override
		public double[] createObject(ImportReport importReport){
			return new double [3];
		}

		@Override
		public void addObject(double[] object, ImportReport importReport){
			this.list.add(object);
		}

		@Override
		public void finalizeImport(ImportReport importReport){
			// Replaces evRows as a whole, then empties the buffer so the worker holds nothing
			// afterwards.
			TasiriWizard.this.evRows = this.list.stream().toArray(double [][]::new);
			this.list.clear();
		}

		@Override
		public Sequence<FieldWorker<double[]>> getFieldWorkers(){
			// The field worker order VIR, VSOL, VSEMELLE matches the indexes they write.
			return new SmartList<FieldWorker<double[]>>(3).add2(new EvVirFieldWorker()).add2(new EvVsolFieldWorker()).add2(new EvVsemelleFieldWorker());
		}
		
	}
	
	/**
	 * Parses the text with Decoder.smartParseDouble and stores it in column 0 after
	 * DECIMAL_FORMATTER_000000.truncate; formatValue shows the same parsed value through that
	 * formatter.
	 */
	private static class EvVirFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "VIR";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[0] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Same parsing as EvVirFieldWorker, writing column 1.
	 */
	private static class EvVsolFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "VSOL";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[1] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Same parsing, writing column 2, the column that update() reads from evRows.
	 */
	private static class EvVsemelleFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "VSEMELLE";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[2] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Same collect-then-replace pattern as EvImportWorker, for two-column VIR/MIR rows.
	 */
	private class MmaxImportWorker implements ImportWorker<double []>{

		private final List2<double []> list = new SmartList<>();
		
		@Override
		public boolean objectsExist(){
			return false;
		}
		
		@Override
		public void removeObjects(ImportReport importReport){
		}

		@Override
		public double[] createObject(ImportReport importReport){
			return new double [2];
		}

		@Override
		public void addObject(double[] object, ImportReport importReport){
			this.list.add(object);
		}

		@Override
		public void finalizeImport(ImportReport importReport){
			TasiriWizard.this.mmaxRows = this.list.stream().toArray(double [][]::new);
			// A clipboard import clears the recorded preset, so the structural chart drops the
			// sampled curve and the continuous formula no longer applies.
			TasiriWizard.this.lastDiagram = null;
			this.list.clear();
		}

		@Override
		public Sequence<FieldWorker<double[]>> getFieldWorkers(){
			return new SmartList<FieldWorker<double[]>>(2).add2(new MmaxVirFieldWorker()).add2(new MmaxMirFieldWorker());
		}
		
	}
	
	/**
	 * Parses and stores VIR in column 0, the x column of the MIR interpolation.
	 */
	private static class MmaxVirFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "VIR";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[0] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Parses and stores MIR in column 1, the y column of the MIR interpolation.
	 */
	private static class MmaxMirFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "MIR";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[1] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Same collect-then-replace pattern, for the V/H pairs compared against the computed raft
	 * points.
	 */
	private class VHImportWorker implements ImportWorker<double []>{

		private final List2<double []> list = new SmartList<>();
		
		@Override
		public boolean objectsExist(){
			return false;
		}

		@Override
		public void removeObjects(ImportReport importReport){
		}

		@Override
		public double[] createObject(ImportReport importReport){
			return new double [2];
		}

		@Override
		public void addObject(double[] object, ImportReport importReport){
			this.list.add(object);
		}

		@Override
		public void finalizeImport(ImportReport importReport){
			// Replaces vhData as a whole and empties the buffer.
			TasiriWizard.this.vhData = this.list.stream().toArray(double [][]::new);
			this.list.clear();
		}

		@Override
		public Sequence<FieldWorker<double[]>> getFieldWorkers(){
			return new SmartList<FieldWorker<double[]>>(2).add2(new VFieldWorker()).add2(new HFieldWorker());
		}
		
	}
	
	/**
	 * Parses and stores V in column 0.
	 */
	private static class VFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "V";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[0] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
	/**
	 * Parses and stores H in column 1.
	 */
	private static class HFieldWorker implements FieldWorker<double []>{

		@Override
		public String getName(){
			return "H";
		}

		@Override
		public String formatValue(String value){
			return DECIMAL_FORMATTER_000000.format(Decoder.smartParseDouble(value));
		}

		@Override
		public double [] setValueOnObject(String value, double [] object, ImportReport importReport){
			object[1] = DECIMAL_FORMATTER_000000.truncate(Decoder.smartParseDouble(value));
			return object;
		}
		
	}
	
}
