/*
 * Builds a read-only summary screen of the input data of one Tasplaq variant. The constructor
 * first fills a two-column label grid with project and variant parameters. Under it, it stacks a
 * soil-layer table when the terrain has layers, then one table per group of entities. The whole
 * stack sits in a scroll pane below a header row that holds the variant identifier and the back
 * button supplied by the caller. Each grid row goes through addDataLabels, which counts rows so
 * the grid can be sized once all rows are added.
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
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.Tools;
import evrilio.foxta.business.Constants;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.EntityProcessor;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.SpringUtilities;
import evrilio.foxta.gui.datapanel.ColorRenderer;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.EntityTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqSoilTableModel;

/**
 * Everything is assembled in the constructor, and no state other than the row counter is kept
 * after construction.
 */
public class TasplaqInputSynthesisPanel extends JPanel {
    /**
     * Compteur de lignes pour le panneau des paramètres.
     */
    private int rowCount;
    
    /**
     * Ajoute au panneau réceptacle la paire de labels relative à la donnée décrite par la ressource
     * de label précisée.
     * @param panel le panneau réceptacle des labels de la donnée ;
     * @param resTitle la ressource décrivant la donnée ;
     * @param data le texte de la donnée.
     */
    private void addDataLabels(JPanel panel, String resTitle, String data) {
        // Each call adds exactly two components, a label and a value, so each row fills both grid
        // columns.
        panel.add(new JLabel(Resource.getLabel(resTitle) + ":"));
        panel.add(new JLabel(data));
        // The counter must match the number of label pairs added to the panel, because
        // makeCompactGrid lays out exactly rowCount times two cells; adding components to that
        // panel any other way would break the grid.
        ++rowCount;
    }
    
    public TasplaqInputSynthesisPanel(JButton backwardButton, TasplaqVariant variant) {
        // The plate mode is only read to choose the dimension label shown below.
        Plate.PlateMode plateMode = variant.getPlate().getPlateMode();
        
        /* Panneau des paramètres. */
        JPanel paramPanel = new JPanel(new SpringLayout());
        // The counter is reset here because every addDataLabels call that follows increments it.
        rowCount = 0;
        final int colCount = 2;
        final int gridMargin = 6;
        final int cellPadding = 6;
        
        addDataLabels(paramPanel, "titre_projet", MainFrame.getMainFrame().getProject().getTitle());
        addDataLabels(paramPanel, "numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber());
        addDataLabels(paramPanel, "commentaires", MainFrame.getMainFrame().getProject().getComments());
        // The label reads "3D" when the plate mode is usable in Tasplaq 3D, and "2D" otherwise.
        addDataLabels(paramPanel, "nb_dimension", plateMode.isUsableInTasplaq3D() ? "3D" : "2D");
        addDataLabels(paramPanel, "seuil_decollement", Tools.formatValue(variant.getSeuilDecollement(), GUIFactory.INTEGER_FORMATTER));
        addDataLabels(paramPanel, "seuil_plastification", Tools.formatValue(variant.getSeuilPlastification(), GUIFactory.INTEGER_FORMATTER));
        addDataLabels(paramPanel, "calcul_automatique", variant.needsCalculIteratif() ? Resource.getLabel("oui") : Resource.getLabel("non"));
        addDataLabels(paramPanel, "pas_maximal_m", Tools.formatValue(variant.getMaximalStep(), GUIFactory.DECIMAL_FORMATTER_000));
        
        // Five extra rows are added only when advanced options are active, which takes the grid
        // from 9 to 14 rows.
        if (variant.isAvancesActive()) {
            addDataLabels(paramPanel, "reprise_matrice_raideur", variant.needsReprendreMatrice() ? Resource.getLabel("oui") : Resource.getLabel("non"));
            addDataLabels(paramPanel, "sauvegarde_matrices", variant.needsSauvegardeMatrice() ? Resource.getLabel("oui") : Resource.getLabel("non"));
            addDataLabels(paramPanel, "type_impression", Constants.getTypeImpression(variant.getTypeImpression()));
            addDataLabels(paramPanel, "decollement_plastification_manuel", variant.getPlate().isDecollementPlastificationManuel() ? Resource.getLabel("oui") : Resource.getLabel("non"));
            addDataLabels(paramPanel, "methode_resolution", variant.isDirectResolution() ? Resource.getLabel("directe") : Resource.getLabel("iterative"));
        }
        
        addDataLabels(paramPanel, "cote_de_reference", Tools.formatValue(variant.getTerrain().getReferenceCotation(), GUIFactory.DECIMAL_FORMATTER_000));
        
        // The grid is sized from the counted rows with a 6-pixel margin and padding; with advanced
        // options on, that is 14 rows and 28 labels.
        SpringUtilities.makeCompactGrid(paramPanel, rowCount, colCount, gridMargin, gridMargin, cellPadding, cellPadding);
        
        JPanel jpBouton = new JPanel();
        jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
        /* Label contenant l'identifiant de la variante affichée. */
        JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
        jpBouton.add(label);
        // The glue pushes the back button to the right edge, and the 5-pixel struts keep a gap on
        // each side of it.
        jpBouton.add(Box.createHorizontalGlue());
        
        jpBouton.add(Box.createHorizontalStrut(5));
        jpBouton.add(backwardButton);
        jpBouton.add(Box.createHorizontalStrut(5));
        
        this.setLayout(new BorderLayout(5, 5));
        this.add(jpBouton, BorderLayout.NORTH);
        
        /* Panneau d'affichage de toutes les données d'entrée du calcul. */
        JPanel layoutPanel = new JPanel(new BorderLayout(5, 5));
        layoutPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("donnees")));
        
