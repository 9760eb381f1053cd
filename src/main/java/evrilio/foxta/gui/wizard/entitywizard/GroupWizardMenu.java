/*
 * Places a role selector on the left and a point-layout selector in the center. When an existing
 * group is edited, both selectors open on the group's current role and layout, each matched to a
 * page by class. The wizard later reads the chosen role and layout through the two getters.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.business.entity.group.GroupGeometryWizard;
import evrilio.foxta.business.entity.group.RectangleGroupGeometryWizard;
import evrilio.foxta.business.entity.role.Role;

/**
 * The pages of a group's wizard: the role of its points beside their layout.
 */
public class GroupWizardMenu extends JPanel {

	private final ContentPanelSelector<Role> roleSelector = RoleAndGeometryEntityWizardMenu.createRoleSelector();
	/**
	 * Layouts that are rectangle wizards are named rectangle and every other one ligne. The two
	 * pages must get distinct names, because the names are also the card keys.
	 */
	private final ContentPanelSelector<GroupGeometryWizard> layoutSelector = new ContentPanelSelector<>("geometrie",
			layout -> Resource.getLabel(layout instanceof RectangleGroupGeometryWizard ? "rectangle" : "ligne"),
			new RectangleGroupPropertyPanel(), new SegmentGroupPropertyPanel());

	public GroupWizardMenu(GroupEntityWizard wizard) {
		super(new BorderLayout(10, 0));
		if (wizard.getGroup() != null) {
			this.roleSelector.select(wizard.getGroup().getRole());
			this.layoutSelector.select(wizard.getGroup().getGroupGeometryWizard());
		}
		add(this.roleSelector, BorderLayout.WEST);
		add(this.layoutSelector, BorderLayout.CENTER);
	}

	public Role getRole() {
		return this.roleSelector.getOutput();
	}

	public GroupGeometryWizard getGroupGeometryWizard() {
		return this.layoutSelector.getOutput();
	}
}
