package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

/**
 * A square from the corner (x, y), turned by the orientation in degrees about that corner.
 */
public interface Square extends Surface {

    DoubleProperty xProperty();

    DoubleProperty yProperty();

    DoubleProperty sideProperty();

    DoubleProperty orientationProperty();
}
