package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.AtomicDouble;
import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.Tuple3D;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.role.ImposedNode;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.ElementResult;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.TasplaqIsovaluesPrintShot;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRange;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeCustomizer;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueKey;
import evrilio.foxta.gui.resultpanel.isovalue.TasplaqIsovaluePanel;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Shows the isovalues of one Tasplaq variant. It has a quantity selector, a colour-range editor,
 * export and print-shot buttons, and a compressed-area ratio for the reaction quantities.
 */
@SuppressWarnings("rawtypes")
public class TasplaqIsovalueResultPanel extends JPanel {
    /**
     * Variante dont le panneau affiche les résultats.
     */
    private final TasplaqVariant variant;
    /**
     * Utilitaire de décodage des fichiers RES de la variante affichée.
     */
    private final DecoderSet decoderSet;
    /**
     * Le panneau dessinant les isovaleurs.
     */
    private final TasplaqIsovaluePanel isovaluePanel;
    /**
     * Le panneau contenant les composants controllant le panneau d'isovaleurs.
     */
    private final JPanel configurationPanel;
    /**
     * Label contenant l'intitulé de la grandeur tracée.
     */
    private final JLabel physicalQuantityLabel;
    /**
     * La liste déroulante de sélection de la grandeur affichée.
     */
    private final GUIFactory.PJComboBox<PhysicalQuantity> physicalQuantityComboBox;
    /**
     * Le label des informations globales pour les réactions.
     */
    private final JLabel infoLabel;
    
