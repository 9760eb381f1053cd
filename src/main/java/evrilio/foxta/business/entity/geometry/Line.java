/*
 * An open path between the editable end points (x1, y1) and (x2, y2).
 */
package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

public interface Line extends Path {

    DoubleProperty x1Property();

    DoubleProperty y1Property();

    DoubleProperty x2Property();

    DoubleProperty y2Property();
}
