/*
 * A square kept as a corner, side and orientation. getCorners passes the side as both width and
 * height to the shared turning helper, so it behaves as a rectangle with equal sides.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardSquare extends AbstractPolygon implements Square {

    private final DoubleProperty xProperty = addDoubleProperty("x", "x_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty yProperty = addDoubleProperty("y", "y_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty sideProperty = addDoubleProperty("side", "cote2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty orientationProperty = addDoubleProperty("orientation", "orientation_deg_tooltip", DECIMAL_FORMATTER_0);

    public StandardSquare() {
        super("carre");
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
    public DoubleProperty sideProperty() {
        return sideProperty;
    }

    @Override
    public DoubleProperty orientationProperty() {
        return orientationProperty;
    }

    @Override
    protected double[][] getCorners() {
        // Example: (1, 1), side 2, orientation 0 gives corners (1,1), (3,1), (3,3), (1,3) and area
        // 4; side 0 gives area 0 and an invalid square.
        return getTurnedRectangleCorners(xProperty.get(), yProperty.get(), sideProperty.get(), sideProperty.get(), orientationProperty.get());
    }
}
