/*
 * A three-cornered surface given by the corners (x1, y1), (x2, y2) and (x3, y3) as editable
 * properties.
 */
package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

public interface Triangle extends Surface {

    DoubleProperty x1Property();

    DoubleProperty y1Property();

    DoubleProperty x2Property();

    DoubleProperty y2Property();

    DoubleProperty x3Property();

    DoubleProperty y3Property();
}
