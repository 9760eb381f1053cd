/*
 * Shows the results of one variant's computation as a Swing panel with six cards: a home card, the
 * raw result text with copy buttons, three exportable result tables, a cross-section view, a
 * point-cloud card and a card holding only a header. The cross-section view combines a chart, a
 * dynamic table, extreme values and a compressed-area summary. All data comes from one
 * TasdisqSCIDecoder taken from the DecoderSet, read through ResultFactory results, through table
 * models built on the decoder, or directly by getCurvePoints. The quantity combo drives the
 * cross-section view: its listeners redraw the chart through updatePanel and updatePanelCourbe,
 * set the table model's quantity and recompute the info label. Card switching goes through
 * actionPerformed, and print or report images are taken from clones of the chart.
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
import javax.swing.ScrollPaneConstants;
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
import evrilio.foxta.file.TasdisqSCIDecoder;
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
import evrilio.foxta.gui.print.printshot.TasdisqCurvePrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.tablemodel.TasdisqResult1TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResult2TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResult3TableModel;
import evrilio.foxta.gui.tablemodel.TasdisqResultTableModel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Builds every card in its constructor and keeps as final fields the widgets that later methods
 * and listeners read back.
 */
public class TasdisqResultPanel extends AbstractTasplaqResultPanel 
{
  /**
   * Card names under which the constructor registers each panel with the CardLayout;
   * actionPerformed shows cards by these same strings, so a name must match in both places.
   */
  private static final String _ACCUEIL = "ACCUEIL";
  
  private static final String _BRUTS = "BRUTS";
  
  private static final String _EXPORTER = "EXPORTER";
  
  private static final String _COUPES = "COUPES";
  
  private static final String _ISOVALUES = "ISOVALUES";
  
  private static final String _GRAPH3D = "GRAPH3D";

  
  /**
   * Results built by ResultFactory from the decoder; they supply the extreme values and the data
   * copied by the point-cloud listener.
   */
  private final Result3D _tassement;
  
  private final Result3D _reaction;
  
  private final Result3D _fleche;
  
  private final Result3D _momentR;
  
  private final Result3D _momentT;
  
  private final Result3D effortTranchant;
  
  
  /**
   * Five return buttons, one on each card other than home; actionPerformed treats all of them
   * alike.
   */
  private final JButton _jbRetourAccueilFromBruts;

  private final JButton _jbRetourAccueilFromTableaux;

  private final JButton _jbRetourAccueilFromCoupes;

  private final JButton _jbRetourAccueilFromNuage;
  
  private final JButton _jbRetourAccueilFrom3d;
  
  /**
   * Cross-section chart; redrawn in place by updatePanel and cloned for images and print shots.
   */
  private final ChartPanel _jpCourbe; 
  
  /**
   * Holds the quantity combo and infoLabel; updateInfoLabel revalidates and repaints it after
   * changing the label text.
   */
  private final JPanel configurationPanel;
  
  /**
   * Quantity selector of the cross-section card; its selection picks the chart series, the table
   * model's quantity and whether infoLabel shows area ratios.
   */
  private final GUIFactory.PJComboBox<PhysicalQuantity> _jcbGrandeur;
  
  private final JLabel infoLabel;
  
  private final DynamicXTable _table;
  
  /**
   * Model of _table; set to the combo's quantity by the last listener registered in the
   * constructor.
   */
  private final TasdisqResultTableModel model;
  
  private final JScrollPane tableScrollPane;
  
  /**
   * Selector of the point-cloud card; its item order must match the branches of its item listener,
   * indices 0 to 6.
   */
  private final GUIFactory.PJComboBox<String> _jcbGrandeurNuage;
  
  private final JPanel jpPanelPlaque3D;
  
  /**
   * Read-only text area of the raw card; its copy buttons and caret listener all work on it.
   */
  private final TextArea jta;
  
  /**
   * Source of every result shown here; fetched once from the DecoderSet.
   */
  private final TasdisqSCIDecoder decoder;
  
  /**
   * The three tables of the tables card, handed together to the export wizard.
   */
  private final XTable[] _tables;


