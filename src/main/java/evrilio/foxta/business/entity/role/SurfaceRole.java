package evrilio.foxta.business.entity.role;

/**
 * A role that goes with a surface geometry.
 */
public interface SurfaceRole extends Role {
}
