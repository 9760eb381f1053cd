/*
 * Builds the curves of a cross-section through a Tasplaq plate mesh. Subclasses supply the section
 * plane and the abscissa of a point along it; computeDataset then walks every edge of every
 * element, keeps the nodes that lie on the plane, and interpolates values where an edge crosses
 * it. Node values are read from the RES02 decoder through each quantity's value provider. The
 * points are sorted by abscissa and points at the same abscissa are merged, so each quantity
 * yields one series with at most one fragment.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Comparator;
import java.util.function.ToDoubleFunction;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.Triangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.result.Series;
import evrilio.foxta.gui.result.SeriesFragment;

/**
 * A cross-section of the plate mesh: where the section plane cuts the element edges, the node
 * values (RES02) are interpolated linearly. Quantities not known at the nodes give empty series.
 */
public abstract class AbstractAxisCrossSection {

    protected final TasplaqVariant variant;

    protected final Point2D point;

    private final List2<PhysicalQuantity> physicalQuantities;

    protected AbstractAxisCrossSection(final TasplaqVariant variant, final Point2D point, final List2<PhysicalQuantity> physicalQuantities) {
        this.variant = variant;
        this.point = point;
        this.physicalQuantities = physicalQuantities;
    }

    public abstract Plane computePlane();

    /** The abscissa of a point of the section on the chart. */
    protected abstract double getAbscissa(Point2D point);

    public Dataset computeDataset(final DecoderSet decoderSet) {
        final Plane plane = computePlane();
        // When no RES02 decoder is present, every series comes out empty.
        final RES02Decoder decoder = decoderSet.getDecoder(RES02Decoder.class);
        final List2<Node> nodes = new SmartList<>();
        final List2<Node[]> elements = new SmartList<>();
        final Line2D line;
        // The triangle mesh is used when present, otherwise the rectangle mesh; each element is
        // listed as its nodes in order, so each edge joins consecutive nodes and the last node
        // joins back to the first.
        if (this.variant.mesh1 != null) {
            this.variant.mesh1.getNodes().forEach(nodes::add);
            for (final Triangle triangle : this.variant.mesh1.getTriangles())
                elements.add(new Node[] { triangle.getNode1(), triangle.getNode2(), triangle.getNode3() });
            line = plane.computeTopViewLine(this.variant.mesh1);
        } else {
            this.variant.mesh2.getNodes().forEach(nodes::add);
            for (final Rectangle rectangle : this.variant.mesh2.getRectangles())
                elements.add(new Node[] { rectangle.getNode1(), rectangle.getNode2(), rectangle.getNode3(), rectangle.getNode4() });
            line = plane.computeTopViewLine(this.variant.mesh2);
        }
        final List2<Series> series = new SmartList<>();
        for (final PhysicalQuantity physicalQuantity : this.physicalQuantities) {
            final ToDoubleFunction<RES02Decoder.NodeResult> valueProvider = physicalQuantity.getValueProvider();
            final List2<Point2D> points = new SmartList<>();
            if (valueProvider != null && decoder != null)
                for (final Node[] element : elements)
                    for (int i = 0; i < element.length; ++i) {
                        final Node a = element[i];
                        // Wraps to the first node, e.g. in a triangle the third edge joins node 3
                        // back to node 1.
                        final Node b = element[(i + 1) % element.length];
                        // Node results are looked up by the node's position in the mesh's node
                        // list, so that list must follow the node order of the RES02 results.
                        final double valueA = valueProvider.applyAsDouble(decoder.getNodeResult(nodes.indexOf(a)));
                        final double valueB = valueProvider.applyAsDouble(decoder.getNodeResult(nodes.indexOf(b)));
                        // A node on the plane is kept with its own value, and it is picked up when
                        // the edge starting at it is visited. An edge is interpolated only when
                        // neither end lies on the plane and the two ends have CCW values of
                        // opposite sign.
                        if (plane.isNodeOnPlane(a))
                            points.add(new Point2D.Double(getAbscissa(new Point2D.Double(a.getX(), a.getY())), valueA));
                        else if (!plane.isNodeOnPlane(b) && plane.getCCWForNode(a) * plane.getCCWForNode(b) < 0) {
                            // For example, a ratio of 0.25 places the point a quarter of the way
                            // from a to b, with the value valueA + 0.25 × (valueB − valueA).
                            final double ratio = getCrossingRatio(line, a, b);
                            points.add(new Point2D.Double(getAbscissa(new Point2D.Double(a.getX() + ratio * (b.getX() - a.getX()),
                                a.getY() + ratio * (b.getY() - a.getY()))), valueA + ratio * (valueB - valueA)));
                        }
                    }
            // Sorting by abscissa orders the curve along the section.
            points.sort(Comparator.comparingDouble(Point2D::getX));
            // A node or an edge shared by several elements gives the same point several times.
            final List2<Point2D> distinctPoints = new SmartList<>();
            // Of points whose abscissas are within 1e-9 of the last kept one, only the first is
            // kept, so one value remains per abscissa; which value depends on the order of the
            // elements.
            for (final Point2D p : points)
                if (distinctPoints.isEmpty() || Math.abs(distinctPoints.get(distinctPoints.size() - 1).getX() - p.getX()) > 1e-9)
                    distinctPoints.add(p);
            final List2<SeriesFragment> fragments = new SmartList<>();
            // Yields a single fragment holding all distinct points, or no fragment when no point
            // was found.
            if (!distinctPoints.isEmpty())
                fragments.add(new SeriesFragment(distinctPoints.stream().mapToDouble(Point2D::getX).toArray(),
                    distinctPoints.stream().mapToDouble(Point2D::getY).toArray()));
            series.add(new Series(physicalQuantity, fragments));
        }
        return new Dataset(series);
    }

    /** Where, from a (0) to b (1), the edge crosses the line of the section. */
    private static double getCrossingRatio(final Line2D line, final Node a, final Node b) {
        final double dx = line.getX2() - line.getX1();
        final double dy = line.getY2() - line.getY1();
        // Each cross product gives the signed side of an end relative to the line: zero on the
        // line, with opposite signs on opposite sides.
        final double sideA = (a.getX() - line.getX1()) * dy - (a.getY() - line.getY1()) * dx;
        final double sideB = (b.getX() - line.getX1()) * dy - (b.getY() - line.getY1()) * dx;
        // This is where the side varies linearly to zero, e.g. sideA 2 and sideB −6 give 2 / (2 +
        // 6) = 0.25.
        return sideA / (sideA - sideB);
    }
}