  /**
   * Builds the six cards in order and wires their listeners. Several listeners read fields such as
   * tableScrollPane that are assigned further down, which works because they run only on later
   * user events, after the constructor has finished.
   */
  public TasdisqResultPanel(TasplaqVariant variant, DecoderSet decoderSet) 
  {
    super(variant);
    
    // Only used for the chart's X range, from 0 to the mesh's total X length.
    Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();
    
    decoder = decoderSet.getDecoder(TasdisqSCIDecoder.class); 
    
    // Each result asks the set again for the decoder of the same class as the decoder field above.
    _tassement = ResultFactory.createTassement(decoderSet.getDecoder(TasdisqSCIDecoder.class));
    
    _reaction = ResultFactory.createReaction(decoderSet.getDecoder(TasdisqSCIDecoder.class));
    
    _fleche = ResultFactory.createFleche(decoderSet.getDecoder(TasdisqSCIDecoder.class));

    _momentR = ResultFactory.createMomentRadial(decoderSet.getDecoder(TasdisqSCIDecoder.class));
    
    _momentT = ResultFactory.createMomentTangentiel(decoderSet.getDecoder(TasdisqSCIDecoder.class));
    
    effortTranchant = ResultFactory.createEffortTranchant(decoderSet.getDecoder(TasdisqSCIDecoder.class));
    
    JPanel jpAccueil = createPanelAccueil();
     
     // Raw card: the result text in a scroll pane, with a header holding the case name, the copy
     // buttons and the return button.
     JPanel jpBruts = new JPanel(new BorderLayout());
     
     // accès au fichier brut de résultats du calcul
     String texte = "";  
     // If reading the raw result stream fails, an error dialog is shown and texte stays empty, so
     // the raw card opens with an empty text area instead of the constructor failing.
     try 
     {
       AsciiLecteurBrut alb = new AsciiLecteurBrut(variant.getResultManager().getResultFileInputStream(TasplaqResultManager.RESU),
                                                   MainFrame.getMainFrame().getManager().getLangue(),
                                                   variant);
       texte = alb.getChaine();
     } 
     catch (IOException e) 
     {
       JOptionPane.showMessageDialog(this,
           Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" + e.toString(),
           Resource.getLabel("erreur_lors_acces_fichier"), JOptionPane.ERROR_MESSAGE);
     }
     // Read-only with word wrap, so the raw text can be selected and copied but not edited.
     jta = new TextArea();
     jta.setEditable(false);
     jta.setLineWrap(true);
     jta.setWrapStyleWord(true);
     jta.setText(texte);
     jta.setBackground(GUIConstants.VERT_PALE);
     
     JPanel jpBouton = new JPanel(new BorderLayout());
     // Each card repeats this bold header with the variant identifier in quotes.
     JLabel label2 = new JLabel(Resource.getLabel("cas")  + " \"" + variant.getIdentifier() + "\"");
     label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15));
     jpBouton.add(label2, BorderLayout.CENTER);  
     _jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
     _jbRetourAccueilFromBruts.addActionListener(this);
     jpBouton.add(_jbRetourAccueilFromBruts, BorderLayout.EAST);
     
     JButton copyButton = GUIFactory.createButton("copier");
     copyButton.addActionListener(new ActionListener()
     {
       public void actionPerformed(final ActionEvent e)
       {
         // Copies the whole text while leaving the caret and selection as they were, then gives
         // focus back to the text area.
         jta.copyTextWithoutAlterCursor();
         jta.requestFocusInWindow();
       }
     });
     final JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
     copySelectionButton.addActionListener(new ActionListener()
     {
       public void actionPerformed(final ActionEvent e)
       {
         jta.copy();
         jta.requestFocusInWindow();
       }
     });
     // The button is passed as argument 0 and enabled only while some text is selected, that is
     // while getSelectedText() is non-null.
     jta.addCaretListener(new CaretListenerWithArguments(new Object[]{copySelectionButton})
     {
       public void caretUpdate(CaretEvent e)
       {
         ((JButton)getArgument(0)).setEnabled(jta.getSelectedText() != null);
       }
     });
     // Starts disabled because no text is selected before the first caret move.
     copySelectionButton.setEnabled(false);                               
     final JPanel copyButtonsPanel = new JPanel();
     copyButtonsPanel.add(copyButton);
     copyButtonsPanel.add(copySelectionButton);
     jpBouton.add(copyButtonsPanel, BorderLayout.WEST);
     
     JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);
  
     jpBruts.add(jsp, BorderLayout.CENTER);
     jpBruts.add(jpBouton, BorderLayout.NORTH);     
     
     // Panel contenant les tables 
     JPanel jpTable = new JPanel(new GridLayout(1,3, 10, 10));
     
     // Panels contenant chaque table
     JPanel table1Panel = new JPanel(new BorderLayout(10,10));
     JPanel table2Panel = new JPanel(new BorderLayout(10,10));
     JPanel table3Panel = new JPanel(new BorderLayout(10,10));

     // Three tables over the same decoder, each with its own model; the loop below gives every
     // table a Double renderer bound to that table's own model.
     _tables = new XTable[3];
     _tables[0] = new XTable(new TasdisqResult1TableModel(decoder)); 
     _tables[1] = new XTable(new TasdisqResult2TableModel(decoder));
     _tables[2] = new XTable(new TasdisqResult3TableModel(decoder));
         
     // Renderers 
     for(int i=0; i<_tables.length; i++)
       _tables[i].setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(_tables[i].getDirectTableModel()));

     // Adding
     table1Panel.add(GUIFactory.createWheelFastScrollPane(_tables[0]), BorderLayout.CENTER);
     table1Panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("fleche_plaque")));
     // The table has a parent only after it has been wrapped in the scroll pane on the line above,
     // so the preferred size is set after wrapping; the same 100 by 830 is applied to all three.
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
     jbExporter.addActionListener(new ActionListener()
     {
       public void actionPerformed(final ActionEvent e)
       {
         // A new wizard is created on each click and receives all three tables at once.
         new TableExportWizard(Resource.getLabel("resultats_tasdisq"), false, _tables);
       }
     });
     
     _jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null); 
     _jbRetourAccueilFromTableaux.addActionListener(this);
     jpBouton = new JPanel();
     jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
     JLabel label3 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
     label3.setFont(label3.getFont().deriveFont(Font.BOLD, 15));
     jpBouton.add(label3);
     jpBouton.add(Box.createHorizontalGlue());
     jpBouton.add(jbExporter);
     jpBouton.add(Box.createHorizontalStrut(5));
     jpBouton.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST);
     jpBouton.add(Box.createHorizontalStrut(5));
     
     // Tables card stacked top to bottom: header, a 5 pixel gap, the three tables, then glue that
     // takes the remaining height.
     JPanel jpTableaux = new JPanel(); 
     jpTableaux.setLayout(new BoxLayout(jpTableaux, BoxLayout.PAGE_AXIS));
     jpTableaux.add(jpBouton);
     jpTableaux.add(Box.createVerticalStrut(5));
     jpTableaux.add(jpTable);
     jpTableaux.add(Box.createVerticalGlue());
     
     JPanel jpStats = new JPanel(new BorderLayout());
     jpStats.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("valeurs_extremes")));
     // Four rows of two cells hold the seven extreme-value panels, so the last cell stays empty.
     JPanel jpMinMax = new JPanel(new GridLayout(4, 2));
     JComponent[] tab = new JComponent[7];
     
     JPanel jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_fleche")));
     // Fleche and tassement use the NotZero extremes with scientific format in metres; the other
     // quantities use plain getMaxVal and getMinVal with a zero-decimal format.
     JLabel jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMaxValNotZero()) + " m");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_fleche.getMinValNotZero()) + " m");
     jp.add(jl1);
     tab[0] = jp;
     
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_tassements")));
     jl1 = new JLabel("max : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMaxValNotZero()) + " m");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.getFormat().format(_tassement.getMinValNotZero()) + " m");
     jp.add(jl1);
     tab[1] = jp;
     
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reactions_sol")));
     jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMaxVal()) + " kPa");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_reaction.getMinVal()) + " kPa");
     jp.add(jl1);
     tab[2] = jp; 
         
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_moments_mr")));
     jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentR.getMaxVal()) + " kN.m/ml");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentR.getMinVal()) + " kN.m/ml");
     jp.add(jl1);
     tab[3] = jp; 
     
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_moments_mt")));
     jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentT.getMaxVal()) + " kN.m/ml");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(_momentT.getMinVal()) + " kN.m/ml");
     jp.add(jl1);
     tab[4] = jp; 
     
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_efforts_tranchants_tr")));
     jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMaxVal()) + " kN/ml");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(effortTranchant.getMinVal()) + " kN/ml");
     jp.add(jl1);
     tab[5] = jp;
     
     jp = new JPanel(new GridLayout(2, 1));
     jp.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("titre_reaction_appuis_surfaciques")));
     // The surface-support reactions are not built by ResultFactory, so each decoder pair becomes
     // a point with its key as X, 0 as Y and its value as third coordinate, wrapped in a
     // DefaultResult3D with the list size and 1 as dimensions to get its max and min.
     List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>(); 
     for (Pair<Double, Double> entry: decoder.getReactionAppuisSurfaciques())
       reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0.0, entry.getValue()));
     Result3D reactionAppuisSurfaciquesResultat = new DefaultResult3D("", "", "", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
     jl1 = new JLabel("max : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMaxVal()) + " kPa");
     jp.add(jl1);
     jl1 = new JLabel("min : " + GUIFactory.DECIMAL_FORMATTER_0.getFormat().format(reactionAppuisSurfaciquesResultat.getMinVal()) + " kPa");
     jp.add(jl1);
     tab[6] = jp; 
     
     jpMinMax.add(tab[0]);
     jpMinMax.add(tab[1]);
     jpMinMax.add(tab[2]);
     jpMinMax.add(tab[3]);
     jpMinMax.add(tab[4]);
     jpMinMax.add(tab[5]);
     jpMinMax.add(tab[6]);
     
     // Lets the user hide or show the extreme-value grid; the same class is reused below for the
     // table panel.
     HideComponentButton hcb = new HideComponentButton(jpMinMax, Resource.getLabel("masquer"), Resource.getLabel("voir")); 
     JPanel jpHcbMinMax = new JPanel(new BorderLayout()); 
     jpHcbMinMax.add(hcb, BorderLayout.EAST);
     
     jpStats.add(jpHcbMinMax, BorderLayout.NORTH);
     jpStats.add(jpMinMax, BorderLayout.CENTER);
     
     configurationPanel = new JPanel();
     configurationPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("choix")));
     
     JLabel jlGrandeur = new JLabel(Resource.getLabel("grandeur"));
     // Only four quantities are offered; tassement, moment T and surface-support reaction are
     // drawn as the second series of fleche, reaction and moment R in updatePanelCourbe.
     _jcbGrandeur = GUIFactory.createComboBox(new PhysicalQuantity[]{PhysicalQuantity.FLECHE,
                                                                     PhysicalQuantity.REACTION,
                                                                     PhysicalQuantity.MOMENT_R,
                                                                     PhysicalQuantity.EFFORT_TRANCHANT});
     _jcbGrandeur.setRenderer(new PhysicalQuantityListCellRenderer(_jcbGrandeur.getRenderer(), new TasdisqPhysicalQuantityNameConverter()));
     _jcbGrandeur.setPreferredSize(new Dimension(300, 20));
     _jcbGrandeur.addItemListener(new ItemListener() 
     {
       public void itemStateChanged(ItemEvent e) 
       {
         // Redraws the chart for the new selection; tableScrollPane is read when the event fires,
         // by which time it has been assigned.
         updatePanel();
         tableScrollPane.revalidate();
       }
     }); 
     
     infoLabel = new JLabel(""); 
     infoLabel.setPreferredSize(new Dimension(620, 24));
     // Must come after _jcbGrandeur, infoLabel and configurationPanel exist, since updateInfoLabel
     // uses all three; the initial text depends on the item selected at this point.
     updateInfoLabel(); 
     
     configurationPanel.add(jlGrandeur);
     configurationPanel.add(Box.createHorizontalStrut(10));
     configurationPanel.add(_jcbGrandeur);
     configurationPanel.add(infoLabel);
     
     // Empty placeholder series: the chart starts with no points and gets its real series from the
     // updatePanel call near the end of the constructor.
     Result2D res1 = new DefaultResult2D("", new Point2D[0], "", "");
     
     String title = Resource.getLabel("coupe")
                    + " / " + Tools.convertToPretty(new TasdisqPhysicalQuantityNameConverter().link(_jcbGrandeur.getSelectedItem2()));
     // The X range is fixed to the mesh length and only points with non-null Y are drawn;
     // updatePanelCourbe replaces this setup on each redraw.
     _jpCourbe = new ChartPanel(title, res1.getUniteX(), res1.getUniteY(), res1,
                                ChartInfoBuilder.instance().
                                setXRange(0.0, automaticMesh.getTotalXLength()).
                                setChartLayout(ChartLayout.HORIZONTAL_CHART).
                                setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).
                                build(), evrilio.foxta.gui.chart.AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
     _jpCourbe.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("courbes")));
     _jpCourbe.setMinMaxVisible(false);
     _jpCourbe.setSeriesStrokes(LINE_STROKE);
     
     jpTable = new JPanel(new BorderLayout());
     jpTable.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table")));
     // Dynamic table model on the same decoder; its columns follow the quantity given through
     // setPhysicalQuantity.
     model = new TasdisqResultTableModel(decoder);
     _table = new DynamicXTable(model);
     _table.setDefaultRenderer(String.class, new FoxtaRenderer(4));
     // Revalidates the scroll pane when the dynamic table changes its columns, so the scroll bars
     // and layout follow the new width.
     _table.addColumnsUpdateListener(new DynamicXTable.ColumnsUpdateListener() 
     { 
       public void columnsUpdated(DynamicXTable.ColumnsUpdateEvent columnsUpdateEvent) 
       {
         tableScrollPane.revalidate();
       }
     });
     tableScrollPane = new JScrollPane(_table);
     tableScrollPane.setPreferredSize(new Dimension(300, 600));
     tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
     JPanel tablePanel = new JPanel(new BorderLayout());
     tablePanel.add(tableScrollPane, BorderLayout.CENTER);
     
     // Export controls attached to the dynamic table, titled with the tasdisq result table label.
     ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0, false, true, false, false);
     exportTableButton.setTable(_table, Resource.getLabel("table_resultats_tasdisq"));
     tablePanel.add(exportTableButton, BorderLayout.SOUTH);
     
     jpTable.add(tablePanel, BorderLayout.CENTER);
     hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource.getLabel("voir")); 
     JPanel jpHcbTable = new JPanel(new BorderLayout()); 
     jpHcbTable.add(hcb, BorderLayout.EAST);
     jpTable.add(jpHcbTable, BorderLayout.NORTH);
          
     _jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
     _jbRetourAccueilFromCoupes.addActionListener(this);
     
     final JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
     printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
     printShotButton.addActionListener(new ActionListener()
     {
       public void actionPerformed(ActionEvent event)
       {
         // Each click adds a new print shot of the chart as drawn at that moment, at the size
         // fixed in getCurvePrintShot.
         MainFrame.getMainFrame().getPrintShotManager().add(getCurvePrintShot());
       }
     });
     
     // Cross-section card: header, configuration and extreme values on top, with the chart in the
     // centre and the hideable table to its right.
     JPanel jpCoupes = new JPanel(new BorderLayout());
     
     jpBouton = new JPanel(new BorderLayout());
     JLabel label1 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
     label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15));
     jpBouton.add(label1, BorderLayout.CENTER);
     jpBouton.add(_jbRetourAccueilFromCoupes, BorderLayout.EAST);
     jpBouton.add(printShotButton, BorderLayout.WEST);
     
     JPanel jpN = new JPanel(new BorderLayout());
     jpN.add(jpBouton, BorderLayout.NORTH);
     jpN.add(configurationPanel, BorderLayout.CENTER);
     jpN.add(jpStats, BorderLayout.EAST);
     
     JPanel jpC = new JPanel(new BorderLayout());
     jpC.add(_jpCourbe, BorderLayout.CENTER);
     jpC.add(jpTable, BorderLayout.EAST);
     
     jpCoupes.add(jpN, BorderLayout.NORTH);
     jpCoupes.add(jpC, BorderLayout.CENTER);
     
