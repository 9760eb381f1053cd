/*
 * A rectangle kept as a corner, width, height and orientation. getCorners turns these into four
 * polygon corners, so area, containment, validity and discretization all come from the polygon
 * code.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardRectangle extends AbstractPolygon implements Rectangle {

    private final DoubleProperty xProperty = addDoubleProperty("x", "x_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty yProperty = addDoubleProperty("y", "y_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty widthProperty = addDoubleProperty("width", "largeur_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty heightProperty = addDoubleProperty("height", "hauteur_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty orientationProperty = addDoubleProperty("orientation", "orientation_deg_tooltip", DECIMAL_FORMATTER_0);

    public StandardRectangle() {
        super("rectangle");
    }

    @Override
    public DoubleProperty xProperty() {
        return xProperty;
    }

    @Override
    public DoubleProperty yProperty() {
        return yProperty;
    }

    @Override
    public DoubleProperty widthProperty() {
        return widthProperty;
    }

    @Override
    public DoubleProperty heightProperty() {
        return heightProperty;
    }

    @Override
    public DoubleProperty orientationProperty() {
        return orientationProperty;
    }

    @Override
    protected double[][] getCorners() {
        // Example: (0, 0), width 2, height 1, orientation 0 gives corners (0,0), (2,0), (2,1),
        // (0,1); orientation 90 turns the width onto y, giving about (0,0), (0,2), (-1,2), (-1,0).
        // A zero width or height gives area 0 and an invalid rectangle.
        return getTurnedRectangleCorners(xProperty.get(), yProperty.get(), widthProperty.get(), heightProperty.get(), orientationProperty.get());
    }
}
