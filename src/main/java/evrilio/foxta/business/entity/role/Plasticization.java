package evrilio.foxta.business.entity.role;

/**
 * An area where the plate may plasticize.
 */
public interface Plasticization extends SurfaceRole {
}