    public TasplaqIsovalueResultPanel(JButton backwardButton, TasplaqVariant variant,
                                      ColorRangeProvider colorRangeProvider, DecoderSet decoderSet) {
        super(new BorderLayout());
        
        this.variant = variant;
        this.decoderSet = decoderSet;
        
        /* Création et ajout du panneau d'isovaleurs. */
        Rectangle2D bounds;
        
        // The drawing bounds come from mesh1 when it exists, otherwise from mesh2. For example, an
        // X range of [0, 10] and a Y range of [-2, 3] give the rectangle (0, -2, 10, 5).
        if (variant.mesh1 != null) {
            bounds = new Rectangle2D.Double(
                    variant.mesh1.getXRange().getLowerBound(), variant.mesh1.getYRange().getLowerBound(),
                    variant.mesh1.getXRange().getLength(), variant.mesh1.getYRange().getLength());
        } else {
            bounds = new Rectangle2D.Double(
                    variant.mesh2.getXRange().getLowerBound(), variant.mesh2.getYRange().getLowerBound(),
                    variant.mesh2.getXRange().getLength(), variant.mesh2.getYRange().getLength());
        }
        
        /* Le panneau d'isovaleurs. */
        isovaluePanel = new TasplaqIsovaluePanel(variant, bounds, colorRangeProvider, decoderSet, true);
        // FLECHE is the first item of both selector lists, so the initial drawing matches the
        // selector's initial choice.
        isovaluePanel.showIsovalues(PhysicalQuantity.FLECHE, colorRangeProvider.getColorRange(
                PhysicalQuantity.FLECHE));
        
        /* Panneau contenant les boutons d'export et le label de la variante. */
        JPanel exportPanel = new JPanel();
        
        /* Le bouton d'ajout aux tirés à part. */
        JButton printShotButton = new JButton(Images.PRINT_SHOT.getIcon(0.31f));
        printShotButton.setToolTipText(Resource.getLabel("tip_print_shot"));
        printShotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MainFrame.getMainFrame().getPrintShotManager().add(getIsovaluesPrintShot());
            }
        });
        
        /* Le Wizard d'export du nuage de valeurs. */
        JButton exportButton = GUIFactory.createButton(Images.VERS_IMAGE.getIcon(24),
                "tip_btn_exporter_nuage");
        exportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                isovaluePanel.killMouse();
                new TableExportWizard(Resource.getLabel("export_isovaleurs"), false, new JComponent[] { isovaluePanel });
            }
        });
        
        /* Label contenant l'identifiant de la variante affichée. */
        JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
        label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
        
        exportPanel.add(label);
        exportPanel.add(Box.createHorizontalStrut(100));
        exportPanel.add(exportButton);
        
        /* Panneau contenant le bouton d'ajout des isovaleurs aux tirés à part à gauche, le label
         * au centre et le bouton de retour à droite. */
        JPanel jpControles = new JPanel(new BorderLayout());
        jpControles.add(printShotButton, BorderLayout.WEST);
        jpControles.add(exportPanel, BorderLayout.CENTER);
        jpControles.add(backwardButton, BorderLayout.EAST);
        
        /* Le panneau contenant tous les autres composants graphiques (configuration et isovaleurs). */
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        /* Le panneau des boutons de configuration du panneau d'isovaleurs. */
        configurationPanel = new JPanel();
        configurationPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("configuration")));
        
        /* Label contenant l'intitulé de la grandeur tracée. */
        physicalQuantityLabel = new JLabel(Resource.getLabel("grandeur"));
        configurationPanel.add(physicalQuantityLabel);
        configurationPanel.add(Box.createHorizontalStrut(10));
        
        int imposedPointCount = 0;
        
        // Each punctual geometry of an imposed-node entity counts once. An entity with several
        // points therefore adds several to the count.
        for (Entity entity : variant.entitiesProperty()) for (Geometry geometry : entity.getGeometries())
            if (geometry instanceof Punctual && entity.getRole() instanceof ImposedNode) ++imposedPointCount;
        
        /* Liste déroulante de la grandeur affichée. */
        physicalQuantityComboBox = GUIFactory.createComboBox(imposedPointCount >= 3 ? new PhysicalQuantity[] {
                PhysicalQuantity.FLECHE, PhysicalQuantity.MOMENT_X, PhysicalQuantity.MOMENT_Y, PhysicalQuantity.MOMENT_XY,
                PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION, PhysicalQuantity.COEFFICIENT_REACTION,
                PhysicalQuantity.REACTION_APPUIS_SURFACIQUES, PhysicalQuantity.TASSEMENT_NOEUDS_IMPOSES
        } : new PhysicalQuantity[] {
                PhysicalQuantity.FLECHE, PhysicalQuantity.MOMENT_X, PhysicalQuantity.MOMENT_Y, PhysicalQuantity.MOMENT_XY,
                PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION, PhysicalQuantity.COEFFICIENT_REACTION,
                PhysicalQuantity.REACTION_APPUIS_SURFACIQUES
        });
        ItemListener itemListener = new ItemListener() {
            @SuppressWarnings("unchecked")
            @Override
            public synchronized void itemStateChanged(ItemEvent e) {
                Object source = e.getSource();

                // Switching the quantity redraws with the provider's range for it. It also
                // recomputes the info label, whose content depends on the selected quantity.
                if (source == physicalQuantityComboBox) {
                    isovaluePanel.showIsovalues(physicalQuantityComboBox.getSelectedItem2(),
                            colorRangeProvider.getColorRange(physicalQuantityComboBox.getSelectedItem2()));
                    updateInfoLabel();
                    MainFrame.getMainFrame().repaint();
                }
            }
        };
        physicalQuantityComboBox.addItemListener(itemListener);
        configurationPanel.add(physicalQuantityComboBox);
        configurationPanel.add(Box.createHorizontalStrut(10));
        
        /* Le bouton de lancement de l'éditeur de palette de couleurs. */
        JButton customizeColorsButton = new JButton(Resource.getLabel("modifier_couleurs") + "...");
        customizeColorsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ColorRangeCustomizer customizer = new ColorRangeCustomizer(MainFrame.getMainFrame(),
                        isovaluePanel, physicalQuantityComboBox.getSelectedItem2());
                
                // The edited range is applied only on validation, and only to the panel. Selecting
                // another quantity goes back to colorRangeProvider's range.
                if (customizer.isValidated()) {
                    isovaluePanel.showIsovalues(physicalQuantityComboBox.getSelectedItem2(),
                            new ColorRange(customizer.getLowerBound(), customizer.getUpperBound()));
                    
                    /* Rafraichissement de l'interface. */
                    MainFrame.getMainFrame().repaint();
                }
            }
        });
        configurationPanel.add(customizeColorsButton);
        
        /* Le label d'information contenant la surface comprimée. */
        infoLabel = new JLabel("");
        // A fixed preferred size keeps the label's footprint stable whether its text is empty or
        // holds a percentage.
        infoLabel.setPreferredSize(new Dimension(230, 24));
        configurationPanel.add(Box.createHorizontalStrut(10));
        configurationPanel.add(infoLabel);
        updateInfoLabel();
        
        mainPanel.add(configurationPanel, BorderLayout.NORTH);
        mainPanel.add(isovaluePanel, BorderLayout.CENTER);
        
        add(jpControles, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }
    
    /**
     * Retourne l'image des isovaleurs actuellement affichées à ajouter à la printshot map de la fenêtre
     * principale.
     * @return l'image des isovaleurs actuellement affichées destinée aux tirés à part.
     */
    public TasplaqIsovaluesPrintShot getIsovaluesPrintShot() {
        // The clone is drawn at a fixed 996 × 596, whatever the on-screen size. The call waits for
        // the isovalues before the image is taken.
        TasplaqIsovaluePanel clone = isovaluePanel.getClone(996, 596);
        clone.showOptimizedIsovaluesAndWait(physicalQuantityComboBox.getSelectedItem2(),
                isovaluePanel.getCurrentColorRange());
        
        // The bounds stored with the print shot are those of the range the clone actually used.
        return new TasplaqIsovaluesPrintShot(new DivisibleImage(clone.getOffscreenImage()),
                variant, clone.getCurrentKey(), clone.getCurrentColorRange().getMin(),
                clone.getCurrentColorRange().getMax());
    }
    
    /**
     * Renders any quantity at any size on a clone, so the displayed panel and its selection are
     * left unchanged.
     */
    public DivisibleImage getIsovaluesImage(int width, int height, PhysicalQuantity physicalQuantity,
                                            ColorRange colorsRange) {
        TasplaqIsovaluePanel clone = isovaluePanel.getClone(width, height);
        clone.showOptimizedIsovaluesAndWait(physicalQuantity, colorsRange);
        
        return new DivisibleImage(clone.getOffscreenImage());
    }
    
    /**
     * Retourne le panneau d'isovaleurs de ce panneau d'isovaleurs.
     * @return le panneau d'isovaleurs.
     */
    public TasplaqIsovaluePanel getIsovaluePanel() {
        return isovaluePanel;
    }
    
    /**
     * Stoppe le calcul des isovaleurs.
     */
    void stopIsovalueScheduler() {
        isovaluePanel.stopIsovalueScheduler();
    }
    
    /**
     * Permet de sélectionner l'affichage des isovaleurs d'une quantité physique depuis un autre composant que
     * le sélecteur naturel de ce panneau d'isovaleurs.
     * @param selectedPhysicalQuantity la quantité physique dont on affichera les isovaleurs.
     */
    void selectPhysicalQuantity(PhysicalQuantity selectedPhysicalQuantity) {
        physicalQuantityComboBox.setSelectedItem2(selectedPhysicalQuantity);
    }
    
    /**
     * Permet de modifier la visibilité du sélecteur de quantité physique.
     * @param visible un booléen à vrai pour rendre visible le sélecteur, ou faux pour le masquer.
     */
    void setPhysicalQuantitySelectorVisible(boolean visible) {
        physicalQuantityLabel.setVisible(visible);
        physicalQuantityComboBox.setVisible(visible);
    }
    
    /**
     * Met à jour le label d'information avec le pourcentage de surface comprimée pour les réactions.
     */
    public void updateInfoLabel() {
        PhysicalQuantity physicalQuantity = physicalQuantityComboBox.getSelectedItem2();
        
        // Only the two reaction quantities have a compressed area. Every other quantity clears the
        // label.
        if (physicalQuantity != PhysicalQuantity.REACTION && physicalQuantity != PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
            infoLabel.setText("");
        } else {
            // Lambdas cannot reassign local variables, so the sums are held in AtomicDouble
            // objects.
            AtomicDouble totalArea = new AtomicDouble(0);
            AtomicDouble compressedArea = new AtomicDouble(0);
            Stream<ElementResult> elementResultStream;
            
            // Soil reactions are read from the RES02 decoder, and surface-support reactions from
            // the RES05 decoder.
            if (physicalQuantity == PhysicalQuantity.REACTION)
                elementResultStream = decoderSet.getDecoder(RES02Decoder.class).getRsolElementResultStream();
            else
                elementResultStream = decoderSet.getDecoder(RES05Decoder.class).getElementResultStream();
                
            elementResultStream.forEach(elementResult -> {
                double area;
                
                // Quadrilaterals (4 or 9 ranks) use the bounding box of their first four corners.
                // For example, x spanning 0 to 2 and y spanning 0 to 3 give 6 m², which is exact
                // only for axis-aligned rectangles.
                if (elementResult.getRankCount() == 4 || elementResult.getRankCount() == 9)
                    area = (Tools.max(new double[] { elementResult.getX(1), elementResult.getX(2), elementResult.getX(3), elementResult.getX(4) })
                            - Tools.min(new double[] { elementResult.getX(1), elementResult.getX(2), elementResult.getX(3), elementResult.getX(4) }))
                            * (Tools.max(new double[] { elementResult.getY(1), elementResult.getY(2), elementResult.getY(3), elementResult.getY(4) })
                            - Tools.min(new double[] { elementResult.getY(1), elementResult.getY(2), elementResult.getY(3), elementResult.getY(4) }));
                else if (elementResult.getRankCount() == 3 || elementResult.getRankCount() == 7)
                    area = 0.5d * Math.abs(
                            + elementResult.getX(1) * elementResult.getY(3) - elementResult.getX(1) * elementResult.getY(2)
                            + elementResult.getX(2) * elementResult.getY(1) - elementResult.getX(2) * elementResult.getY(3)
                            + elementResult.getX(3) * elementResult.getY(2) - elementResult.getX(3) * elementResult.getY(1));
                else
                    area = 0;
                    
                totalArea.set(totalArea.doubleValue() + area);
                
                // An element counts as compressed, with its whole area, as soon as any of its
                // points has a non-zero Z.
                if (elementResult.getPoint3DStream()
                        .mapToDouble(Tuple3D::getZ).filter(value -> value != 0).findFirst().isPresent())
                    compressedArea.set(compressedArea.doubleValue() + area);
            });
            
            Common.getLogger().debug("Surface totale calculée : " + totalArea.doubleValue() + " m²");
            Common.getLogger().debug("Surface comprimée calculée : " + compressedArea.doubleValue() + " m²");
            // The ratio is a percentage, for example 30 m² out of 120 m² gives 25. A zero total
            // area shows 0 instead of NaN.
            double compressedRatio = (totalArea.doubleValue() == 0) ? 0 : (compressedArea.doubleValue() / totalArea.doubleValue() * 100);
            infoLabel.setText(Resource.getLabel("surface_comprimee_") + " "
                    + GUIFactory.DECIMAL_FORMATTER_000.format(compressedRatio) + " %");
        }
        
        // The text length changes, so the panel is laid out again.
        configurationPanel.revalidate();
        configurationPanel.repaint();
    }
}
