package evrilio.foxta.business.entity.geometry;

import evrilio.property.DoubleProperty;

/**
 * A cubic Bezier curve: two end points and two control points.
 */
public interface Spline extends Path {

    DoubleProperty x1Property();

    DoubleProperty y1Property();

    DoubleProperty x2Property();

    DoubleProperty y2Property();

    DoubleProperty controlX1Property();

    DoubleProperty controlY1Property();

    DoubleProperty controlX2Property();

    DoubleProperty controlY2Property();
}
