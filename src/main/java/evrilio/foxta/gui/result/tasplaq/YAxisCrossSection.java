package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * The cross-section through a point along the Y axis (constant x), plotted against the global Y.
 */
public class YAxisCrossSection extends AbstractAxisCrossSection {

    public YAxisCrossSection(final TasplaqVariant variant, final Point2D point, final List2<PhysicalQuantity> physicalQuantities) {
        super(variant, point, physicalQuantities);
    }

    @Override
    public Plane computePlane() {
        return new YPlane(this.point.getX());
    }

    @Override
    protected double getAbscissa(final Point2D point) {
        return point.getY();
    }
}
