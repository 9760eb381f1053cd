package evrilio.foxta.business.entity.role;

import evrilio.foxta.business.entity.AbstractEntityComponent.IntegerValue;
import evrilio.foxta.business.entity.group.GroupRole;

/**
 * The role of a group member: it stands for the group's role.
 */
public interface InGroupRole extends Role, GroupRole {

    Role getRole();

    IntegerValue groupNumberProperty();
}