        /* Panneau des différentes tables. */
        JPanel innerLayout = new JPanel();
        innerLayout.setLayout(new BoxLayout(innerLayout, BoxLayout.PAGE_AXIS));
        /* Panneau temporaire. */
        JPanel tempPanel = new JPanel(new BorderLayout());
        tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres")));
        tempPanel.add(paramPanel);
        // The parameter grid is always the first block in the vertical stack, above any tables.
        innerLayout.add(tempPanel);
        
        // With an empty terrain no soil block is added, so the entity tables follow the parameters
        // directly.
        if (!variant.getTerrain().isEmpty()) {
            // This local model reuses the soil table model but reports every cell as not editable,
            // so the summary only displays the variant's soil layers.
            class ReadOnlyTasplaqSoilTableModel extends TasplaqSoilTableModel {
                public ReadOnlyTasplaqSoilTableModel(TasplaqVariant variant) {
                    super(variant);
                }
                
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return false;
                }
            }
            
            /* Traitement des couches de sol. */
            TasplaqSoilTableModel tstm = new ReadOnlyTasplaqSoilTableModel(variant);
            XTable tableSoil = new XTable(tstm);
            tableSoil.setDefaultRenderer(Color.class, new ColorRenderer());
            // The Double renderer is given the table model itself, while String and Integer cells
            // use the generic renderer.
            tableSoil.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
            tableSoil.setDefaultRenderer(String.class, new FoxtaRenderer());
            tableSoil.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
            tempPanel = new JPanel(new BorderLayout());
            tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("definition_couches_sol")));
            tempPanel.add(GUIFactory.createWheelFastScrollPane(tableSoil), BorderLayout.WEST);
            // The height is 60 pixels plus 19 per row, so 5 soil layers give 155 pixels; placing
            // the scroll pane WEST keeps the table at its own width.
            tempPanel.setPreferredSize(new Dimension(500, 60 + tstm.getRowCount() * 19));
            innerLayout.add(tempPanel);
        }
        
        // The processor groups the variant's entities first by role and then by geometry, and each
        // geometry group becomes one table below.
        EntityProcessor entityProcessor = new EntityProcessor(variant.entitiesProperty());
        
        Sequence<EntityProcessor.RoleEntry>
                entries = entityProcessor.getMarshaledEntries();
        
        /* Traitement des entités. */
        for (EntityProcessor.RoleEntry roleEntry : entries) {
            for (EntityProcessor.GeometryEntry geometryEntry : roleEntry.getValue()) {
                // The title is taken from the first entity of the group, so each group must be
                // non-empty and must contain AloneEntity instances for the cast to succeed.
                String title = ((AloneEntity) geometryEntry.getValue().get(0)).getRole().getTypeName()
                        + " - " + ((AloneEntity) geometryEntry.getValue().get(0)).getGeometry().getTypeName();
                
                // The group's entity list is passed to the model as a raw List.
                EntityTableModel tetm = new EntityTableModel((List) geometryEntry.getValue());
                XTable tableEntity = new XTable(tetm);
                tableEntity.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tetm));
                tableEntity.setDefaultRenderer(String.class, new FoxtaRenderer());
                tableEntity.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
                
                tempPanel = new JPanel(new BorderLayout());
                tempPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, title));
                tempPanel.add(GUIFactory.createWheelFastScrollPane(tableEntity), BorderLayout.WEST);
                // The height follows the same rule as the soil table, so a group of 3 entities
                // gets 117 pixels.
                tempPanel.setPreferredSize(new Dimension(500, 60 + tetm.getRowCount() * 19));
                innerLayout.add(tempPanel);
            }
        }
        
        // Placing the stack at NORTH keeps each block at its preferred height instead of
        // stretching it to fill the viewport.
        layoutPanel.add(innerLayout, BorderLayout.NORTH);
        
        // The scroll bars appear only when the stacked tables exceed the visible area.
        JScrollPane mainScrollPane = new JScrollPane(layoutPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        this.add(mainScrollPane, BorderLayout.CENTER);
    }
}
