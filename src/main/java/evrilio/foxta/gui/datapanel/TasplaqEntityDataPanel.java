package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.TemporaryObject;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityProcessor;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.entity.group.GroupRole;
import evrilio.foxta.business.entity.role.InGroupRole;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.gui.wizard.DiscretizationWizard;
import evrilio.foxta.gui.wizard.TableExportWizard;
import evrilio.foxta.gui.wizard.entitywizard.AloneEntityWizard;
import evrilio.foxta.gui.wizard.entitywizard.GroupEntityWizard;
import evrilio.foxta.gui.wizard.entitywizard.GroupWizardMenu;
import evrilio.foxta.gui.wizard.entitywizard.RoleAndGeometryEntityWizardMenu;
import evrilio.foxta.gui.wizard.importwizard.EntityImportRoleGeometrySelector;
import evrilio.property.SwitchableListProperty;

/** Gestion des Entit\u00e9s dans une modelisation Tasplaq.
 */
public class TasplaqEntityDataPanel extends AbstractDataPanel<TasplaqVariant> {
	/**
	 * Rows hold alone entities and are rebuilt from scratch by updateEntityList. Several intervals
	 * can be selected at once.
	 */
	private final JList<AloneEntity> entityList;
	private final JScrollPane entityScrollPane;
	/**
	 * Item 0 is the "show all" label, and the other items are role type names.
	 */
	private final GUIFactory.PJComboBox<String> filterComboBox;

