/*
 * Places a role selector on the left and a geometry selector in the center. Both open on the
 * wizard's initial role and geometry, which are the entity's own or the defaults for a new entity.
 * Each selector shows the page whose built value has the same class as the value given.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.role.Role;

/**
 * The pages of an alone entity's wizard: its role beside its geometry.
 */
public class RoleAndGeometryEntityWizardMenu extends JPanel {

	private final ContentPanelSelector<Role> roleSelector = createRoleSelector();
	private final ContentPanelSelector<Geometry> geometrySelector = new ContentPanelSelector<>("geometrie", Geometry::getTypeName,
			new PointPropertyPanel(), new LinePropertyPanel(), new RectanglePropertyPanel(), new SquarePropertyPanel(), new TrianglePropertyPanel(),
			new QuadrilateralPropertyPanel(), new RingPropertyPanel(), new SplinePropertyPanel());

	public RoleAndGeometryEntityWizardMenu(AloneEntityWizard wizard) {
		super(new BorderLayout(10, 0));
		this.roleSelector.select(wizard.getInitialRole());
		this.geometrySelector.select(wizard.getInitialGeometry());
		add(this.roleSelector, BorderLayout.WEST);
		add(this.geometrySelector, BorderLayout.CENTER);
	}

	/**
	 * The group menu uses this too, so both menus offer the same four roles in the same order.
	 */
	static ContentPanelSelector<Role> createRoleSelector() {
		return new ContentPanelSelector<>("role", Role::getTypeName, new MaterialPropertyPanel(), new ExternalLoadPropertyPanel(),
				new ImposedNodePropertyPanel(), new PlasticizationPropertyPanel());
	}

	public Role getRole() {
		return this.roleSelector.getOutput();
	}

	public Geometry getGeometry() {
		return this.geometrySelector.getOutput();
	}
}
