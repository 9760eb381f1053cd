/*
 * A single point whose x and y are editable double properties.
 */
package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

public interface Point extends Punctual {

    DoubleProperty xProperty();

    DoubleProperty yProperty();
}
