/*
 * Shows a dialog with three tabs, and each tab turns a few spinner values into rectangular soil
 * distributed loads: strips that approximate a disc, chord rectangles around a ring, or a
 * subdivided rectangle whose density varies linearly between its corners. Each tab is a LoadPanel
 * that checks its inputs, draws a live preview, generates the loads, and saves or restores its
 * values through a WizardDataBank keyed by its save name. One shared OkListener is registered on
 * the tab pane and on every spinner, and it re-asks the selected panel whether it is valid to
 * enable or disable the generate button. Generating, cancelling and closing all dispose the
 * window, and the cancelled flag then decides whether getWizardResult builds loads from the
 * selected tab or returns an empty result.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.LoggedThread;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.ReadOnlyLabelModel;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardSoilDistributedLoad;
import evrilio.foxta.business.module.tasseldo.SoilTriangularLoad;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.business.paintinfo.PaintInfoBuilder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.NullTabPreviewPainter;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * Base dialog whose protected constructor takes only the title and builds the fixed set of three
 * tabs. Callers read the outcome after disposal through getWizardResult, which depends on the
 * cancelled flag and on the tab still selected.
 */
public abstract class AbstractLoadWizard extends Wizard {
    
    // swing
    private final JPanel mainPanel;                                        // panel principal

    /**
     * Enabled only while the selected panel reports isValidForImport, as recomputed by
     * OkListener.update. A click disposes the dialog without setting cancelled, so getWizardResult
     * then builds loads.
     */
    private final JButton okButton;                                        // bouton ok
    /**
     * Sets cancelled before disposing, which makes getWizardResult and getDataBank return empty
     * results.
     */
    private final JButton cancelButton;                                    // bouton annuler
    /**
     * Reads a bank through DefaultWizardDataBank(true) and pushes it into the panels via
     * restoreFromDataBank.
     */
    private final JButton importButton;                                    // bouton d'import de données
    /**
     * Passes the current getDataBank() contents to copyToClipboard. Its text briefly gains an " ok
     * !" suffix as feedback.
     */
    private final JButton exportButton;                                    // bouton d'export de données


    // general
    private boolean cancelled = false;

    // components
    protected final JTabbedPane tabbedPane;        // onglets
    /**
     * One instance serves the tab pane and every spinner of every panel, so any edit or tab switch
     * re-evaluates the OK button. It must exist before the panels are built, because their
     * constructors register it.
     */
    private final OkListener okListener;           // ecouteur sur bouton ok

