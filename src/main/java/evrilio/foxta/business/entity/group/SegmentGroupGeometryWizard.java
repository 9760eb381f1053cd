/*
 * Computes n positions on the segment from (x1, y1) to (x2, y2) by linear interpolation, reading
 * the properties at each call. spread with length 1 gives the fraction t along the segment. So the
 * first point is (x1, y1), the last is (x2, y2), and a single point lands on the midpoint.
 */
package evrilio.foxta.business.entity.group;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.property.DoubleProperty;

/**
 * N points spread evenly from (x1, y1) to (x2, y2), both ends included.
 */
public class SegmentGroupGeometryWizard extends GroupGeometryWizard {

    private final DoubleProperty x1Property = addDoubleProperty("x1", "x1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y1Property = addDoubleProperty("y1", "y1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty x2Property = addDoubleProperty("x2", "x2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y2Property = addDoubleProperty("y2", "y2_m_tooltip", DECIMAL_FORMATTER_000);
    private final IntegerValue nProperty = addIntegerProperty("n", "nombre_points_segment");

    public DoubleProperty x1Property() {
        return x1Property;
    }

    public DoubleProperty y1Property() {
        return y1Property;
    }

    public DoubleProperty x2Property() {
        return x2Property;
    }

    public DoubleProperty y2Property() {
        return y2Property;
    }

    public IntegerValue nProperty() {
        return nProperty;
    }

    @Override
    public Sequence<Point2D> computePositions() {
        List2<Point2D> positions = new SmartList<>();
        // If n is zero or negative, the loop does not run and the sequence is empty.
        for (int i = 0; i < nProperty.get(); i++) {
            // Example: n = 5 gives t = 0, 0.25, 0.5, 0.75, 1; on the segment from (0, 0) to (8,
            // 4), the third point is (4, 2).
            double t = spread(i, nProperty.get(), 1);
            positions.add(new Point2D.Double(x1Property.get() + (x2Property.get() - x1Property.get()) * t,
                    y1Property.get() + (y2Property.get() - y1Property.get()) * t));
        }
        return positions;
    }
}
