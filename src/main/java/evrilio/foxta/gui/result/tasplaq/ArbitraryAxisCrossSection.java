/*
 * Describes a cross-section through a point at an angle, building an ArbitraryPlane from the
 * inherited point and the stored orientation. The abscissa of a point is that plane's T function,
 * which is its signed distance from the section point along the section direction.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * The cross-section through a point at an angle (degrees), plotted against the abscissa along it.
 */
public class ArbitraryAxisCrossSection extends AbstractAxisCrossSection {

    private final double orientation;

    public ArbitraryAxisCrossSection(final TasplaqVariant variant, final Point2D point, final double orientation,
                                     final List2<PhysicalQuantity> physicalQuantities) {
        super(variant, point, physicalQuantities);
        this.orientation = orientation;
    }

    @Override
    public Plane computePlane() {
        return new ArbitraryPlane(this.point, this.orientation);
    }

    @Override
    protected double getAbscissa(final Point2D point) {
        // A new plane is built on each call. For orientation 0 and point (2, 5), the point (7, 1)
        // gets abscissa (7 - 2) * 1 + (1 - 5) * 0 = 5.
        return computePlane().getTFunction().value(point.getX(), point.getY());
    }
}
