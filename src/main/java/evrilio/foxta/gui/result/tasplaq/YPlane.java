/*
 * Describes a cutting plane at a constant X: it gives the plane's top-view line across a mesh,
 * tests whether a node lies on it, and tells which side of it a node is on.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Line2D;

import org.apache.commons.math3.analysis.BivariateFunction;

import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.module.tasplaq.RectangularMesh;
import evrilio.foxta.business.module.tasplaq.TriangularMesh;

public class YPlane implements Plane {

    private final double x;

    public YPlane(final double x) {
        this.x = x;
    }

    /**
     * The line runs at this X from one unit below the lowest node Y to one unit above the highest;
     * with no nodes, the bounds stay at the ±1E100 seeds.
     */
    @Override
    public Line2D computeTopViewLine(final TriangularMesh mesh) {
        double minY = 1E100;
        double maxY = -1E100;
        for (final Node node : mesh.getNodes()) {
            if (node.getY() < minY)
                minY = node.getY();
            if (node.getY() > maxY)
                maxY = node.getY();
        }
        return new Line2D.Double(this.x, minY - 1, this.x, maxY + 1);
    }


	@Override
	public Line2D computeTopViewLine(RectangularMesh mesh) {
        double minY = 1E100;
        double maxY = -1E100;
        for (final Node node : mesh.getNodes()) {
            if (node.getY() < minY)
                minY = node.getY();
            if (node.getY() > maxY)
                maxY = node.getY();
        }
        return new Line2D.Double(this.x, minY - 1, this.x, maxY + 1);
	}

    @Override
    public BivariateFunction getTFunction() {
        // The abscissa along this plane is the Y coordinate of the point.
        return (p, q) -> q;
    }

    @Override
    public boolean isNodeOnPlane(final Node node) {
        return node.getX() == this.x;
    }

    @Override
    public int getCCWForNode(final Node node) {
        // For the upward segment from (x, 0) to (x, 1), the cross product reduces to node X minus
        // x. A node with larger X gives 1 and one with smaller X gives -1. A node on the line
        // gives 0 only for Y from 0 to 1.
        return Line2D.relativeCCW(this.x, 0, this.x, 1, node.getX(), node.getY());
    }

}
