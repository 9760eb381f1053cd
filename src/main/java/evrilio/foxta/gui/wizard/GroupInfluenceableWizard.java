/*
 * Edits a pile group through a table and four group-effect spinners, writing into the group on
 * every change. Each table event rebuilds the whole pile array from the rows, and each spinner
 * change resends all four coefficients. The calculation button checks that the group can be split,
 * then copies the validated coefficients into the spinners. The dialog is modal, so the
 * constructor returns once it is closed.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.function.ToDoubleFunction;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.groupie.PilesGroup;

/**
 * Wizard (modal dialog) editing the piles of a Groupie group (x, y, diameter, length) and its
 * group effect coefficients, which GroupInfluenceCalculationWizard computes. Every change is
 * written into the variant at once.
 */
public class GroupInfluenceableWizard extends Wizard {

	/** The group effect calculation splits the group into rows along X and Y: 2 x 2 piles at least. */
	public static final int MINIMAL_PILE_COUNT = 4;

	private final GroupieVariant variant;

	private final DefaultTableModel pilesModel;

	/**
	 * Index order Rx, Ry, Px, Py, matching the order of the coefficients and keys built in the
	 * constructor.
	 */
	private final GUIFactory.PJSpinner[] coefficientSpinners = new GUIFactory.PJSpinner[4];

	public GroupInfluenceableWizard(Window owner, GroupieVariant variant) {
		super(owner, Resource.getLabel("groupe_de_pieux"), true);
		this.variant = variant;
		PilesGroup group = variant.getPilesGroup();

		this.pilesModel = new DefaultTableModel(new Object[] { Resource.getLabel("x_m_tooltip"), Resource.getLabel("y_m_tooltip"), Resource.getLabel("diametre_m2"), Resource.getLabel("longueur") }, 0) {
			public Class<?> getColumnClass(int column) {
				return Double.class;
			}
		};
		for (GroupiePile pile : group.getPiles())
			this.pilesModel.addRow(new Object[] { pile.getCoordinates().getX(), pile.getCoordinates().getY(), pile.getDiameter(), pile.getLength() });
		// Any table event (edit, add or remove) replaces the group's piles with new ones built
		// from the rows, so row order is pile order.
		this.pilesModel.addTableModelListener(e -> {
			GroupiePile[] piles = new GroupiePile[this.pilesModel.getRowCount()];
			for (int i = 0; i < piles.length; i++)
				piles[i] = new GroupiePile(value(i, 0), value(i, 1), value(i, 2), value(i, 3));
			group.setPiles(piles);
		});
		JTable pilesTable = new JTable(this.pilesModel);

		JButton addButton = GUIFactory.createButton("ajouter");
		// A new pile at the origin, 0.8 across and 12 long; addRow fires the listener above, so it
		// joins the group at once.
		addButton.addActionListener(e -> this.pilesModel.addRow(new Object[] { 0d, 0d, 0.8, 12d }));
		JButton removeButton = GUIFactory.createButton("supprimer");
		removeButton.addActionListener(e -> {
			if (pilesTable.getSelectedRow() >= 0)
				this.pilesModel.removeRow(pilesTable.getSelectedRow());
		});

		JPanel coefficientsPanel = new JPanel(new GridLayout(4, 2));
		// The order matches the argument order of setGroupEffect, so spinner i always stands for
		// coefficient i.
		double[] coefficients = { group.getRx(), group.getRy(), group.getPx(), group.getPy() };
		String[] keys = { "raideur_x", "raideur_y", "palier_x", "palier_y" };
		for (int i = 0; i < 4; i++) {
			// Coefficients are bounded above by 1, step by 0.05 and show two decimals.
			this.coefficientSpinners[i] = GUIFactory.createSpinnerNum(coefficients[i], -1e10, 1d, 0.05, 60, GUIFactory.DECIMAL_FORMATTER_00);
			// Every spinner sends all four values, so the group gets a full set whichever spinner
			// moved.
			this.coefficientSpinners[i].addChangeListener(e -> group.setGroupEffect(coefficient(0), coefficient(1), coefficient(2), coefficient(3)));
			coefficientsPanel.add(GUIFactory.createLabel(keys[i], keys[i] + "_tip"));
			coefficientsPanel.add(this.coefficientSpinners[i]);
		}

		JButton groupInfluenceButton = GUIFactory.createButton("assistant_effet_groupe_nf_p_94_262");
		groupInfluenceButton.addActionListener(e -> calculateGroupInfluence());
		JButton closeButton = GUIFactory.createButton("fermer");
		closeButton.addActionListener(e -> dispose());

		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(coefficientsPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new GridLayout(2, 1));
		buttonPanel.add(GUIFactory.createPanel(addButton, removeButton));
		buttonPanel.add(GUIFactory.createPanel(groupInfluenceButton, closeButton));
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(GUIFactory.createWheelFastScrollPane(pilesTable), BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		setContentPane(mainPanel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(500, 450);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private double value(int row, int column) {
		// Cells hold Numbers, both those added here and those from the Double column editor, and
		// are widened to double.
		return ((Number) this.pilesModel.getValueAt(row, column)).doubleValue();
	}

	private double coefficient(int index) {
		return (Double) this.coefficientSpinners[index].getValue();
	}

	/**
	 * Whether the group effect calculation can split the variant's group into two rows of two in
	 * each direction: at least MINIMAL_PILE_COUNT piles, spread along X and along Y.
	 */
	public static boolean isGroupInfluenceComputable(GroupieVariant variant) {
		// && short-circuits, so extents are computed only for four piles or more. For example,
		// four piles all at y = 0 have a Y extent of 0 and are refused.
		return variant.getPileCount() >= MINIMAL_PILE_COUNT && extent(variant, Point3D::getX) > 0 && extent(variant, Point3D::getY) > 0;
	}

	private static double extent(GroupieVariant variant, ToDoubleFunction<Point3D> coordinate) {
		// Max minus min of one coordinate over the piles; for example, x at 0, 2.5 and 5 gives 5.
		DoubleSummaryStatistics statistics = Arrays.stream(variant.getPilesGroup().getPiles()).map(GroupiePile::getCoordinates).mapToDouble(coordinate).summaryStatistics();
		return statistics.getMax() - statistics.getMin();
	}

	/**
	 * Opens the group effect calculation on the group and takes its coefficients when validated;
	 * a group it cannot split into two rows of two in each direction is refused.
	 */
	private void calculateGroupInfluence() {
		// Checked on the group as currently edited, since every table change has already been
		// written through.
		if (!isGroupInfluenceComputable(this.variant)) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("effet_groupe_pieux_insuffisants"), getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		GroupInfluenceCalculationWizard wizard = new GroupInfluenceCalculationWizard(this, this.variant);
		// Only a validated calculation replaces the coefficients; they go through the spinners,
		// whose change listeners pass them on to the group.
		if (wizard.isValidated()) {
			double[] coefficients = { wizard.getRx(), wizard.getRy(), wizard.getPx(), wizard.getPy() };
			for (int i = 0; i < 4; i++)
				this.coefficientSpinners[i].setValue(coefficients[i]);
		}
	}
}
