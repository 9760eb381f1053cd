package evrilio.foxta.business.entity.group;

/**
 * A role that belongs to a group.
 */
public interface GroupRole {

    GroupEntity getGroup();
}
