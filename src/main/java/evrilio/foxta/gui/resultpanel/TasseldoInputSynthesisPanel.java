/*
 * Builds a read-only Swing summary of one calculation variant's input data, made of label grids
 * and tables stacked vertically in a scrollable panel. The header row shows the variant identifier
 * and the back button passed in by the caller. The rest is built in a fixed order. First come the
 * general parameters. Then the layer-based or the survey-based stratigraphy sections, depending on
 * the variant's definition type. After those come the soil behavior table, one table per entity
 * role and geometry group, the consolidation parameters, and the consolidation and calculation
 * point tables. The rowCount field is shared between addDataLabels and each SpringLayout grid, so
 * it must be reset before a new grid is filled.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.EntityProcessor;
import evrilio.foxta.business.module.tasseldo.StratigraphyDefinitionType;
import evrilio.foxta.business.module.tasseldo.TasseldoBehaviorType;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SpringUtilities;
import evrilio.foxta.gui.datapanel.ColorRenderer;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.EntityTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoSoilBehaviorTableModelSupplier;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoSurveyModeSoilTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoSurveyTableModel;

public class TasseldoInputSynthesisPanel extends JPanel
{
  /**
   * Number of caption/value rows added to the grid panel currently being filled. addDataLabels
   * increments it and makeCompactGrid reads it as the row count, so it must be set back to 0
   * before each new grid panel; otherwise rows from earlier panels would be counted and the grid
   * would expect more cells than the panel holds.
   */
  private int rowCount = 0;
  
  /**
   * Adds two cells to p in order: the localized caption followed by a colon, then the value text.
   * With colCount 2 each call therefore fills exactly one grid row, which is why it also bumps
   * rowCount.
   */
  private void addDataLabels(JPanel p, String resTitle, String data)
  {
    p.add(new JLabel(Resource.getLabel(resTitle) + ":"));
    p.add(new JLabel(data));
    rowCount++;
  }
  
  public TasseldoInputSynthesisPanel(JButton backwardButton, TasseldoVariant variant)
  {
    // Gaps of 5 px between regions; only NORTH (header) and CENTER (scrollable content) are used.
    super(new BorderLayout(5, 5));    

    // Two columns match the caption/value pairs from addDataLabels; gridMargin is the initial
    // offset and cellPadding the gap between cells in every makeCompactGrid call below.
    int colCount = 2;
    int gridMargin = 6;
    int cellPadding = 6;

    // Header laid out left to right: bold title, then glue that pushes the back button to the
    // right edge, with 5 px struts around the button.
    JPanel jpBouton = new JPanel(null);
    jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
    
    // Produces the "cas" label followed by the identifier in double quotes, then enlarged to bold
    // 15 pt.
    JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
    label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
    jpBouton.add(label);
    
    jpBouton.add(Box.createHorizontalGlue());
    jpBouton.add(Box.createHorizontalStrut(5));
    jpBouton.add(backwardButton);
    jpBouton.add(Box.createHorizontalStrut(5));
    
    add(jpBouton, BorderLayout.NORTH);
    
    // Holds four common rows here; the layer branch adds a fifth before the grid is compacted,
    // which is why makeCompactGrid runs inside each branch rather than right after these calls.
    JPanel paramPanel = new JPanel(new SpringLayout());

    addDataLabels(paramPanel, "titre_projet", MainFrame.getMainFrame().getProject().getTitle());
    addDataLabels(paramPanel, "titre_calcul", variant.calculationTitleProperty().get());
    addDataLabels(paramPanel, "mode_definition", variant.stratigraphyDefinitionTypeProperty().get().toString());
    addDataLabels(paramPanel, "tassement", variant.settlementTypeProperty().get().toString());

    JPanel layoutPanel = new JPanel(new BorderLayout(5, 5));
    layoutPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));

    // Sections are stacked top to bottom in the order they are added; the stack is placed NORTH in
    // layoutPanel so sections keep their preferred heights instead of being stretched.
    JPanel innerLayout = new JPanel(null);    
    innerLayout.setLayout(new BoxLayout(innerLayout, BoxLayout.PAGE_AXIS));
    
    JPanel tempPanel;
    
    // Layer mode shows the top elevation of the first layer, one soil table and three oedometric
    // rows; every other definition type shows a survey table, a per-survey soil table and a single
    // groundwater row.
    if(variant.stratigraphyDefinitionTypeProperty().get() == StratigraphyDefinitionType.BY_LAYERS)
    {
      // Added after the four common rows, so rowCount is 5 when the grid below is built.
      addDataLabels(paramPanel, "toit_premiere_couche", Tools.formatValue(variant.getTerrain().getReferenceCotation(), GUIFactory.DECIMAL_FORMATTER_000));

      SpringUtilities.makeCompactGrid(paramPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres")));
      tempPanel.add(paramPanel);
      innerLayout.add(tempPanel);
      
      TasseldoSoilTableModel tstm = new TasseldoSoilTableModel(variant);
      XTable tableSoil = new XTable(tstm);
      tableSoil.setEditable(false);
      tableSoil.setDefaultRenderer(Color.class, new ColorRenderer());            
      tableSoil.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
      tableSoil.setDefaultRenderer(String.class, new FoxtaRenderer());
      tableSoil.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
      
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_couches_sol")));
      tempPanel.add(GUIFactory.createWheelFastScrollPane(tableSoil), BorderLayout.WEST);
      // Height grows with the model: 60 px plus 19 px per row, e.g. 4 rows gives 60 + 76 = 136 px,
      // at a fixed width of 500 px.
      tempPanel.setPreferredSize(new Dimension(500, 60 + tstm.getRowCount() * 19));
      innerLayout.add(tempPanel);
      
      // Restart the count so the oedometric grid gets its own 3 rows instead of 5 + 3.
      rowCount = 0;
      
      JPanel oedoPanel = new JPanel(new SpringLayout());
      
      addDataLabels(oedoPanel, "contrainte_verticale_effective_tasseldo", Tools.formatValue(variant.effectiveVerticalConstraintProperty().get(), GUIFactory.DECIMAL_FORMATTER_00));
      // The groundwater object is dereferenced without a check, so the variant must hold one here
      // and in the other branch.
      addDataLabels(oedoPanel, "cote_nappe", Tools.formatValue(variant.groundwaterProperty().get().cotationProperty().get(), GUIFactory.DECIMAL_FORMATTER_000));
      addDataLabels(oedoPanel, "poids_volumique_nappe", Tools.formatValue(variant.groundwaterProperty().get().volumicWeightProperty().get(), GUIFactory.DECIMAL_FORMATTER_00));
      
      SpringUtilities.makeCompactGrid(oedoPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_calcul_oedometrique")));
      tempPanel.add(oedoPanel, BorderLayout.WEST);
      innerLayout.add(tempPanel);
    }
    else
    {      
      // Only the four common rows exist in this branch, so the grid is 4 x 2.
      SpringUtilities.makeCompactGrid(paramPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres")));
      tempPanel.add(paramPanel);
      innerLayout.add(tempPanel);
      
      TasseldoSurveyTableModel stm = new TasseldoSurveyTableModel(variant);
      XTable tableSurveys = new XTable(stm);
      tableSurveys.setEditable(false);
      tableSurveys.setDefaultRenderer(Color.class, new ColorRenderer());            
      tableSurveys.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(stm));
      tableSurveys.setDefaultRenderer(String.class, new FoxtaRenderer());
      tableSurveys.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
      
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_sondages")));
      tempPanel.add(GUIFactory.createWheelFastScrollPane(tableSurveys), BorderLayout.WEST);
      // Same sizing rule as the other tables: 60 px plus 19 px per survey row.
      tempPanel.setPreferredSize(new Dimension(500, 60 + stm.getRowCount() * 19));
      innerLayout.add(tempPanel);
      
      TasseldoSurveyModeSoilTableModel tstm = new TasseldoSurveyModeSoilTableModel(variant);
      XTable tableSoils = new XTable(tstm);
      tableSoils.setEditable(false);
      tableSoils.setDefaultRenderer(Color.class, new ColorRenderer());            
      tableSoils.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
      tableSoils.setDefaultRenderer(String.class, new FoxtaRenderer());
      tableSoils.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
      
      tempPanel = new JPanel(new BorderLayout());
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_couches_sol")));
      tempPanel.add(GUIFactory.createWheelFastScrollPane(tableSoils), BorderLayout.WEST);
      tempPanel.setPreferredSize(new Dimension(500, 60 + tstm.getRowCount() * 19));
      innerLayout.add(tempPanel);
      
      // Restart the count so this grid has exactly one row.
      rowCount = 0;
      
      JPanel oedoPanel = new JPanel(new SpringLayout());
      addDataLabels(oedoPanel, "poids_volumique_nappe", Tools.formatValue(variant.groundwaterProperty().get().volumicWeightProperty().get(), GUIFactory.DECIMAL_FORMATTER_00));
      
      SpringUtilities.makeCompactGrid(oedoPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
      tempPanel = new JPanel(new BorderLayout());
      // This one-row section gets an empty border title, unlike the titled oedometric section in
      // layer mode.
      tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, ""));
      tempPanel.add(oedoPanel, BorderLayout.WEST);
      innerLayout.add(tempPanel);
    }
    
    DirectTableModel behaviorModel;
    
    // Only LINEAR selects the linear-only model; any other behavior type gets the combined linear
    // and nonlinear model.
    if(variant.behaviorTypeProperty().get() == TasseldoBehaviorType.LINEAR)
    {
      behaviorModel = TasseldoSoilBehaviorTableModelSupplier.getLinearSoilBehaviorTableModel(variant);
    }
    else
    {
      behaviorModel = TasseldoSoilBehaviorTableModelSupplier.getLinearAndNonLinearSoilBehaviorTableModel(variant);
    }
    
    XTable tableBehavior = new XTable(behaviorModel);
    
    tableBehavior.setEditable(false);
    // The Double renderer receives the model so formatting can depend on the column; the same
    // pairing is used for every table in the panel.
    tableBehavior.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(behaviorModel));
    tableBehavior.setDefaultRenderer(String.class, new FoxtaRenderer());
    tableBehavior.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
    tableBehavior.setDefaultRenderer(Color.class, new ColorRenderer());
    
    tempPanel = new JPanel(new BorderLayout());
    tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("panel_data_comportement")));
    tempPanel.add(GUIFactory.createWheelFastScrollPane(tableBehavior), BorderLayout.WEST);
    tempPanel.setPreferredSize(new Dimension(500, 60 + behaviorModel.getRowCount() * 19));
    innerLayout.add(tempPanel);
      
    // The processor groups the variant's entities first by role, then by geometry; each geometry
    // group becomes one table section.
    EntityProcessor entityProcessor = new EntityProcessor(variant.entitiesProperty());
    Sequence<EntityProcessor.RoleEntry> entries = entityProcessor.getMarshaledEntries();
    
    for(EntityProcessor.RoleEntry roleEntry : entries)
    {
      for(EntityProcessor.GeometryEntry geometryEntry : roleEntry.getValue())
      {
        // The title is taken from the first entity of the group, e.g. "<role type name> -
        // <geometry type name>", so each group must be non-empty and start with an AloneEntity,
        // otherwise get(0) or the cast throws.
        String title = ((AloneEntity)geometryEntry.getValue().get(0)).getRole().getTypeName() + " - " + ((AloneEntity)geometryEntry.getValue().get(0)).getGeometry().getTypeName();
        
        // The group is passed as a raw List, so its element type is not checked at compile time.
        EntityTableModel tetm = new EntityTableModel((List) geometryEntry.getValue());
        XTable tableEntity = new XTable(tetm);
        tableEntity.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tetm));
        tableEntity.setDefaultRenderer(String.class, new FoxtaRenderer());
        tableEntity.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
        
        tempPanel = new JPanel(new BorderLayout());
        tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, title));
        
        tempPanel.add(GUIFactory.createWheelFastScrollPane(tableEntity), BorderLayout.WEST);
        tempPanel.setPreferredSize(new Dimension(500, 60 + tetm.getRowCount() * 19));
        innerLayout.add(tempPanel);
      }
    }
    
    // Restart the count for the consolidation grid. Disabled consolidation gives 1 row. Enabled
    // gives 1 + 3 + 6 = 10 rows, or 13 when drainage adds its 3 rows.
    rowCount = 0;
    
    JPanel consolidationParametersPanel = new JPanel(new SpringLayout());
    // The enabled flag is always shown as a localized yes/no, even when it is off and no other
    // consolidation rows follow.
    addDataLabels(consolidationParametersPanel, "activer_dates_consolidation", variant.consolidationEnabledProperty().get() ? Resource.getLabel("oui") : Resource.getLabel("non"));
    
    if(variant.consolidationEnabledProperty().get())
    {
      addDataLabels(consolidationParametersPanel, "temps_reconsolidation_instantane", variant.instantaneousReconsolidationTimeProperty().get() ? Resource.getLabel("oui") : Resource.getLabel("non"));
      addDataLabels(consolidationParametersPanel, "consolidation_contraintes", variant.constraintConsolidationProperty().get() ? Resource.getLabel("oui") : Resource.getLabel("non"));
      addDataLabels(consolidationParametersPanel, "mise_place_systeme_drain", variant.drainageEnabledProperty().get() ? Resource.getLabel("oui") : Resource.getLabel("non"));

      // Drainage details are only listed when both consolidation and drainage are enabled, since
      // this check is nested in the consolidation one.
      if(variant.drainageEnabledProperty().get())
      {
        addDataLabels(consolidationParametersPanel, "drainage_type", variant.drainageTypeProperty().get().toString());
        addDataLabels(consolidationParametersPanel, "diametre_maillage_m", Tools.formatValue(variant.drainageMeshDiameterProperty().get(), GUIFactory.DECIMAL_FORMATTER_000));
        addDataLabels(consolidationParametersPanel, "diametre_equivalent_drain_m", Tools.formatValue(variant.equivalentDrainageDiameterProperty().get(), GUIFactory.DECIMAL_FORMATTER_000));
      }
      // Step, final and the four intermediate times are formatted with the one-decimal formatter.
      addDataLabels(consolidationParametersPanel, "delta_t_jour", Tools.formatValue(variant.consolidationStepTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
      addDataLabels(consolidationParametersPanel, "t_final_jour", Tools.formatValue(variant.consolidationFinalTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
      addDataLabels(consolidationParametersPanel, "t_1_jour", Tools.formatValue(variant.consolidationFirstIntermediateTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
      addDataLabels(consolidationParametersPanel, "t_2_jour", Tools.formatValue(variant.consolidationSecondIntermediateTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
      addDataLabels(consolidationParametersPanel, "t_3_jour", Tools.formatValue(variant.consolidationThirdIntermediateTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
      addDataLabels(consolidationParametersPanel, "t_4_jour", Tools.formatValue(variant.consolidationFourthIntermediateTimeProperty().get(), GUIFactory.DECIMAL_FORMATTER_0));      
    }
    
    // rowCount must equal the number of addDataLabels calls since the reset, or the grid will not
    // match the cells added.
    SpringUtilities.makeCompactGrid(consolidationParametersPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
    tempPanel = new JPanel(new BorderLayout());
    tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("panel_data_dates_consolidation_2")));
    tempPanel.add(consolidationParametersPanel, BorderLayout.WEST);
    innerLayout.add(tempPanel);
      
    // Built whether or not consolidation is enabled, so the consolidation and calculation point
    // sections always appear.
    TasseldoConsolidationTableModel tctm = new TasseldoConsolidationTableModel(variant);
    XTable table = new XTable(tctm);
    
    table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tctm));
    table.setDefaultRenderer(String.class, new FoxtaRenderer());
    table.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
    table.setDefaultRenderer(Color.class, new ColorRenderer());

    tempPanel = new JPanel(new BorderLayout());
    tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table_consolidation")));
    tempPanel.add(GUIFactory.createWheelFastScrollPane(table), BorderLayout.WEST);
    // Same height rule: 60 px plus 19 px per consolidation row.
    tempPanel.setPreferredSize(new Dimension(500, 60 + tctm.getRowCount() * 19));
    innerLayout.add(tempPanel);
    
    TasseldoCalculationPointTableModel tcptm = new TasseldoCalculationPointTableModel(variant);
    
    // Reuses the table variable; the consolidation table is already held by its own wrapper panel.
    table = new XTable(tcptm);
    table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tcptm));
    table.setDefaultRenderer(String.class, new FoxtaRenderer());
    table.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
    table.setDefaultRenderer(Color.class, new ColorRenderer());

    tempPanel = new JPanel(new BorderLayout());
    tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("table_points_calcul")));
    tempPanel.add(GUIFactory.createWheelFastScrollPane(table), BorderLayout.WEST);
    tempPanel.setPreferredSize(new Dimension(500, 60 + tcptm.getRowCount() * 19));
    innerLayout.add(tempPanel);
    
    layoutPanel.add(innerLayout, BorderLayout.NORTH);
    
    // The whole stack scrolls as one unit in the CENTER region, below the fixed header.
    add(GUIFactory.createWheelFastScrollPane(layoutPanel, 20, 30), BorderLayout.CENTER);
  }
}
