package evrilio.foxta.business.entity.geometry;

/**
 * A closed area of the plate.
 */
public interface Surface extends Geometry, Discretizable {

    boolean contains(double x, double y);

    double getArea();
}
