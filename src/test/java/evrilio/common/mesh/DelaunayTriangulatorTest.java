package evrilio.common.mesh;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import evrilio.common.List2;
import org.junit.jupiter.api.Test;

class DelaunayTriangulatorTest {

	@Test
	void trianglesCoverTheHullAndNoCircumcircleHoldsANode() {
		List<String> warnings = new ArrayList<>();
		DelaunayTriangulator triangulator = new DelaunayTriangulator( warnings::add );
		// A 4 x 3 rectangle, a node on its top side and three inside.
		Point2D[] nodes = { new Point2D.Double( 0, 0 ), new Point2D.Double( 4, 0 ), new Point2D.Double( 4, 3 ), new Point2D.Double( 0, 3 ),
				new Point2D.Double( 2, 3 ), new Point2D.Double( 1, 1 ), new Point2D.Double( 3, 2 ), new Point2D.Double( 2.5, 0.7 ) };
		for( Point2D node : nodes )
			triangulator.insertNode( node );
		triangulator.insertNode( new Point2D.Double( 1, 1 ) );
		assertEquals( 1, warnings.size(), "the duplicate node is reported and ignored" );

		List2<Point2D[]> triangles = triangulator.computeTriangles();
		// 2n - h - 2 triangles for n nodes, h of them on the hull.
		assertEquals( 2 * 8 - 5 - 2, triangles.size() );
		double area = 0;
		for( Point2D[] t : triangles ) {
			for( Point2D p : t )
				assertTrue( List.of( nodes ).stream().anyMatch( node -> node == p ), "inserted objects come back" );
			double ax = t[1].getX() - t[0].getX(), ay = t[1].getY() - t[0].getY();
			double bx = t[2].getX() - t[0].getX(), by = t[2].getY() - t[0].getY();
			double twiceArea = ax * by - ay * bx;
			assertTrue( twiceArea > 0, "counter-clockwise and not flat" );
			area += twiceArea / 2;
			for( Point2D d : nodes ) {
				double adx = t[0].getX() - d.getX(), ady = t[0].getY() - d.getY();
				double bdx = t[1].getX() - d.getX(), bdy = t[1].getY() - d.getY();
				double cdx = t[2].getX() - d.getX(), cdy = t[2].getY() - d.getY();
				double inCircle = ( adx * adx + ady * ady ) * ( bdx * cdy - cdx * bdy ) + ( bdx * bdx + bdy * bdy ) * ( cdx * ady - adx * cdy )
						+ ( cdx * cdx + cdy * cdy ) * ( adx * bdy - bdx * ady );
				assertTrue( inCircle <= 1e-9, d + " inside a circumcircle" );
			}
		}
		assertEquals( 12, area, 1e-9 );
	}

	@Test
	void alignedNodesGiveNoTriangleAndAWarning() {
		List<String> warnings = new ArrayList<>();
		DelaunayTriangulator triangulator = new DelaunayTriangulator( warnings::add );
		for( int i = 0; i < 4; ++i )
			triangulator.insertNode( new Point2D.Double( i, 2 * i ) );
		assertTrue( triangulator.computeTriangles().isEmpty() );
		assertEquals( 1, warnings.size() );
	}
}
