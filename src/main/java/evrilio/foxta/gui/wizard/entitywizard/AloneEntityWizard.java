package evrilio.foxta.gui.wizard.entitywizard;

import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.role.Role;

/**
 * Creates an alone entity at the end of the variant's entities, or edits the given one in place.
 */
public class AloneEntityWizard extends AbstractEntityWizard<RoleAndGeometryEntityWizardMenu> {

	private final AloneEntity entity;
	private final Role defaultRole;
	private final Geometry defaultGeometry;

	/** The defaults are shown when a new entity is created (entity null). */
	public AloneEntityWizard(EntityContainer variant, AloneEntity entity, Role defaultRole, Geometry defaultGeometry) {
		super(variant, "assistant_entite");
		this.entity = entity;
		this.defaultRole = defaultRole;
		this.defaultGeometry = defaultGeometry;
	}

	public Role getInitialRole() {
		return this.entity == null ? this.defaultRole : this.entity.getRole();
	}

	public Geometry getInitialGeometry() {
		return this.entity == null ? this.defaultGeometry : this.entity.getGeometry();
	}

	@Override
	protected void apply(RoleAndGeometryEntityWizardMenu menu) {
		AloneEntity target = this.entity == null ? new AloneEntity() : this.entity;
		target.setRole(menu.getRole().setParentModifiable(target));
		target.setGeometry(menu.getGeometry().setParentModifiable(target));
		if (this.entity == null)
			this.variant.entitiesProperty().add(target);
	}
}
