package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Line2D;

import org.apache.commons.math3.analysis.BivariateFunction;

import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.module.tasplaq.RectangularMesh;
import evrilio.foxta.business.module.tasplaq.TriangularMesh;

/**
 * The vertical plane of a cross-section, seen from above as a line.
 */
public interface Plane {

    Line2D computeTopViewLine(TriangularMesh mesh);

    Line2D computeTopViewLine(RectangularMesh mesh);

    /** The abscissa along the section of a point (x, y). */
    BivariateFunction getTFunction();

    boolean isNodeOnPlane(Node node);

    /** The side of the plane a node lies on (-1, 0 or 1). */
    int getCCWForNode(Node node);
}
