package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * The cross-section through a point along the X axis (constant y), plotted against the global X.
 */
public class XAxisCrossSection extends AbstractAxisCrossSection {

    public XAxisCrossSection(final TasplaqVariant variant, final Point2D point, final List2<PhysicalQuantity> physicalQuantities) {
        super(variant, point, physicalQuantities);
    }

    @Override
    public Plane computePlane() {
        return new XPlane(this.point.getY());
    }

    @Override
    protected double getAbscissa(final Point2D point) {
        return point.getX();
    }
}
