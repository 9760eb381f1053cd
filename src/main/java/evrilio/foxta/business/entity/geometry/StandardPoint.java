/*
 * A point with editable x and y that is valid for any values. getX and getY read the current
 * property values, which is how a group finds a member by its position.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardPoint extends AbstractGeometry implements Point {

    private final DoubleProperty xProperty = addDoubleProperty("x", "x_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty yProperty = addDoubleProperty("y", "y_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardPoint() {
        super("point");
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
    public double getX() {
        return xProperty.get();
    }

    @Override
    public double getY() {
        return yProperty.get();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
