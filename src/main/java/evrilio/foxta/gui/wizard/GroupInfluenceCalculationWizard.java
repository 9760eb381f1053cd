/*
 * Dialog that derives four capped coefficients, Rx, Ry, Px and Py, for a pile group from six
 * spinner inputs: mean diameter, pile counts along x and y, spacings along x and y, and alpha. The
 * constructor builds three titled frames (inputs, intermediate results, final results). It seeds
 * the inputs from the variant's piles and their plan bounding box, runs update once, then shows
 * the dialog. Each change to a visible, enabled spinner reruns update, which recomputes rho and
 * beta per axis and then the four results, writes them to labels and enables OK only when all
 * eight are finite. Callers check isValidated, then read the getters.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.MeshLayout;
import evrilio.common.Resource;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.images.Images;

/**
 * Dialog owned by a GroupInfluenceableWizard, which is also the component the window is centered
 * on.
 */
public class GroupInfluenceCalculationWizard extends Wizard
{
    /**
     * Source of the piles, their count and the advanced-mode flag; read only while the constructor
     * picks default inputs.
     */
    private final GroupieVariant variant;

    /**
     * Holds the three titled frames; update revalidates and repaints it after rewriting the value
     * labels.
     */
    private final JPanel centerPanel;

      /**
       * Input frame: each row pairs a label panel on the left with a spinner panel on the right.
       */
      private final JPanel framePanel1;

        private final JLabel  diameterLabel;
        private final JPanel  diameterLabelPanel;
        private final GUIFactory.PJSpinner diameterSpinner;
        private final JPanel  diameterSpinnerPanel;
        private final JLabel  nxLabel;
        private final JPanel  nxLabelPanel;
        private final JSpinner  nxSpinner;
        private final JPanel  nxSpinnerPanel;
        private final JLabel  nyLabel;
        private final JPanel  nyLabelPanel;
        private final JSpinner  nySpinner;
        private final JPanel  nySpinnerPanel;
        private final JLabel  exLabel;
        private final JPanel  exLabelPanel;
        private final GUIFactory.PJSpinner exSpinner;
        private final JPanel  exSpinnerPanel;
        private final JLabel  eyLabel;
        private final JPanel  eyLabelPanel;
        private final GUIFactory.PJSpinner eySpinner;
        private final JPanel  eySpinnerPanel;
        private final JLabel  alphaLabel;
        private final JPanel  alphaLabelPanel;
        private final GUIFactory.PJSpinner alphaSpinner;
        private final JPanel  alphaSpinnerPanel;

      /**
       * Intermediate results: read-only labels for rho and beta along each axis, showing a dash
       * when a value is not finite.
       */
      private final JPanel framePanel2;

        private final JLabel  rhoxLabel;
        private final JPanel  rhoxLabelPanel;
        private final JLabel  rhoxValueLabel;
        private final JPanel  rhoxValueLabelPanel;
        private final JLabel  rhoyLabel;
        private final JPanel  rhoyLabelPanel;
        private final JLabel  rhoyValueLabel;
        private final JPanel  rhoyValueLabelPanel;
        private final JLabel  betaxLabel;
        private final JPanel  betaxLabelPanel;
        private final JLabel  betaxValueLabel;
        private final JPanel  betaxValueLabelPanel;
        private final JLabel  betayLabel;
        private final JPanel  betayLabelPanel;
        private final JLabel  betayValueLabel;
        private final JPanel  betayValueLabelPanel;

      /**
       * Final results in bold; the same numbers are kept in rx, ry, px and py for the getters.
       */
      private final JPanel framePanel3;

        private final JLabel  rxLabel;
        private final JPanel  rxLabelPanel;
        private final JLabel  rxValueLabel;
        private final JPanel  rxValueLabelPanel;
        private final JLabel  ryLabel;
        private final JPanel  ryLabelPanel;
        private final JLabel  ryValueLabel;
        private final JPanel  ryValueLabelPanel;
        private final JLabel  pxLabel;
        private final JPanel  pxLabelPanel;
        private final JLabel  pxValueLabel;
        private final JPanel  pxValueLabelPanel;
        private final JLabel  pyLabel;
        private final JPanel  pyLabelPanel;
        private final JLabel  pyValueLabel;
        private final JPanel  pyValueLabelPanel;

