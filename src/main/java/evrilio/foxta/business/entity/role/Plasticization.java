package evrilio.foxta.business.entity.role;

/**
 * An area, a path or points where the plate may plasticize.
 */
public interface Plasticization extends SurfaceRole, PathRole, PunctualRole {
}