///////// NUAGES DE POINTS 2D
     _jcbGrandeurNuage = GUIFactory.createComboBox(new String[]{Resource.getLabel("fleche"),
                                                                Resource.getLabel("tassements"),
                                                                Resource.getLabel("reactions_sol"),
                                                                Resource.getLabel("moments_radiaux"),
                                                                Resource.getLabel("moments_tangentiels"),
                                                                Resource.getLabel("efforts_tranchants"),
                                                                Resource.getLabel("reaction_appuis_surfaciques")}); 
                                                                
     // Index 0 to 6 follows the combo order; for indices 0 to 5 each point of the chosen result is
     // copied with its X, 0 as Y and its value, with title and units set per branch, and index 6
     // uses the surface-support list built first.
     _jcbGrandeurNuage.addItemListener(new ItemListener() 
     {
       public void itemStateChanged(ItemEvent e) 
       {
         // Rebuilt from the decoder on every selection change, whatever index is selected.
         List2<Point3D> reactionAppuisSurfaciquesList = new SmartList<Point3D>(); 
         for (Pair<Double, Double> entry: decoder.getReactionAppuisSurfaciques())
           reactionAppuisSurfaciquesList.add(new DefaultPoint3D(entry.getKey(), 0.0, entry.getValue()));
         
         List2<Point3D> points = new SmartList<Point3D>();
         Result3D res3d = null;
         if(_jcbGrandeurNuage.getSelectedIndex()==0) 
         {
           for (int i=0; i<_fleche.size(); ++i) 
           {
             points.add(new DefaultPoint3D(_fleche.getX(i), 0, _fleche.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.FLECHE, "m", "m", points, _fleche.size(), 1);
         } 
         else if(_jcbGrandeurNuage.getSelectedIndex()==1) 
          {
           for (int i=0; i<_tassement.size(); ++i) 
           {
             points.add(new DefaultPoint3D(_tassement.getX(i), 0, _tassement.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.TASSEMENTS, "m", "m", points, _tassement.size(), 1);
         } 
         else if(_jcbGrandeurNuage.getSelectedIndex()==2) 
         {             
           for (int i=0; i<_reaction.size(); ++i) 
           {
             points.add(new DefaultPoint3D(_reaction.getX(i), 0, _reaction.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.REACTIONS_SOL, "m", "kPa", points, _reaction.size(), 1);
         } 
         else if(_jcbGrandeurNuage.getSelectedIndex()==3) 
         {   
           for (int i=0; i<_momentR.size(); ++i) 
           {
             points.add(new DefaultPoint3D(_momentR.getX(i), 0, _momentR.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.MOMENTS_RADIAUX, "m", "kN.m/ml", points, _momentR.size(), 1);
         }
         else if(_jcbGrandeurNuage.getSelectedIndex()==4) 
         {   
           for (int i=0; i<_momentT.size(); ++i) 
           {
           points.add(new DefaultPoint3D(_momentT.getX(i), 0, _momentT.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.MOMENTS_TANGENTIELS, "m", "kN.m/ml", points, _momentT.size(), 1);
         }
         else if(_jcbGrandeurNuage.getSelectedIndex()==5) 
         {   
           for (int i=0; i<effortTranchant.size(); ++i) 
           {
           points.add(new DefaultPoint3D(effortTranchant.getX(i), 0, effortTranchant.getVal(i)));
           }       
           res3d = new DefaultResult3D(Result3D.EFFORTS_TRANCHANTS, "m", "kN/ml", points, effortTranchant.size(), 1);
         }
         else if(_jcbGrandeurNuage.getSelectedIndex()==6) 
         {  
           res3d = new DefaultResult3D(Result3D.REACTION_APPUIS_SURFACIQUES, "m", "kPa", reactionAppuisSurfaciquesList, reactionAppuisSurfaciquesList.size(), 1);
         }  
         
         tableScrollPane.revalidate();
       }
     });     
     
     _jbRetourAccueilFromNuage = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
     _jbRetourAccueilFromNuage.addActionListener(this);     
     JPanel jpControles = new JPanel(new BorderLayout());  
     JLabel label4 = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
     label4.setFont(label4.getFont().deriveFont(Font.BOLD, 15));
     jpControles.add(label4, BorderLayout.WEST);  
     jpControles.add(_jcbGrandeurNuage, BorderLayout.CENTER);
     jpControles.add(_jbRetourAccueilFromNuage, BorderLayout.EAST);
     
     // The point-cloud card holds only its controls row at the top.
     JPanel jpNuages2D = new JPanel(new BorderLayout());
     jpNuages2D.add(jpControles, BorderLayout.NORTH);
     
//////////// Rendu 3D      
     
     _jbRetourAccueilFrom3d = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
     _jbRetourAccueilFrom3d.addActionListener(this);
     JPanel jpControles2 = new JPanel(new BorderLayout());       
     JLabel label5 = new JLabel(Resource.getLabel("cas")  + " \"" + variant.getIdentifier() + "\"");
     label5.setFont(label5.getFont().deriveFont(Font.BOLD, 15));
     jpControles2.add(label5, BorderLayout.CENTER);
     jpControles2.add(_jbRetourAccueilFrom3d, BorderLayout.EAST);
     
     // The 3D card holds only its header with the case name and return button.
     jpPanelPlaque3D = new JPanel(new BorderLayout());
     jpPanelPlaque3D.add(jpControles2, BorderLayout.NORTH);
       
/////// CardLayout
           
     setLayout(new CardLayout());
     add(jpAccueil, _ACCUEIL);
     add(jpCoupes, _COUPES);
     add(jpBruts, _BRUTS);
     add(jpTableaux, _EXPORTER);
     add(jpNuages2D, _ISOVALUES);
     add(jpPanelPlaque3D, _GRAPH3D);
     ((CardLayout) getLayout()).show(this, _ACCUEIL);
     
     // Draws the chart for the initial combo selection, since the item listeners fire only on
     // later changes.
     updatePanel();
     
     // Registered after the first draw, this listener keeps the table model and the info label on
     // the selected quantity.
     _jcbGrandeur.addItemListener(new ItemListener()
     {
       @Override
       public void itemStateChanged(ItemEvent e)
       {
         model.setPhysicalQuantity(_jcbGrandeur.getSelectedItem2());
         updateInfoLabel();
       }
    });
  }
  
  
  /**
   * When reaction is selected, computes what share of the ring area is compressed, separately for
   * elastic-mass supports and surface supports, and writes both percentages into infoLabel; for
   * any other quantity the label is cleared. Point X values are used as radii, so a ring between
   * radii r1 and r2 has area π(r2² − r1²).
   */
  public void updateInfoLabel()
  {
    PhysicalQuantity physicalQuantity = _jcbGrandeur.getSelectedItem2();
    
    if (physicalQuantity == PhysicalQuantity.REACTION)
    {
      // calcul des surfaces totales et comprimées pour les appuis massifs et surfaciques
      AtomicDouble totalArea1 = new AtomicDouble(0.0);
      AtomicDouble compressedArea1 = new AtomicDouble(0.0);
      AtomicDouble totalArea2 = new AtomicDouble(0.0);
      AtomicDouble compressedArea2 = new AtomicDouble(0.0);
      
      // récupération des points et tri par X croissant
      List2<Point2D> points1 = new SmartList<Point2D>();
      List2<Point2D> points2 = new SmartList<Point2D>();
      // Comparing the sign of the difference keeps small gaps: for X values 1.2 and 1.5, casting
      // the raw difference -0.3 to int would give 0 and treat them as equal, while signum gives
      // -1. Equal X values compare as 0 and Collections.sort is stable, so such points keep
      // decoder order.
      Comparator<Point2D> point2DComparator = (o1, o2) -> (int)Math.signum(o1.getX() - o2.getX());
      for (Pair<Double, Double> entry: decoder.getReactionMassifElastique())
        points1.add(new Point2D.Double((double) entry.getKey(), (double) entry.getValue()));
      Collections.sort(points1, point2DComparator);
      for (Pair<Double, Double> entry: decoder.getReactionAppuisSurfaciques())
        points2.add(new Point2D.Double((double) entry.getKey(), (double) entry.getValue()));
      Collections.sort(points2, point2DComparator);
      
      // somme des surfaces totales et comprimées pour les appuis massifs
      for (int i=0; i<points1.size(); i+=2)
      {
        // les points sont pris deux par deux (bord intérieur et bord extérieur de l'anneau)
        Point2D pointOnPlate = points1.get(i);
        // Points are consumed two at a time, so this relies on the decoder giving an even number
        // of elastic-mass points.
        Point2D pointOutsidePlate = points1.get(i+1);
        // The ring counts only if its midpoint X lies in some material zone, bounds included, and
        // in no disabled zone. Example: points at X 1.0 and 2.0 give midpoint 1.5; with a material
        // zone from 0 to 3 and no disabled zone, the ring is kept.
        double X = (pointOnPlate.getX() + pointOutsidePlate.getX()) / 2.0;
        boolean onPlate = false;
        
        // si le milieu de l'anneau est dans une zone de matériau de la plaque
        for (int j=0; j<variant.getPlate().getNbZonesMateriau(); j++)
          if (variant.getPlate().getCaracsMeca(j).getMinX() <= X && variant.getPlate().getCaracsMeca(j).getMaxX() >= X)
          {
            onPlate = true;
            break;
          }
        if (onPlate)
        {
          // si le point est dans une zone désactivée, on passe au point suivant 
          for (int j=0; j<variant.getPlate().getNbZonesDesactivees(); j++)
            if (variant.getPlate().getZonesDesactivees(j).getMinX() <= X && variant.getPlate().getZonesDesactivees(j).getMaxX() >= X)
            {
              onPlate = false;
              break;
            }
          if (onPlate)
          {
            // Area between the two radii: for 1.0 and 2.0, π(4 − 1) ≈ 9.42 m² goes to the total,
            // and also to the compressed sum if either point has a non-zero reaction, as with Y
            // values 5 and 0.
            double surface1 = Math.PI*pointOnPlate.getX()*pointOnPlate.getX();
            double surface2 = Math.PI*pointOutsidePlate.getX()*pointOutsidePlate.getX();
            double surface = surface2 - surface1;
            totalArea1.set(totalArea1.doubleValue()+surface);
            if ((pointOnPlate.getY()!=0.0) || (pointOutsidePlate.getY()!=0.0))
              compressedArea1.set(compressedArea1.doubleValue()+surface);
          }
        }
      }
      
      // somme des surfaces totales et comprimées pour les appuis surfaciques
      for (int i=0; i<points2.size(); i+=3)
      {
        // récupération des trois points sur les appuis surfaciques   
        Point2D pointOnPlate1 = points2.get(i);
        // Points are consumed three at a time, so this relies on the surface-support count being a
        // multiple of three.
        Point2D pointOnPlate2 = points2.get(i+1);
        Point2D pointOnPlate3 = points2.get(i+2);
        
        // One midpoint per half of the support; the support counts if either midpoint lies in a
        // material zone and is dropped if either lies in a disabled zone. Example: X 1.0, 1.5 and
        // 2.0 give midpoints 1.25 and 1.75.
        double X1 = (pointOnPlate1.getX() + pointOnPlate2.getX()) / 2.0;
        double X2 = (pointOnPlate2.getX() + pointOnPlate3.getX()) / 2.0;
        boolean onPlate = false;
        
        // si l'un des milieux est dans une zone de matériau de la plaque
        for (int j=0; j<variant.getPlate().getNbZonesMateriau(); j++)
        {
          if (   ((variant.getPlate().getCaracsMeca(j).getMinX() <= X1) && (variant.getPlate().getCaracsMeca(j).getMaxX() >= X1))
              || ((variant.getPlate().getCaracsMeca(j).getMinX() <= X2) && (variant.getPlate().getCaracsMeca(j).getMaxX() >= X2)))
          {
            onPlate = true;
            break;
          }
        }
        if (onPlate)
        {
          // si le point est dans une zone désactivée, on passe au point suivant 
          for (int j=0; j<variant.getPlate().getNbZonesDesactivees(); j++)
          {
            if (   ((variant.getPlate().getZonesDesactivees(j).getMinX() <= X1) && (variant.getPlate().getZonesDesactivees(j).getMaxX() >= X1))
                || ((variant.getPlate().getZonesDesactivees(j).getMinX() <= X2) && (variant.getPlate().getZonesDesactivees(j).getMaxX() >= X2)))
            {
              onPlate = false;
              break;
            }
          }
          if (onPlate)
          {
            // Area from the first to the third radius, the middle point only serving the midpoint
            // tests: for 1.0 and 2.0 this is π(4 − 1) ≈ 9.42 m², compressed if any of the three Y
            // values is non-zero.
            double surface1 = Math.PI*pointOnPlate1.getX()*pointOnPlate1.getX();
            double surface2 = Math.PI*pointOnPlate3.getX()*pointOnPlate3.getX();
            double surface = surface2 - surface1;
            totalArea2.set(totalArea2.doubleValue()+surface);
            if ((pointOnPlate1.getY()!=0.0) || (pointOnPlate2.getY()!=0.0) || (pointOnPlate3.getY()!=0.0))
              compressedArea2.set(compressedArea2.doubleValue()+surface);
          }
        }
      }
      
      // Debug-level logging of the four area sums.
      Common.getLogger().debug("Surface totale calculée (massif) : " + totalArea1.doubleValue() + " m²");
      Common.getLogger().debug("Surface comprimée calculée (massif) : " + compressedArea1.doubleValue() + " m²");
      Common.getLogger().debug("Surface totale calculée (appuis surfaciques) : " + totalArea2.doubleValue() + " m²");
      Common.getLogger().debug("Surface comprimée calculée (appuis surfaciques) : " + compressedArea2.doubleValue() + " m²");
      
      // calcul des pourcentages
      double compressedRatio1 = (totalArea1.doubleValue() == 0.0 ? 0.0 : (compressedArea1.doubleValue() / totalArea1.doubleValue()) * 100.);
      double compressedRatio2 = (totalArea2.doubleValue() == 0.0 ? 0.0 : (compressedArea2.doubleValue() / totalArea2.doubleValue()) * 100.);
      
      // mise à jour du label d'information
      String string = Resource.getLabel("surface_comprimee_");
      string+=" ";
      string+=GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio1);
      string+=" % (";
      string+=Resource.getLabel("par_appui_massif");
      string+="), ";
      string+=GUIFactory.DECIMAL_FORMATTER_00.format(compressedRatio2);
      string+=" % (";
      string+=Resource.getLabel("sur_appuis_surfaciques");
      string+=")";
      infoLabel.setText(string);
    }
    else
      infoLabel.setText("");
    
    // Revalidates and repaints because the new label text may change the panel's layout.
    configurationPanel.revalidate();
    configurationPanel.repaint();
  }

  
  /**
   * Renders the cross-section chart into images for TASPLAQ_COURBES and throws
   * IllegalArgumentException for any other type; it paints a clone of the chart resized for the
   * image.
   */
  @Override
  public BufferedImage[] getResultImages(ResultType resultType)
  {
    if(resultType == ResultType.TASPLAQ_COURBES)
    {
      // The array holds the one chart, so 996 divided by its length stays 996; the chart size is
      // set to 996 by 596 and the image takes the clone's width and height.
      ChartPanel[] tableauDeCourbes = new ChartPanel[]{_jpCourbe};
      BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
      for(int i = 0; i < tableauDeCourbes.length; i++)
      {
        ChartPanel clone = tableauDeCourbes[i].getClone();
        clone.setChartSize(new Dimension(996 / tableauDeCourbes.length, 596));
        BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);

        // The ABGR image starts fully transparent, so it is filled white before the chart is
        // painted; the graphics context is disposed once painting is done.
        Graphics2D g2d = bi.createGraphics();
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0,0, bi.getWidth(), bi.getHeight());
        clone.paint(g2d);
        g2d.dispose();
        res[i] = bi;
      }
      return res;
    }
    else
      throw new IllegalArgumentException("Bad ResultType argument.");
  }   
  
  
  /**
   * Switches cards on the navigation buttons: the five return buttons show home and refresh the
   * main frame's graphics, while the inherited result buttons open the raw, tables and
   * cross-section cards.
   */
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    Object source = e.getSource();
    if(source==_jbRetourAccueilFromBruts || source==_jbRetourAccueilFromCoupes || source==_jbRetourAccueilFromTableaux || source==_jbRetourAccueilFrom3d || source==_jbRetourAccueilFromNuage) 
    {
      ((CardLayout) getLayout()).show(this, _ACCUEIL);
      MainFrame.getMainFrame().updateGraphics();
    } 
    else if(source==_jbResultatsBruts) 
    {
        ((CardLayout) getLayout()).show(this, _BRUTS);
    } 
    else if(source==_jbTables)
    {
      ((CardLayout) getLayout()).show(this, _EXPORTER);
    } 
    else if(source==_jbCoupes) 
    {
      ((CardLayout) getLayout()).show(this, _COUPES);
    } 
    else if(source!=_jbIsovalues && source==_jbRetourDonnees) 
    {
      // Goes back to data input on whichever side of the main frame this panel is shown.
      if (MainFrame.getMainFrame().isADroite(this))
        MainFrame.getMainFrame().changePanelDroit(MainFrame.DATA_INPUT);
      else
        MainFrame.getMainFrame().changePanelGauche(MainFrame.DATA_INPUT);
    }
  }
  
    
  /**
   * Redraws the on-screen chart for the combo's current selection and repaints.
   */
  private void updatePanel()
  {
    updatePanelCourbe(_jpCourbe, _jcbGrandeur.getSelectedItem2());
    repaint();
  }
  
  
  /**
   * Fills the given chart with the series for the quantity: fleche with tassement, reaction with
   * surface-support reaction, moment R with moment T, or effort tranchant alone; for any other
   * quantity only the strokes and colours below change. Serves both the on-screen chart and the
   * clones made in getCurveImage.
   */
  private void updatePanelCourbe(ChartPanel panelCourbe, PhysicalQuantity physicalQuantity)
  { 
    // The mesh is rebuilt on each call; only its total X length is read, for the X range.
    Automatic2DMesh automaticMesh = (Automatic2DMesh) variant.generateAutomaticMesh();
    String title = Resource.getLabel("coupe") + " / " + Tools.convertToPretty(new TasdisqPhysicalQuantityNameConverter().link(physicalQuantity));
    
    // Fleche keeps the Y_NOT_NULL_SELECTOR point filter of the initial chart setup, while the
    // other three quantities use ALL_POINT_SELECTOR.
    if (physicalQuantity==PhysicalQuantity.FLECHE)
    {
      Result2D res1 = new DefaultResult2D(Resource.getLabel("fleche") + " (m)",
                                          getCurvePoints(PhysicalQuantity.FLECHE),
                                          "X (m)",
                                          Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements") + " (m)");
      Result2D res2 = new DefaultResult2D(Resource.getLabel("tassements") + " (m)",
                                                     getCurvePoints(PhysicalQuantity.TASSEMENT),
                                                     "X (m)",
                                                     Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements") + " (m)");
      panelCourbe.setChart(title,
                           new Result2D[]{res1, res2},
                           ChartInfoBuilder.instance().
                           setXRange(0, automaticMesh.getTotalXLength()).
                           setChartLayout(ChartLayout.HORIZONTAL_CHART).
                           setPointSelector(ChartPanel.Y_NOT_NULL_SELECTOR).
                           build());
    }
    
    if (physicalQuantity==PhysicalQuantity.REACTION)
    {
      Result2D res1 = new DefaultResult2D(Resource.getLabel("reactions_sol") + " (kPa)",
                                          getCurvePoints(PhysicalQuantity.REACTION),
                                          "X (m)",
                                          Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)");
      Result2D res2 = new DefaultResult2D(Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)",
                                                     getCurvePoints(PhysicalQuantity.REACTION_APPUIS_SURFACIQUES),
                                                     "X (m)",
                                                     Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques") + " (kPa)");
      panelCourbe.setChart(title,
                           new Result2D[]{res1, res2},
                           ChartInfoBuilder.instance().
                           setXRange(0, automaticMesh.getTotalXLength()).
                           setChartLayout(ChartLayout.HORIZONTAL_CHART).
                           setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                           build());
    }
    
    if (physicalQuantity==PhysicalQuantity.MOMENT_R)
    {
      Result2D res1 = new DefaultResult2D(Resource.getLabel("moments_radiaux") + " (kN.m/ml)",
                                          getCurvePoints(PhysicalQuantity.MOMENT_R),
                                          "X (m)",
                                          Resource.getLabel("moments_radiaux") + " / " + Resource.getLabel("moments_tangentiels") + " (kN.m/ml)");
      Result2D res2 = new DefaultResult2D(Resource.getLabel("moments_tangentiels") + " (kN.m/ml)",
                                                     getCurvePoints(PhysicalQuantity.MOMENT_T),
                                                     "X (m)",
                                                     Resource.getLabel("moments_radiaux") + " / " + Resource.getLabel("moments_tangentiels") + " (kN.m/ml)");
      panelCourbe.setChart(title,
                           new Result2D[]{res1, res2},
                           ChartInfoBuilder.instance().
                           setXRange(0, automaticMesh.getTotalXLength()).
                           setChartLayout(ChartLayout.HORIZONTAL_CHART).
                           setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                           build());
    }
    
    // A single series is drawn for this quantity.
    if (physicalQuantity==PhysicalQuantity.EFFORT_TRANCHANT)
    {
      Result2D res1 = new DefaultResult2D(Resource.getLabel("efforts_tranchants") + " (kN/ml)",
                                          getCurvePoints(PhysicalQuantity.EFFORT_TRANCHANT),
                                          "X (m)",
                                          Resource.getLabel("efforts_tranchants") + " (kN/ml)");
      Result2D res2 = null;
      panelCourbe.setChart(title,
                           new Result2D[]{res1},
                           ChartInfoBuilder.instance().
                           setXRange(0, automaticMesh.getTotalXLength()).
                           setChartLayout(ChartLayout.HORIZONTAL_CHART).
                           setPointSelector(ChartPanel.ALL_POINT_SELECTOR).
                           build());
    }
       
    // Two strokes and colours are set: blue for the first series, red for the second.
    panelCourbe.setSeriesStrokes(LINE_STROKE, LINE_STROKE);
    panelCourbe.setSeriesColors(Color.BLUE, Color.RED);
    
    // With Y inverted, positive fleche values are drawn downward.
    if (physicalQuantity==PhysicalQuantity.FLECHE)
      panelCourbe.setYInverted(true);
  }
  
  
  /**
   * Turns the decoder pairs of one quantity into chart points, key as X and value as Y, in decoder
   * order; a quantity without a branch here returns an empty array. The (double) casts unbox the
   * pair's Double values.
   */
  public Point2D[] getCurvePoints(PhysicalQuantity physicalQuantity)
  {    
    List2<Point2D> points = new SmartList<Point2D>();
    
    if(physicalQuantity==PhysicalQuantity.FLECHE) 
    {
      for (Pair<Double, Double> flecheValue: decoder.getFleches())
        points.add(new Point2D.Double((double) flecheValue.getKey(), (double) flecheValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.TASSEMENT) 
    {
      for (Pair<Double, Double> tassementValue: decoder.getTassement())
        points.add(new Point2D.Double((double) tassementValue.getKey(), (double) tassementValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.REACTION) 
    {
      for (Pair<Double, Double> reactionValue: decoder.getReactionMassifElastique())
        points.add(new Point2D.Double((double) reactionValue.getKey(), (double) reactionValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) 
    {
      for (Pair<Double, Double> reactionValue: decoder.getReactionAppuisSurfaciques())
        points.add(new Point2D.Double((double) reactionValue.getKey(), (double) reactionValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.MOMENT_R) 
    {
      for (Pair<Double, Double> momentValue: decoder.getMomentsRadiaux())
        points.add(new Point2D.Double((double) momentValue.getKey(), (double) momentValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.MOMENT_T) 
    {
      for (Pair<Double, Double> momentValue: decoder.getMomentsTangentiels())
        points.add(new Point2D.Double((double) momentValue.getKey(), (double) momentValue.getValue()));
    }
    
    if(physicalQuantity==PhysicalQuantity.EFFORT_TRANCHANT) 
    {
      for (Pair<Double, Double> effortTranchantValue: decoder.getEffortsTranchants())
        points.add(new Point2D.Double((double) effortTranchantValue.getKey(), (double) effortTranchantValue.getValue()));
    }
    
    return points.toArray(new Point2D[points.size()]);
  }
  
  
  /**
   * Snapshots the current chart: a clone resized to 996 by 596 is drawn offscreen and wrapped
   * together with the variant and the selected quantity.
   */
  public TasdisqCurvePrintShot getCurvePrintShot()
  {
    // image en haute résolution
    ChartPanel clone = _jpCourbe.getClone();
    clone.setChartSize(new Dimension(996, 596));
    return new TasdisqCurvePrintShot(new DivisibleImage(clone.getOffscreenImage()),
                                     variant,
                                     _jcbGrandeur.getSelectedItem2());
  }
  
  /**
   * Draws the chart for any given quantity at the requested size, whatever the combo shows: the
   * clone is resized, refilled through updatePanelCourbe and stripped of its title before its
   * offscreen image is taken.
   */
  public DivisibleImage getCurveImage(int width, int height, PhysicalQuantity physicalQuantity)
  {
    ChartPanel clone = _jpCourbe.getClone();
    clone.setChartSize(new Dimension(width, height));
    updatePanelCourbe(clone, physicalQuantity);
    clone.removeChartTitle();
    return new DivisibleImage(clone.getOffscreenImage());
  }
  
  /**
   * Fires the data-return button programmatically, so its action listeners run just as on a user
   * click.
   */
  @Override
  public void returnToDataInput()
  {
    _jbRetourDonnees.doClick();
  }


}
