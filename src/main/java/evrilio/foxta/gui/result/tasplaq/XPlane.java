/*
 * Models a horizontal section at a fixed ordinate. Its top-view line spans the mesh X range with
 * one unit of margin on each side, and its abscissa is simply x. Nodes are classed above, below or
 * on it by comparing their y with the stored ordinate.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Line2D;

import org.apache.commons.math3.analysis.BivariateFunction;

import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.module.tasplaq.Mesh;
import evrilio.foxta.business.module.tasplaq.RectangularMesh;
import evrilio.foxta.business.module.tasplaq.TriangularMesh;

/**
 * A section at the constant ordinate held in y. Its top-view line runs parallel to the X axis.
 */
public class XPlane implements Plane {

    private final double y;

    public XPlane(final double y) {
        this.y = y;
    }

    @Override
    public Line2D computeTopViewLine(final TriangularMesh mesh) {
        return computeLine(mesh);
    }

    @Override
    public Line2D computeTopViewLine(final RectangularMesh mesh) {
        return computeLine(mesh);
    }

    private Line2D computeLine(final Mesh mesh) {
        // The line extends one unit beyond each end of the X range so it crosses the mesh edges.
        // For x range [0, 10], it runs from -1 to 11.
        return new Line2D.Double(mesh.getXRange().getLowerBound() - 1, this.y,
            mesh.getXRange().getLowerBound() + mesh.getXRange().getLength() + 1, this.y);
    }

    @Override
    public BivariateFunction getTFunction() {
        // The abscissa ignores the second coordinate and returns the point's own x.
        return (p, q) -> p;
    }

    @Override
    public boolean isNodeOnPlane(final Node node) {
        // This is exact equality, so a node counts as on the plane only when its y matches bit for
        // bit.
        return node.getY() == this.y;
    }

    @Override
    public int getCCWForNode(final Node node) {
        // The result is 1 above the plane, -1 below it and 0 on it.
        return (int) Math.signum(node.getY() - this.y);
    }
}
