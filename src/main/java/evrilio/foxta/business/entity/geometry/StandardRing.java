/*
 * A ring around an editable centre, with a mean radius and a thickness split equally inside and
 * outside that radius. Containment, area and validity are computed from the circles directly,
 * while discretization stands each circle in by a regular polygon.
 */
package evrilio.foxta.business.entity.geometry;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.property.DoubleProperty;

public class StandardRing extends AbstractGeometry implements Ring {

    /**
     * Fewest sides of the polygon standing for each circle.
     */
    private static final int MIN_SIDES = 8;

    private final DoubleProperty centerXProperty = addDoubleProperty("centerX", "x_centre_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty centerYProperty = addDoubleProperty("centerY", "y_centre_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty radiusProperty = addDoubleProperty("radius", "rayon_nominal_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty thicknessProperty = addDoubleProperty("thickness", "epaisseur_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardRing() {
        super("anneau");
    }

    @Override
    public DoubleProperty centerXProperty() {
        return centerXProperty;
    }

    @Override
    public DoubleProperty centerYProperty() {
        return centerYProperty;
    }

    @Override
    public DoubleProperty radiusProperty() {
        return radiusProperty;
    }

    @Override
    public DoubleProperty thicknessProperty() {
        return thicknessProperty;
    }

    /**
     * The ring needs a thickness, and no more than twice its mean radius.
     */
    @Override
    public boolean isValid() {
        // Keeping the thickness at most twice the radius keeps the inner radius, which is the
        // radius minus half the thickness, at zero or above.
        return thicknessProperty.get() > 0 && thicknessProperty.get() <= 2 * radiusProperty.get();
    }

    @Override
    public boolean contains(double x, double y) {
        // A point is inside when its distance from the centre is within half the thickness of the
        // mean radius.
        return Math.abs(Math.hypot(x - centerXProperty.get(), y - centerYProperty.get()) - radiusProperty.get()) <= thicknessProperty.get() / 2;
    }

    @Override
    public double getArea() {
        // Equals pi times (outer squared minus inner squared), since that difference is the
        // thickness times twice the radius.
        return 2 * Math.PI * radiusProperty.get() * thicknessProperty.get();
    }

    /**
     * The outer circle, then the inner one, each a closed polygon of equal sides.
     */
    @Override
    public Discretized discretize(DiscretizationInfo discretizationInfo) {
        Discretized discretized = new Discretized();
        double outerRadius = radiusProperty.get() + thicknessProperty.get() / 2;
        // The side count follows the outer circumference, with MIN_SIDES as the floor; example:
        // radius 1, thickness 0.5 and segment length 0.1 give outer radius 1.25 and ceil(7.85 /
        // 0.1) = 79 sides, while segment length 1 gives 8. The inner circle uses the same count,
        // so its sides are shorter.
        int sides = Math.max(MIN_SIDES, (int) Math.ceil(2 * Math.PI * outerRadius / discretizationInfo.segmentLengthProperty().get()));
        for (double circleRadius : new double[]{outerRadius, radiusProperty.get() - thicknessProperty.get() / 2}) {
            double[] xs = new double[sides];
            double[] ys = new double[sides];
            for (int i = 0; i < sides; i++) {
                xs[i] = centerXProperty.get() + circleRadius * Math.cos(2 * Math.PI * i / sides);
                ys[i] = centerYProperty.get() + circleRadius * Math.sin(2 * Math.PI * i / sides);
            }
            // With an infinite maximum length each side becomes exactly one edge, so the computed
            // side count is kept.
            discretized.addPolyline(xs, ys, true, Double.POSITIVE_INFINITY);
        }
        return discretized;
    }
}
