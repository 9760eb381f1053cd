package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

/**
 * A ring given by its centre, mean radius and thickness.
 */
public interface Ring extends Surface {

    DoubleProperty centerXProperty();

    DoubleProperty centerYProperty();

    DoubleProperty radiusProperty();

    DoubleProperty thicknessProperty();
}