    /**
     * Steps run in a fixed order: the listener is created before the panels that register it, the
     * tab pane listener is attached after the tabs, and the initial OK state is computed only once
     * okButton exists.
     */
    protected AbstractLoadWizard(String title) {
        super(title);

        // JFrame
        this.setSize(600, 600);
        // Called after setSize so the centring relative to the main frame uses the final 600×600
        // size.
        this.setLocationRelativeTo(MainFrame.getMainFrame());

        // The border gaps are 5 pixels. The tab pane fills the centre and the button row sits at
        // the bottom.
        mainPanel = new JPanel(new BorderLayout(5, 5));
        this.setContentPane(mainPanel);

        // listeners
        okListener = this.new OkListener();

        // onglets
        this.tabbedPane = new JTabbedPane();
        // Installs NullTabPreviewPainter as this tab pane's preview painter client property.
        this.tabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
        // Each panel is an inner instance whose constructor calls getOkListener(), so okListener
        // has to be assigned before this line. Otherwise the spinners would get a null listener
        // and never update the OK button.
        this.tabbedPane.addTab(Resource.getLabel("charge_circulaire"), this.new CircularLoadPanel());
        this.tabbedPane.addTab(Resource.getLabel("charge_annulaire"), this.new AnnularLoadPanel());
        // Tab order matters: the trapezoidal panel's refresh thread checks for selected index 2,
        // which is this third tab.
        this.tabbedPane.addTab(Resource.getLabel("charge_trapezoidale"), this.new TrapezoidalLoadPanel());

        // Added after the tabs, so the selection change caused by adding the first tab does not
        // reach update() while okButton is still null.
        this.tabbedPane.addChangeListener(this.getOkListener());

        mainPanel.add(this.tabbedPane, BorderLayout.CENTER);

        // boutons
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // Label and tooltip come from the resource keys passed to GUIFactory. Like the cancel
        // button it gets a bold font, while the export and import buttons get a 9 point font.
        this.okButton = GUIFactory.createButton("generer", null, "creer_charge", null);
        this.okButton.setFont(this.okButton.getFont().deriveFont(Font.BOLD));
        // Sets the starting enabled state now that okButton exists, taken from the first tab's
        // isValidForImport.
        this.okListener.update();
        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only disposes: cancelled stays false, so a later getWizardResult call generates
                // loads from the selected tab.
                AbstractLoadWizard.this.dispose();
            }
        });
        buttonsPanel.add(this.okButton);

        this.cancelButton = GUIFactory.createButton("btn_annuler");
        this.cancelButton.setFont(this.cancelButton.getFont().deriveFont(Font.BOLD));
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Marks the wizard cancelled, so getWizardResult and getDataBank then return empty
                // results.
                AbstractLoadWizard.this.cancelled = true;
                AbstractLoadWizard.this.dispose();
            }
        });
        buttonsPanel.add(this.cancelButton);

        // Two 40-pixel struts around a dash label separate the generate/cancel pair from the
        // export/import pair.
        buttonsPanel.add(Box.createHorizontalStrut(40));
        buttonsPanel.add(new JLabel("-"));
        buttonsPanel.add(Box.createHorizontalStrut(40));

        this.exportButton = new JButton(Resource.getLabel("exporter_wizard"));
        this.exportButton.setToolTipText(Resource.getLabel("tip_exporter_assistant"));
        this.exportButton.setFont(this.exportButton.getFont().deriveFont(9f));
        this.exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Builds a fresh data bank from the selected tab and hands it to copyToClipboard.
                AbstractLoadWizard.this.getDataBank().copyToClipboard();

                // Short-lived thread that shows the " ok !" suffix, waits about one second, then
                // restores the plain label. An interrupt only cuts the wait short.
                new Thread() {
                    public void run() {
                        AbstractLoadWizard.this.exportButton.setText(Resource.getLabel("exporter_wizard") + " ok !");

                        try {
                            sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        AbstractLoadWizard.this.exportButton.setText(Resource.getLabel("exporter_wizard"));
                    }
                }.start();
            }
        });
        buttonsPanel.add(this.exportButton);

        this.importButton = new JButton(Resource.getLabel("importer_wizard"));
        this.importButton.setToolTipText(Resource.getLabel("tip_importer_assistant"));
        this.importButton.setFont(this.importButton.getFont().deriveFont(9f));
        this.importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The bank is built first. If that constructor throws IOException, or
                    // restoreFromDataBank rejects the contents, the catch below shows a message
                    // and no feedback thread starts.
                    AbstractLoadWizard.this.restoreFromDataBank(new DefaultWizardDataBank(true));

                    // Feedback starts only after a successful restore, using the same one-second "
                    // ok !" label as the export button.
                    new Thread() {
                        public void run() {
                            AbstractLoadWizard.this.importButton.setText(Resource.getLabel("importer_wizard") + " ok !");

                            try {
                                sleep(1000);
                            } catch (InterruptedException ignored) {
                            }
                            AbstractLoadWizard.this.importButton.setText(Resource.getLabel("importer_wizard"));
                        }
                    }.start();
                } catch (IOException | WizardDataBank.InvalidDataBankException exc) {
                    // Shows one localized message for both failure kinds. The exception text
                    // itself is not displayed.
                    JOptionPane.showMessageDialog(AbstractLoadWizard.this, Resource.getLabel("impossible_importer_assistant"));
                }
            }
        });
        buttonsPanel.add(this.importButton);


        // operation
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // With the close operation set to do nothing, this handler alone decides what closing the
        // window means: it counts as a cancel, exactly like the cancel button.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                AbstractLoadWizard.this.cancelled = true;
                dispose();
            }
        });

        // Fixed 600×600 window. The previews compute their zoom from the preview component's
        // current size on each paint.
        this.setResizable(false);
    }


    /**
     * Builds the outcome from the cancelled flag and the tab selection. Loads are generated anew
     * from the current spinner values on every call, and the result carries the same bank
     * getDataBank would return, tagged LoadImportType.SAVE.
     */
    public LoadWizardResult getWizardResult() {
        // Same guard as getDataBank: a cancelled wizard or an empty tab pane yields the empty
        // DO_NOTHING result.
        if (!this.cancelled && this.tabbedPane.getSelectedIndex() != -1) {
            // Every tab added by the constructor is a LoadPanel, so the cast holds for them.
            LoadPanel loadPanel = (LoadPanel) this.tabbedPane.getSelectedComponent();
            
            // Argument order: rectangular loads, import type, data bank, triangular loads,
            // triangular flag. None of the three panels here is in triangular mode, so for them
            // the triangular list is always empty.
            return new LoadWizardResult(
                    loadPanel.generateRectangularLoads(),
                    LoadImportType.SAVE,
                    getDataBank(),
                    loadPanel.generateTriangularLoads(),
                    loadPanel.isInTriangularMode()
            );
        } else {
            // Empty lists, an empty bank and LoadImportType.DO_NOTHING, so the result asks for
            // nothing to be created.
            return new LoadWizardResult(
                    new SmartList<SoilDistributedLoad>(),
                    LoadImportType.DO_NOTHING,
                    new DefaultWizardDataBank(),
                    new SmartList<>(),
                    false
            );
        }
    }

    /**
     * Produces a flat key/value bank: the wizard type, the selected tab's save name and that
     * panel's own spinner values. Panels reuse key names such as centerXSpinner, so currentTab is
     * what tells restoreFromDataBank which panel the values belong to.
     */
    public WizardDataBank getDataBank() {
        if (!this.cancelled && this.tabbedPane.getSelectedIndex() != -1) {
            WizardDataBank dataBank = new DefaultWizardDataBank();

            // restoreFromDataBank rejects any bank whose wizardType is not "load".
            dataBank.addValue("wizardType", "load");
            LoadPanel loadPanel = (LoadPanel) this.tabbedPane.getSelectedComponent();
            dataBank.addValue("currentTab", loadPanel.getSaveName());
            // Only the selected panel writes its values. The other tabs' inputs are not saved.
            loadPanel.saveIntoDataBank(dataBank);

            return dataBank;
        } else {
            // An empty bank with no wizardType key, the same shape as the one in the empty result.
            return new DefaultWizardDataBank();
        }
    }

    /**
     * Order: validate the wizard type, select the tab whose save name matches currentTab, then let
     * that panel read its values. Selecting the tab and setting each spinner fire change events,
     * so the OK button and the preview follow the values as they arrive.
     */
    public void restoreFromDataBank(WizardDataBank dataBank) throws WizardDataBank.InvalidDataBankException {
        try {
            // A bank written by another kind of wizard is refused before any tab is touched.
            if (!dataBank.getStringValue("wizardType").equals("load")) {
                throw new WizardDataBank.InvalidDataBankException("Invalid data bank supplied (" + dataBank.getStringValue("wizardType") + ")");
            }

            boolean found = false;
            // Linear search over the tabs by save name; the panels here use "circular", "annular"
            // and "trapezoidal".
            for (int i = 0; i < this.tabbedPane.getTabCount(); i++) {
                if (((LoadPanel) this.tabbedPane.getComponentAt(i)).getSaveName().equals(dataBank.getStringValue("currentTab"))) {
                    // Switching tabs fires the tab pane's change event, so OkListener re-checks
                    // the newly selected panel at once.
                    this.tabbedPane.setSelectedIndex(i);
                    found = true;
                    break;
                }
            }

            // An unknown tab name leaves the selection as it was and is reported as an invalid
            // bank.
            if (!found) {
                throw new WizardDataBank.InvalidDataBankException("Unknown tab (" + dataBank.getStringValue("currentTab") + ")");
            }

            LoadPanel loadPanel = (LoadPanel) this.tabbedPane.getSelectedComponent();
            // Restores into the tab just selected, because getSelectedComponent now returns the
            // panel matched above.
            loadPanel.restoreFromDataBank(dataBank);
        } catch (Exception exc) {
            // Only InvalidDataBankException reaches the caller. Any other failure, such as a
            // missing key, is turned into one: the tab is already switched and the fields set
            // so far keep their new values.
            if (exc instanceof WizardDataBank.InvalidDataBankException) {
                throw (WizardDataBank.InvalidDataBankException) exc;
            }
            throw new WizardDataBank.InvalidDataBankException("Invalid data bank supplied (" + exc + ")");
        }
    }

    /**
     * Panels use this getter to register the shared listener on their spinners.
     */
    protected OkListener getOkListener() {
        return this.okListener;
    }

    /**
     * The only place where okButton's enabled state changes.
     */
    private void setOkButtonEnabled(boolean enable) {
        this.okButton.setEnabled(enable);
    }

    // inner classes


    // ecouteur sur bouton ok
    protected class OkListener implements ChangeListener, ActionListener, ItemListener {
        /**
         * Fired by the tab pane on a selection change and by each spinner on a value change.
         */
        public void stateChanged(ChangeEvent e) {
            this.update();
        }

        /**
         * The ActionListener and ItemListener entry points lead to the same update. Within this
         * file the listener is only registered as a ChangeListener.
         */
        public void actionPerformed(ActionEvent e) {
            this.update();
        }

        public void itemStateChanged(ItemEvent e) {
            this.update();
        }

        /**
         * Asks the selected panel for isValidForImport and mirrors the answer on okButton. With no
         * tab selected the button is disabled.
         */
        private void update() {
            // getSelectedIndex() is -1 when nothing is selected.
            if (AbstractLoadWizard.this.tabbedPane.getSelectedIndex() > -1) {
                AbstractLoadWizard.this.setOkButtonEnabled(
                        ((LoadPanel) AbstractLoadWizard.this.tabbedPane.getSelectedComponent()).isValidForImport()
                );
            } else {
                AbstractLoadWizard.this.setOkButtonEnabled(false);
            }
        }
    }

    // panel de generation
    protected abstract class LoadPanel extends JPanel {
        /**
         * Cleared to white and redrawn on every paint by delegating to paintPreview. Subclasses
         * trigger repaint from their spinner listeners.
         */
        protected final JComponent previewComponent;                             // composant de previsualisation

        /**
         * Two-column grid of label and control pairs for the shape inputs. A GridLayout with zero
         * rows adds a row for every two components added.
         */
        protected final JPanel geometryPanel;
        /**
         * Two-column grid for subdivision counts and load densities, shown below the geometry
         * grid.
         */
        protected final JPanel meshPanel;
        /**
         * Starts empty. Each subclass sets its localized explanation text in its constructor.
         */
        protected final JLabel noteLabel;

        /**
         * Lays out a note panel at the top, a 200-pixel-wide input column on the left and the
         * preview filling the rest. Subclass constructors run after this one and add their labels
         * and spinners to geometryPanel and meshPanel.
         */
        protected LoadPanel() {
            super(new BorderLayout());

            // composants gauche
            JPanel leftPanel = new JPanel(new BorderLayout());
            // Minimum and preferred size are both 200×500 so the column keeps its width under
            // BorderLayout.WEST.
            leftPanel.setMinimumSize(new Dimension(200, 500));
            leftPanel.setPreferredSize(new Dimension(200, 500));

            // geometrie
            this.geometryPanel = new JPanel(new GridLayout(0, 2, 0, 10));
            this.geometryPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("geometrie")));

            // maillage
            this.meshPanel = new JPanel(new GridLayout(0, 2, 0, 10));
            this.meshPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("maillage")));

            // Geometry takes the column's remaining height and the mesh grid takes its preferred
            // height at the bottom.
            leftPanel.add(geometryPanel, BorderLayout.CENTER);
            leftPanel.add(meshPanel, BorderLayout.SOUTH);

            // apercu
            this.previewComponent = new JComponent() {
                // Paints the white background itself and then delegates, so paintPreview always
                // starts on a cleared surface.
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);

                    Graphics2D g2d = (Graphics2D) g;                    // contexte graphique 2D

                    // efface
                    g2d.setColor(Color.WHITE);
                    g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

                    // dessine le schema
                    LoadPanel.this.paintPreview(g2d);
                }
            };

            // A 1×1 grid stretches the preview over the whole titled area, so its getWidth() and
            // getHeight() give the space the zoom must fit.
            JPanel previewPanel = new JPanel(new GridLayout(1, 1));
            previewPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("apercu")));
            previewPanel.add(this.previewComponent);

            JPanel notePanel = new JPanel(new GridLayout(1, 1));
            notePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("precisions")));
            this.noteLabel = new JLabel("");
            // Reserves at least 70 pixels of height for the explanatory text.
            this.noteLabel.setMinimumSize(new Dimension(200, 70));
            notePanel.add(this.noteLabel);

            // Note on top, inputs on the left, preview in the centre.
            this.add(notePanel, BorderLayout.NORTH);
            this.add(leftPanel, BorderLayout.WEST);
            this.add(previewPanel, BorderLayout.CENTER);

        }

        /**
         * Draws the schematic on g2d, starting in the component's pixel coordinates.
         * Implementations set up and undo their own translation, scaling and rotation.
         */
        protected abstract void paintPreview(Graphics2D g2d);

        /**
         * Turns the current spinner values into the rectangular loads returned by getWizardResult.
         */
        protected abstract Sequence<SoilDistributedLoad> generateRectangularLoads();

        /**
         * When true, getWizardResult flags the result as triangular. Every panel here returns
         * false.
         */
        protected abstract boolean isInTriangularMode();
        
        /**
         * Triangular loads for the result. Every panel here returns an empty list.
         */
        protected abstract Sequence<SoilTriangularLoad> generateTriangularLoads();

        /**
         * Decides whether the generate button is enabled. It is called after every tab switch and
         * spinner change.
         */
        protected abstract boolean isValidForImport();

        /**
         * Unique name stored under currentTab and used to find the tab again on restore.
         */
        protected abstract String getSaveName();

        /**
         * Writes this panel's spinner values under its own keys. The outer class adds wizardType
         * and currentTab.
         */
        protected abstract void saveIntoDataBank(WizardDataBank dataBank);

        /**
         * Reads back the keys written by saveIntoDataBank, and may throw the declared
         * ReferenceNotFoundException or IllegalStateException.
         */
        protected abstract void restoreFromDataBank(WizardDataBank dataBank) throws ReferenceNotFoundException, IllegalStateException;
    }

    // panel pour charge circulaire
    private class CircularLoadPanel extends LoadPanel {
        /**
         * Centre A of the disc. Only the generated load positions use it; the preview does not.
         */
        private final JSpinner centerXSpinner;          // abscisse du centre (A)
        private final JSpinner centerYSpinner;          // ordonnee du centre (A)
        private final JSpinner centerZSpinner;          // cote du centre (A)

        /**
         * Radius R of the disc. isValidForImport requires it to be strictly positive.
         */
        private final JSpinner radiusSpinner;           // rayon (m)
        /**
         * N in the strip count Nr = 2N + 1.
         */
        private final JSpinner nSpinner;                // nombre de subdivisions
        /**
         * Uniform density applied to every strip. It must be non-zero for the OK button.
         */
        private final JSpinner qSpinner;                // densite de charge (kN/m^2)

        /**
         * Fills the geometry grid with the centre and radius, and the mesh grid with N and q.
         * Every spinner is wired to the shared OkListener.
         */
        private CircularLoadPanel() {
            super();

            this.noteLabel.setText(Resource.getLabel("precisions_circulaire"));

            // geometrie
            JLabel centerXLabel = GUIFactory.createLabel("x_a", "abscisse_a");
            JLabel centerYLabel = GUIFactory.createLabel("y_a", "ordonnee_a");
            JLabel centerZLabel = GUIFactory.createLabel("z_a", "cote_a");

            // The generation and painting code casts these values to Double, and the count
            // spinner's value to Integer, so the spinner models must keep producing those types.
            this.centerXSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerXSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerYSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerYSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerZSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerZSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.geometryPanel.add(centerXLabel);
            this.geometryPanel.add(this.centerXSpinner);
            this.geometryPanel.add(centerYLabel);
            this.geometryPanel.add(this.centerYSpinner);
            this.geometryPanel.add(centerZLabel);
            this.geometryPanel.add(this.centerZSpinner);

            this.radiusSpinner = GUIFactory.createSpinnerNum(0, 0, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.radiusSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            // maillage
            this.nSpinner = GUIFactory.createSpinnerNum(10, 0, 1000, 1, 10);
            // Every spinner, the centre included, feeds the OK listener, so every edit
            // re-evaluates the button.
            this.nSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.qSpinner = GUIFactory.createSpinnerNum(0, -1E100, 1E100, 10, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.qSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            // repaint
            ChangeListener changeListener = new ChangeListener() {
                // Repaints only the preview. It is added to the radius, N and q spinners.
                public void stateChanged(ChangeEvent e) {
                    CircularLoadPanel.this.previewComponent.repaint();
                }
            };

            // The centre spinners are left out because the preview is drawn around A without using
            // its coordinates.
            this.radiusSpinner.addChangeListener(changeListener);
            this.nSpinner.addChangeListener(changeListener);
            this.qSpinner.addChangeListener(changeListener);

            // ajout
            JLabel radiusLabel = GUIFactory.createLabel("rayon", "tip_rayon_circular");
            JLabel nLabel = GUIFactory.createLabel("n_circular", "tip_n_circular");
            JLabel qLabel = GUIFactory.createLabel("charge_q", "tip_densite_charge_symbole_2");

            this.geometryPanel.add(radiusLabel);
            this.geometryPanel.add(this.radiusSpinner);
            this.meshPanel.add(nLabel);
            this.meshPanel.add(this.nSpinner);
            this.meshPanel.add(qLabel);
            this.meshPanel.add(this.qSpinner);

            // Twelve glue cells add six empty rows to the two-column geometry grid, giving ten
            // rows like the annular tab. This keeps the four real rows from stretching over the
            // whole height.
            for (int i = 0; i < 12; i++) {
                this.geometryPanel.add(Box.createGlue());
            }
        }

        /**
         * Stored under currentTab, so it must stay distinct from the other panels' names.
         */
        protected String getSaveName() {
            return "circular";
        }

        /**
         * Unboxes each spinner value under the keys that restoreFromDataBank reads.
         */
        protected void saveIntoDataBank(WizardDataBank dataBank) {
            dataBank.addValue("centerXSpinner", ((Double) this.centerXSpinner.getValue()).doubleValue());
            dataBank.addValue("centerYSpinner", ((Double) this.centerYSpinner.getValue()).doubleValue());
            dataBank.addValue("centerZSpinner", ((Double) this.centerZSpinner.getValue()).doubleValue());
            dataBank.addValue("radiusSpinner", ((Double) this.radiusSpinner.getValue()).doubleValue());
            dataBank.addValue("nSpinner", ((Integer) this.nSpinner.getValue()).intValue());
            dataBank.addValue("qSpinner", ((Double) this.qSpinner.getValue()).doubleValue());
        }

        /**
         * Each setValue fires the spinner's change listeners, so the OK button and the preview
         * follow the restored values.
         */
        protected void restoreFromDataBank(WizardDataBank dataBank) throws ReferenceNotFoundException, IllegalStateException {
            this.centerXSpinner.setValue(dataBank.getDoubleValue("centerXSpinner"));
            this.centerYSpinner.setValue(dataBank.getDoubleValue("centerYSpinner"));
            this.centerZSpinner.setValue(dataBank.getDoubleValue("centerZSpinner"));
            this.radiusSpinner.setValue(dataBank.getDoubleValue("radiusSpinner"));
            this.nSpinner.setValue(dataBank.getIntegerValue("nSpinner"));
            this.qSpinner.setValue(dataBank.getDoubleValue("qSpinner"));
        }

        /**
         * Approximates the disc by Nr = 2N + 1 strips stacked from y0 − R to y0 + R, with
         * boundaries at y0 − R·cos(kπ/Nr) for k = 0..Nr. Each strip is centred on x0. Its
         * half-width h[k] = −X[k] is chosen so that two neighbouring half-widths add up to twice
         * the circle's half-chord R·sin(kπ/Nr) at their shared boundary. Example: R = 1, N = 1
         * gives half-widths 0.732, 1 and 0.732, with heights 0.5, 1 and 0.5.
         */
        protected Sequence<SoilDistributedLoad> generateRectangularLoads() {
            // D1 is the diameter. With radius 0 every strip has zero width and height.
            double D1 = ((Double) this.radiusSpinner.getValue()) * 2;        // diametre

            double x0 = (Double) this.centerXSpinner.getValue();                // xG
            double y0 = (Double) this.centerYSpinner.getValue();                // yG
            double z0 = (Double) this.centerZSpinner.getValue();                // zG

            double q0 = (Double) this.qSpinner.getValue();

            int N = (Integer) this.nSpinner.getValue();
            // The odd count means one strip, index N, straddles the centre line.
            int Nr = 2 * N + 1;                // nombre de rectangles

            double[] X = new double[Nr];    // X : position de chaque rectangle par rapport à l'origine du cercle (sur l'axe des X)
            // The middle strip spans the full diameter, so its half-width is R and X[N] = −R.
            X[N] = -D1 / 2;                    // rectangle du milieu

            // Indices above N use X[k] = −(D1·sin(kπ/Nr) + X[k−1]), working outward from the
            // middle strip. With R = 1 and N = 1 (Nr = 3): X[2] = −(2·0.866 − 1) = −0.732.
            for (int i = N + 2; i <= Nr; i++) {
                X[i - 1] = -(D1 * Math.sin((i - 1) * Math.PI / Nr) + X[i - 2]);    // partie gauche
            }
            // Indices below N work outward the other way, using the boundary angle (k+1)π/Nr.
            // Because sin(Nπ/Nr) = sin((N+1)π/Nr), X[N−1] = X[N+1] and the strip set is
            // mirror-symmetric.
            for (int i = 1; i <= N; i++) {
                X[N - i] = -(D1 * Math.sin((N + 1 - i) * Math.PI / Nr) + X[N - i + 1]);    // partie droite
            }

            // generation des charges
            SoilDistributedLoad[] loads = new SoilDistributedLoad[Nr];

            // Strip k (0-based) passes the point (x0 + X[k], y0 − R·cos(kπ/Nr), z0), then 2|X[k]|,
            // then R·(cos(kπ/Nr) − cos((k+1)π/Nr)), angle 0 and density q0. For R = 1, N = 1 these
            // heights are 0.5, 1 and 0.5, which sum to the diameter.
            for (int i = 1; i <= Nr; i++) {
                loads[i - 1] = new StandardSoilDistributedLoad(
                        "",
                        new DefaultPoint3D(
                                x0 + X[i - 1],
                                y0 - (D1 / 2) * Math.cos((i - 1) * Math.PI / Nr),
                                z0
                        ),
                        2 * Math.abs(X[i - 1]),
                        (D1 / 2) * (Math.cos((i - 1) * Math.PI / Nr) - Math.cos(i * Math.PI / Nr)),
                        0,
                        q0
                );
            }

            // The list keeps strip order k = 0..Nr−1.
            return new SmartList<>(loads);
        }

        /**
         * The circular tab only produces rectangular loads.
         */
        protected boolean isInTriangularMode() {
            return false;
        }

        protected Sequence<SoilTriangularLoad> generateTriangularLoads() {
            return new SmartList<>();
        }

        /**
         * Draws the disc centred in the component at 90% of its width, and the same strips as
         * generateRectangularLoads in coordinates relative to A. Fixed-size axis arrows and the A
         * marker are then drawn in pixels.
         */
        protected void paintPreview(Graphics2D g2d) {
            try {
                double radius = ((Double) this.radiusSpinner.getValue());        // rayon du cercle
                // Clamped only for the scale, because a zero radius would make zoomFactor
                // infinite. The strips still use the spinner value, so they collapse to nothing.
                if (radius <= 0) {
                    radius = 1;                                                    // valeur par defaut si rayon = 0 (evite de planter)
                }


                // The diameter maps to 90% of the width. For a 300-pixel preview and R = 5,
                // zoomFactor = 300 / 5 / 2 · 0.9 = 27 pixels per unit.
                double zoomFactor = (this.previewComponent.getWidth() / radius / 2) * 0.9;        // facteur de zoom


                // rendering hints
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

                // Moves the origin to the component centre, where A is drawn.
                g2d.translate((double) this.previewComponent.getWidth() / 2, (double) this.previewComponent.getHeight() / 2);    // centrage
                // From here on, coordinates are in load units.
                g2d.scale(zoomFactor, zoomFactor);    // grossissement


                // chargement PaintInfo (utilise par AdaptiveStroke)
                PaintInfo paintInfo = PaintInfoBuilder.builder(zoomFactor)
                        .setViewType(ViewType.GLOBAL_FRONT_REAL_VIEW)
                        .setXYRatio(1.0)
                        .setTransparencyLevel(1.0)
                        .setLocalTransformSpecification(LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION)
                        .build();

                // dessin du cercle
                g2d.setStroke(new AdaptiveStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[]{0.5f, 0.5f}, 0, paintInfo));
                g2d.setColor(Color.GRAY);
                // The dashed outline is skipped for a zero radius, where radius was clamped to 1
                // only for scaling.
                if (((Double) this.radiusSpinner.getValue()) != 0) {
                    g2d.draw(new Ellipse2D.Double(-radius, -radius, 2 * radius, 2 * radius));
                }
                // Reference axes through A, each extending twice the radius either way.
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                g2d.draw(new Line2D.Double(-2.0 * radius, 0.0, 2.0 * radius, 0.0));        // xOx'
                g2d.draw(new Line2D.Double(0.0, -2.0 * radius, 0.0, 2.0 * radius));        // yOy'

                // trace le rectangle
                double D1 = ((Double) this.radiusSpinner.getValue()) * 2;        // diametre

                // Same strip computation as generateRectangularLoads, without the x0/y0 offset.
                int N = (Integer) this.nSpinner.getValue();
                int Nr = 2 * N + 1;                // nombre de rectangles

                double[] X = new double[Nr];    // X : position de chaque rectangle par rapport à l'origine du cercle (sur l'axe des X)
                X[N] = -D1 / 2;                    // rectangle du milieu

                for (int i = N + 2; i <= Nr; i++) {
                    X[i - 1] = -(D1 * Math.sin((i - 1) * Math.PI / Nr) + X[i - 2]);    // partie gauche
                }
                for (int i = 1; i <= N; i++) {
                    X[N - i] = -(D1 * Math.sin((N + 1 - i) * Math.PI / Nr) + X[N - i + 1]);    // partie droite
                }
                // Strip i spans x from X[i] to −X[i] and y from −R·cos(iπ/Nr) to
                // −R·cos((i+1)π/Nr).
                for (int i = 0; i < Nr; i++) {
                    Rectangle2D rectangle = new Rectangle2D.Double(
                            X[i],
                            -D1 / 2 * Math.cos(i * Math.PI / Nr),
                            2 * Math.abs(X[i]),
                            D1 / 2 * (Math.cos(i * Math.PI / Nr) - Math.cos((i + 1) * Math.PI / Nr))
                    );

                    // Translucent blue fill (alpha 70 of 255) with a black outline.
                    g2d.setColor(new Color(0, 0, 255, 70));
                    g2d.fill(rectangle);
                    g2d.setColor(Color.BLACK);
                    g2d.draw(rectangle);
                }

                // nouvelles origines d'axe & points
                g2d.scale(1 / zoomFactor, 1 / zoomFactor);    // restauration du grossissement

                // Back in pixel units, so the arrows and letters below keep a fixed size at any
                // zoom.
                g2d.setStroke(new BasicStroke(2));
                g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));

                // dessine axes principaux
                g2d.setColor(Color.BLACK);

                // origine
                g2d.draw(new Line2D.Double(0.0, 0.0, 30.0, 0.0));        // l'origine de l'axe OX
                // Arrowheads are two 7-pixel strokes back from the tip of the 30-pixel X axis. The
                // Y axis below points up, toward negative screen y.
                g2d.draw(new Line2D.Double(30.0, 0.0, 23.0, 7.0));    // pointe (haut)
                g2d.draw(new Line2D.Double(30.0, 0.0, 23.0, -7.0));    // pointe (bas)
                g2d.draw(new Line2D.Double(0.0, 0.0, 0.0, -30.0));        // l'origine de l'axe OY
                g2d.draw(new Line2D.Double(0.0, -30.0, 7.0, -23.0));    // pointe (droite)
                g2d.draw(new Line2D.Double(0.0, -30.0, -7.0, -23.0));    // pointe (gauche)
                // The labels are offset from the origin so they do not sit on the arrows.
                g2d.drawString("O'", -15, 15);
                g2d.drawString("X", 30, 15);
                g2d.drawString("Y", -15, -30);

                // dessine points A
                g2d.setColor(Color.RED);
                // Red ±5-pixel cross marking A at the component centre.
                g2d.draw(new Line2D.Double(-5.0, 0.0, 5.0, 0.0));        // point A
                g2d.draw(new Line2D.Double(0.0, -5.0, 0.0, 5.0));
                g2d.drawString("A", 5, -5);

                // origine du zoom
                g2d.translate(-this.previewComponent.getWidth() / 2.0, -this.previewComponent.getHeight() / 2.0);
            } catch (Exception e) {
                // Any failure while painting is logged with the main frame as parent instead of
                // escaping from paintComponent.
                Common.getLogger().error(e, MainFrame.getMainFrame());
            }
        }

        /**
         * Needs a positive radius and a non-zero density. The centre and N are not checked.
         */
        protected boolean isValidForImport() {
            return (Double) this.radiusSpinner.getValue() > 0 && (Double) this.qSpinner.getValue() != 0;
        }
    }

    // panel pour charge annulaire
    private class AnnularLoadPanel extends LoadPanel {
        /**
         * Centre A of the ring. Only the generated load positions use it.
         */
        private final JSpinner centerXSpinner;                // abscisse du centre (A)
        private final JSpinner centerYSpinner;                // ordonnee du centre (A)
        private final JSpinner centerZSpinner;                // cote du centre (A)

        /**
         * Radius R of the circle the chords are taken on. The preview treats it as the ring's mean
         * circle.
         */
        private final JSpinner radiusSpinner;                 // rayon (m)
        /**
         * Number of chord rectangles around the ring.
         */
        private final JSpinner nSpinner;                      // nombre de subdivisions
        /**
         * Thickness e of each rectangle, measured across the ring.
         */
        private final JSpinner thicknessSpinner;              // epaisseur de la couronne (m)
        private final JSpinner qSpinner;                      // densite de charge (kN/m^2)

        /**
         * The geometry grid gets centre, radius and thickness, and the mesh grid gets N and q.
         * Every spinner feeds the shared OkListener.
         */
        private AnnularLoadPanel() {
            super();

            this.noteLabel.setText(Resource.getLabel("precisions_annulaire"));

            // geometrie
            JLabel centerXLabel = GUIFactory.createLabel("x_a", "abscisse_a");
            JLabel centerYLabel = GUIFactory.createLabel("y_a", "ordonnee_a");
            JLabel centerZLabel = GUIFactory.createLabel("z_a", "cote_a");

            this.centerXSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerXSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerYSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerYSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerZSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerZSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.geometryPanel.add(centerXLabel);
            this.geometryPanel.add(this.centerXSpinner);
            this.geometryPanel.add(centerYLabel);
            this.geometryPanel.add(this.centerYSpinner);
            this.geometryPanel.add(centerZLabel);
            this.geometryPanel.add(this.centerZSpinner);

            this.radiusSpinner = GUIFactory.createSpinnerNum(0, 0, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.radiusSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.nSpinner = GUIFactory.createSpinnerNum(20, 3, 1000, 1, 10);
            this.nSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.thicknessSpinner = GUIFactory.createSpinnerNum(0, 0, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.thicknessSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.qSpinner = GUIFactory.createSpinnerNum(0, -1E100, 1E100, 10, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.qSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            // repaint
            ChangeListener changeListener = new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    AnnularLoadPanel.this.previewComponent.repaint();
                }
            };

            // The centre spinners are again left out, because the preview is drawn around A
            // without its coordinates.
            this.radiusSpinner.addChangeListener(changeListener);
            this.nSpinner.addChangeListener(changeListener);
            this.thicknessSpinner.addChangeListener(changeListener);
            this.qSpinner.addChangeListener(changeListener);

            // ajout
            JLabel radiusLabel = GUIFactory.createLabel("rayon", "tip_rayon_annular");
            JLabel nLabel = GUIFactory.createLabel("n_annular", "tip_n_annular");
            JLabel thicknessLabel = GUIFactory.createLabel("epaisseur", "tip_epaisseur_couronne");
            JLabel qLabel = GUIFactory.createLabel("charge_q", "tip_densite_charge_symbole_2");

            this.geometryPanel.add(radiusLabel);
            this.geometryPanel.add(this.radiusSpinner);
            this.meshPanel.add(nLabel);
            this.meshPanel.add(this.nSpinner);
            // The geometry and mesh grids are filled alternately. Each grid still receives
            // label/spinner pairs in order, which keeps its two columns aligned.
            this.geometryPanel.add(thicknessLabel);
            this.geometryPanel.add(this.thicknessSpinner);
            this.meshPanel.add(qLabel);
            this.meshPanel.add(this.qSpinner);

            // Ten glue cells add five empty rows to the five real ones, matching the circular
            // tab's ten-row geometry grid.
            for (int i = 0; i < 10; i++) {
                this.geometryPanel.add(Box.createGlue());
            }
        }

        protected String getSaveName() {
            return "annular";
        }

        protected void saveIntoDataBank(WizardDataBank dataBank) {
            dataBank.addValue("centerXSpinner", ((Double) this.centerXSpinner.getValue()).doubleValue());
            dataBank.addValue("centerYSpinner", ((Double) this.centerYSpinner.getValue()).doubleValue());
            dataBank.addValue("centerZSpinner", ((Double) this.centerZSpinner.getValue()).doubleValue());
            dataBank.addValue("radiusSpinner", ((Double) this.radiusSpinner.getValue()).doubleValue());
            dataBank.addValue("nSpinner", ((Integer) this.nSpinner.getValue()).intValue());
            dataBank.addValue("thicknessSpinner", ((Double) this.thicknessSpinner.getValue()).doubleValue());
            dataBank.addValue("qSpinner", ((Double) this.qSpinner.getValue()).doubleValue());
        }

        protected void restoreFromDataBank(WizardDataBank dataBank) throws ReferenceNotFoundException, IllegalStateException {
            this.centerXSpinner.setValue(dataBank.getDoubleValue("centerXSpinner"));
            this.centerYSpinner.setValue(dataBank.getDoubleValue("centerYSpinner"));
            this.centerZSpinner.setValue(dataBank.getDoubleValue("centerZSpinner"));
            this.radiusSpinner.setValue(dataBank.getDoubleValue("radiusSpinner"));
            this.nSpinner.setValue(dataBank.getIntegerValue("nSpinner"));
            this.thicknessSpinner.setValue(dataBank.getDoubleValue("thicknessSpinner"));
            this.qSpinner.setValue(dataBank.getDoubleValue("qSpinner"));
        }

        /**
         * Splits the ring into N chord rectangles. Segment i runs between the angles 2(i−1)π/N and
         * 2iπ/N on the circle of radius R. Its rectangle is as long as the chord, e wide, and
         * turned to the mid-angle ψ = (2i−1)π/N. The point passed is the circle point at the start
         * angle moved inward by e/2 along the ψ direction, and every rectangle carries the same
         * density q0.
         */
        protected Sequence<SoilDistributedLoad> generateRectangularLoads() {
            double D = ((Double) this.radiusSpinner.getValue()) * 2;        // diametre

            double x0 = (Double) this.centerXSpinner.getValue();                // xG
            double y0 = (Double) this.centerYSpinner.getValue();                // yG
            double z0 = (Double) this.centerZSpinner.getValue();                // zG

            // Thickness. A zero value is rejected by isValidForImport.
            double e = (Double) this.thicknessSpinner.getValue();

            double q0 = (Double) this.qSpinner.getValue();

            // One rectangle per subdivision.
            int N = (Integer) this.nSpinner.getValue();

            // generation des charges
            SoilDistributedLoad[] loads = new SoilDistributedLoad[N];

            // Example: R = 1 (D = 2), e = 0.2, N = 4, i = 1 gives the point (x0 + 0.929, y0 −
            // 0.071, z0), size e = 0.2, chord length √2 ≈ 1.414 and angle 45°.
            for (int i = 1; i <= N; i++) {
                // The length term is R times the distance between consecutive unit-circle points,
                // which is the chord 2R·sin(π/N). The angle is ψ converted to degrees.
                loads[i - 1] = new StandardSoilDistributedLoad(
                        "",
                        new DefaultPoint3D(
                                x0 + (D * Math.cos(2 * (i - 1) * Math.PI / N) - e * Math.cos((2 * i - 1) * Math.PI / N)) / 2,
                                y0 + (D * Math.sin(2 * (i - 1) * Math.PI / N) - e * Math.sin((2 * i - 1) * Math.PI / N)) / 2,
                                z0
                        ),
                        e,
                        D / 2 * Math.sqrt(Math.pow(Math.cos(2 * i * Math.PI / N) - Math.cos(2 * (i - 1) * Math.PI / N), 2) + Math.pow(Math.sin(2 * i * Math.PI / N) - Math.sin(2 * (i - 1) * Math.PI / N), 2)),
                        (2 * i - 1) * 180.0 / N,
                        q0
                );
            }

            return new SmartList<>(loads);
        }

        /**
         * Draws the ring centred in the component, with its subdivision rectangles rotated around
         * the circle, then the fixed-size axes and the A marker in pixels.
         */
        protected void paintPreview(Graphics2D g2d) {
            try {
                double radius = ((Double) this.radiusSpinner.getValue());        // rayon du cercle
                if (radius <= 0) {
                    radius = 1;                                                    // valeur par defaut si rayon = 0 (evite de planter)
                }
                // Used both for the zoom margin and for the rectangle height.
                double thickness = ((Double) this.thicknessSpinner.getValue());    // epaisseur de la couronne


                // The outer edge R + e/2 fits in 90% of the width. A 300-pixel preview with R = 4
                // and e = 2 gives 300 / 5 / 2 · 0.9 = 27.
                double zoomFactor = (this.previewComponent.getWidth() / (radius + thickness / 2) / 2) * 0.9;        // facteur de zoom


                // rendering hints
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

                g2d.translate((double) this.previewComponent.getWidth() / 2, (double) this.previewComponent.getHeight() / 2);    // centrage
                g2d.scale(zoomFactor, zoomFactor);    // grossissement


                // chargement PaintInfo (utilise par AdaptiveStroke)
                PaintInfo paintInfo = PaintInfoBuilder.builder(zoomFactor)
                        .setViewType(ViewType.GLOBAL_FRONT_REAL_VIEW)
                        .setXYRatio(1.0)
                        .setTransparencyLevel(1.0)
                        .setLocalTransformSpecification(LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION)
                        .build();

                // dessin du cercle
                g2d.setStroke(new AdaptiveStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[]{0.5f, 0.5f}, 0, paintInfo));
                g2d.setColor(Color.GRAY);
                // The mean circle is drawn dashed, and only for a positive radius.
                if (((Double) this.radiusSpinner.getValue()) > 0) {
                    g2d.draw(new Ellipse2D.Double(-radius, -radius, 2 * radius, 2 * radius));
                }
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                g2d.draw(new Line2D.Double(-2.0 * radius * zoomFactor, 0.0, 2.0 * radius * zoomFactor, 0.0));        // xOx'
                g2d.draw(new Line2D.Double(0.0, -2.0 * radius * zoomFactor, 0.0, 2.0 * radius * zoomFactor));        // yOy'

                // trace les rectangles
                int n = (Integer) this.nSpinner.getValue();

                // There are n + 1 points, so the last one closes the ring back at the first. The
                // points lie at angles 2πi/n with x negated.
                Point2D[] intersectionPoints = new Point2D[n + 1];        // points de subdivision sur le cercle moyen (rayon r)
                for (int i = 0; i <= n; i++) {
                    intersectionPoints[i] = new Point2D.Double(
                            -radius * Math.cos((i / (double) n) * Math.PI * 2),            // abscisse du point
                            radius * Math.sin((i / (double) n) * Math.PI * 2)            // ordonnee du point
                    );
                }

                // dessin des rectangles
                if ((Double) this.radiusSpinner.getValue() > 0 && (Double) this.thicknessSpinner.getValue() > 0) {
                    // For each consecutive pair of points, the rectangle sits at the chord
                    // midpoint, as long as the chord and as thick as the ring.
                    for (int i = 0; i < n; i++) {
                        Point2D midPoint = new Point2D.Double(
                                (intersectionPoints[i].getX() + intersectionPoints[i + 1].getX()) / 2,        // abscisse du point milieu
                                (intersectionPoints[i].getY() + intersectionPoints[i + 1].getY()) / 2        // ordonnee du point milieu
                        );

                        // Chord length, equal to 2R·sin(π/n). With R = 1 and n = 4 it is √2.
                        double localWidth = intersectionPoints[i].distance(intersectionPoints[i + 1]);    // longueur du rectangle local
                        // Centred on the local origin, so rotating about the origin turns it in
                        // place.
                        Rectangle2D rectangle = new Rectangle2D.Double(-localWidth / 2, -thickness / 2, localWidth, thickness);        // maille

                        // maillage
                        g2d.translate(-midPoint.getX(), -midPoint.getY());        // se positionner sur le point milieu du rectangle
                        // atan(y/x) gives the radial direction only modulo π. That is enough
                        // because the centred rectangle looks the same after a half turn, and
                        // adding π/2 lays its long side along the tangent. A midpoint with x = 0
                        // gives an infinite ratio, for which atan returns ±π/2.
                        g2d.rotate(Math.atan(midPoint.getY() / midPoint.getX()) + Math.PI / 2);    // rotation
                        g2d.setColor(new Color(0, 0, 255, 70));
                        g2d.fill(rectangle);
                        g2d.setColor(Color.BLACK);
                        g2d.draw(rectangle);
                        // Undoes the rotation and then the translation, in reverse order, so the
                        // next segment starts from the same transform.
                        g2d.rotate(-Math.atan(midPoint.getY() / midPoint.getX()) - Math.PI / 2);    // fin rotation
                        g2d.translate(midPoint.getX(), midPoint.getY());
                    }
                }

                // nouvelles origines d'axe & points
                g2d.scale(1 / zoomFactor, 1 / zoomFactor);    // restauration du grossissement

                // Stroke and font for the pixel-sized axes and labels.
                g2d.setStroke(new BasicStroke(2));
                g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));

                // dessine axes principaux
                g2d.setColor(Color.BLACK);

                // origine
                g2d.draw(new Line2D.Double(0.0, 0.0, 30.0, 0.0));        // l'origine de l'axe OX
                g2d.draw(new Line2D.Double(30.0, 0.0, 23.0, 7.0));    // pointe (haut)
                g2d.draw(new Line2D.Double(30.0, 0.0, 23.0, -7.0));    // pointe (bas)
                g2d.draw(new Line2D.Double(0.0, 0.0, 0.0, -30.0));        // l'origine de l'axe OY
                g2d.draw(new Line2D.Double(0.0, -30.0, 7.0, -23.0));    // pointe (droite)
                g2d.draw(new Line2D.Double(0.0, -30.0, -7.0, -23.0));    // pointe (gauche)
                g2d.drawString("O'", -15, 15);
                g2d.drawString("X", 30, 15);
                g2d.drawString("Y", -15, -30);

                // dessine points A
                g2d.setColor(Color.RED);
                // Red ±5-pixel cross for A at the component centre.
                g2d.draw(new Line2D.Double(-5.0, 0.0, 5.0, 0.0));        // point A
                g2d.draw(new Line2D.Double(0.0, -5.0, 0.0, 5.0));
                g2d.drawString("A", 5, -5);

                // origine du zoom
                g2d.translate(-this.previewComponent.getWidth() / 2.0, -this.previewComponent.getHeight() / 2.0);
            } catch (Exception e) {
                // Painting errors are logged rather than thrown out of paintComponent.
                Common.getLogger().error(e, MainFrame.getMainFrame());
            }
        }

        /**
         * Needs a positive radius and thickness and a non-zero density.
         */
        protected boolean isValidForImport() {
            return (Double) this.radiusSpinner.getValue() > 0 && (Double) this.thicknessSpinner.getValue() > 0 && (Double) this.qSpinner.getValue() != 0;
        }

        @Override
        protected boolean isInTriangularMode() {
            // The annular tab only produces rectangular loads.
            return false;
        }

        @Override
        protected Sequence<SoilTriangularLoad> generateTriangularLoads() {
            return new SmartList<>();
        }
    }

    // panel pour charge trapezoidale
    private class TrapezoidalLoadPanel extends LoadPanel {
        /**
         * Corner A of the loaded rectangle, where density q1 applies. The rectangle extends from A
         * along the orientation.
         */
        private final JSpinner centerXSpinner;            // abscisse du centre du systeme de charge (A)
        private final JSpinner centerYSpinner;            // ordonnee du centre du systeme de charge (A)
        private final JSpinner centerZSpinner;            // cote du centre du systeme de charge (A)
        /**
         * Side length Lx along the orientation direction.
         */
        private final JSpinner lXSpinner;                 // longueur du rectangle (m)
        /**
         * Side length Ly, perpendicular to Lx.
         */
        private final JSpinner lYSpinner;                 // largeur du rectangle (m)
        /**
         * Number of subdivisions Nx along Lx.
         */
        private final JSpinner nXSpinner;
        /**
         * Number of subdivisions Ny along Ly.
         */
        private final JSpinner nYSpinner;
        /**
         * Orientation θ of the Lx side in degrees, converted to radians before use.
         */
        private final JSpinner orientationSpinner;        // orientation (°)
        /**
         * Density at corner A.
         */
        private final JSpinner q1Spinner;                // densite de charge du coin 1 (kN/m^2)
        /**
         * Density at the corner reached from A by Ly along the perpendicular side.
         */
        private final JSpinner q2Spinner;                // densite de charge du coin 2 (kN/m^2)
        /**
         * Density at the corner reached from A by Lx along the oriented side. The fourth corner is
         * not an input: its density follows from the plane as q2 − q1 + q3.
         */
        private final JSpinner q3Spinner;                // densite de charge du coin 3 (kN/m^2)

        /**
         * Builds the inputs and wires each spinner to the OK listener and to a repaint listener.
         * It also adds a read-only q4 label and starts a background thread that keeps repainting
         * the preview while this tab is shown.
         */
        private TrapezoidalLoadPanel() {
            super();

            this.noteLabel.setText(Resource.getLabel("precisions_trapezoidal"));

            // creation des composants
            // geometrie
            JLabel centerXLabel = GUIFactory.createLabel("x_a", "abscisse_a");
            JLabel centerYLabel = GUIFactory.createLabel("y_a", "ordonnee_a");
            JLabel centerZLabel = GUIFactory.createLabel("z_a", "cote_a");

            this.centerXSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerXSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerYSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerYSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.centerZSpinner = GUIFactory.createSpinnerNum(0, -1000, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.centerZSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.geometryPanel.add(centerXLabel);
            this.geometryPanel.add(this.centerXSpinner);
            this.geometryPanel.add(centerYLabel);
            this.geometryPanel.add(this.centerYSpinner);
            this.geometryPanel.add(centerZLabel);
            this.geometryPanel.add(this.centerZSpinner);

            // Both lengths must be positive for the OK button, and they are divisors in the plane
            // coefficients.
            this.lXSpinner = GUIFactory.createSpinnerNum(0, 0, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.lXSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.lYSpinner = GUIFactory.createSpinnerNum(0, 0, 1000, 0.5, 10, GUIFactory.DECIMAL_FORMATTER_000);
            this.lYSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            // Subdivision counts, read as Integer.
            this.nXSpinner = GUIFactory.createSpinnerNum(10, 2, 1000, 1, 10);
            this.nXSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            this.nYSpinner = GUIFactory.createSpinnerNum(10, 2, 1000, 1, 10);
            this.nYSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());
            // Orientation in degrees, shown with two decimals.
            this.orientationSpinner = GUIFactory.createSpinnerNum(0, -360, 360, 1, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.orientationSpinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            // Density spinners q1 to q3. At least one must be non-zero for the OK button.
            this.q1Spinner = GUIFactory.createSpinnerNum(0, -1E100, 1E100, 10, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.q1Spinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.q2Spinner = GUIFactory.createSpinnerNum(0, -1E100, 1E100, 10, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.q2Spinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            this.q3Spinner = GUIFactory.createSpinnerNum(0, -1E100, 1E100, 10, 10, GUIFactory.DECIMAL_FORMATTER_00);
            this.q3Spinner.addChangeListener(AbstractLoadWizard.this.getOkListener());

            // actualisation du schéma
            ChangeListener changeListener = new ChangeListener() {
                // Repaints the preview and both input grids.
                public void stateChanged(ChangeEvent e) {
                    TrapezoidalLoadPanel.this.previewComponent.repaint();
                    TrapezoidalLoadPanel.this.geometryPanel.repaint();
                    TrapezoidalLoadPanel.this.meshPanel.repaint();
                }
            };

            // Unlike the circular and annular tabs, the centre spinners are wired too, although
            // the preview does not use their values.
            this.centerXSpinner.addChangeListener(changeListener);
            this.centerYSpinner.addChangeListener(changeListener);
            this.centerZSpinner.addChangeListener(changeListener);
            this.lXSpinner.addChangeListener(changeListener);
            this.lYSpinner.addChangeListener(changeListener);
            this.nXSpinner.addChangeListener(changeListener);
            this.nYSpinner.addChangeListener(changeListener);
            this.orientationSpinner.addChangeListener(changeListener);
            this.q1Spinner.addChangeListener(changeListener);
            this.q2Spinner.addChangeListener(changeListener);
            this.q3Spinner.addChangeListener(changeListener);

            // ajout des composants
            JLabel lXLabel = GUIFactory.createLabel("longueur", "tip_longueur_charge_symbole_2");
            JLabel lYLabel = GUIFactory.createLabel("largeur", "tip_largeur_charge_symbole_2");
            JLabel nXLabel = GUIFactory.createLabel("nb_subdivisions_nx", "tip_nx");
            JLabel nYLabel = GUIFactory.createLabel("nb_subdivisions_ny", "tip_ny");
            JLabel orientationLabel = GUIFactory.createLabel("orientation", "tip_orientation");
            JLabel q1Label = GUIFactory.createLabel("densite_q1", "tip_densite_q1");
            JLabel q2Label = GUIFactory.createLabel("densite_q2", "tip_densite_q2");
            JLabel q3Label = GUIFactory.createLabel("densite_q3", "tip_densite_q3");
            JLabel q4Label = GUIFactory.createLabel("densite_q4", "tip_densite_q4");


            this.geometryPanel.add(lXLabel);
            this.geometryPanel.add(this.lXSpinner);
            this.geometryPanel.add(lYLabel);
            this.geometryPanel.add(this.lYSpinner);
            this.meshPanel.add(nXLabel);
            this.meshPanel.add(this.nXSpinner);
            this.meshPanel.add(nYLabel);
            this.meshPanel.add(this.nYSpinner);
            this.geometryPanel.add(orientationLabel);
            this.geometryPanel.add(this.orientationSpinner);
            this.meshPanel.add(q1Label);
            this.meshPanel.add(this.q1Spinner);
            this.meshPanel.add(q2Label);
            this.meshPanel.add(this.q2Spinner);
            this.meshPanel.add(q3Label);
            this.meshPanel.add(this.q3Spinner);
            this.meshPanel.add(q4Label);
            // The fourth-corner density q4 = q2 − q1 + q3 is shown but cannot be edited, because a
            // plane through three corners fixes the fourth. Example: q1 = 10, q2 = 20, q3 = 30
            // gives 40.
            this.meshPanel.add(new GUIFactory.PJLabel(new ReadOnlyLabelModel() {
                public String getText() {
                    // Recomputed on every paint from the three spinners, so the label only changes
                    // when meshPanel repaints. The change listener above triggers that repaint.
                    // "#" is shown if formatting fails.
                    double q1 = (Double) q1Spinner.getValue();
                    double q2 = (Double) q2Spinner.getValue();
                    double q3 = (Double) q3Spinner.getValue();
                    try {
                        return GUIFactory.DECIMAL_FORMATTER_00.valueToString(q2 - q1 + q3);
                    } catch (ParseException exc) {
                        return "#";
                    }
                }
            }, 4));

            // thread d'actualisation automatique du schéma
            new LoggedThread((Window) null) {
                // Polls every 200 ms. It waits until the wizard is first shown, repaints the
                // preview while tab 2 (this panel) is selected, and returns the first time it
                // finds the wizard hidden after having seen it visible.
                public void run2() {
                    try {
                        boolean hasBeenVisible = false;

                        while (true) {
                            // An interrupt during the sleep ends the thread through the catch
                            // below.
                            sleep(200);

                            // Before the first visible check succeeds, a hidden wizard just keeps
                            // the loop waiting.
                            if (AbstractLoadWizard.this.isVisible()) {
                                hasBeenVisible = true;

                                // Index 2 relies on this panel being the third tab added in the
                                // outer constructor.
                                if (AbstractLoadWizard.this.tabbedPane.getSelectedIndex() == 2) {
                                    TrapezoidalLoadPanel.this.previewComponent.repaint();
                                }
                            } else if (hasBeenVisible) {
                                // Ends once the dialog has been shown and is then hidden or
                                // disposed.
                                return;
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }.start();
        }

        /**
         * Stored under currentTab.
         */
        protected String getSaveName() {
            return "trapezoidal";
        }

        /**
         * Eleven values: centre, lengths, counts, orientation and the three densities. q4 is
         * derived, so it is not stored.
         */
        protected void saveIntoDataBank(WizardDataBank dataBank) {
            dataBank.addValue("centerXSpinner", ((Double) this.centerXSpinner.getValue()).doubleValue());
            dataBank.addValue("centerYSpinner", ((Double) this.centerYSpinner.getValue()).doubleValue());
            dataBank.addValue("centerZSpinner", ((Double) this.centerZSpinner.getValue()).doubleValue());
            dataBank.addValue("lXSpinner", ((Double) this.lXSpinner.getValue()).doubleValue());
            dataBank.addValue("lYSpinner", ((Double) this.lYSpinner.getValue()).doubleValue());
            dataBank.addValue("nXSpinner", ((Integer) this.nXSpinner.getValue()).intValue());
            dataBank.addValue("nYSpinner", ((Integer) this.nYSpinner.getValue()).intValue());
            dataBank.addValue("orientationSpinner", ((Double) this.orientationSpinner.getValue()).doubleValue());
            dataBank.addValue("q1Spinner", ((Double) this.q1Spinner.getValue()).doubleValue());
            dataBank.addValue("q2Spinner", ((Double) this.q2Spinner.getValue()).doubleValue());
            dataBank.addValue("q3Spinner", ((Double) this.q3Spinner.getValue()).doubleValue());
        }

        /**
         * Each setValue fires both the OK and the repaint listeners.
         */
        protected void restoreFromDataBank(WizardDataBank dataBank) throws ReferenceNotFoundException, IllegalStateException {
            this.centerXSpinner.setValue(dataBank.getDoubleValue("centerXSpinner"));
            this.centerYSpinner.setValue(dataBank.getDoubleValue("centerYSpinner"));
            this.centerZSpinner.setValue(dataBank.getDoubleValue("centerZSpinner"));
            this.lXSpinner.setValue(dataBank.getDoubleValue("lXSpinner"));
            this.lYSpinner.setValue(dataBank.getDoubleValue("lYSpinner"));
            this.nXSpinner.setValue(dataBank.getIntegerValue("nXSpinner"));
            this.nYSpinner.setValue(dataBank.getIntegerValue("nYSpinner"));
            this.orientationSpinner.setValue(dataBank.getDoubleValue("orientationSpinner"));
            this.q1Spinner.setValue(dataBank.getDoubleValue("q1Spinner"));
            this.q2Spinner.setValue(dataBank.getDoubleValue("q2Spinner"));
            this.q3Spinner.setValue(dataBank.getDoubleValue("q3Spinner"));
        }

        /**
         * Builds the linear density field q(x, y) = a·x + b·y + c, which takes q1 at A, q3 at A +
         * Lx·u and q2 at A + Ly·v, where u = (cos θ, sin θ) and v = (−sin θ, cos θ). The fourth
         * corner then gets q2 − q1 + q3. The rectangle is cut into Nx × Ny cells, and each cell
         * gets the field value at its centre.
         */
        protected Sequence<SoilDistributedLoad> generateRectangularLoads() {
            // Degrees to radians, so 90° gives π/2.
            double theta = ((Double) this.orientationSpinner.getValue()) / 180 * Math.PI;            // orientation (rad)

            double Lx = (Double) this.lXSpinner.getValue();                                                // longueur du systeme de charge
            double Ly = (Double) this.lYSpinner.getValue();                                                // largeur du systeme de charge
            int Nx = (Integer) this.nXSpinner.getValue();                                                // nombre de subdivisions en X
            int Ny = (Integer) this.nYSpinner.getValue();                                                // nombre de subdivisions en Y

            double q1 = (Double) this.q1Spinner.getValue();
            double q2 = (Double) this.q2Spinner.getValue();
            double q3 = (Double) this.q3Spinner.getValue();

            double x0 = (Double) this.centerXSpinner.getValue();                // xE : abscisse du centre du systeme de charge
            double y0 = (Double) this.centerYSpinner.getValue();                // yE : ordonnee du centre du systeme de charge
            double z0 = (Double) this.centerZSpinner.getValue();                // zE : cote du centre du systeme de charge

            // valeurs du trapeze de chargement d'origine
            double a = (-Ly * (q1 - q3) * Math.cos(theta) + Lx * (q1 - q2) * Math.sin(theta)) / (Lx * Ly);
            // a and b form the gradient: its component along u is −(q1 − q3)/Lx and along v is
            // −(q1 − q2)/Ly. Moving Lx along u therefore turns q1 into q3, and moving Ly along v
            // turns it into q2. Both divide by Lx·Ly, so zero lengths, which isValidForImport
            // rejects, would give non-finite values.
            double b = (-Lx * (q1 - q2) * Math.cos(theta) - Ly * (q1 - q3) * Math.sin(theta)) / (Lx * Ly);
            // c is chosen so that a·x0 + b·y0 + c = q1, which places q1 at A. Example: θ = 0, Lx =
            // 4, Ly = 2, q1 = 10, q2 = 20, q3 = 30 and A at the origin give a = 5, b = 5 and c =
            // 10.
            double c = ((Lx * (q1 - q2) * y0 + Ly * (q1 - q3) * x0) * Math.cos(theta) - (Lx * (q1 - q2) * x0 - Ly * (q1 - q3) * y0) * Math.sin(theta) + Lx * Ly * q1) / (Lx * Ly);

            // generation des charges
            SoilDistributedLoad[] loads = new SoilDistributedLoad[Nx * Ny];

            // Cells are stored i-major: cell (i, j) goes to index (i − 1)·Ny + j − 1. With Ny = 2
            // the order is (1,1), (1,2), (2,1), (2,2).
            for (int i = 1; i <= Nx; i++) {
                for (int j = 1; j <= Ny; j++) {
                    // Each cell passes the point A + (i−1)·Lx/Nx·u + (j−1)·Ly/Ny·v, the sizes
                    // Lx/Nx and Ly/Ny, θ in degrees, and the density at A + (i−½)·Lx/Nx·u +
                    // (j−½)·Ly/Ny·v. With the example above and Nx = Ny = 2, cell (1,1) has centre
                    // (1, 0.5) and density 17.5, and cell (2,2) has centre (3, 1.5) and density
                    // 32.5.
                    loads[(i - 1) * Ny + j - 1] = new StandardSoilDistributedLoad(
                            "",
                            new DefaultPoint3D(
                                    x0 + (Lx / Nx * (i - 1) * Math.cos(theta)) - (Ly / Ny * (j - 1) * Math.sin(theta)),
                                    y0 + (Lx / Nx * (i - 1) * Math.sin(theta)) + (Ly / Ny * (j - 1) * Math.cos(theta)),
                                    z0
                            ),
                            Lx / Nx,
                            Ly / Ny,
                            theta / Math.PI * 180,
                            a * (x0 + (Lx / Nx / 2 * (2 * i - 1) * Math.cos(theta)) - (Ly / Ny / 2 * (2 * j - 1) * Math.sin(theta))) + b * (y0 + (Lx / Nx / 2 * (2 * i - 1) * Math.sin(theta)) + (Ly / Ny / 2 * (2 * j - 1) * Math.cos(theta))) + c
                    );
                }
            }

            return new SmartList<>(loads);
        }

        /**
         * Draws the rectangle rotated by θ and centred in the component, with cells shaded by
         * relative density, the grid, corner markers A–D and dimension arrows. It then unwinds the
         * transform and writes the labels in plain pixel coordinates.
         */
        protected void paintPreview(Graphics2D g2d) {
            try {
                double theta = ((Double) this.orientationSpinner.getValue()) / 180 * Math.PI;        // orientation (rad)

                double Lx = (Double) this.lXSpinner.getValue();
                double Ly = (Double) this.lYSpinner.getValue();

                // Normalises the drawing so the longer side is one unit when it exceeds 1; smaller
                // rectangles keep their size. Lx = 8, Ly = 4 is drawn as 1 × 0.5.
                double drawingScale = 1;        // facteur de grossissement pour le schema (ne concerne que les dimensions)
                if (Math.max(Lx, Ly) > 1) {
                    drawingScale = 1 / Math.max(Lx, Ly);
                }

                int Nx = (Integer) this.nXSpinner.getValue();                // nombre de subdivisions en X
                int Ny = (Integer) this.nYSpinner.getValue();                // nombre de subdivisions en Y


                // The rotated rectangle's bounding box is |Lx·cos θ| + |Ly·sin θ| wide and |Lx·sin
                // θ| + |Ly·cos θ| high. Each zoom fits one of these into about 83% of the
                // component.
                double zoomFactorX = this.previewComponent.getWidth() / (Math.abs(Lx * drawingScale * Math.cos(theta)) + Math.abs(Ly * drawingScale * Math.sin(theta))) * 0.8333;
                double zoomFactorY = this.previewComponent.getHeight() / (Math.abs(Lx * drawingScale * Math.sin(theta)) + Math.abs(Ly * drawingScale * Math.cos(theta))) * 0.8333;
                // The smaller zoom keeps both directions inside. Example: a 300 × 300 preview
                // showing a 1 × 0.5 drawing at θ = 0 gives zoomFactorX = 300 · 0.8333 ≈ 250,
                // zoomFactorY = 600 · 0.8333 ≈ 500, and zoomFactor ≈ 250.
                double zoomFactor = Math.min(zoomFactorX, zoomFactorY);                                // facteur de zoom
                // With both lengths zero the box is empty and the zoom becomes infinite, or NaN
                // for a zero-sized component. A fixed zoom of 1000 is used in those cases.
                if (Double.isNaN(zoomFactor) || Double.isInfinite(zoomFactor)) {
                    zoomFactor = 1000;                                                                // si division par 0
                }

                // rendering hints
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

                // Transform chain: centre of the component, zoom, shift by half the rotated drawn
                // rectangle, then rotate by −θ. With this order the rectangle's middle lands on
                // the component centre.
                g2d.translate((double) this.previewComponent.getWidth() / 2, (double) this.previewComponent.getHeight() / 2);    // centrage
                g2d.scale(zoomFactor, zoomFactor);    // grossissement
                g2d.translate(-Lx * drawingScale / 2 * Math.cos(theta) + Ly * drawingScale / 2 * Math.sin(theta), Lx * drawingScale / 2 * Math.sin(theta) + Ly * drawingScale / 2 * Math.cos(theta));
                // The angle is negative because screen y points down, so a positive θ appears
                // counter-clockwise. Local y is drawn negative so the Ly side rises on screen.
                g2d.rotate(-theta);


                // chargement PaintInfo (utilise par AdaptiveStroke)
                PaintInfo paintInfo = PaintInfoBuilder.builder(zoomFactor)
                        .setViewType(ViewType.GLOBAL_FRONT_REAL_VIEW)
                        .setXYRatio(1.0)
                        .setTransparencyLevel(1.0)
                        .setLocalTransformSpecification(LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION)
                        .build();


                // dessine zone de chargement
                Rectangle2D rectangle = new Rectangle2D.Double(0, -Ly * drawingScale, +Lx * drawingScale, Ly * drawingScale);

                // Outline stroke built from paintInfo, which carries the zoom factor.
                g2d.setStroke(new AdaptiveStroke(paintInfo));

                double q1 = (Double) this.q1Spinner.getValue();
                double q2 = (Double) this.q2Spinner.getValue();
                double q3 = (Double) this.q3Spinner.getValue();
                // Fourth-corner density from the same plane that generateRectangularLoads uses.
                double q4 = q2 - q1 + q3;
                double max = Tools.max(new double[]{q1, q2, q3, q4});                // max entre les valeurs de q
                double min = Tools.min(new double[]{q1, q2, q3, q4});                // min entre les valeurs de q
                // Each corner density is mapped to 0..1 between the smallest and largest of the
                // four. With q1 = 10, q2 = 20, q3 = 30 and q4 = 40 the factors are 0, 1/3, 2/3 and
                // 1.
                double colorFactor1 = (q1 - min) / (max - min);                // facteur de couleur (pour respecter l'echelle)
                double colorFactor2 = (q2 - min) / (max - min);
                double colorFactor3 = (q3 - min) / (max - min);
                double colorFactor4 = (q4 - min) / (max - min);
                // Equal densities would make every factor 0/0 = NaN, so all are forced to 0 and
                // the cells get the most transparent blue.
                if (min == max) {
                    colorFactor4 = 0;                                    // si min = max, dessine avec le bleu le plus transparent
                    colorFactor3 = 0;
                    colorFactor2 = 0;
                    colorFactor1 = 0;
                }
                // Cells are shaded only when both lengths are positive. The same guard skips the
                // grid, the corner marks B–D and the dimensions.
                if (Lx * Ly > 0) {
                    for (int i = 0; i < Nx; i++) {
                        for (int j = 0; j < Ny; j++) {
                            // Cell centre as a fraction of each side, for example 0.25 and 0.75
                            // for Nx = 2.
                            double cux = (i + 0.5) / Nx;        // abscisse adimensionnelle du centre du maillage
                            double cuy = (j + 0.5) / Ny;        // ordonnee adimensionnelle

                            // Bilinear blend of the corner factors: factor 1 at local (0,0),
                            // factor 3 at the far end of Lx, factor 2 at the far end of Ly, and
                            // factor 4 opposite A. Because the densities are planar, this equals
                            // the normalised density at the cell centre. In the example, cell
                            // (0,0) gets 0.25, matching (17.5 − 10) / 30.
                            double alphaFactor = (1 - cuy) * ((1 - cux) * colorFactor1 + cux * colorFactor3) + cuy * ((1 - cux) * colorFactor2 + cux * colorFactor4);

                            // Cell (i, j) in drawn units, stacked upward from local y = 0 toward
                            // −Ly.
                            Rectangle2D cell = new Rectangle2D.Double((double) i / Nx * Lx * drawingScale, -(double) (j + 1) / Ny * Ly * drawingScale, Lx * drawingScale / Nx, Ly * drawingScale / Ny);
                            // Pure blue with the blend as alpha, so cells with larger density look
                            // darker.
                            g2d.setColor(new Color(0, 0, 1, (float) alphaFactor));
                            g2d.fill(cell);    // couleur transparente en bleu (dégradé)
                        }
                    }
                }

                // Grey outline of the whole loaded area.
                g2d.setColor(Color.GRAY);
                g2d.draw(rectangle);

                // grand axes
                if (zoomFactor != 0) {
                    g2d.draw(new Line2D.Double(-10 * zoomFactor, 0, 10 * zoomFactor, 0));
                    g2d.draw(new Line2D.Double(0, -10 * zoomFactor, 0, 10 * zoomFactor));
                } else {
                    g2d.draw(new Line2D.Double(-10, 0, 10, 0));
                    g2d.draw(new Line2D.Double(0, -10, 0, 10));
                }

                // quadrillage
                g2d.setStroke(new AdaptiveStroke(1, 0, 1, 1, new float[]{0.05f, 0.05f}, 0, paintInfo));

                // Only interior subdivision lines are drawn, with i from 1 to N − 1, because the
                // outline supplies the edges.
                if (Lx * Ly > 0) {
                    for (int i = 1; i < Nx; i++) {
                        double x = (double) i / Nx * Lx * drawingScale;

                        g2d.draw(new Line2D.Double(x, 0.0, x, -Ly * drawingScale));
                    }

                    for (int i = 1; i < Ny; i++) {
                        double y = (double) i / Ny * Ly * drawingScale;

                        g2d.draw(new Line2D.Double(0.0, -y, Lx * drawingScale, -y));
                    }
                }


                // composants gras
                final AdaptiveStroke BOLD_STROKE = new AdaptiveStroke(2f, paintInfo);        // trait gras
                // Bold stroke for arrows, markers and dimension ends.
                g2d.setStroke(BOLD_STROKE);

                // origine
                g2d.setColor(Color.BLACK);
                // Lengths below are divided by zoomFactor so the zoom cancels out. The arrows keep
                // an on-screen length of 30 with 7-long heads, and still follow the rotation.
                double length = 30.0;
                g2d.draw(new Line2D.Double(0.0, 0.0, length / zoomFactor, 0.0));                                                    // dessine OX
                g2d.draw(new Line2D.Double(length / zoomFactor, 0.0, length / zoomFactor - 7 / zoomFactor, 7 / zoomFactor));    // tête de la flèche de l'axe des X
                g2d.draw(new Line2D.Double(length / zoomFactor, 0.0, length / zoomFactor - 7 / zoomFactor, -7 / zoomFactor));
                g2d.draw(new Line2D.Double(0.0, 0.0, 0.0, -length / zoomFactor));                                                    // dessine OY
                g2d.draw(new Line2D.Double(0.0, -length / zoomFactor, 7 / zoomFactor, -length / zoomFactor + 7 / zoomFactor));        // tête de la flèche de l'axe des Y
                g2d.draw(new Line2D.Double(0.0, -length / zoomFactor, -7 / zoomFactor, -length / zoomFactor + 7 / zoomFactor));

                // Label anchors are computed in local coordinates and converted now through the
                // full current transform. The strings can then be drawn after the rotation and
                // zoom are unwound, keeping the text upright and at normal size.
                Point2D oPoint = new Point2D.Double(-15 / zoomFactor, 15 / zoomFactor);
                g2d.getTransform().transform(oPoint, oPoint);
                Point2D xPoint = new Point2D.Double(length / zoomFactor, 15 / zoomFactor);
                g2d.getTransform().transform(xPoint, xPoint);
                Point2D yPoint = new Point2D.Double(-15 / zoomFactor, -length / zoomFactor);
                g2d.getTransform().transform(yPoint, yPoint);

                // A
                g2d.setColor(Color.RED);
                // Red ±7 cross at A, the local origin.
                g2d.draw(new Line2D.Double(-7 / zoomFactor, 0, 7 / zoomFactor, 0));                                    // croix
                g2d.draw(new Line2D.Double(0, -7 / zoomFactor, 0, 7 / zoomFactor));

                // ABCD
                if (Lx * Ly > 0) {
                    // Corner crosses at (Lx, 0), (0, −Ly) and (Lx, −Ly) in drawn units, labelled
                    // B, C and D.
                    g2d.draw(new Line2D.Double(-7 / zoomFactor + Lx * drawingScale, 0, 7 / zoomFactor + Lx * drawingScale, 0));                            // B
                    g2d.draw(new Line2D.Double(Lx * drawingScale, -7 / zoomFactor, Lx * drawingScale, 7 / zoomFactor));                                    // B
                    g2d.draw(new Line2D.Double(-7 / zoomFactor, -Ly * drawingScale, 7 / zoomFactor, -Ly * drawingScale));                                // C
                    g2d.draw(new Line2D.Double(0, -7 / zoomFactor - Ly * drawingScale, 0, 7 / zoomFactor - Ly * drawingScale));                            // C
                    g2d.draw(new Line2D.Double(-7 / zoomFactor + Lx * drawingScale, -Ly * drawingScale, 7 / zoomFactor + Lx * drawingScale, -Ly * drawingScale));    // D
                    g2d.draw(new Line2D.Double(Lx * drawingScale, -7 / zoomFactor - Ly * drawingScale, Lx * drawingScale, 7 / zoomFactor - Ly * drawingScale));        // D
                }

                // Anchor points just inside each corner, converted for later text drawing like the
                // axis labels.
                Point2D aPoint = new Point2D.Double(7 / zoomFactor, -7 / zoomFactor);
                g2d.getTransform().transform(aPoint, aPoint);
                Point2D bPoint = new Point2D.Double(-15 / zoomFactor + Lx * drawingScale, -7 / zoomFactor);
                g2d.getTransform().transform(bPoint, bPoint);
                Point2D cPoint = new Point2D.Double(-15 / zoomFactor + Lx * drawingScale, 15 / zoomFactor - Ly * drawingScale);
                g2d.getTransform().transform(cPoint, cPoint);
                Point2D dPoint = new Point2D.Double(7 / zoomFactor, 15 / zoomFactor - Ly * drawingScale);
                g2d.getTransform().transform(dPoint, dPoint);

                // hachures de longueur et largeur
                g2d.setColor(new Color(0, 185, 46));
                // Dimension arrows for Lx below the rectangle and Ly to its left. Each has a solid
                // middle over 35–65% of the side, dashed parts out to 20% and 80%, and bold
                // arrowheads at those ends.
                if (Lx * Ly > 0) {
                    // Dash pattern of 5/zoomFactor in drawn units, handed to AdaptiveStroke
                    // together with paintInfo.
                    final AdaptiveStroke DOTTED_STROKE = new AdaptiveStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, new float[]{5f / (float) zoomFactor, 5f / (float) zoomFactor}, 0f, paintInfo);        // trait en pointillé

                    // longueur
                    g2d.draw(new Line2D.Double(7 * Lx * drawingScale / 20, 10 / zoomFactor, 13 * Lx * drawingScale / 20, 10 / zoomFactor));                            // hachure principale
                    g2d.setStroke(DOTTED_STROKE);                                                                                                                        // trait pointillé
                    g2d.draw(new Line2D.Double(Lx * drawingScale / 5, 10 / zoomFactor, 7 * Lx * drawingScale / 20, 10 / zoomFactor));                                    // pointillés
                    g2d.draw(new Line2D.Double(13 * Lx * drawingScale / 20, 10 / zoomFactor, 4 * Lx * drawingScale / 5, 10 / zoomFactor));
                    g2d.setStroke(BOLD_STROKE);                                                                                                                            // trait normal
                    g2d.draw(new Line2D.Double(Lx * drawingScale / 5, 10 / zoomFactor, Lx * drawingScale / 5 + 7 / zoomFactor, 17 / zoomFactor));                        // traits au bout de la hachure
                    g2d.draw(new Line2D.Double(Lx * drawingScale / 5, 10 / zoomFactor, Lx * drawingScale / 5 + 7 / zoomFactor, 3 / zoomFactor));
                    g2d.draw(new Line2D.Double(4 * Lx * drawingScale / 5, 10 / zoomFactor, 4 * Lx * drawingScale / 5 - 7 / zoomFactor, 17 / zoomFactor));
                    g2d.draw(new Line2D.Double(4 * Lx * drawingScale / 5, 10 / zoomFactor, 4 * Lx * drawingScale / 5 - 7 / zoomFactor, 3 / zoomFactor));

                    // largeur
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -7 * Ly * drawingScale / 20, -10 / zoomFactor, -13 * Ly * drawingScale / 20));                            // hachure principale
                    g2d.setStroke(DOTTED_STROKE);                                                                                                                        // trait pointille
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -Ly * drawingScale / 5, -10 / zoomFactor, -7 * Ly * drawingScale / 20));                                // pointilles
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -13 * Ly * drawingScale / 20, -10 / zoomFactor, -4 * Ly * drawingScale / 5));
                    g2d.setStroke(BOLD_STROKE);                                                                                                                            // trait normal
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -Ly * drawingScale / 5, -17 / zoomFactor, -Ly * drawingScale / 5 - 7 / zoomFactor));                    // traits au bout de la hachure
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -Ly * drawingScale / 5, -3 / zoomFactor, -Ly * drawingScale / 5 - 7 / zoomFactor));
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -4 * Ly * drawingScale / 5, -17 / zoomFactor, -4 * Ly * drawingScale / 5 + 7 / zoomFactor));
                    g2d.draw(new Line2D.Double(-10 / zoomFactor, -4 * Ly * drawingScale / 5, -3 / zoomFactor, -4 * Ly * drawingScale / 5 + 7 / zoomFactor));
                }

                // Anchors for the Lx and Ly labels. At θ = 0 they sit 25 below the middle of the
                // Lx side and 30 left of the middle of the Ly side, in zoom-independent units.
                Point2D lengthPoint = new Point2D.Double(Lx * drawingScale / 2, 25 / zoomFactor);
                g2d.getTransform().transform(lengthPoint, lengthPoint);
                Point2D widthPoint = new Point2D.Double(-30 / zoomFactor, -Ly * drawingScale / 2);
                g2d.getTransform().transform(widthPoint, widthPoint);

                // origine du zoom
                g2d.rotate(theta);
                // Undoes the setup in reverse order: rotate back, shift back, unzoom, then
                // un-centre.
                g2d.translate(Lx * drawingScale / 2 * Math.cos(theta) - Ly * drawingScale / 2 * Math.sin(theta), -Lx * drawingScale / 2 * Math.sin(theta) - Ly * drawingScale / 2 * Math.cos(theta));
                g2d.scale(1 / zoomFactor, 1 / zoomFactor);                                                        // restauration du grossissement
                g2d.translate(-this.previewComponent.getWidth() / 2.0, -this.previewComponent.getHeight() / 2.0);


                // affichage des textes
                g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));
                // The texts are drawn with the transform unwound, at the anchor points converted
                // earlier.
                g2d.setColor(Color.BLACK);
                g2d.drawString("O'", (float) oPoint.getX(), (float) oPoint.getY());
                g2d.drawString("X", (float) xPoint.getX(), (float) xPoint.getY());
                g2d.drawString("Y", (float) yPoint.getX(), (float) yPoint.getY());

                g2d.setColor(Color.RED);
                g2d.drawString("A", (float) aPoint.getX(), (float) aPoint.getY());
                // The B, C and D labels, like their markers, are drawn only for positive lengths.
                if (Lx * Ly > 0) {
                    g2d.drawString("B", (float) bPoint.getX(), (float) bPoint.getY());
                    g2d.drawString("C", (float) cPoint.getX(), (float) cPoint.getY());
                    g2d.drawString("D", (float) dPoint.getX(), (float) dPoint.getY());
                }

                // Larger 16-point text for the dimension labels, in the same green as the
                // dimension arrows.
                g2d.setFont(g2d.getFont().deriveFont(16f));
                g2d.setColor(new Color(0, 185, 46));
                if (Lx * Ly > 0) {
                    g2d.drawString("Lx", (float) lengthPoint.getX(), (float) lengthPoint.getY());
                    g2d.drawString("Ly", (float) widthPoint.getX(), (float) widthPoint.getY());
                }
            } catch (Exception e) {
                // Painting failures are logged instead of escaping from paintComponent.
                Common.getLogger().error(e, MainFrame.getMainFrame());
            }
        }

        /**
         * Needs positive Lx and Ly and at least one non-zero input density. With all three zero
         * the whole field would be zero, q4 included.
         */
        protected boolean isValidForImport() {
            return (Double) this.lXSpinner.getValue() > 0 && (Double) this.lYSpinner.getValue() > 0 && ((Double) this.q1Spinner.getValue() != 0 || (Double) this.q2Spinner.getValue() != 0 || (Double) this.q3Spinner.getValue() != 0);
        }

        @Override
        protected boolean isInTriangularMode() {
            // The trapezoidal tab only produces rectangular loads.
            return false;
        }

        @Override
        protected Sequence<SoilTriangularLoad> generateTriangularLoads() {
            return new SmartList<>();
        }
    }

}
