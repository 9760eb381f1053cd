package evrilio.foxta.business.entity.geometry;

/**
 * A geometry reduced to one point.
 */
public interface Punctual extends Geometry {

    double getX();

    double getY();
}
