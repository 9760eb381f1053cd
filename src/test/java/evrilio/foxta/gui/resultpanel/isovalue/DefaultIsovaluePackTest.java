/*
 * Compiles isovalue bands over a unit square made of two triangles whose value is 10 x. It
 * measures each colour's total area with the shoelace formula and checks that the bands fall at
 * the expected levels and that merging the zones keeps every area. compiledSquare must run
 * compileIsovalue before the zones are read.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import evrilio.common.mesh.IsovalueZone;
import evrilio.foxta.file.DefaultElementResult;
import evrilio.foxta.gui.resultpanel.DefaultIsovalueResultContainer;

class DefaultIsovaluePackTest {

	/**
	 * Four colours over the range 0..10 give four bands.
	 */
	private static final Color[] COLORS = { Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED };

	/** A unit square in two triangles, the value rising from 0 at x = 0 to 10 at x = 1. */
	private static DefaultIsovaluePack<IsovalueKey> compiledSquare() {
		DefaultIsovalueResultContainer container = new DefaultIsovalueResultContainer("w", "m");
		// Triangle (0,0), (1,0), (1,1) with values 0, 10, 10, and below it triangle (0,0), (1,1),
		// (0,1) with values 0, 10, 0: in both the value equals 10 x.
		container.addElement(new DefaultIsovalueElement(new DefaultElementResult(1, new double[] { 0, 1, 1 }, new double[] { 0, 0, 1 },
				new double[] { 0, 10, 10 }), 1, 2, 3));
		container.addElement(new DefaultIsovalueElement(new DefaultElementResult(2, new double[] { 0, 1, 0 }, new double[] { 0, 1, 1 },
				new double[] { 0, 10, 0 }), 1, 2, 3));
		DefaultIsovaluePack<IsovalueKey> pack = new DefaultIsovaluePack<>(null, container, new ColorRange(0, 10), COLORS);
		pack.compileIsovalue(null, null);
		return pack;
	}

	private static Map<Integer, Double> areaByColor(DefaultIsovaluePack<IsovalueKey> pack) {
		Map<Integer, Double> areas = new HashMap<>();
		for (IsovalueZone zone : pack.getIsovalueZoneMap().getIsovalueZones())
			areas.merge(zone.getValuedColor().getRGB(), area(zone.getReturnedArea().getPathIterator(null)), Double::sum);
		return areas;
	}

	/**
	 * Shoelace formula: adds lastX * y - x * lastY for every edge, where a close segment returns
	 * to the start of the subpath, and halves the absolute total. Only the first coordinate pair
	 * of each segment is read, so it measures polygons made of straight segments. For a unit
	 * square the sum is 2, which gives an area of 1.
	 */
	private static double area(PathIterator iterator) {
		double[] c = new double[6];
		double area = 0, startX = 0, startY = 0, lastX = 0, lastY = 0;
		for (; !iterator.isDone(); iterator.next()) {
			int type = iterator.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO) {
				startX = lastX = c[0];
				startY = lastY = c[1];
			} else {
				double x = type == PathIterator.SEG_CLOSE ? startX : c[0], y = type == PathIterator.SEG_CLOSE ? startY : c[1];
				area += lastX * y - x * lastY;
				lastX = x;
				lastY = y;
			}
		}
		return Math.abs(area) / 2;
	}

	@Test
	void bandsSplitTheSquareAtTheLevels() {
		DefaultIsovaluePack<IsovalueKey> pack = compiledSquare();
		assertTrue(pack.isPartiallyRenderable());
		Map<Integer, Double> areas = areaByColor(pack);
		// Levels 0, 2.4975, 4.995, 7.4925: the range is divided by 1.001 before the bands are cut.
		double band = 10 / 1.001 / 4 / 10;
		assertEquals(band, areas.get(Color.BLUE.getRGB()), 1e-9);
		assertEquals(band, areas.get(Color.GREEN.getRGB()), 1e-9);
		assertEquals(band, areas.get(Color.YELLOW.getRGB()), 1e-9);
		assertEquals(1 - 3 * band, areas.get(Color.RED.getRGB()), 1e-9);
	}

	@Test
	void optimizingMergesOneZonePerColour() {
		DefaultIsovaluePack<IsovalueKey> pack = compiledSquare();
		Map<Integer, Double> before = areaByColor(pack);
		pack.optimizeIsovalue(null, null);
		assertTrue(pack.isOptimizedForRendering());
		// After optimising, there is one zone per colour.
		assertEquals(4, pack.getIsovalueZoneMap().getIsovalueZones().size());
		Map<Integer, Double> after = areaByColor(pack);
		for (Color color : COLORS)
			assertEquals(before.get(color.getRGB()), after.get(color.getRGB()), 1e-9);
	}
}
