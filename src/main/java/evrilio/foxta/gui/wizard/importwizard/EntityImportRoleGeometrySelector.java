/*
 * Offers two combo boxes listing the type names of four roles and eight geometries. On OK it
 * closes itself and opens the clipboard import for entities of the chosen classes. The same arrays
 * supply both the names and the classes, so a combo index maps straight to the array entry at that
 * position. The constructor shows the dialog.
 */
package evrilio.foxta.gui.wizard.importwizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.StandardLine;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardQuadrilateral;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.geometry.StandardRing;
import evrilio.foxta.business.entity.geometry.StandardSpline;
import evrilio.foxta.business.entity.geometry.StandardSquare;
import evrilio.foxta.business.entity.geometry.StandardTriangle;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardImposedNode;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.business.entity.role.StandardPlasticization;
import evrilio.foxta.gui.wizard.Wizard;

/**
 * Modal choice of the role and geometry of the entities to import, then the clipboard import of
 * their rows (role values, then geometry values).
 */
public class EntityImportRoleGeometrySelector extends Wizard {

	/**
	 * These are sample instances used here only for their type names and classes; this code never
	 * adds them to a variant.
	 */
	private static final Role[] ROLES = { new StandardMaterial(), new StandardExternalLoad(), new StandardImposedNode(), new StandardPlasticization() };
	private static final Geometry[] GEOMETRIES = { new StandardPoint(), new StandardLine(), new StandardRectangle(), new StandardSquare(),
			new StandardTriangle(), new StandardQuadrilateral(), new StandardRing(), new StandardSpline() };

	public EntityImportRoleGeometrySelector(EntityContainer variant) {
		super(Resource.getLabel("importer"), true);
		GUIFactory.PJComboBox<String> roleComboBox = GUIFactory.createComboBox(Arrays.stream(ROLES).map(Role::getTypeName).toArray(String[]::new));
		GUIFactory.PJComboBox<String> geometryComboBox = GUIFactory.createComboBox(Arrays.stream(GEOMETRIES).map(Geometry::getTypeName).toArray(String[]::new));
		JPanel choicePanel = new JPanel(new GridLayout(2, 2, 10, 10));
		choicePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		choicePanel.add(new JLabel(Resource.getLabel("role")));
		choicePanel.add(roleComboBox);
		choicePanel.add(new JLabel(Resource.getLabel("geometrie")));
		choicePanel.add(geometryComboBox);

		JButton okButton = GUIFactory.createButton("ok");
		okButton.addActionListener(e -> {
			// This dialog is disposed first because the clipboard wizard is modal and shows itself
			// from its constructor; otherwise this dialog would stay open behind it until that
			// wizard closes.
			dispose();
			// The worker takes the geometry class before the role class.
			new ClipboardImportWizard<>(new EntityImportWorker(variant, GEOMETRIES[geometryComboBox.getSelectedIndex()].getClass(),
					ROLES[roleComboBox.getSelectedIndex()].getClass()));
		});
		JButton cancelButton = GUIFactory.createButton("annuler");
		cancelButton.addActionListener(e -> dispose());
		add(choicePanel, BorderLayout.CENTER);
		add(GUIFactory.createPanel(okButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
