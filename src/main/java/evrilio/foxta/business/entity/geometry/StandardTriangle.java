/*
 * A triangle from three editable corners, handed in order to the polygon code, which derives
 * containment, area, validity and discretization from them.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardTriangle extends AbstractPolygon implements Triangle {

    private final DoubleProperty x1Property = addDoubleProperty("x1", "x1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y1Property = addDoubleProperty("y1", "y1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty x2Property = addDoubleProperty("x2", "x2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y2Property = addDoubleProperty("y2", "y2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty x3Property = addDoubleProperty("x3", "x3_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y3Property = addDoubleProperty("y3", "y3_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardTriangle() {
        super("triangle");
    }

    @Override
    public DoubleProperty x1Property() {
        return x1Property;
    }

    @Override
    public DoubleProperty y1Property() {
        return y1Property;
    }

    @Override
    public DoubleProperty x2Property() {
        return x2Property;
    }

    @Override
    public DoubleProperty y2Property() {
        return y2Property;
    }

    @Override
    public DoubleProperty x3Property() {
        return x3Property;
    }

    @Override
    public DoubleProperty y3Property() {
        return y3Property;
    }

    @Override
    protected double[][] getCorners() {
        // Example: (0,0), (2,0), (0,1) give shoelace terms 0, 2, 0 and area 1; three corners on
        // one line give area 0, so the triangle is not valid. Either winding direction works,
        // since the area is taken as an absolute value.
        return new double[][]{{x1Property.get(), x2Property.get(), x3Property.get()}, {y1Property.get(), y2Property.get(), y3Property.get()}};
    }
}
