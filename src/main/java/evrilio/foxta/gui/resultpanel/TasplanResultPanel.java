/*
 * Builds a results panel for one TasplaqVariant. It uses a CardLayout with six cards: a home card,
 * a raw text card, a card of three tables, a coupes card with a chart, a table and the extreme
 * values, a quantity selector card, and a 3D card that holds only its control bar. All numeric
 * data comes from the TasplanSCIDecoder in the DecoderSet, either read directly or wrapped in
 * Result3D objects made by ResultFactory. The _jcbGrandeur combo box drives the coupes card: the
 * chart through updatePanel, the table through the model's physical quantity, and the
 * compressed-length text through updateInfoLabel. Button clicks reach actionPerformed, which
 * switches cards, and image export works on clones of the chart so the visible chart is left as it
 * is.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;

import org.apache.commons.math3.util.Pair;

import evrilio.common.AtomicDouble;
import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.HideComponentButton;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqResultManager;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.DefaultResult3D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.business.result.Result3D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.TasplanCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.TasplanResult1TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResult2TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResult3TableModel;
import evrilio.foxta.gui.tablemodel.TasplanResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Extends AbstractTasplaqResultPanel, which supplies variant, LINE_STROKE and the navigation
 * buttons (_jbResultatsBruts, _jbTables, _jbCoupes, _jbIsovalues, _jbRetourDonnees) that
 * actionPerformed compares against. This class registers itself as the listener of its five return
 * buttons.
 */
public class TasplanResultPanel extends AbstractTasplaqResultPanel {

    // Noms des cartes
    private static final String _ACCUEIL = "ACCUEIL";
    /**
     * Each card name is the key passed to CardLayout.add in the constructor and to CardLayout.show
     * in actionPerformed, so the two places must use the same constant for a card to be reachable.
     */
    private static final String _BRUTS = "BRUTS";
    private static final String _EXPORTER = "EXPORTER";
    private static final String _COUPES = "COUPES";
    private static final String _ISOVALUES = "ISOVALUES";
    private static final String _GRAPH3D = "GRAPH3D";

    /**
     * Result objects built once in the constructor from the decoder. The extreme-value labels and
     * the 2D selector listener read them.
     */
    private final Result3D _tassement;
    private final Result3D _reaction;
    private final Result3D _fleche;
    private final Result3D _momentX;
    /**
     * Unlike the other result fields, this one has no leading underscore, but it is used in the
     * same way as the four above it.
     */
    private final Result3D effortTranchant;

    /**
     * Five separate return buttons, one per non-home card. actionPerformed treats all of them
     * alike and shows the home card.
     */
    private final JButton _jbRetourAccueilFromBruts;
    private final JButton _jbRetourAccueilFromTableaux;
    private final JButton _jbRetourAccueilFromCoupes;
    private final JButton _jbRetourAccueilFromNuage;
    private final JButton _jbRetourAccueilFrom3d;

    /**
     * The single coupes chart. updatePanelCourbe replaces its series, and getResultImages,
     * getCurvePrintShot and getCurveImage clone it before drawing offscreen.
     */
    private final ChartPanel _jpCourbe;
    /**
     * Holds the quantity selector and infoLabel. updateInfoLabel revalidates it because the label
     * text changes length.
     */
    private final JPanel configurationPanel;
    private final GUIFactory.PJComboBox<PhysicalQuantity> _jcbGrandeur;
    private final JLabel infoLabel;

    /**
     * Coupes table whose model follows the selected quantity. tableScrollPane is revalidated
     * whenever its columns or the selection change so the scroll area fits the new width.
     */
    private final DynamicXTable _table;
    private final TasplanResultTableModel model;
    private final JScrollPane tableScrollPane;
    private final GUIFactory.PJComboBox<String> _jcbGrandeurNuage;
    private final JPanel jpPanelPlaque3D;
    /**
     * Read-only raw text view. The two copy buttons and the caret listener read it directly.
     */
    private final TextArea jta;
    /**
     * Kept as a field because updateInfoLabel, getCurvePoints and the selector listener query it
     * after construction.
     */
    private final TasplanSCIDecoder decoder;

    private final XTable[] _tables; // le tableau des tableaux !

