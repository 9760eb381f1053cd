package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

/**
 * A rectangle from the corner (x, y), turned by the orientation in degrees about that corner.
 */
public interface Rectangle extends Surface {

    DoubleProperty xProperty();

    DoubleProperty yProperty();

    DoubleProperty widthProperty();

    DoubleProperty heightProperty();

    DoubleProperty orientationProperty();
}
