package evrilio.foxta.gui.wizard.entitywizard;

import java.util.function.Supplier;

import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.group.GroupEntity;

/**
 * Creates a group of points at the end of the variant's entities, or edits the given one in place
 * (its points are laid out again).
 */
public class GroupEntityWizard extends AbstractEntityWizard<GroupWizardMenu> {

	private final GroupEntity group;
	private final Supplier<? extends Geometry> pointSupplier;

	public GroupEntityWizard(EntityContainer variant, GroupEntity group, Supplier<? extends Geometry> pointSupplier) {
		super(variant, "assistant_groupe");
		this.group = group;
		this.pointSupplier = pointSupplier;
	}

	public GroupEntity getGroup() {
		return this.group;
	}

	@Override
	protected void apply(GroupWizardMenu menu) {
		GroupEntity target = this.group == null ? new GroupEntity() : this.group;
		target.setRole(menu.getRole().setParentModifiable(target));
		target.setGroupGeometryWizard(menu.getGroupGeometryWizard(), this.pointSupplier);
		if (this.group == null)
			this.variant.entitiesProperty().add(target);
	}
}
