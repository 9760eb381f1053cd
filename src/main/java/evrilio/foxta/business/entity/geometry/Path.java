package evrilio.foxta.business.entity.geometry;

/**
 * An open curve.
 */
public interface Path extends Geometry, Discretizable {
}
