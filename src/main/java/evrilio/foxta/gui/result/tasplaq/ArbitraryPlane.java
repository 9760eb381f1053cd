/*
 * Models a section line through a point at an angle, computing the angle's cosine and sine once in
 * the constructor. Both mesh types get their top-view line from one shared helper. The T function
 * projects a point onto the section direction. The side test takes the sign of the cross product
 * of that direction with the node's offset from the point.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.apache.commons.math3.analysis.BivariateFunction;

import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.module.tasplaq.Mesh;
import evrilio.foxta.business.module.tasplaq.RectangularMesh;
import evrilio.foxta.business.module.tasplaq.TriangularMesh;

/**
 * A section through a point at an angle (degrees from the X axis). The abscissa along it is
 * measured from that point.
 */
public class ArbitraryPlane implements Plane {

    private final Point2D point;

    private final double cos;

    private final double sin;

    public ArbitraryPlane(final Point2D point, final double orientation) {
        this.point = point;
        // The orientation is in degrees. At 90, sin is 1 and cos is near 0, though not exactly 0
        // because of floating-point rounding.
        this.cos = Math.cos(orientation * Math.PI / 180);
        this.sin = Math.sin(orientation * Math.PI / 180);
    }

    @Override
    public Line2D computeTopViewLine(final TriangularMesh mesh) {
        return computeLine(mesh);
    }

    @Override
    public Line2D computeTopViewLine(final RectangularMesh mesh) {
        return computeLine(mesh);
    }

    /** Long enough to cross the whole mesh from the point, both ways. */
    private Line2D computeLine(final Mesh mesh) {
        // The half length is 1 plus the distances from the point to the lower bounds plus both
        // range lengths. This sum exceeds the distance to any mesh corner, so both ends lie
        // outside the mesh. With x range [0, 10], y range [0, 4] and point (3, 1), the length is 1
        // + 3 + 10 + 1 + 4 = 19.
        final double length = 1 + Math.abs(mesh.getXRange().getLowerBound() - this.point.getX()) + mesh.getXRange().getLength()
            + Math.abs(mesh.getYRange().getLowerBound() - this.point.getY()) + mesh.getYRange().getLength();
        return new Line2D.Double(this.point.getX() - length * this.cos, this.point.getY() - length * this.sin,
            this.point.getX() + length * this.cos, this.point.getY() + length * this.sin);
    }

    @Override
    public BivariateFunction getTFunction() {
        return (x, y) -> (x - this.point.getX()) * this.cos + (y - this.point.getY()) * this.sin;
    }

    @Override
    public boolean isNodeOnPlane(final Node node) {
        return getCCWForNode(node) == 0;
    }

    @Override
    public int getCCWForNode(final Node node) {
        // The result is positive on the counter-clockwise (left) side of the direction and
        // negative on the right. isNodeOnPlane relies on it being exactly 0 only on the line.
        return (int) Math.signum((node.getY() - this.point.getY()) * this.cos - (node.getX() - this.point.getX()) * this.sin);
    }
}
