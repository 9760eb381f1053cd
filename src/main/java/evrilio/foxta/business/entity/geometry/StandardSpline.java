/*
 * A cubic Bezier curve from (x1, y1) to (x2, y2), bent by two control points. discretize samples
 * the curve at equal parameter steps and joins the samples with straight edges. It passes an
 * infinite maximum length, so no sample edge is cut again.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.property.DoubleProperty;

public class StandardSpline extends AbstractGeometry implements Spline {

    private final DoubleProperty x1Property = addDoubleProperty("x1", "x1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y1Property = addDoubleProperty("y1", "y1_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty controlX1Property = addDoubleProperty("controlX1", "x1_controle_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty controlY1Property = addDoubleProperty("controlY1", "y1_controle_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty controlX2Property = addDoubleProperty("controlX2", "x2_controle_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty controlY2Property = addDoubleProperty("controlY2", "y2_controle_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty x2Property = addDoubleProperty("x2", "x2_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty y2Property = addDoubleProperty("y2", "y2_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardSpline() {
        super("spline");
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
    public DoubleProperty controlX1Property() {
        return controlX1Property;
    }

    @Override
    public DoubleProperty controlY1Property() {
        return controlY1Property;
    }

    @Override
    public DoubleProperty controlX2Property() {
        return controlX2Property;
    }

    @Override
    public DoubleProperty controlY2Property() {
        return controlY2Property;
    }

    /**
     * The two end points must differ.
     */
    @Override
    public boolean isValid() {
        // Only the end points are compared, exactly; a curve whose end points coincide is invalid
        // whatever its control points are.
        return x1Property.get() != x2Property.get() || y1Property.get() != y2Property.get();
    }

    /**
     * Points taken at equal parameter steps; their number follows the length of the control
     * polygon, which bounds the curve's length.
     */
    @Override
    public Discretized discretize(DiscretizationInfo discretizationInfo) {
        // The arrays follow the curve order: start, control 1, control 2, end.
        double[] xs = {x1Property.get(), controlX1Property.get(), controlX2Property.get(), x2Property.get()};
        double[] ys = {y1Property.get(), controlY1Property.get(), controlY2Property.get(), y2Property.get()};
        // The sum of the three sides of the control polygon; example: (0,0), (1,0), (2,0), (3,0)
        // gives length 3.
        double length = Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) + Math.hypot(xs[2] - xs[1], ys[2] - ys[1]) + Math.hypot(xs[3] - xs[2], ys[3] - ys[2]);
        // At least one piece, so coincident points still yield one edge; the example above with
        // segment length 1 gives 3 pieces and 4 samples at t = 0, 1/3, 2/3 and 1.
        int pieces = Math.max(1, (int) Math.ceil(length / discretizationInfo.segmentLengthProperty().get()));
        double[] curveXs = new double[pieces + 1];
        double[] curveYs = new double[pieces + 1];
        for (int i = 0; i <= pieces; i++) {
            double t = (double) i / pieces;
            double u = 1 - t;
            // Bernstein form of the cubic: t = 0 gives the first end point and t = 1 the last, so
            // the polyline starts and ends exactly on them.
            curveXs[i] = u * u * u * xs[0] + 3 * u * u * t * xs[1] + 3 * u * t * t * xs[2] + t * t * t * xs[3];
            curveYs[i] = u * u * u * ys[0] + 3 * u * u * t * ys[1] + 3 * u * t * t * ys[2] + t * t * t * ys[3];
        }
        // An open polyline of pieces + 1 nodes and pieces edges.
        return new Discretized().addPolyline(curveXs, curveYs, false, Double.POSITIVE_INFINITY);
    }
}