	public TasplaqEntityDataPanel(TasplaqVariant tasplaqVariant) {
		super(Resource.getLabel("modelisation_projet"), tasplaqVariant);

		// La liste des entit\u00e9s est vide au d\u00e9part.
		AloneEntity[] list = {};

		// On initialise le filtre.
		filterComboBox = GUIFactory.createComboBox(new String[0]);

		// On construit la JList contenant les entit\u00e9s.
		entityList = new JList<>(list);
		entityList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		entityList.setCellRenderer(new EntityRenderer(null));
		MouseAdapter mouseAdapter = new MouseAdapter() {
			// Un appui, un relâchement ou un glissement hors des cases de la liste désélectionne tout.
			@Override
			public void mouseExited(MouseEvent e) {
				entityList.repaint();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				entityList.repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				mousePressedImpl(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mousePressedImpl(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				mousePressedImpl(e);
			}

			// JList.locationToIndex returns the nearest row even when the point lies below the
			// last row, so the cell bounds must be checked to tell a click on empty space from a
			// click on a row.
			private void mousePressedImpl(MouseEvent e) {
				Point position = e.getPoint();

				if (position != null) {
					// On r\u00e9cup\u00e8re l'index de la case sous la souris.
					int index = entityList.locationToIndex(position);

					if (index > -1) {
						// On récupère l'emplacement de la case de la liste. Si ce cadre ne contient pas la position du curseur,
						// alors l'utilisateur vise la zone vide de la liste.
						Rectangle visibleRect = entityList.getCellBounds(index, index);

						if (visibleRect != null && !visibleRect.contains(position)) {
							// On désélectionne tout.
							entityList.clearSelection();
						}
					}
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					// On cherche l'indice sur le quel il a cliqué.
					Point position = e.getPoint();
					if (position != null) {
						// On récupère l'index de la case sous la souris.
						int index = entityList.locationToIndex(position);

						if (index > -1) {
							// On récupère l'emplacement de la case de la liste. Le double-clic n'est pris en compte
							// que si ce cadre contient la position du curseur.
							Rectangle visibleRect = entityList.getCellBounds(index, index);

							if (visibleRect != null && visibleRect.contains(position)) {
								// This acts on the selected value, not on the clicked row. The
								// first click of the double click has already selected that row.
								if (entityList.getSelectedValue().getRole() instanceof GroupRole) {
									// On ouvre un Wizard pour gérer le groupe.
									GroupEntityWizard w = new GroupEntityWizard(variant, ((GroupRole) entityList.getSelectedValue().getRole()).getGroup(),
											() -> new StandardPoint());
									w.setWizardMenu(new GroupWizardMenu(w));
									w.setVisible(true);
								} else {
									// On ouvre un Wizard pour modifier l'entité.
									AloneEntityWizard w = new AloneEntityWizard(variant, entityList.getSelectedValue(), new StandardMaterial(),
											new StandardRectangle());
									w.setWizardMenu(new RoleAndGeometryEntityWizardMenu(w));
									w.setVisible(true);
								}
								// On redessine.
								updateEntityList(null);
								updateDataPanel();
							}
						}
					}
				}
			}
		};
		// The same adapter is also registered as a motion listener, because mouseMoved and
		// mouseDragged come only through MouseMotionListener.
		entityList.addMouseListener(mouseAdapter);
		entityList.addMouseMotionListener(mouseAdapter);
		entityScrollPane = new JScrollPane(entityList);
		entityScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		entityScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		JPanel entityListPanel = new JPanel(new BorderLayout());
		entityListPanel.add(entityScrollPane, BorderLayout.CENTER);

		// Gestion des boutons en haut de la liste des entit\u00e9s.
		JPanel buttonPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton bCreer = new JButton(Resource.getLabel("creer_nouveau") + "...");
		bCreer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AloneEntityWizard w = new AloneEntityWizard(variant, null, new StandardMaterial(), new StandardRectangle());
				w.setWizardMenu(new RoleAndGeometryEntityWizardMenu(w));
				// The new entity is read only after setVisible returns: the one added at the end,
				// or none when the wizard was cancelled.
				int count = variant.entitiesProperty().count();
				w.setVisible(true);
				// On re-sélectionne dans la liste du panel ce qu'on vient de créer.
				Entity insertedEntity = variant.entitiesProperty().count() > count ? variant.entitiesProperty().get(count) : null;
				updateFilterComboBox();
				updateEntityList(insertedEntity);
				updateDataPanel();
			}
		});
		buttonPanel1.add(bCreer);
		JButton bAjouterGroupe = new JButton(Resource.getLabel("creer_groupe"));
		bAjouterGroupe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GroupEntityWizard w = new GroupEntityWizard(variant, null, () -> new StandardPoint());
				w.setWizardMenu(new GroupWizardMenu(w));
				// As with bCreer, the created group is taken as the last entity of the variant
				// after the wizard closes.
				int count = variant.entitiesProperty().count();
				w.setVisible(true);
				// On re-s\u00e9lectionne dans la liste du panel ce qu'on vient de cr\u00e9er.
				Entity insertedEntity = variant.entitiesProperty().count() > count ? variant.entitiesProperty().get(count) : null;
				updateFilterComboBox();
				updateEntityList(insertedEntity);
				updateDataPanel();
			}
		});
		buttonPanel1.add(bAjouterGroupe);
		buttonPanel1.add(Box.createHorizontalStrut(20));
		JButton bDupliquer = new JButton(Resource.getLabel("dupliquer"));
		bDupliquer.setEnabled(false);
		bDupliquer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<AloneEntity> selectedEntities = entityList.getSelectedValuesList();
				// Only a single selection can be duplicated. The button is enabled by the same
				// rule in the selection listener.
				if (selectedEntities.size() == 1) {
					Entity selectedEntity = selectedEntities.get(0);
					int index = variant.entitiesProperty().indexOf2(selectedEntity.getRole() instanceof InGroupRole ? ((InGroupRole) selectedEntity.getRole()).getGroup() : selectedEntity);
					// The clone is inserted at index + 1, right after its source, and
					// setParentModifiable attaches it to this variant.
					variant.entitiesProperty().add(selectedEntity.cloneEntity().setParentModifiable(variant), index + 1);
					updateFilterComboBox();
					updateEntityList(null);
					// Selection is by value after the rebuild. If the active filter hides the
					// clone, nothing is selected.
					entityList.setSelectedValue(variant.entitiesProperty().get(index + 1), true);
					updateDataPanel();
				}
			}
		});
		buttonPanel1.add(bDupliquer);
		buttonPanel1.add(Box.createHorizontalStrut(20));
		JButton bRemonter = new JButton(Resource.getLabel("remonter"));
		bRemonter.setToolTipText(Resource.getLabel("remonter_tip"));
		bRemonter.setEnabled(false);
		bRemonter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A move up needs one selected entity, a position of at least 1, and the "show
				// all" filter (index 0). The same three conditions set bRemonter's enabled state
				// in the selection listener.
				List<AloneEntity> selectedEntities = entityList.getSelectedValuesList();
				// V\u00e9rifie si le pr\u00e9dicat est respect\u00e9 : un unique \u00e9l\u00e9ment s\u00e9lectionn\u00e9.
				if (selectedEntities.size() == 1 && variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) >= 1 &&
						filterComboBox.getSelectedIndex() == 0) {
					Entity selectedEntity = selectedEntities.get(0);
					// entitiesProperty must be a SwitchableListProperty at runtime, or the cast
					// throws ClassCastException.
					int index = variant.entitiesProperty().indexOf2(selectedEntity);
					((SwitchableListProperty) variant.entitiesProperty()).zwitch(selectedEntity, variant.entitiesProperty().get(index - 1));
					updateFilterComboBox();
					updateEntityList(null);
					entityList.setSelectedValue(selectedEntity, true);
					updateDataPanel();
				}
			}
		});
		buttonPanel1.add(bRemonter);
		JButton bDescendre = new JButton(Resource.getLabel("descendre2"));
		bDescendre.setToolTipText(Resource.getLabel("descendre2_tip"));
		bDescendre.setEnabled(false);
		bDescendre.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A move down needs a position no greater than count() - 2. For example, with 5
				// entities only positions 0 to 3 can move down.
				List<AloneEntity> selectedEntities = entityList.getSelectedValuesList();
				// V\u00e9rifie si le pr\u00e9dicat est respect\u00e9 : un unique \u00e9l\u00e9ment s\u00e9lectionn\u00e9.
				if (selectedEntities.size() == 1 && variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) >= 0 && variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) <= variant.entitiesProperty().count() - 2 &&
						filterComboBox.getSelectedIndex() == 0) {
					Entity selectedEntity = selectedEntities.get(0);
					int index = variant.entitiesProperty().indexOf2(selectedEntity);
					System.out.println("index=" + index + " index+1=" + (index + 1) + " size=" + variant.entitiesProperty().count() +
							" entities=" + variant.entitiesProperty().sequence().toString());
					((SwitchableListProperty) variant.entitiesProperty()).zwitch(selectedEntity, variant.entitiesProperty().get(index + 1));
					System.out.println("entities=" + variant.entitiesProperty().sequence().toString());
					updateFilterComboBox();
					updateEntityList(null);
					entityList.setSelectedValue(selectedEntity, true);
					updateDataPanel();
				}
			}
		});
		buttonPanel1.add(bDescendre);
		JButton bSupprimer = new JButton(Resource.getLabel("supprimer"));
		bSupprimer.setEnabled(false);
		bSupprimer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<AloneEntity> selectedEntities = entityList.getSelectedValuesList();
				if (selectedEntities.size() > 0) {
					// On doit aussi supprimer les groupes si tous ses composants sont supprim\u00e9s.
					for (AloneEntity selectedEntity : selectedEntities) {
						// An entity inside a group is removed from its group, and the group is
						// removed from the variant only once its alone entities list is empty. Any
						// other entity is removed from the variant directly.
						if (selectedEntity.getRole() instanceof InGroupRole) {
							InGroupRole gr = (InGroupRole) selectedEntity.getRole();
							gr.getGroup().removeEntity(selectedEntity);
							if (gr.getGroup().getAloneEntities().isEmpty()) {
								variant.entitiesProperty().remove(gr.getGroup());
							}
						} else {
							variant.entitiesProperty().remove(selectedEntity);
						}
					}

					// On recr\u00e9e la liste propre.
					updateFilterComboBox();
					// After the rebuild, Math.min(size - 1, 0) selects row 0 when the list has
					// rows, and -1 (no selection) when it is empty.
					updateEntityList(null);

					// On s\u00e9lectionne la premi\u00e8re entit\u00e9.
					entityList.setSelectedIndex(Math.min(entityList.getModel().getSize() - 1, 0));
					updateDataPanel();
				}
			}
		});
		buttonPanel2.add(bSupprimer);
		JButton bReinit = new JButton(Resource.getLabel("supprimer_tout") + "...");
		bReinit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int n = JOptionPane.showConfirmDialog(MainFrame.getMainFrame(),
						Resource.getLabel("voulez_vous_supprimer_entites"), Resource.getLabel("confirmation"),
						JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					// Clearing the entities empties the filter down to "show all" on the next
					// updateFilterComboBox.
					variant.entitiesProperty().clear();

					// On recr\u00e9e la liste propre.
					updateFilterComboBox();
					updateEntityList(null);

					// On d\u00e9s\u00e9lectionne tout.
					entityList.setSelectedIndex(-1);
					updateDataPanel();
				}
			}
		});
		buttonPanel2.add(bReinit);
		buttonPanel2.add(Box.createHorizontalStrut(20));

		JButton bImportEntities = new JButton(Resource.getLabel("importer") + "...");
		bImportEntities.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new EntityImportRoleGeometrySelector(variant);

				updateFilterComboBox();
				updateEntityList(null);
				repaint();
				notifyInputPanel();
				updateDataPanel();
			}
		});
		buttonPanel2.add(bImportEntities);

		JButton bExportEntities = new JButton(Resource.getLabel("exporter") + "...");
		bExportEntities.addActionListener(event -> new TableExportWizard(Resource.getLabel("liste_entites"), false, null, null, variant.entitiesProperty().sequence()));
		buttonPanel2.add(bExportEntities);
		buttonPanel2.add(Box.createHorizontalStrut(20));

		// Gestion du bouton Discrétisation.
		JButton bDiscretisation = new JButton(Resource.getLabel("discretisation__"));
		bDiscretisation.addActionListener(event -> {
			new DiscretizationWizard(variant);
			notifyInputPanel();
			updateDataPanel();
		});
		buttonPanel2.add(bDiscretisation);
		buttonPanel2.add(Box.createHorizontalStrut(20));

		// Gestion du bouton d'aide.
		JButton bHelp = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4F), "entites_aide_tip");
		bHelp.addActionListener(event -> JOptionPane.showMessageDialog(MainFrame.getMainFrame(),
				Resource.getLabel("entites_aide")));
		buttonPanel2.add(bHelp);
		JPanel totalButtonPanel = new JPanel(new BorderLayout());
		totalButtonPanel.add(buttonPanel1, BorderLayout.WEST);
		totalButtonPanel.add(buttonPanel2, BorderLayout.SOUTH);

		// Quand on s\u00e9lectionne un type, on filtre les \u00e9l\u00e9ments.
		filterComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A JComboBox fires DESELECTED for the old item and then SELECTED for the new one.
				// Ignoring DESELECTED rebuilds the list once per change.
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}

				updateEntityList(null);
				entityList.setSelectedIndex(-1);
				updateDataPanel();
			}
		});

		// On ajoute un listener des que l'on s\u00e9lectionne un \u00e9l\u00e9ment de la liste.
		entityList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// getSelectedValuesList returns a new list, so the highlight created below keeps
				// the selection as it was when this event fired.
				List<AloneEntity> selectedEntities = entityList.getSelectedValuesList();

				// On met \u00e0 jour l'\u00e9tat des boutons.
				bDupliquer.setEnabled(selectedEntities.size() == 1);
				// bRemonter and bDescendre are enabled only under the "show all" filter, matching
				// the checks in their action listeners.
				bRemonter.setEnabled(selectedEntities.size() == 1 &&
						variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) >= 1 && filterComboBox.getSelectedIndex() == 0);
				bDescendre.setEnabled(selectedEntities.size() == 1 &&
						variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) >= 0 && variant.entitiesProperty().indexOf2(entityList.getSelectedValue()) <= variant.entitiesProperty().count() - 2 &&
						filterComboBox.getSelectedIndex() == 0);
				bSupprimer.setEnabled(selectedEntities.size() > 0);

				// On met à jour l'affichage des objets temporaires liés aux entités sélectionnées.
				MainFrame.getMainFrame().getGraphicalPanel().clearTemporaryObjects();
				if (selectedEntities.size() > 0) {
					// The temporary object paints only in GLOBAL_TOP_REAL_VIEW and does nothing in
					// the front views.
					MainFrame.getMainFrame().getGraphicalPanel().addTemporaryObject(new TemporaryObject() {
						@Override
						public void paint(Graphics2D g2d, PaintInfo paintInfo) {
							// On s'assure qu'on est bien en vue de dessus réelle.
							if (paintInfo.getViewType() == ViewType.GLOBAL_TOP_REAL_VIEW) {
								g2d.setColor(Color.RED);
								g2d.setStroke(new AdaptiveStroke(3, paintInfo));
								// On parcourt les entités sélectionnées.
								for (AloneEntity entity : selectedEntities) {
									Geometry geometry = entity.getGeometry();

									// Coordinates are multiplied by fact, and Y is negated so that
									// increasing Y is drawn upward in Java2D, whose Y axis points
									// down.
									double fact = 15;
									double zoomFactor = paintInfo.getZoomFactor();

									// The circle is centred on the point with a diameter of 4 /
									// zoomFactor. For example, zoomFactor 2 gives a diameter of 2
									// and zoomFactor 0.5 a diameter of 8.
									if (geometry instanceof Punctual) {
										// On dessine un petit cercle autour du point.
										Punctual point = (Punctual) geometry;
										g2d.draw(new Ellipse2D.Double(point.getX() * fact - 2 / zoomFactor, -point.getY() * fact - 2 / zoomFactor,
												4 / zoomFactor, 4 / zoomFactor));
									} else if (geometry instanceof Discretizable) {
										// On discrétise la géométrie.
										Discretized discretized = ((Discretizable) geometry).discretize(variant.getDiscretizationInfoFor((Discretizable) geometry));

										// On parcourt les élément de la discrétisation.
										for (int i = 0; i < discretized.getEdgeCount(); i++) {
											// Geometries are discretized again on every repaint,
											// and each edge is drawn from node1 to node2.
											g2d.draw(new Line2D.Double(discretized.getX(discretized.getNode1Index(i)) * fact,
													-discretized.getY(discretized.getNode1Index(i)) * fact,
													discretized.getX(discretized.getNode2Index(i)) * fact,
													-discretized.getY(discretized.getNode2Index(i)) * fact));
										}
									}
								}
							}
						}
					});
				} else {
					MainFrame.getMainFrame().getGraphicalPanel().clearTemporaryObjects();
				}
				MainFrame.getMainFrame().getGraphicalPanel().repaint();
			}
		});
		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		filterPanel.add(new JLabel(Resource.getLabel("afficher")));
		filterPanel.add(filterComboBox);
		totalButtonPanel.add(filterPanel, BorderLayout.EAST);
		JPanel entityListPanel2 = new JPanel(new BorderLayout());
		totalButtonPanel.setPreferredSize(new Dimension(830, 60));
		entityListPanel2.add(totalButtonPanel, BorderLayout.NORTH);
		entityListPanel2.add(entityListPanel, BorderLayout.CENTER);
		entityListPanel2.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("liste_entites_modelises")));
		JScrollPane p2 = new JScrollPane(entityListPanel2);
		add(p2, BorderLayout.CENTER);
		updateFilterComboBox();
		filterComboBox.setSelectedIndex(0);

		// On insère la liste des entités.
		updateEntityList(null);
	}

	/** Actualise la combo box qui permet de filtrer par le type des entités à afficher.
	 */
	private void updateFilterComboBox() {
		// On construit la liste des différentes entités possibles.
		List<String> roleList = new ArrayList<>();
		// "show all" is always added first, so index 0 means no filtering everywhere else in this
		// class.
		roleList.add(Resource.getLabel("afficher_tout"));
		for (Entity entity : variant.entitiesProperty()) {
			// Type names are kept once each, in the order they first appear among the entities.
			if (!roleList.contains(entity.getRole().getTypeName())) {
				roleList.add(entity.getRole().getTypeName());
			}
		}

		// On sauvegarde l'élément sélectionné pour le conserver si il est encore présent.
		String selectedItem = filterComboBox.getSelectedItem2();

		// Réinitialisation des éléments du filtrage.
		filterComboBox.setNewValues(roleList.stream().toArray(String[]::new));

		if (roleList.contains(selectedItem)) {

		}

		// The item selected before setNewValues is put back, so the filter survives the refresh of
		// the choices.
		filterComboBox.setSelectedItem2(selectedItem);
	}

	/** Mise à jour de la liste contenant les entités.
	 *  @param entityToSelect Entité à mettre en sélection, contient éventuellement null si aucune entité ne doit être sélectionnée.
	 */
	private void updateEntityList(Entity entityToSelect) {
		// On construit la liste des noms existants.
		EntityProcessor entityProcessor = new EntityProcessor(variant.entitiesProperty());
		// The list is rebuilt from the marshaled entries of EntityProcessor: a RoleEntry holds
		// GeometryEntry values, which in turn hold alone entities.
		Sequence<EntityProcessor.RoleEntry> marshaledEntries = entityProcessor.getMarshaledEntries();

		// On conserve l'indice actuellement sélectionné.
		int index = entityList.getSelectedIndex();

		// On vide et reconstruit la liste.
		List<AloneEntity> entities = new ArrayList<>();
		// currentIndex counts only the entities kept by the filter, so index ends up as a position
		// in the filtered list, not in variant.entitiesProperty().
		int currentIndex = 0;

		// The label refers to the outermost loop, so continue construction skips every remaining
		// entity of the current RoleEntry, not just the entity that fails the filter.
		construction:
		for (EntityProcessor.RoleEntry entry : marshaledEntries) {
			for (EntityProcessor.GeometryEntry geometryEntry : entry.getValue()) {
				for (AloneEntity entity : geometryEntry.getValue()) {
					// On passe au groupe suivant si l'entité ne correspond pas au filtre sélectionné.
					if (filterComboBox.getSelectedIndex() != 0 && !filterComboBox.getSelectedItem2().equals(entity.getRole().getTypeName())
							&& !(entity.getRole() instanceof InGroupRole && filterComboBox.getSelectedItem2().equals(((InGroupRole) entity.getRole()).getRole().getTypeName()))) {
						// An entity passes the filter when index 0 is selected, when its role type
						// name equals the selected item, or when it has an InGroupRole whose inner
						// role type name equals it. The first entity that fails drops the rest of
						// its RoleEntry, even entities that would pass.
						continue construction;
					}

					entities.add(entity);

					// On a trouvé l'entité à mettre en sélection.
					if (entityToSelect != null && entityToSelect.equals(entity)) {
						// Without a match, index keeps the row that was selected before the
						// rebuild, even if a different entity now sits at that row.
						index = currentIndex;
					}

					currentIndex++;
				}
			}
		}

		// On ne sélectionne aucun élément pendant le remplacement des données.
		entityList.setSelectedIndex(-1);

		// The selection is cleared above before setListData, so the selection listener refreshes
		// the buttons and the highlight for an empty selection before the rows are replaced.
		AloneEntity[] entitiesResous = new AloneEntity[entities.size()];
		currentIndex = 0;
		for (AloneEntity entity : entities) {
			entitiesResous[currentIndex] = entity;
			currentIndex++;
		}

		// On place les nouvelles données dans la liste.
		entityList.setListData(entitiesResous);

		// On redessine dès que possible.
		entityList.revalidate();
		entityScrollPane.revalidate();

		// On remonte à ce qui est sélectionné.
		if (index > -1 && index < entityList.getModel().getSize()) {
			// The old index is reapplied only if it is still in range. For example, if row 7 was
			// selected and the rebuilt list has 5 rows, nothing is selected.
			entityList.setSelectedIndex(index);
		}
		// entityScrollPane is added to entityListPanel before the constructor's first call to this
		// method, so getParent is set here.
		entityScrollPane.getParent().repaint();
		notifyInputPanel();

		// The constructor calls this method, possibly before the main frame and its input panel
		// exist. That is why the chained lookup is wrapped in a catch for NullPointerException.
		try {
			// On met aussi à jour le dernier panneau de la variante.
			MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel()
					.getDataPanelAt(MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelCount() - 1).updateDataPanel();
		} catch (NullPointerException ignored) {
			// Les panneaux peuvent ne pas encore exister.
		}
	}

	/** Retourne les types de vues disponibles dans ce panneau.
	 *  @return les types de vues disponibles dans ce panneau.
	 */
	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList().add2(ViewType.GLOBAL_TOP_REAL_VIEW).
				add2(ViewType.GLOBAL_X_FRONT_REAL_VIEW).
				add2(ViewType.GLOBAL_Y_FRONT_REAL_VIEW);
	}

	/** Retourne le type de vue par défaut.
	 * @return le type de vue par défaut.
	 */
	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_TOP_REAL_VIEW;
	}

	/** Retourne les informations concernant le système de coordonnées
	 * utilisé dans this.
	 * @param viewType type de vue
	 * @param objectVisibilityProvider IGNORÉ
	 * @return les informations concernant le système de coordonnées
	 * utilisé dans this.
	 */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider objectVisibilityProvider) {
		// In the Y front view the horizontal bounds come from X coordinates, and only entities
		// whose role is a Material count.
		if (viewType == ViewType.GLOBAL_Y_FRONT_REAL_VIEW) {
			// 1.0e100 and -1.0e100 act as "nothing found". If no qualifying geometry exists, minx
			// stays at 1.0e100 and the default 0 to 1 bounds are used.
			double minx = 1.0e100;
			double maxx = -1.0e100;

			for (Entity i : variant.entitiesProperty()) {
				if (i.getRole() instanceof Material) {
					for (Geometry j : i.getGeometries()) {
						if (j instanceof Punctual) {
							// On récupère les cordonnées du point et on le compare.
							Punctual p = (Punctual) j;
							double x = p.getX();
							if (x < minx) {
								minx = x;
							}
							if (x > maxx) {
								maxx = x;
							}
						} else if (j instanceof Discretizable) {
							Discretizable discretizable = (Discretizable) j;
							Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
							for (int k = 0; k < discretized.getNodeCount(); k++) {
								double x = discretized.getX(k);
								if (x < minx) {
									minx = x;
								}
								if (x > maxx) {
									maxx = x;
								}
							}
						}
					}
				}
			}

			if (minx == 1.0e100) {
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("X").
						setVerticalLabel("Z").
						setGraphicalBounds(new DefaultGraphicalBounds(0, 1, 0, 1)).build();
			} else {
				// The vertical range runs from the cotation of the last soil layer to the
				// reference cotation. When the terrain is empty, both ends equal the reference
				// cotation.
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("X").
						setVerticalLabel("Z").
						setGraphicalBounds(new DefaultGraphicalBounds(minx, maxx, variant.getTerrain().isEmpty() ? variant.getTerrain().getReferenceCotation() : variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1), variant.getTerrain().getReferenceCotation())).build();
			}
		} else if (viewType == ViewType.GLOBAL_X_FRONT_REAL_VIEW) {
			// In the X front view the horizontal bounds come from Y coordinates, again only from
			// Material entities.
			double miny = 1.0e100;
			double maxy = -1.0e100;

			for (Entity i : variant.entitiesProperty()) {
				if (i.getRole() instanceof Material) {
					for (Geometry j : i.getGeometries()) {
						if (j instanceof Punctual) {
							// On récupère les cordonnées du point et on le compare.
							Punctual p = (Punctual) j;
							double y = p.getY();
							if (y < miny) {
								miny = y;
							}
							if (y > maxy) {
								maxy = y;
							}
						} else if (j instanceof Discretizable) {
							Discretizable discretizable = (Discretizable) j;
							Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
							for (int k = 0; k < discretized.getNodeCount(); k++) {
								double y = discretized.getY(k);
								if (y < miny) {
									miny = y;
								}
								if (y > maxy) {
									maxy = y;
								}
							}
						}
					}
				}
			}

			if (miny == 1.0e100) {
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("Y").
						setVerticalLabel("Z").
						setGraphicalBounds(new DefaultGraphicalBounds(0, 1, 0, 1)).build();
			} else {
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("Y").
						setVerticalLabel("Z").
						setGraphicalBounds(new DefaultGraphicalBounds(miny, maxy, variant.getTerrain().isEmpty() ? variant.getTerrain().getReferenceCotation() : variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1), variant.getTerrain().getReferenceCotation())).build();
			}
		} else {
			// The top view takes X and Y bounds from the geometries of all entities, whatever
			// their role.
			double minx = 1.0e100;
			double maxx = -1.0e100;
			double miny = 1.0e100;
			double maxy = -1.0e100;

			for (Entity entity : variant.entitiesProperty()) {
				for (Geometry j : entity.getGeometries()) {
					if (j instanceof Punctual) {
						// On récupère les cordonnées du point et on le compare.
						Punctual p = (Punctual) j;
						double x = p.getX();
						double y = p.getY();
						if (x < minx) {
							minx = x;
						}
						if (x > maxx) {
							maxx = x;
						}
						if (y < miny) {
							miny = y;
						}
						if (y > maxy) {
							maxy = y;
						}
					} else if (j instanceof Discretizable) {
						Discretizable discretizable = (Discretizable) j;
						Discretized discretized = discretizable.discretize(variant.getDiscretizationInfoFor(discretizable));
						for (int i = 0; i < discretized.getNodeCount(); i++) {
							double x = discretized.getX(i);
							double y = discretized.getY(i);
							if (x < minx) {
								minx = x;
							}
							if (x > maxx) {
								maxx = x;
							}
							if (y < miny) {
								miny = y;
							}
							if (y > maxy) {
								maxy = y;
							}
						}
					}
				}
			}

			// One sentinel check is enough because X and Y are always updated together.
			if (minx == 1.0e100) {
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("X").
						setVerticalLabel("Y").
						setGraphicalBounds(new DefaultGraphicalBounds(0, 1, 0, 1)).build();
			} else {
				return CoordinateSystemInfoBuilder.instance().
						setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL).
						setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.INCREASING_AXIS).
						setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).
						setHorizontalLabel("X").
						setVerticalLabel("Y").
						setGraphicalBounds(new DefaultGraphicalBounds(minx, maxx, miny, maxy)).build();
			}
		}
	}

	/** Retourne la spécification de la transformation locale au panneau.
	 * @param viewType type de vue
	 * @return la spécification de la transformation locale au panneau.
	 */
	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		// Il n'y a pas de configuration ici.
		return null;
	}

	/** Met à jour le contenu du panneau des paramètres. */
	@Override
	public void updateDataPanel() {
		// The panel at index 3 is refreshed. Any exception is swallowed, including an index out of
		// range when fewer panels exist.
		try {
			// On met aussi à jour le quatrième panneau de la variante.
			MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(3).updateDataPanel();
		} catch (Exception ignored) {
			// Les panneaux peuvent ne pas encore exister.
		}
	}

	/** Retourne les informations sur la souris situées à l'emplacement demandé.
	 * @param position position du curseur dans le Component
	 * @param realPoint coordonnées réelles associées à la position du curseur
	 * @param viewType type de vue utilisée
	 * @return les informations sur la souris situées à l'emplacement demandé ou null si aucun objet.
	 */
	@Override
	public MouseHoverInfo getMouseHoverInfo(Point position, Point2D realPoint, ViewType viewType) {
		// Il n'y a pas d'information à récupérer pour ce panel.
		return null;
	}

	/** Détermine si les données sont correctes, donc s'il ne manque pas d'information à remplir. On déclenche un message d'erreur si l'opération retourne false.
	 * @return true si les données sont correctes, false sinon.
	 */
	@Override
	public boolean isCorrectlyFilled() {
		// Il doit y avoir au moins un matériau.
		if (variant.entitiesProperty().sequence().filter(entity -> entity.getRole() instanceof Material).isEmpty()) {
			// Having no entities at all fails here, because at least one Material entity is
			// required before validity is checked.
			return false;
		}

		// Si toutes les entités sont valides, le panel est considéré comme valide.
		return variant.entitiesProperty().sequence().stream().allMatch(Entity::isValid);
	}

	/** Retourne le message d'erreur à afficher si isCorrectlyFilled() retourne false.
	 * @return le message d'erreur à afficher si isCorrectlyFilled() retourne false.
	 */
	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_entites");
	}

	/** Efface les sélections dans la fenêtre si cela correspond à quelque chose. */
	@Override
	public void clearSelections() {
		// On efface la sélection concernant les entités.
		entityList.clearSelection();

		// On efface aussi les objets temporaires de la zone graphique.
		MainFrame.getMainFrame().getGraphicalPanel().clearTemporaryObjects();
	}

	/** Retourne la gestion de l'impression de this.
	 * @return la gestion de l'impression de this.
	 */
	@Override
	public GraphicsPrintShot<TasplaqVariant> getGraphicsPrintShot() {
		return new TasplaqGraphicsPrintShot(variant, this, MainFrame.getMainFrame().getGraphicalPanel().getFoxtaObjectVisibilities(),
				MainFrame.getMainFrame().getGraphicalPanel().getViewType());
	}

	/** Retourne les options de visibilité des FoxtaObject au sein de la fenêtre.
	 * Ceux-ci peuvent être modifiables ou non, en fonction des options réglées
	 * au sein de la fenêtre.
	 * @param viewType vue concernée
	 * @return les options de visibilité des FoxtaObject au sein de la fenêtre.
	 */
	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		List2<FoxtaObjectVisibility> visibilities = new SmartList<>();
		// When the plate mode is usable in Tasplaq 3D, front views show only the terrain and the
		// plate, while the top view lists every entity category and then the plate.
		if (variant.getPlate().getPlateMode().isUsableInTasplaq3D()) {
			if (viewType.isFrontView()) {
				// Le terrain et la plaque sont visibles.
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), true));
			} else {
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getMaterialEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedStiffnessEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getNothingEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getUnstickingEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizationEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getLineicLoadEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getLineicStiffnessEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getImposedEdgeEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getLocalizedLoadEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getLocalizedStiffnessEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getImposedNodeEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getSoilFreeDisplacementEntityFoxtaObject(), true));
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getRefinementEntityFoxtaObject(), true));

				// Ajout de la plaque à la liste.
				visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), true));
			}
		} else {
			// Otherwise zones are listed. Plasticized and unstuck node zones appear only when
			// avances are active and décollement and plastification are manual.
			if (variant.isExternalLoadsEnabled()) {
				// Les charges extérieures sont activées.
				if (variant.isAvancesActive() && variant.getPlate().isDecollementPlastificationManuel()) {
					// Avances actives avec décollement et plastification manuels.
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
					// Here the distributed load zone gets true, whereas with external loads
					// disabled it gets false.
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), false));
					// The external loads group is listed only while external loads are enabled.
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
				} else {
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), true));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getExternalLoadsGroup(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
				}
			} else {
				// Les charges extérieures sont désactivées.
				if (variant.isAvancesActive() && variant.getPlate().isDecollementPlastificationManuel()) {
					// Avances actives avec décollement et plastification manuels.
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlasticizedNodeZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getUnstuckNodeZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
				} else {
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlateZone(), true));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDistributedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getConcentratedLoadZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getDisablingZone(), false));
					visibilities.add(new DefaultFoxtaObjectVisibility(variant.getPlate(), false));
				}
			}
		}
		return visibilities;
	}
}
