/*
 * Computes a grid of positions for a group's points, reading the wizard's own properties afresh at
 * each call: m rows across the height, each of n points across the width. Each offset along a side
 * comes from spread, so the outer points lie on the sides. Each pair of offsets (a, b) is turned
 * by the orientation about the corner (x, y) and then added to it. Positions come out row by row,
 * with j in the outer loop and i in the inner one.
 */
package evrilio.foxta.business.entity.group;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.property.DoubleProperty;

/**
 * N points across the width by M points across the height of a rectangle from the corner (x, y),
 * turned by the orientation in degrees about that corner. The outer points lie on the sides.
 */
public class RectangleGroupGeometryWizard extends GroupGeometryWizard {

    private final DoubleProperty xProperty = addDoubleProperty("x", "x_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty yProperty = addDoubleProperty("y", "y_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty widthProperty = addDoubleProperty("width", "largeur_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty heightProperty = addDoubleProperty("height", "hauteur_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty orientationProperty = addDoubleProperty("orientation", "orientation_deg_tooltip", DECIMAL_FORMATTER_0);
    private final IntegerValue nProperty = addIntegerProperty("n", "nombre_points_largeur");
    private final IntegerValue mProperty = addIntegerProperty("m", "nombre_points_hauteur");

    public DoubleProperty xProperty() {
        return xProperty;
    }

    public DoubleProperty yProperty() {
        return yProperty;
    }

    public DoubleProperty widthProperty() {
        return widthProperty;
    }

    public DoubleProperty heightProperty() {
        return heightProperty;
    }

    public DoubleProperty orientationProperty() {
        return orientationProperty;
    }

    public IntegerValue nProperty() {
        return nProperty;
    }

    public IntegerValue mProperty() {
        return mProperty;
    }

    @Override
    public Sequence<Point2D> computePositions() {
        List2<Point2D> positions = new SmartList<>();
        // The orientation is held in degrees, so it is converted to radians; cos and sin are
        // computed once for all points.
        double cos = Math.cos(Math.toRadians(orientationProperty.get()));
        double sin = Math.sin(Math.toRadians(orientationProperty.get()));
        // If n or m is zero or negative, no loop runs and the returned sequence is empty.
        for (int j = 0; j < mProperty.get(); j++) {
            double b = spread(j, mProperty.get(), heightProperty.get());
            for (int i = 0; i < nProperty.get(); i++) {
                double a = spread(i, nProperty.get(), widthProperty.get());
                // Rotates (a, b) by the orientation. Example: corner (0, 0), width 10, height 4, n
                // = 3, m = 2, orientation 90 gives cos ≈ 0 and sin = 1, so point i = 2, j = 1 has
                // a = 10, b = 4 and lands at about (-4, 10).
                positions.add(new Point2D.Double(xProperty.get() + a * cos - b * sin, yProperty.get() + a * sin + b * cos));
            }
        }
        return positions;
    }
}