    /**
     * Enabled only while the latest update found all eight computed values finite.
     */
    private final JButton okButton;

    /**
     * Set to true only by the OK button; cancel and the window close button leave it false.
     */
    private boolean validated;

    /**
     * Last values written by update; they can be NaN or infinite when that update left OK
     * disabled.
     */
    private double rx, ry, px, py;

    public GroupInfluenceCalculationWizard(GroupInfluenceableWizard parentWizard, GroupieVariant variant)
    {
        super(parentWizard, Resource.getLabel("assistant_effet_groupe_nf_p_94_262"), true);
        this.variant = variant;

        JPanel mainPanel = new JPanel(new BorderLayout());
        setContentPane(mainPanel);

        // structure dialog box

        //   centerPanel

        centerPanel = new JPanel(new MeshLayout(8, 17));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        mainPanel.add(centerPanel, BorderLayout.CENTER);

          //     framePanel1

          framePanel1 = new JPanel(new MeshLayout(4, 6));
          framePanel1.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("entree")));
          centerPanel.add(framePanel1, new MeshLayout.MeshZone(0, 0, 8, 7));

          //     framePanel2

          framePanel2 = new JPanel(new MeshLayout(4, 4));
          framePanel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_intermediaires")));
          centerPanel.add(framePanel2, new MeshLayout.MeshZone(0, 7, 8, 5));

          //     framePanel3

          framePanel3 = new JPanel(new MeshLayout(4, 4));
          framePanel3.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_finaux")));
          centerPanel.add(framePanel3, new MeshLayout.MeshZone(0, 12, 8, 5));

        // init parameters

        final ChangeListener spinnerUpdateListener = e ->
        {
            // Recomputes only for a spinner that is visible and enabled, so value changes on a
            // hidden or disabled spinner leave the results untouched.
            if (((JSpinner) e.getSource()).isVisible() && ((JSpinner) e.getSource()).isEnabled())
                update();
        };

        // framePanel1

        diameterLabel = new JLabel(Resource.getLabel("diametre_moyen_pieux_m"));
        diameterLabel.setToolTipText(Resource.getLabel("diametre_moyen_pieux_m_tip"));
        diameterLabelPanel = createMonogridPanel(diameterLabel);
        framePanel1.add(diameterLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
        // Advanced mode starts from 1 m; otherwise the mean of all pile diameters, or 0 when the
        // group has no piles, truncated by the meter formatter.
        double diameter = variant.isAdvancedMode() ? 1d : DataPanel.METER_FORMATTER.truncate(Arrays.stream(variant.getPilesGroup().getPiles()).mapToDouble(Pile::getDiameter).sorted().average().orElse(0d));
        // Accepts 0 to 1e10 in 0.5 steps; a diameter of 0 makes both beta values non-finite
        // (infinite, or NaN when the spacing is also 0), which keeps OK disabled.
        diameterSpinner = GUIFactory.createSpinnerNum(diameter, 0d, 1e10, 0.5, 50, DataPanel.METER_FORMATTER);
        diameterSpinner.setToolTipText(Resource.getLabel("diametre_moyen_pieux_m_tip"));
        diameterSpinner.addChangeListener(spinnerUpdateListener);
        diameterSpinnerPanel = createMonogridPanel(diameterSpinner);
        framePanel1.add(diameterSpinnerPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

        nxLabel = new JLabel(Resource.getLabel("nombre_selon_x"));
        nxLabel.setToolTipText(Resource.getLabel("nombre_selon_x_tip"));
        nxLabelPanel = createMonogridPanel(nxLabel);
        framePanel1.add(nxLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
        // Bounding box of the piles' plan positions: each pile's 2D point is merged in as a
        // zero-length line.
        GraphicalBounds pileBounds = new DefaultGraphicalBounds(true);
        Arrays.stream(variant.getPilesGroup().getPiles()).map(FoxtaObject::getCoordinates).map(Point3D::getPoint2D).forEach(p -> pileBounds.setAsUnionWithLine(p, p));
        // Column count follows the box's aspect ratio: sqrt(count × width / height), truncated and
        // clamped to 1..count. Example: 12 piles in a 6 m by 2 m box give sqrt(12 × 3) = 6
        // columns.
        int nx = Math.max(1, Math.min(variant.getPileCount(), (int) GUIFactory.INTEGER_FORMATTER.truncate(Math.sqrt(variant.getPileCount() * (pileBounds.getXMax() - pileBounds.getXMin()) / (pileBounds.getYMax() - pileBounds.getYMin())))));
        nxSpinner = GUIFactory.createSpinnerNum(nx, 1, Integer.MAX_VALUE, 1, 50);
        nxSpinner.setToolTipText(Resource.getLabel("nombre_selon_x_tip"));
        nxSpinner.addChangeListener(spinnerUpdateListener);
        nxSpinnerPanel = createMonogridPanel(nxSpinner);
        framePanel1.add(nxSpinnerPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

        nyLabel = new JLabel(Resource.getLabel("nombre_selon_y"));
        nyLabel.setToolTipText(Resource.getLabel("nombre_selon_y_tip"));
        nyLabelPanel = createMonogridPanel(nyLabel);
        framePanel1.add(nyLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
        // Rows take the remaining count, never fewer than 1: 12 piles over 6 columns give 2 rows.
        int ny = Math.max(1, (int) GUIFactory.INTEGER_FORMATTER.truncate((double) variant.getPileCount() / nx));
        nySpinner = GUIFactory.createSpinnerNum(ny, 1, Integer.MAX_VALUE, 1, 50);
        nySpinner.setToolTipText(Resource.getLabel("nombre_selon_y_tip"));
        nySpinner.addChangeListener(spinnerUpdateListener);
        nySpinnerPanel = createMonogridPanel(nySpinner);
        framePanel1.add(nySpinnerPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

        exLabel = new JLabel(Resource.getLabel("entraxe_selon_x_m"));
        exLabel.setToolTipText(Resource.getLabel("entraxe_selon_x_m_tip"));
        exLabelPanel = createMonogridPanel(exLabel);
        framePanel1.add(exLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
        // Default x spacing is the box width over the column count: 6 m / 6 = 1 m in the example
        // above.
        double ex = (pileBounds.getXMax() - pileBounds.getXMin()) / nx;
        exSpinner = GUIFactory.createSpinnerNum(ex, 0d, 1e10, 0.5, 50, DataPanel.METER_FORMATTER);
        exSpinner.setToolTipText(Resource.getLabel("entraxe_selon_x_m_tip"));
        exSpinner.addChangeListener(spinnerUpdateListener);
        exSpinnerPanel = createMonogridPanel(exSpinner);
        framePanel1.add(exSpinnerPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

        eyLabel = new JLabel(Resource.getLabel("entraxe_selon_y_m"));
        eyLabel.setToolTipText(Resource.getLabel("entraxe_selon_y_m_tip"));
        eyLabelPanel = createMonogridPanel(eyLabel);
        framePanel1.add(eyLabelPanel, new MeshLayout.MeshZone(0, 4, 3, 1));
        // Same rule along y: 2 m / 2 rows = 1 m in the example.
        double ey = (pileBounds.getYMax() - pileBounds.getYMin()) / ny;
        eySpinner = GUIFactory.createSpinnerNum(ey, 0d, 1e10, 0.5, 50, DataPanel.METER_FORMATTER);
        eySpinner.setToolTipText(Resource.getLabel("entraxe_selon_y_m_tip"));
        eySpinner.addChangeListener(spinnerUpdateListener);
        eySpinnerPanel = createMonogridPanel(eySpinner);
        framePanel1.add(eySpinnerPanel, new MeshLayout.MeshZone(3, 4, 1, 1));

        alphaLabel = new JLabel(Resource.getLabel("alpha2"));
        alphaLabel.setToolTipText(Resource.getLabel("alpha2_tip"));
        alphaLabelPanel = createMonogridPanel(alphaLabel);
        framePanel1.add(alphaLabelPanel, new MeshLayout.MeshZone(0, 5, 2, 1));
        // Help button beside the alpha label; it opens an explanatory image and does not affect
        // the computation.
        final JButton alphaHelpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f));
        alphaHelpButton.addActionListener(e -> {
            // Picks the French image when the manager's language equals "FR" and the English one
            // for any other language.
            GUIFactory.createImageDialog(this,
                    "titre_fondsup_bouton_aide_ec7",
                    false,
                    MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.AIDE_FONDSUP_EC7_ALPHA.getIcon(1f).getImage() :
                        Images.AIDE_FONDSUP_EC7_ALPHA_EN.getIcon(1f).getImage());
        });
        JPanel alphaHelpButtonPanel = createBorderEastPanel(alphaHelpButton);
        framePanel1.add(alphaHelpButtonPanel, new MeshLayout.MeshZone(2, 5, 1, 1));
        // Alpha is bounded to 0..1 in 0.1 steps with default 0.5; at alpha 0 every power term in
        // the rho formulas equals 1, so both rho values become 1.
        alphaSpinner = GUIFactory.createSpinnerNum(0.5, 0d, 1d, 0.1, 50, GUIFactory.DECIMAL_FORMATTER_00);
        alphaSpinner.setToolTipText(Resource.getLabel("alpha_tip"));
        alphaSpinner.addChangeListener(spinnerUpdateListener);
        alphaSpinnerPanel = createMonogridPanel(alphaSpinner);
        framePanel1.add(alphaSpinnerPanel, new MeshLayout.MeshZone(3, 5, 1, 1));

        // framePanel2

        rhoxLabel = new JLabel(Resource.getLabel("rho_x"));
        rhoxLabel.setToolTipText(Resource.getLabel("rho_x_tip"));
        rhoxLabelPanel = createMonogridPanel(rhoxLabel);
        framePanel2.add(rhoxLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
        // Starts as a dash, the same text update writes for a non-finite value, until the first
        // update replaces it.
        rhoxValueLabel = new JLabel("–");
        rhoxValueLabel.setToolTipText(Resource.getLabel("rho_x_tip"));
        rhoxValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rhoxValueLabelPanel = createMonogridPanel(rhoxValueLabel);
        framePanel2.add(rhoxValueLabelPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

        rhoyLabel = new JLabel(Resource.getLabel("rho_y"));
        rhoyLabel.setToolTipText(Resource.getLabel("rho_y_tip"));
        rhoyLabelPanel = createMonogridPanel(rhoyLabel);
        framePanel2.add(rhoyLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
        rhoyValueLabel = new JLabel("–");
        rhoyValueLabel.setToolTipText(Resource.getLabel("rho_y_tip"));
        rhoyValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rhoyValueLabelPanel = createMonogridPanel(rhoyValueLabel);
        framePanel2.add(rhoyValueLabelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

        betaxLabel = new JLabel(Resource.getLabel("beta_x"));
        betaxLabel.setToolTipText(Resource.getLabel("beta_x_tip"));
        betaxLabelPanel = createMonogridPanel(betaxLabel);
        framePanel2.add(betaxLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
        betaxValueLabel = new JLabel("–");
        betaxValueLabel.setToolTipText(Resource.getLabel("beta_x_tip"));
        betaxValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        betaxValueLabelPanel = createMonogridPanel(betaxValueLabel);
        framePanel2.add(betaxValueLabelPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

        betayLabel = new JLabel(Resource.getLabel("beta_y"));
        betayLabel.setToolTipText(Resource.getLabel("beta_y_tip"));
        betayLabelPanel = createMonogridPanel(betayLabel);
        framePanel2.add(betayLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
        betayValueLabel = new JLabel("–");
        betayValueLabel.setToolTipText(Resource.getLabel("beta_y_tip"));
        betayValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        betayValueLabelPanel = createMonogridPanel(betayValueLabel);
        framePanel2.add(betayValueLabelPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

        // framePanel3

        rxLabel = new JLabel(Resource.getLabel("raideur_x"));
        // Final results are set in bold to set them apart from the intermediate values above.
        rxLabel.setFont(rxLabel.getFont().deriveFont(Font.BOLD));
        rxLabel.setToolTipText(Resource.getLabel("raideur_x_tip"));
        rxLabelPanel = createMonogridPanel(rxLabel);
        framePanel3.add(rxLabelPanel, new MeshLayout.MeshZone(0, 0, 3, 1));
        rxValueLabel = new JLabel("–");
        rxValueLabel.setFont(rxValueLabel.getFont().deriveFont(Font.BOLD));
        rxValueLabel.setToolTipText(Resource.getLabel("raideur_x_tip"));
        rxValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        rxValueLabelPanel = createMonogridPanel(rxValueLabel);
        framePanel3.add(rxValueLabelPanel, new MeshLayout.MeshZone(3, 0, 1, 1));

        ryLabel = new JLabel(Resource.getLabel("raideur_y"));
        ryLabel.setFont(ryLabel.getFont().deriveFont(Font.BOLD));
        ryLabel.setToolTipText(Resource.getLabel("raideur_y_tip"));
        ryLabelPanel = createMonogridPanel(ryLabel);
        framePanel3.add(ryLabelPanel, new MeshLayout.MeshZone(0, 1, 3, 1));
        ryValueLabel = new JLabel("–");
        ryValueLabel.setFont(ryValueLabel.getFont().deriveFont(Font.BOLD));
        ryValueLabel.setToolTipText(Resource.getLabel("raideur_y_tip"));
        ryValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        ryValueLabelPanel = createMonogridPanel(ryValueLabel);
        framePanel3.add(ryValueLabelPanel, new MeshLayout.MeshZone(3, 1, 1, 1));

        pxLabel = new JLabel(Resource.getLabel("palier_x"));
        pxLabel.setFont(pxLabel.getFont().deriveFont(Font.BOLD));
        pxLabel.setToolTipText(Resource.getLabel("palier_x_tip"));
        pxLabelPanel = createMonogridPanel(pxLabel);
        framePanel3.add(pxLabelPanel, new MeshLayout.MeshZone(0, 2, 3, 1));
        pxValueLabel = new JLabel("–");
        pxValueLabel.setFont(pxValueLabel.getFont().deriveFont(Font.BOLD));
        pxValueLabel.setToolTipText(Resource.getLabel("palier_x_tip"));
        pxValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        pxValueLabelPanel = createMonogridPanel(pxValueLabel);
        framePanel3.add(pxValueLabelPanel, new MeshLayout.MeshZone(3, 2, 1, 1));

        pyLabel = new JLabel(Resource.getLabel("palier_y"));
        pyLabel.setFont(pyLabel.getFont().deriveFont(Font.BOLD));
        pyLabel.setToolTipText(Resource.getLabel("palier_y_tip"));
        pyLabelPanel = createMonogridPanel(pyLabel);
        framePanel3.add(pyLabelPanel, new MeshLayout.MeshZone(0, 3, 3, 1));
        pyValueLabel = new JLabel("–");
        pyValueLabel.setFont(pyValueLabel.getFont().deriveFont(Font.BOLD));
        pyValueLabel.setToolTipText(Resource.getLabel("palier_y_tip"));
        pyValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        pyValueLabelPanel = createMonogridPanel(pyValueLabel);
        framePanel3.add(pyValueLabelPanel, new MeshLayout.MeshZone(3, 3, 1, 1));

        // OK / Annuler

        validated = false;
        JPanel buttonPanel = new JPanel();
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        okButton = new JButton(Resource.getLabel("ok"));
        okButton.setFont(okButton.getFont().deriveFont(Font.BOLD));
        // Records acceptance before disposing, so isValidated reads true after the dialog closes;
        // cancel only disposes.
        okButton.addActionListener(e -> { validated = true; dispose(); });
        // Starts disabled; only update turns it on, once every result is finite.
        okButton.setEnabled(false);
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton(Resource.getLabel("annuler"));
        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(cancelButton);

        // update & show

        update();

        // update has already run, so the labels and OK state reflect the default inputs before the
        // dialog appears.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(400, 600);
        setLocationRelativeTo(parentWizard);
        // Shown only after every component and listener exists and the first update has filled the
        // labels.
        setVisible(true);
    }

    /**
     * Updates result labels.
     */
    private synchronized void update()
    {
        // The casts require the nx and ny spinners to hold Integer values and the others Double,
        // which matches the int and double seeds they were created with.
        double diameter = (double) diameterSpinner.getValue();
        int nx = (int) nxSpinner.getValue();
        int ny = (int) nySpinner.getValue();
        double ex = (double) exSpinner.getValue();
        double ey = (double) eySpinner.getValue();
        double alpha = (double) alphaSpinner.getValue();

        // Cleared by any non-finite result; decides at the end whether OK is enabled.
        boolean ok = true;

        // Depends only on alpha and nx: with nx = 1 the numerator and denominator are equal, so
        // rhox = 1, and for alpha > 0 it falls as nx grows. Example: alpha 0.5, nx 2 gives (0.5 +
        // 1.333 × 1.628) / (1 + 1.333 × 2.302) ≈ 0.66.
        double rhox = (alpha + 4d / 3d * Math.pow(2.65, alpha)) / (nx * alpha + 4d / 3d * Math.pow(2.65 * nx, alpha));
        // A non-finite value shows a dash and blocks OK; the same pattern repeats for each of the
        // eight results.
        if (Double.isFinite(rhox))
            rhoxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(rhox));
        else
        {
            rhoxValueLabel.setText("–");
            ok = false;
        }
        // Same formula as rhox with ny in place of nx.
        double rhoy = (alpha + 4d / 3d * Math.pow(2.65, alpha)) / (ny * alpha + 4d / 3d * Math.pow(2.65 * ny, alpha));
        if (Double.isFinite(rhoy))
            rhoyValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(rhoy));
        else
        {
            rhoyValueLabel.setText("–");
            ok = false;
        }
        // Grows with the spacing-to-diameter ratio: ex 2 m with diameter 1 m gives 0.5 × (2 − 1) =
        // 0.50; a spacing equal to the diameter gives 0, and a smaller one gives a negative value.
        double betax = 0.5 * (ex / diameter - 1d);
        if (Double.isFinite(betax))
            betaxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(betax));
        else
        {
            betaxValueLabel.setText("–");
            ok = false;
        }
        double betay = 0.5 * (ey / diameter - 1d);
        if (Double.isFinite(betay))
            betayValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(betay));
        else
        {
            betayValueLabel.setText("–");
            ok = false;
        }

        // Rx uses the y-axis beta and rho and is capped at 1. Example: betay 0.5 and rhoy 0.6 give
        // 0.5 + 0.6 × 0.5 = 0.80.
        rx = Math.min(1d, betay + rhoy * (1d - betay));
        if (Double.isFinite(rx))
            rxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(rx));
        else
        {
            rxValueLabel.setText("–");
            ok = false;
        }
        // Ry mirrors Rx, using the x-axis beta and rho.
        ry = Math.min(1d, betax + rhox * (1d - betax));
        if (Double.isFinite(ry))
            ryValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(ry));
        else
        {
            ryValueLabel.setText("–");
            ok = false;
        }
        // Px and Py are the beta values capped at 1; a negative beta passes through uncapped.
        px = Math.min(1d, betax);
        if (Double.isFinite(px))
            pxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(px));
        else
        {
            pxValueLabel.setText("–");
            ok = false;
        }
        py = Math.min(1d, betay);
        if (Double.isFinite(py))
            pyValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.format(py));
        else
        {
            pyValueLabel.setText("–");
            ok = false;
        }

        // OK is enabled only when all eight results above are finite.
        okButton.setEnabled(ok);


        // The rewritten label texts may change width, so the layout is recomputed and redrawn.
        centerPanel.revalidate();
        centerPanel.repaint();
    }

    /**
     * True only after OK was pressed; check it before relying on the coefficient getters.
     */
    public boolean isValidated()
    {
        return validated;
    }

    /**
     * Returns the Rx coefficient.
     *
     * @return Rx.
     */
    public double getRx()
    {
        // Value from the last update; whenever OK could be pressed, that update had produced a
        // finite number.
        return rx;
    }

    /**
     * Returns the Ry coefficient.
     *
     * @return Ry.
     */
    public double getRy()
    {
        // Same as getRx: the last computed Ry, finite whenever OK was enabled.
        return ry;
    }

    /**
     * Returns the Px coefficient.
     *
     * @return Px.
     */
    public double getPx()
    {
        // Last computed Px, which is betax capped at 1 and may be negative.
        return px;
    }

    /**
     * Returns the Py coefficient.
     *
     * @return Py.
     */
    public double getPy()
    {
        // Last computed Py, which is betay capped at 1 and may be negative.
        return py;
    }

    /**
     * Wraps a component in a 1-by-1 grid so it fills its mesh cell, with a 3-pixel margin on every
     * side.
     */
    private static JPanel createMonogridPanel(Component component)
    {
        JPanel result = new JPanel(new GridLayout(1, 1));
        result.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        result.add(component);
        return result;
    }

    /**
     * Pins a component to the east edge at its preferred width, with the same margin; used for the
     * help button next to the alpha label.
     */
    private static JPanel createBorderEastPanel(Component component)
    {
        JPanel result = new JPanel(new BorderLayout());
        result.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        result.add(component, BorderLayout.EAST);
        return result;
    }
}