    /**
     * Builds every card in turn and then installs the CardLayout. Fields that anonymous listeners
     * read (tableScrollPane, model, configurationPanel, infoLabel) are assigned further down this
     * constructor, so those listeners only work once construction has passed the matching
     * assignment.
     */
    public TasplanResultPanel(final TasplaqVariant variant, final DecoderSet decoderSet) {
        super(variant);
        
        // Only the mesh's total X length is used here: it sets the right end of the initial
        // chart's X range.
        Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();

        decoder = decoderSet.getDecoder(TasplanSCIDecoder.class);

        // Each Result3D is made from the same decoder type that the field decoder holds. The
        // extreme-value labels below read their min and max values.
        _tassement = ResultFactory.createTassement(decoderSet.getDecoder(TasplanSCIDecoder.class));
        _reaction = ResultFactory.createReaction(decoderSet.getDecoder(TasplanSCIDecoder.class));
        _fleche = ResultFactory.createFleche(decoderSet.getDecoder(TasplanSCIDecoder.class));
        _momentX = ResultFactory.createMomentX(decoderSet.getDecoder(TasplanSCIDecoder.class));
        effortTranchant = ResultFactory.createEffortTranchant(decoderSet.getDecoder(TasplanSCIDecoder.class));

        final JPanel jpAccueil = createPanelAccueil();

        // Le panneau des résultats bruts :
        final JPanel jpBruts = new JPanel(new BorderLayout());

        // If reading the RESU result file fails, the raw text stays empty, an error dialog is
        // shown, and the rest of the panel is still built.
        String texte = "";
        try {
            // AsciiLecteurBrut turns the RESU stream into display text using the main frame's
            // current language, so the raw text is fixed at construction and does not follow later
            // language changes.
            AsciiLecteurBrut alb = new AsciiLecteurBrut(variant.getResultManager().getResultFileInputStream(TasplaqResultManager.RESU), MainFrame.getMainFrame().getManager().getLangue(),
                    variant);
            texte = alb.getChaine();
        } catch (final IOException e) {
            JOptionPane.showMessageDialog(this, Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" + e.toString(), Resource.getLabel("erreur_lors_acces_fichier"),
                    JOptionPane.ERROR_MESSAGE);
        }

        jta = new TextArea();

        // Read-only with word wrap, so long lines of the result file wrap at word boundaries
        // instead of scrolling sideways.
        jta.setEditable(false);
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        jta.setText(texte);
        jta.setBackground(GUIConstants.VERT_PALE);

        // Panneau contenant les boutons :
        JPanel jpBouton = new JPanel(new BorderLayout());

        JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15f));

        jpBouton.add(label1, BorderLayout.CENTER); // le nom du cas

        _jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
        _jbRetourAccueilFromBruts.addActionListener(this);

        jpBouton.add(_jbRetourAccueilFromBruts, BorderLayout.EAST); // Le bouton retour à l'accueil

        JButton copyButton = GUIFactory.createButton("copier");
        // Copies the whole text without moving the caret, then gives focus back to the text area
        // so the user can keep selecting.
        copyButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                jta.copyTextWithoutAlterCursor();
                jta.requestFocusInWindow();
            }
        });

        JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
        // Copies only the current selection. The caret listener below enables this button only
        // while there is a selection.
        copySelectionButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                jta.copy();
                jta.requestFocusInWindow();
            }
        });

        // le bouton de copie de la sélection n'est actif que si du texte est sélectionné
        jta.addCaretListener(new CaretListenerWithArguments(copySelectionButton) {

            @Override
            public void caretUpdate(CaretEvent e) {
                ((JButton) getArgument(0)).setEnabled(jta.getSelectedText() != null);
            }

        });

        // Starts disabled because no caret event has fired yet and nothing is selected.
        copySelectionButton.setEnabled(false);

        JPanel copyButtonsPanel = new JPanel();
        copyButtonsPanel.add(copyButton);
        copyButtonsPanel.add(copySelectionButton);

        jpBouton.add(copyButtonsPanel, BorderLayout.WEST);

        final JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);

        jpBruts.add(jsp, BorderLayout.CENTER);
        jpBruts.add(jpBouton, BorderLayout.NORTH);

        // Le panneau des tableaux :
        JPanel jpTable = new JPanel(new GridLayout(1, 3, 10, 10));

        final JPanel table1Panel = new JPanel(new BorderLayout(10, 10));
        final JPanel table2Panel = new JPanel(new BorderLayout(10, 10));
        final JPanel table3Panel = new JPanel(new BorderLayout(10, 10));

        _tables = new XTable[3];
        // The three table models read the same decoder. Their order here sets the order of the
        // titled columns and of the tables handed to the export wizard.
        _tables[0] = new XTable(new TasplanResult1TableModel(decoder));
        _tables[1] = new XTable(new TasplanResult2TableModel(decoder));
        _tables[2] = new XTable(new TasplanResult3TableModel(decoder));

        for (int i = 0; i < _tables.length; i++) {
            // Each table gets a ColumnedFormattedRenderer built from its own model, so every
            // Double cell is formatted by rules taken from that table's model.
            _tables[i].setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(_tables[i].getDirectTableModel()));
        }

        table1Panel.add(GUIFactory.createWheelFastScrollPane(_tables[0]), BorderLayout.CENTER);
        table1Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("fleche_plaque")));
        // getParent is the container the table was placed in by createWheelFastScrollPane, so this
        // call must follow that wrapping. A 100 by 830 preferred size gives all three columns the
        // same tall viewport.
        _tables[0].getParent().setPreferredSize(new Dimension(100, 830));

        table2Panel.add(GUIFactory.createWheelFastScrollPane(_tables[1]), BorderLayout.CENTER);
        table2Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("tassement_reaction_plaque")));
        _tables[1].getParent().setPreferredSize(new Dimension(100, 830));

        table3Panel.add(GUIFactory.createWheelFastScrollPane(_tables[2]), BorderLayout.CENTER);
        table3Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("moment_plaque")));
        _tables[2].getParent().setPreferredSize(new Dimension(100, 830));

        jpTable.add(table1Panel);
        jpTable.add(table2Panel);
        jpTable.add(table3Panel);

        JButton jbExporter = GUIFactory.createButton("exporter");

        jbExporter.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // The wizard receives all three tables in _tables order under one title, so one
                // export covers every column.
                new TableExportWizard(Resource.getLabel("resultats_tasplan"), false, _tables);
            }
        });

        _jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
        _jbRetourAccueilFromTableaux.addActionListener(this);

        // jpBouton is reused for the tables card's top bar: label on the left, glue, then the
        // export and return buttons pushed to the right.
        jpBouton = new JPanel();
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));

        JLabel label3 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15f));
        jpBouton.add(label3); // le nom du cas

        jpBouton.add(Box.createHorizontalGlue());

        jpBouton.add(jbExporter); // Le bouton exporter
        jpBouton.add(Box.createHorizontalStrut(5));

        jpBouton.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST); // Le bouton retour à l'accueil
        jpBouton.add(Box.createHorizontalStrut(5));

        final JPanel jpTableaux = new JPanel();
        // Stacks the top bar and the table grid vertically. The trailing vertical glue absorbs
        // extra height below the tables.
        jpTableaux.setLayout(new BoxLayout(jpTableaux, BoxLayout.PAGE_AXIS));
        jpTableaux.add(jpBouton); // les boutons (le retour, le nom du cas)
        jpTableaux.add(Box.createVerticalStrut(5));
        jpTableaux.add(jpTable); // les tables
        jpTableaux.add(Box.createVerticalGlue());

        
            // Le panneau des coupes :
            JPanel jpStats = new JPanel(new BorderLayout());
            jpStats.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("valeurs_extremes")));
            // Three rows by two columns hold the six extreme-value boxes, filled left to right
            // from tab[0] to tab[5].
            JPanel jpMinMax = new JPanel(new GridLayout(3, 2));

            JComponent[] tab = new JComponent[6];

            //fleche:
            JPanel jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_fleche")));
            // Flèche and tassement show getMaxValNotZero and getMinValNotZero in scientific format
            // in metres. The other quantities use getMaxVal and getMinVal with
            // DECIMAL_FORMATTER_0.
            JLabel jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMaxValNotZero()) + " m");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMinValNotZero()) + " m");
            jp.add(jl1);
            tab[0] = jp;

            //tassements:
            jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_tassements")));
            jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMaxValNotZero()) + " m");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMinValNotZero()) + " m");
            jp.add(jl1);
            tab[1] = jp;

            //reactions:
            jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reactions_sol")));
            // Reaction extremes are labelled in kPa, moments in kN.m/ml and effort tranchant in
            // kN/ml. Only the formatting and unit text differ between these boxes.
            jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMaxVal()) + " kPa");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMinVal()) + " kPa");
            jp.add(jl1);
            tab[2] = jp;

            //moments:
            jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_moments_mx")));
            jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentX.getMaxVal()) + " kN.m/ml");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentX.getMinVal()) + " kN.m/ml");
            jp.add(jl1);
            tab[3] = jp;

            //efforts tranchants:
            jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_efforts_tranchants_tr")));
            jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMaxVal()) + " kN/ml");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMinVal()) + " kN/ml");
            jp.add(jl1);
            tab[4] = jp;

            //reactions appuis surfaciques:
            jp = new JPanel(new GridLayout(2, 1));
            jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reaction_appuis_surfaciques")));
            // The decoder's surface-support reactions are (x, value) pairs. Each becomes a point
            // (x, 0, value), so a one-row Result3D of size n by 1 can supply the min and max shown
            // below.
            List2<Point3D> reactionAppuisSurfaciquesList = new SmartList();
            for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0, entry.getValue()));
            }
            // Name and unit strings are left empty because this result only feeds the two labels
            // in this box.
            Result3D reactionAppuisSurfaciquesResultat = new DefaultResult3D("", "", "", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
            jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMaxVal()) + " kPa");
            jp.add(jl1);
            jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMinVal()) + " kPa");
            jp.add(jl1);
            tab[5] = jp;

            jpMinMax.add(tab[0]);
            jpMinMax.add(tab[1]);
            jpMinMax.add(tab[2]);
            jpMinMax.add(tab[3]);
            jpMinMax.add(tab[4]);
            jpMinMax.add(tab[5]);

            // Shows or hides the whole grid of extreme values. The button's label switches between
            // the "masquer" and "voir" resources.
            HideComponentButton hcb = new HideComponentButton(jpMinMax, Resource.getLabel("masquer"), Resource.getLabel("voir"));
            JPanel jpHcbMinMax = new JPanel(new BorderLayout());
            jpHcbMinMax.add(hcb, BorderLayout.EAST);
            jpStats.add(jpHcbMinMax, BorderLayout.NORTH);
            jpStats.add(jpMinMax, BorderLayout.CENTER);

            // le panel de configuration
            configurationPanel = new JPanel();
            configurationPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("choix")));

            JLabel jlGrandeur = new JLabel(Resource.getLabel("grandeur"));
            // Only four quantities can be chosen. TASSEMENT and REACTION_APPUIS_SURFACIQUES appear
            // as the second series of the FLECHE and REACTION charts in updatePanelCourbe.
            _jcbGrandeur = GUIFactory.createComboBox(new PhysicalQuantity[]{
                        PhysicalQuantity.FLECHE,
                        PhysicalQuantity.REACTION,
                        PhysicalQuantity.MOMENT_X,
                        PhysicalQuantity.EFFORT_TRANCHANT
                    });
            // Wraps the combo's own renderer so each PhysicalQuantity is shown through
            // TasplanPhysicalQuantityNameConverter instead of its default text.
            _jcbGrandeur.setRenderer(new PhysicalQuantityListCellRenderer(_jcbGrandeur.getRenderer(), new TasplanPhysicalQuantityNameConverter()));
            _jcbGrandeur.setPreferredSize(new Dimension(300, 20));
            // First listener on the selector: it redraws the chart for the new quantity and
            // revalidates the table scroll pane. The table model and info label are updated by a
            // second listener added at the end of the constructor.
            _jcbGrandeur.addItemListener(new ItemListener() {

                public void itemStateChanged(final ItemEvent e) {
                    updatePanel();
                    tableScrollPane.revalidate();
                }
            });

            // A fixed 620 by 24 preferred size keeps the configuration row from resizing as
            // updateInfoLabel swaps between the long reaction text and an empty string.
            infoLabel = new JLabel("");
            infoLabel.setPreferredSize(new Dimension(620, 24));

            // Called here because updateInfoLabel reads infoLabel, configurationPanel, decoder and
            // variant, all of which are set by now. It fills the label for whichever quantity is
            // selected at start.
            updateInfoLabel();

            configurationPanel.add(jlGrandeur);
            configurationPanel.add(Box.createHorizontalStrut(10));
            configurationPanel.add(_jcbGrandeur);
            configurationPanel.add(infoLabel);

            // le panneau de la courbe
            Result2D res1 = new DefaultResult2D("", new Point2D[]{}, "", "");
            // The title joins the "coupe" label with the converter's name for the selected
            // quantity, passed through Tools.convertToPretty. updatePanelCourbe rebuilds it the
            // same way on every change.
            String title = Resource.getLabel("coupe") + " / " + Tools.convertToPretty(new TasplanPhysicalQuantityNameConverter().link(_jcbGrandeur.getSelectedItem2()));
            // The X range runs from the plate's origin X to that origin plus the mesh's total X
            // length. For example, an origin of 1.5 and a length of 10 give 1.5 to 11.5.
            _jpCourbe = new ChartPanel(
                    title,
                    res1.getUniteX(),
                    res1.getUniteY(),
                    res1,
                    ChartInfoBuilder.instance().
                    setXRange(variant.getPlate().getCoordinates().getX(), automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()).
                    setChartLayout(ChartLayout.HORIZONTAL_CHART).
                    setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).
                    build(), evrilio.foxta.gui.chart.AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
            _jpCourbe.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("courbes")));
            _jpCourbe.setMinMaxVisible(false);
            // Stroke set for the initial single series. updatePanelCourbe sets strokes and colours
            // again for two series on each redraw.
            _jpCourbe.setSeriesStrokes(LINE_STROKE);

            // le panneau du tableau
            jpTable = new JPanel(new BorderLayout());
            jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table")));

            // The model starts from the decoder alone. The second selector listener calls
            // setPhysicalQuantity on it when the user picks another quantity.
            model = new TasplanResultTableModel(decoder);

            _table = new DynamicXTable(model);
            _table.setDefaultRenderer(String.class, new FoxtaRenderer(4));
            // Column sets change with the quantity, so the scroll pane is revalidated to
            // re-measure the table's new width.
            _table.addColumnsUpdateListener(new DynamicXTable.ColumnsUpdateListener() {

                public void columnsUpdated(DynamicXTable.ColumnsUpdateEvent columnsUpdateEvent) {
                    tableScrollPane.revalidate();
                }
            });

            tableScrollPane = new JScrollPane(_table);
            // Preferred size of 270 by 600. Both scroll bars appear only when the table exceeds
            // that area.
            tableScrollPane.setPreferredSize(new Dimension(270, 600));
            tableScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            tableScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            
            JPanel tablePanel = new JPanel(new BorderLayout());
            tablePanel.add(tableScrollPane, BorderLayout.CENTER);
            ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0, false, true, false, false);
            // Gives the export buttons the coupes table and its title label.
            exportTableButton.setTable(_table, Resource.getLabel("table_resultats_tasplan"));
            tablePanel.add(exportTableButton, BorderLayout.SOUTH);
            
            jpTable.add(tablePanel, BorderLayout.CENTER);
            // hcb is reused for a second hide button, which toggles the table and its export bar
            // together, leaving only the title bar visible.
            hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource.getLabel("voir"));
            JPanel jpHcbTable = new JPanel(new BorderLayout());
            jpHcbTable.add(hcb, BorderLayout.EAST);
            jpTable.add(jpHcbTable, BorderLayout.NORTH);

            _jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
            _jbRetourAccueilFromCoupes.addActionListener(this);

            // le bouton print shot
            JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
            printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
            // Each click adds a new print shot of the current chart to the main frame's print-shot
            // manager. The shot captures the quantity selected at that moment.
            printShotButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    MainFrame.getMainFrame().getPrintShotManager().add(getCurvePrintShot());
                }
            });

            // le panneau des coupes
            final JPanel jpCoupes = new JPanel(new BorderLayout());

            // compose le panneau des boutons
            jpBouton = new JPanel(new BorderLayout());

            JLabel label2 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
            label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15f));

            jpBouton.add(label2, BorderLayout.CENTER); // le nom du cas

            jpBouton.add(_jbRetourAccueilFromCoupes, BorderLayout.EAST); // Le bouton retour à l'accueil
            jpBouton.add(printShotButton, BorderLayout.WEST);

            // compose le panneau des boutons, du choix de la grandeur et des valeurs extrêmes
            JPanel jpN = new JPanel(new BorderLayout());
            jpN.add(jpBouton, BorderLayout.NORTH);
            jpN.add(configurationPanel, BorderLayout.CENTER);
            jpN.add(jpStats, BorderLayout.EAST);

            // compose le panneau de la courbe et du tableau
            JPanel jpC = new JPanel(new BorderLayout());
            jpC.add(_jpCourbe, BorderLayout.CENTER);
            jpC.add(jpTable, BorderLayout.EAST);

            // recompose le panneau global
            jpCoupes.add(jpN, BorderLayout.NORTH); // les boutons, le choix et les valeurs extrêmes
            jpCoupes.add(jpC, BorderLayout.CENTER); // le panneau de la courbe

            // le panneau des nuages 2D :
            
            _jcbGrandeurNuage = GUIFactory.createComboBox(
                    new String[] {
                        Resource.getLabel("fleche"),
                        Resource.getLabel("tassements"),
                        Resource.getLabel("reactions_sol"),
                        Resource.getLabel("moments_mx"),
                        Resource.getLabel("efforts_tranchants"),
                        Resource.getLabel("reaction_appuis_surfaciques")
                    });

            // On each item change, builds a Result3D of (x, 0, value) points for the quantity at
            // the selected index, using that result's size by 1 as dimensions and the units given
            // in each branch. It then revalidates the coupes table's scroll pane.
            _jcbGrandeurNuage.addItemListener( new ItemListener(){

                public void itemStateChanged(ItemEvent e) {

                // The surface-support reaction list is rebuilt from the decoder on every change,
                // whatever the index. Only index 5 reads it.
                List2<Point3D> reactionAppuisSurfaciquesList = new SmartList();
                for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                    reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0, entry.getValue()));
                }
                    
                List2<Point3D> points = new SmartList();
                Result3D res3d = null;

                if (_jcbGrandeurNuage.getSelectedIndex() == 0) {
                    for (int i = 0; i < _fleche.size(); i++) {
                        points.add(new DefaultPoint3D(_fleche.getX(i), 0, _fleche.getVal(i)));
                    }

                    res3d = new DefaultResult3D(Result3D.FLECHE, "m", "m", points, _fleche.size(), 1);
                    
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 1) {
                    for (int i = 0; i < _tassement.size(); i++) {
                        points.add(new DefaultPoint3D(_tassement.getX(i), 0, _tassement.getVal(i)));
                    }

                    res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", points, _tassement.size(), 1);

                } else if (_jcbGrandeurNuage.getSelectedIndex() == 2) {
                    for (int i = 0; i < _reaction.size(); i++) {
                        points.add(new DefaultPoint3D(_reaction.getX(i), 0, _reaction.getVal(i)));
                    }

                    res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa", points, _reaction.size(), 1);

                } else if (_jcbGrandeurNuage.getSelectedIndex() == 3) {
                    for (int i = 0; i < _momentX.size(); i++) {
                        points.add(new DefaultPoint3D(_momentX.getX(i), 0, _momentX.getVal(i)));
                    }

                    res3d = new DefaultResult3D(Result3D.MOMENTS_MX, "m", "kN.m/ml", points, _momentX.size(), 1);
                    
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 4) {
                    for (int i = 0; i < effortTranchant.size(); i++) {
                        points.add(new DefaultPoint3D(effortTranchant.getX(i), 0, effortTranchant.getVal(i)));
                    }
                    res3d = new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS, "m", "kN/ml", points, effortTranchant.size(), 1);
                    
                } else if (_jcbGrandeurNuage.getSelectedIndex() == 5)
                {
                    // Index 5 reuses the decoder-built list directly instead of copying from a
                    // stored Result3D, because no field holds this result.
                    res3d = new DefaultResult3D(Result3D.REACTION_APPUIS_SURFACIQUES, "m", "kPa", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
                }
                
                tableScrollPane.revalidate();
                }});
            
            _jbRetourAccueilFromNuage = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
            _jbRetourAccueilFromNuage.addActionListener(this);

            // Control bar for this card: selector on the west, case name in the centre, return
            // button on the east.
            JPanel jpControles = new JPanel(new BorderLayout());
            jpControles.add(_jcbGrandeurNuage, BorderLayout.WEST);

            JLabel label4 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
            label4.setFont(label4.getFont().deriveFont(Font.BOLD, 15f));

            jpControles.add(label4, BorderLayout.CENTER);
            jpControles.add(_jbRetourAccueilFromNuage, BorderLayout.EAST);

            JPanel jpNuages2D = new JPanel(new BorderLayout());
            jpNuages2D.add(jpControles, BorderLayout.NORTH);
    
        // le panneau de la plaque 3D
        _jbRetourAccueilFrom3d = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(.2f), null, null);
        _jbRetourAccueilFrom3d.addActionListener(this);

        JPanel jpControles2 = new JPanel(new BorderLayout());

        JLabel label5 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label5.setFont(label5.getFont().deriveFont(Font.BOLD, 15f));

        jpControles2.add(label5, BorderLayout.CENTER);
        jpControles2.add(_jbRetourAccueilFrom3d, BorderLayout.EAST);

        jpPanelPlaque3D = new JPanel(new BorderLayout());
        jpPanelPlaque3D.add(jpControles2, BorderLayout.NORTH);

        // Card order only sets the layout's sequence. Cards are shown by name, so switching
        // depends on the name constants, not on this order.
        setLayout(new CardLayout());
        add(jpAccueil, _ACCUEIL);
        add(jpCoupes, _COUPES);
        add(jpBruts, _BRUTS);
        add(jpTableaux, _EXPORTER);
        add(jpNuages2D, _ISOVALUES);
        add(jpPanelPlaque3D, _GRAPH3D);

        ((CardLayout) getLayout()).show(this, _ACCUEIL);
        // Fills the chart with the curves of the initially selected quantity now that _jpCourbe
        // and the selector exist. Without this call the chart would keep its empty starting
        // series.
        updatePanel();

        // Registered after the initial updatePanel, so it only reacts to later selection changes.
        // It points the table model at the new quantity and refreshes the compressed-length text.
        _jcbGrandeur.addItemListener(new ItemListener() {

            public void itemStateChanged(final ItemEvent e) {
                model.setPhysicalQuantity(_jcbGrandeur.getSelectedItem2());
                updateInfoLabel();
            }
        });
    }

    /**
     * For REACTION, measures what share of the plate length has non-zero reaction, both on the
     * elastic-mass support and on surface supports, and shows both percentages. For any other
     * quantity it clears the label.
     */
    public void updateInfoLabel() {
        PhysicalQuantity physicalQuantity = (PhysicalQuantity) _jcbGrandeur.getSelectedItem2();

        if (physicalQuantity == PhysicalQuantity.REACTION) {
            // The four running sums are held in AtomicDouble objects and updated with
            // set(doubleValue() + length).
            AtomicDouble totalLength1 = new AtomicDouble(0);
            AtomicDouble compressedLength1 = new AtomicDouble(0);
            AtomicDouble totalLength2 = new AtomicDouble(0);
            AtomicDouble compressedLength2 = new AtomicDouble(0);

            List2<Point2D> points1 = new SmartList();
            List2<Point2D> points2 = new SmartList();

            // Orders points by X. Math.signum keeps small gaps meaningful: a difference of 0.3
            // would become 0 if cast to int directly, but signum gives 1.0, then 1.
            Comparator<Point2D> point2DComparator = (o1, o2) -> (int) Math.signum(o1.getX() - o2.getX());

            for (Pair<Double, Double> entry : decoder.getReactionMassifElastique()) {
                points1.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            // Sorting puts the decoder's pairs in ascending X so that consecutive entries form the
            // two ends of one segment in the loop below.
            Collections.sort(points1, point2DComparator);

            for (Pair<Double, Double> entry : decoder.getReactionAppuisSurfaciques()) {
                points2.add(new Point2D.Double(entry.getKey(), entry.getValue()));
            }
            Collections.sort(points2, point2DComparator);

            // Reads the sorted massif reactions two at a time as the inner and outer ends of a
            // segment. The segment is tested by its midpoint, so with ends at 1.0 and 1.4 the test
            // point is 1.2.
            for (int i = 0; i < points1.size(); i += 2) {
                Point2D interiorPoint = points1.get(i);
                Point2D exteriorPoint = points1.get(i + 1);
                double midX = (interiorPoint.getX() + exteriorPoint.getX()) / 2;

                boolean inPlate = false;
                // The midpoint counts as on the plate when it lies within some material zone's
                // MinX to MaxX, bounds included. The first matching zone ends the search.
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    if (variant.getPlate().getCaracsMeca(j).getMinX() <= midX && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX) {
                        inPlate = true;
                        break;
                    }
                }

                if (inPlate) {

                    // A segment whose midpoint falls in any deactivated zone, bounds included, is
                    // excluded even if a material zone covers it.
                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        if (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX) {
                            inPlate = false;
                            break;
                        }
                    }

                    if (inPlate) {
                        // The sum is a length in metres: ends at x = 2.0 and 2.5 add 0.5 m to the
                        // total.
                        double interiorX = interiorPoint.getX();
                        double exteriorX = exteriorPoint.getX();
                        double length = exteriorX - interiorX;

                        totalLength1.set(totalLength1.doubleValue() + length);

                        // The whole segment length counts as compressed when either end has a
                        // non-zero reaction. With ends at 1.0 (0 kPa) and 1.4 (12 kPa), all 0.4 m
                        // is added to both sums.
                        if (interiorPoint.getY() != 0 || exteriorPoint.getY() != 0) {
                            compressedLength1.set(compressedLength1.doubleValue() + length);
                        }
                    }
                    
                }
            }

            // Surface-support reactions come in triples of inner, middle and outer point. The X
            // values 3.0, 3.2 and 3.6 give half midpoints 3.1 and 3.4 and a length of 0.6.
            for (int i = 0; i < points2.size(); i += 3) {
                Point2D interiorPoint = points2.get(i);
                Point2D midPoint = points2.get(i + 1);
                Point2D exteriorPoint = points2.get(i + 2);
                double midX1 = (interiorPoint.getX() + midPoint.getX()) / 2;
                double midX2 = (midPoint.getX() + exteriorPoint.getX()) / 2;

                boolean inPlate = false;
                for (int j = 0; j < variant.getPlate().getNbZonesMateriau(); j++) {
                    // The triple is on the plate when either half's midpoint lies in a material
                    // zone, so a triple that only partly overlaps a zone still counts.
                    if ((variant.getPlate().getCaracsMeca(j).getMinX() <= midX1 && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX1)
                            || (variant.getPlate().getCaracsMeca(j).getMinX() <= midX2 && variant.getPlate().getCaracsMeca(j).getMaxX() >= midX2)) {
                        inPlate = true;
                        break;
                    }
                }

                if (inPlate) {

                    for (int j = 0; j < variant.getPlate().getNbZonesDesactivees(); j++) {
                        // The triple is excluded if either half's midpoint lies in any deactivated
                        // zone.
                        if ((variant.getPlate().getZonesDesactivees(j).getMinX() <= midX1 && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX1)
                                || (variant.getPlate().getZonesDesactivees(j).getMinX() <= midX2 && variant.getPlate().getZonesDesactivees(j).getMaxX() >= midX2)) {
                            inPlate = false;
                            break;
                        }
                    }

                    if (inPlate) {
                        double interiorX = interiorPoint.getX();
                        double exteriorX = exteriorPoint.getX();
                        double length = exteriorX - interiorX;

                        totalLength2.set(totalLength2.doubleValue() + length);

                        // The triple's full length counts as compressed when any of its three
                        // points has a non-zero reaction.
                        if (interiorPoint.getY() != 0 || midPoint.getY() != 0 || exteriorPoint.getY() != 0) {
                            compressedLength2.set(compressedLength2.doubleValue() + length);
                        }
                    }
                }
            }

            // The four sums go to the debug log only. They are not shown in the label.
            Common.getLogger().debug("Longueur totale calculée (massif) : " + totalLength1.doubleValue() + " m");
            Common.getLogger().debug("Longueur comprimée calculée (massif) : " + compressedLength1.doubleValue() + " m");
            Common.getLogger().debug("Longueur totale calculée (appuis surfaciques) : " + totalLength2.doubleValue() + " m");
            Common.getLogger().debug("Longueur comprimée calculée (appuis surfaciques) : " + compressedLength2.doubleValue() + " m");

            // A zero total gives 0 % instead of dividing by zero. For example, 3 m compressed out
            // of 4 m gives 75.
            double compressedRatio1 = totalLength1.doubleValue() == 0 ? 0.0d : (compressedLength1.doubleValue() / totalLength1.doubleValue()) * 100.0d;
            double compressedRatio2 = totalLength2.doubleValue() == 0 ? 0.0d : (compressedLength2.doubleValue() / totalLength2.doubleValue()) * 100.0d;

            // Joins the "surface_comprimee_" label, the massif percentage with its resource label,
            // and the surface-support percentage with its label, each percentage followed by " %".
            String string = Resource.getLabel("surface_comprimee_");

            string += " ";
            string += GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio1);
            string += " % (";
            string += Resource.getLabel("par_appui_massif");
            string += "), ";
            string += GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio2);
            string += " % (";
            string += Resource.getLabel("sur_appuis_surfaciques");
            string += ")";

            infoLabel.setText(string);
        } else {
            infoLabel.setText("");
        }

        // The label's text, and so its needed space, has changed, so the panel is laid out again
        // and repainted.
        configurationPanel.revalidate();
        configurationPanel.repaint();
    }

    @Override
    public BufferedImage[] getResultImages(ResultType resultType) {
        if (resultType == ResultType.TASPLAQ_COURBES) {
            ChartPanel[] tableauDeCourbes = {_jpCourbe};
            BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
            for (int i = 0; i < tableauDeCourbes.length; i++) {
                ChartPanel clone = tableauDeCourbes[i].getClone();
                // The 996-pixel width is shared between the charts in the array. With one chart
                // each image is 996 by 596.
                clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
                // The image is sized from the clone after setChartSize, so the clone's dimensions
                // must already reflect the chart size set on the line above.
                BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);

                Graphics2D g2d = bi.createGraphics();
                // A new ABGR image starts fully transparent, so it is filled white first to give
                // the chart an opaque background.
                g2d.setColor(Color.WHITE);
                g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
                clone.paint(g2d);
                // Disposes of the graphics context once painting is done, since it was created
                // here.
                g2d.dispose();

                res[i] = bi;
            }
            return res;
        } else {
            throw new IllegalArgumentException("Bad ResultType argument.");
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();

        // Any of the five return buttons shows the home card and then asks the main frame to
        // refresh its graphics.
        if (source == _jbRetourAccueilFromBruts || source == _jbRetourAccueilFrom3d
                || source == _jbRetourAccueilFromCoupes
                || source == _jbRetourAccueilFromTableaux
                || source == _jbRetourAccueilFromNuage) {
            ((CardLayout) getLayout()).show(this, _ACCUEIL);
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == _jbResultatsBruts) {
            ((CardLayout) getLayout()).show(this, _BRUTS);
        } else if (source == _jbTables) {
            ((CardLayout) getLayout()).show(this, _EXPORTER);
        } else if (source == _jbCoupes) {
            ((CardLayout) getLayout()).show(this, _COUPES);
        } else if (source == _jbIsovalues) {
            // le bouton des isovaleurs n'affiche aucune carte
        } else if (source == _jbRetourDonnees) {
            // Data input replaces this panel on whichever side of the main frame it currently
            // occupies, as reported by isADroite.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(MainFrame.DATA_INPUT);
            } else {
                MainFrame.getMainFrame().changePanelGauche(MainFrame.DATA_INPUT);
            }
        }
    }

    /**
     * Redraws _jpCourbe for the quantity currently in _jcbGrandeur and repaints the panel.
     */
    private void updatePanel() {
        updatePanelCourbe(_jpCourbe, (PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
        repaint();
    }

    /**
     * Works on any ChartPanel given, so getCurveImage can redraw a clone without touching the
     * visible chart. Each quantity sets its own series, and quantities other than the four handled
     * leave the chart's series unchanged.
     */
    private void updatePanelCourbe(final ChartPanel panelCourbe, final PhysicalQuantity physicalQuantity) {
        // The mesh is generated again on each call because only its total X length is needed for
        // the X range.
        Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();

        String title = Resource.getLabel("coupe") + " / " + Tools.convertToPretty(new TasplanPhysicalQuantityNameConverter().link(physicalQuantity));

        // FLECHE draws the flèche and tassement curves together on a shared Y axis in metres. Its
        // point selector is Y_NOT_NULL_SELECTOR, while the other quantities use
        // ALL_POINT_SELECTOR.
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            Result2D res1 = new DefaultResult2D(
                    Resource.getLabel("fleche") + " (m)",
                    getCurvePoints(PhysicalQuantity.FLECHE),
                    "X (m)",
                    Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements") + " (m)");

            Result2D res2 = new DefaultResult2D(
                    Resource.getLabel("tassements") + " (m)",
                    getCurvePoints(PhysicalQuantity.TASSEMENT),
                    "X (m)",
                    Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements") + " (m)");

            panelCourbe.setChart(title,
                    new Result2D[]{res1, res2},
                    ChartInfoBuilder.instance().
                    setXRange(variant.getPlate().getCoordinates().getX(), automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()).
                    setChartLayout(ChartLayout.HORIZONTAL_CHART).
                    setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).
                    build());
        }

        // REACTION draws the elastic-mass reactions and the surface-support reactions on one kPa
        // axis.
        if (physicalQuantity == PhysicalQuantity.REACTION) {
            Result2D res1 = new DefaultResult2D(
                    Resource.getLabel("reactions_sol") + " (kPa)",
                    getCurvePoints(PhysicalQuantity.REACTION),
                    "X (m)",
                    Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)");

            Result2D res2 = new DefaultResult2D(
                    Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)",
                    getCurvePoints(PhysicalQuantity.REACTION_APPUIS_SURFACIQUES),
                    "X (m)",
                    Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)");

            panelCourbe.setChart(title,
                    new Result2D[]{res1, res2},
                    ChartInfoBuilder.instance().
                    setXRange(variant.getPlate().getCoordinates().getX(), automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()).
                    setChartLayout(ChartLayout.HORIZONTAL_CHART).
                    setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                    build());
        }

        // Moments use a single series. res2 is declared but not part of the array passed to
        // setChart.
        if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
            Result2D res1 = new DefaultResult2D(
                    Resource.getLabel("moments_mx") + " (kN.m/ml)",
                    getCurvePoints(PhysicalQuantity.MOMENT_X),
                    "X (m)",
                    Resource.getLabel("moments_mx") + " (kN.m/ml)");
            Result2D res2 = null;

            panelCourbe.setChart(title,
                    new Result2D[]{res1},
                    ChartInfoBuilder.instance().
                    setXRange(variant.getPlate().getCoordinates().getX(), automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()).
                    setChartLayout(ChartLayout.HORIZONTAL_CHART).
                    setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                    build());
        }

        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            Result2D res1 = new DefaultResult2D(
                    Resource.getLabel("efforts_tranchants") + " (kN/ml)",
                    getCurvePoints(PhysicalQuantity.EFFORT_TRANCHANT),
                    "X (m)",
                    Resource.getLabel("efforts_tranchants") + " (kN/ml)");
            Result2D res2 = null;

            panelCourbe.setChart(title,
                    new Result2D[]{res1},
                    ChartInfoBuilder.instance().
                    setXRange(variant.getPlate().getCoordinates().getX(), automaticMesh.getTotalXLength() + variant.getPlate().getCoordinates().getX()).
                    setChartLayout(ChartLayout.HORIZONTAL_CHART).
                    setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                    build());
        }

        // Two strokes and colours, blue for the first series and red for the second, matching the
        // two-series charts.
        panelCourbe.setSeriesStrokes(LINE_STROKE, LINE_STROKE);
        panelCourbe.setSeriesColors(Color.BLUE, Color.RED);

        // For FLECHE only, the Y axis is set inverted.
        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            panelCourbe.setYInverted(true);
        }
    }

    /**
     * Converts one decoder list of (x, value) pairs into Point2D in the decoder's order, without
     * sorting. Each of the six handled quantities reads its own list, and any other quantity
     * yields an empty array.
     */
    public Point2D[] getCurvePoints(final PhysicalQuantity physicalQuantity) {
        List2<Point2D> points = new SmartList();

        if (physicalQuantity == PhysicalQuantity.FLECHE) {
            for (Pair<Double, Double> flecheValue : decoder.getFleches()) {
                points.add(new Point2D.Double(flecheValue.getKey(), flecheValue.getValue()));
            }
        }

        if (physicalQuantity == PhysicalQuantity.TASSEMENT) {
            for (Pair<Double, Double> tassementValue : decoder.getTassement()) {
                points.add(new Point2D.Double(tassementValue.getKey(), tassementValue.getValue()));
            }
        }

        if (physicalQuantity == PhysicalQuantity.REACTION) {
            for (Pair<Double, Double> reactionValue : decoder.getReactionMassifElastique()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }

        if (physicalQuantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
            for (Pair<Double, Double> reactionValue : decoder.getReactionAppuisSurfaciques()) {
                points.add(new Point2D.Double(reactionValue.getKey(), reactionValue.getValue()));
            }
        }

        if (physicalQuantity == PhysicalQuantity.MOMENT_X) {
            for (Pair<Double, Double> momentValue : decoder.getMomentsFlechissants()) {
                points.add(new Point2D.Double(momentValue.getKey(), momentValue.getValue()));
            }
        }

        if (physicalQuantity == PhysicalQuantity.EFFORT_TRANCHANT) {
            for (Pair<Double, Double> effortTranchantValue : decoder.getEffortsTranchants()) {
                points.add(new Point2D.Double(effortTranchantValue.getKey(), effortTranchantValue.getValue()));
            }
        }

        // toArray is given an array of exactly the list's size, so that array is filled and
        // returned.
        return points.toArray(new Point2D[points.size()]);
    }

    /**
     * Snapshots a clone of the current chart at 996 by 596, the same size as getResultImages, and
     * pairs it with the variant and the quantity now selected.
     */
    public TasplanCurvePrintShot getCurvePrintShot() {
        final ChartPanel clone = _jpCourbe.getClone();
        clone.setChartSize(new Dimension(996, 596));
        return new TasplanCurvePrintShot(new DivisibleImage(clone.getOffscreenImage()), variant, (PhysicalQuantity) _jcbGrandeur.getSelectedItem2());
    }

    /**
     * Draws any quantity at a given size without changing what the user sees: the clone is
     * resized, redrawn for physicalQuantity through updatePanelCourbe, and stripped of its title
     * before its offscreen image is taken.
     */
    public DivisibleImage getCurveImage(final int width, final int height, final PhysicalQuantity physicalQuantity) {
        ChartPanel clone = _jpCourbe.getClone();
        clone.setChartSize(new Dimension(width, height));
        // Resizing comes before the redraw so the new series are laid out at the requested width
        // and height.
        updatePanelCourbe(clone, physicalQuantity);
        clone.removeChartTitle();

        return new DivisibleImage(clone.getOffscreenImage());
    }

    @Override
    public void returnToDataInput() {
        _jbRetourDonnees.doClick();
    }
}
