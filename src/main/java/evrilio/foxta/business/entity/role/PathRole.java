package evrilio.foxta.business.entity.role;

/**
 * A role that goes with a path geometry.
 */
public interface PathRole extends Role {
}
