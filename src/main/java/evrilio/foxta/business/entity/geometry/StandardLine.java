/*
 * A straight line between two editable end points. It is valid when the end points differ, and it
 * is cut into equal pieces no longer than the discretization segment length.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.property.DoubleProperty;

public class StandardLine extends AbstractGeometry implements Line {

    private final DoubleProperty x1Property = addDoubleProperty("x1", "x1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y1Property = addDoubleProperty("y1", "y1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty x2Property = addDoubleProperty("x2", "x2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y2Property = addDoubleProperty("y2", "y2_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardLine() {
        super("ligne");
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

    /**
     * A line of zero length is not valid.
     */
    @Override
    public boolean isValid() {
        // Exact comparison: end points that differ by any amount make the line valid.
        return x1Property.get() != x2Property.get() || y1Property.get() != y2Property.get();
    }

    @Override
    public Discretized discretize(DiscretizationInfo discretizationInfo) {
        // An open two-point polyline has one side; example: (0, 0) to (2.5, 0) with segment length
        // 1 gives ceil(2.5) = 3 pieces, nodes at x = 0, 0.833, 1.667 and 2.5, and 3 edges.
        return new Discretized().addPolyline(new double[]{x1Property.get(), x2Property.get()}, new double[]{y1Property.get(), y2Property.get()},
                false, discretizationInfo.segmentLengthProperty().get());
    }
}
