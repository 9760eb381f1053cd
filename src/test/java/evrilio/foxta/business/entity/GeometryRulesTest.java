/*
 * Checks the geometry and entity rules: hit tests and area of a rectangle turned by its
 * orientation, the hit test of a ring, cutting a rectangle and a line into chains of nodes and
 * edges, and which roles an entity accepts for each kind of geometry. Three static helpers build
 * the fixtures: a rectangle from width, height and orientation, an entity that pairs a geometry
 * with a role, and a material with a nonzero Young modulus and thickness. Each test builds its own
 * objects, so the tests share no state.
 */
package evrilio.foxta.business.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.StandardLine;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.geometry.StandardRing;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardImposedNode;
import evrilio.foxta.business.entity.role.StandardMaterial;

class GeometryRulesTest {

    /**
     * The orientation is set like the two sizes, as a plain property value; the first test passes
     * 90 and expects a quarter turn.
     */
    private static StandardRectangle rectangle(double width, double height, double orientation) {
        StandardRectangle rectangle = new StandardRectangle();
        rectangle.widthProperty().set(width);
        rectangle.heightProperty().set(height);
        rectangle.orientationProperty().set(orientation);
        return rectangle;
    }

    /**
     * Builds a fresh AloneEntity around the given geometry and role so that isValid judges exactly
     * that pair.
     */
    private static AloneEntity entity(Geometry geometry, Role role) {
        AloneEntity entity = new AloneEntity();
        entity.setGeometry(geometry);
        entity.setRole(role);
        return entity;
    }

    /**
     * Sets both Young modulus and thickness to nonzero values, because the last test expects a
     * StandardMaterial left at its defaults to make the entity invalid even on a good rectangle.
     */
    private static StandardMaterial material() {
        StandardMaterial material = new StandardMaterial();
        material.youngModulusProperty().set(3e7);
        material.thicknessProperty().set(0.3);
        return material;
    }

    @Test
    void turnedRectangleHitTestAndArea() {
        // The expected results fit a 2 by 1 rectangle with a corner at the origin turned
        // counter-clockwise by 90 degrees: its width then runs along +y and its height along -x,
        // covering x in [-1, 0] and y in [0, 2]. So (-0.5, 1.5) is inside, (0.5, 1.5) is outside,
        // and the area stays 2 x 1 = 2.
        StandardRectangle rectangle = rectangle(2, 1, 90);
        assertTrue(rectangle.contains(-0.5, 1.5));
        assertFalse(rectangle.contains(0.5, 1.5));
        assertEquals(2, rectangle.getArea(), 1e-12);
    }

    @Test
    void ringHitTestKeepsTheHoleOut() {
        // With radius 2 and thickness 1, a point at distance 2.4 from the origin must lie in the
        // band and a point at distance 1 must fall in the hole. Both points sit on the y axis.
        StandardRing ring = new StandardRing();
        ring.radiusProperty().set(2);
        ring.thicknessProperty().set(1);
        assertTrue(ring.contains(0, 2.4));
        assertFalse(ring.contains(0, 1));
    }

    @Test
    void rectangleIsCutIntoAClosedChainOfShortEdges() {
        // The perimeter is 2 x (2 + 1) = 6, and edges of 0.5 give 12 edges. A closed chain has as
        // many nodes as edges. The loop checks that edge i ends where edge i + 1 starts, with the
        // modulo wrapping the last edge back to the first, and that each edge is 0.5 long within
        // 1e-12.
        DiscretizationInfo info = new DiscretizationInfo();
        info.segmentLengthProperty().set(0.5);
        Discretized discretized = rectangle(2, 1, 0).discretize(info);
        assertEquals(12, discretized.getNodeCount());
        assertEquals(12, discretized.getEdgeCount());
        for (int i = 0; i < discretized.getEdgeCount(); i++) {
            assertEquals(discretized.getNode2Index(i), discretized.getNode1Index((i + 1) % 12));
            int n1 = discretized.getNode1Index(i);
            int n2 = discretized.getNode2Index(i);
            assertEquals(0.5, Math.hypot(discretized.getX(n2) - discretized.getX(n1), discretized.getY(n2) - discretized.getY(n1)), 1e-12);
        }
    }

    @Test
    void lineIsCutIntoAnOpenChain() {
        // Only x2 is set and the default DiscretizationInfo is used. The test expects an open
        // chain, with one node more than it has edges (4 against 3), and the last node exactly at
        // x 2.2.
        StandardLine line = new StandardLine();
        line.x2Property().set(2.2);
        Discretized discretized = line.discretize(new DiscretizationInfo());
        assertEquals(4, discretized.getNodeCount());
        assertEquals(3, discretized.getEdgeCount());
        assertEquals(2.2, discretized.getX(3));
    }

    @Test
    void roleMustMatchTheGeometryKind() {
        // A material goes with a rectangle, and an imposed node or an external load goes with a
        // point. Both crossed pairs tried here, a material on a point and an imposed node on a
        // rectangle, are expected to be invalid.
        assertTrue(entity(rectangle(2, 1, 0), material()).isValid());
        assertFalse(entity(new StandardPoint(), material()).isValid());
        assertTrue(entity(new StandardPoint(), new StandardImposedNode()).isValid());
        assertFalse(entity(rectangle(2, 1, 0), new StandardImposedNode()).isValid());
        assertTrue(entity(new StandardPoint(), new StandardExternalLoad()).isValid());
    }

    @Test
    void flatGeometryOrEmptyMaterialIsNotValid() {
        // A height of 0 gives a flat rectangle, which is refused even with a full material.
        assertFalse(entity(rectangle(2, 0, 0), material()).isValid());
        assertFalse(entity(rectangle(2, 1, 0), new StandardMaterial()).isValid());
    }
}
