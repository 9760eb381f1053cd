/*
 * Builds an isovalue pack from a result container in two phases, compile then optimize.
 * Compilation runs under the triangle-list lock: it turns each element into a triangle, builds a
 * RainbowManager over the pack's colors and range, then cuts every triangle into per-color
 * polygons through the base class helpers and adds them to the zone map. Progress goes into the
 * optional percentage, and both phases poll the optional stop supplier; a stop during compile
 * discards all built state. Optimization then asks the zone map to optimize its zones and marks
 * the pack optimized unless stopped.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import evrilio.common.AtomicDouble;
import evrilio.common.Common;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.ValuedColor;
import evrilio.common.mesh.IsovalueSubzone;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.mesh.IsovalueZoneMap;

public class DefaultIsovaluePack<K extends IsovalueKey> extends AbstractIsovaluePack<K> {
	public DefaultIsovaluePack(final K key, final IsovalueResultContainer isovalueResultContainer, final ColorRange colorRange, final Color[] colors) {
		super(key, isovalueResultContainer, colorRange, colors);
	}

	@Override
	public void compileIsovalue(AtomicDouble percentage, BooleanSupplier stopped) {
		// A null percentage gets a throwaway counter so the progress writes below need no null
		// checks; a null stop supplier never stops.
		if (percentage == null)
			percentage = new AtomicDouble();
		else
			percentage.set(0.0);
		if (stopped == null)
			stopped = () -> false;
		final BooleanSupplier stopped_ = stopped; // so compiler does not complain about being able to use stopped later (after reassigning it)

		synchronized (isovalueTriangles) {
			try {
				final long startTime = System.currentTimeMillis();
				isovalueTriangles.clear();
				// A fresh map, together with the cleared triangles and a null manager, is the same
				// reset that every stop path below repeats.
				isovalueZoneMap = new IsovalueZoneMap();
				rainbowManager = null;

				// With nothing to draw, the pack is reported complete and both render flags are
				// set right away.
				if (isovalueResultContainer.getElementCount() <= 0) {
					percentage.set(100.0);
					optimizedForRendering = true;
					partiallyRenderable = true;
					return;
				}
				percentage.set(1.0);

				if (stopped.getAsBoolean()) {
					isovalueTriangles.clear();
					isovalueZoneMap = new IsovalueZoneMap();
					rainbowManager = null;
					return;
				}
				percentage.set(3.0);

				for (int i = 0; i < isovalueResultContainer.getElementCount(); ++i) {
					if (stopped.getAsBoolean()) {
						isovalueTriangles.clear();
						isovalueZoneMap = new IsovalueZoneMap();
						rainbowManager = null;
						return;
					}

					final IsovalueElement isovalueElement = isovalueResultContainer.getElement(i);
					isovalueTriangles.add(new IsovalueTriangle(new ImmutablePoint(isovalueElement.getPoint1X(), isovalueElement.getPoint1Y()),
							new ImmutablePoint(isovalueElement.getPoint2X(), isovalueElement.getPoint2Y()),
							new ImmutablePoint(isovalueElement.getPoint3X(), isovalueElement.getPoint3Y()), isovalueElement.getValue1(),
							isovalueElement.getValue2(), isovalueElement.getValue3(), this));
					// Triangle building spans 3% to 18%; for example, element 50 of 100 reports
					// 10.5. Progress is not updated again until it reaches 100.
					percentage.set(3.0 + 15.0 * i / isovalueResultContainer.getElementCount());
				}
				System.out.println("Thread time - key=" + (key == null ? "null" : key.getDebugName()) + " - isovalueTriangles generated: "
						+ (System.currentTimeMillis() - startTime) + " ms");

				if (stopped.getAsBoolean()) {
					isovalueTriangles.clear();
					isovalueZoneMap = new IsovalueZoneMap();
					rainbowManager = null;
					return;
				}

				try {
					// Dividing the span by 1.001 pulls the upper bound in: with min 0 and max 100
					// the manager's top is about 99.9001, so the given max lies just above it. If
					// construction throws, a fallback manager over -2 to -1 is used instead.
					rainbowManager = new RainbowManager(colors, colorRange.getMin(), colorRange.getMin() + (colorRange.getMax() - colorRange.getMin()) / 1.001);
				} catch (final Exception ignored) {
					rainbowManager = new RainbowManager(colors, -2.0, -1.0);
				}

				if (stopped.getAsBoolean()) {
					isovalueTriangles.clear();
					isovalueZoneMap = new IsovalueZoneMap();
					rainbowManager = null;
					return;
				}

				final double[] levels = rainbowManager.getLevels();
				System.out.println("Thread time - key=" + (key == null ? "null" : key.getDebugName()) + " - colors prepared: "
						+ (System.currentTimeMillis() - startTime) + " ms");
				System.out.println("key=" + (key == null ? "null" : key.getDebugName()) + " - Number of triangles: " + isovalueTriangles.size());
				// Each vertex is added under its own color, followed by the crossings on the edge
				// leaving it (1 to 2, 2 to 3, 3 to 1). Every color's list therefore gathers its
				// points in the order met going around the triangle.
				isovalueTriangles.stream().forEach(isovalueTriangle -> {
					final HashMap<ValuedColor, List2<Point2D>> availablePoints = new HashMap<>();
					addToMap(availablePoints,
							new ValuedColor(rainbowManager.getColorForValue(isovalueTriangle.getValue1()), isovalueTriangle.getValue1()),
							isovalueTriangle.getPoint1());
					addPointToListFromSegment(availablePoints, isovalueTriangle.getPoint1(), isovalueTriangle.getPoint2(), isovalueTriangle.getValue1(),
							isovalueTriangle.getValue2(), colors, levels);

					addToMap(availablePoints,
							new ValuedColor(rainbowManager.getColorForValue(isovalueTriangle.getValue2()), isovalueTriangle.getValue2()),
							isovalueTriangle.getPoint2());
					addPointToListFromSegment(availablePoints, isovalueTriangle.getPoint2(), isovalueTriangle.getPoint3(), isovalueTriangle.getValue2(),
							isovalueTriangle.getValue3(), colors, levels);

					addToMap(availablePoints,
							new ValuedColor(rainbowManager.getColorForValue(isovalueTriangle.getValue3()), isovalueTriangle.getValue3()),
							isovalueTriangle.getPoint3());
					addPointToListFromSegment(availablePoints, isovalueTriangle.getPoint3(), isovalueTriangle.getPoint1(), isovalueTriangle.getValue3(),
							isovalueTriangle.getValue1(), colors, levels);

					// A stop here only skips this triangle's zones; the loop keeps running, and
					// the check after it discards everything.
					if (stopped_.getAsBoolean())
						return;

					final List2<IsovalueSubzone> zones = new SmartList<>();
					for (final ValuedColor valuedColor : availablePoints.keySet()) {
						final List2<Point2D> currentPoints = availablePoints.get(valuedColor);
						// A band touched at fewer than three points cannot form a polygon, so it
						// is only logged.
						if (currentPoints.size() >= 3) {
							final Point2D[] pointArray = currentPoints.toArray(new Point2D[currentPoints.size()]);
							zones.add(new IsovalueSubzone(valuedColor, pointArray));
						} else
							Common.getLogger().warn("An isovalue zone is added with only " + currentPoints.size() + " points");
					}
					// Locks the triangle, not the map, while its subzones are added.
					synchronized (isovalueTriangle) {
						zones.forEach(isovalueSubzone -> isovalueZoneMap.add(isovalueSubzone, false));
					}
				});
				if (stopped.getAsBoolean()) {
					isovalueTriangles.clear();
					isovalueZoneMap = new IsovalueZoneMap();
					rainbowManager = null;
					return;
				}
				System.out.println("Thread time - key=" + (key == null ? "null" : key.getDebugName()) + " - color triangles: "
						+ (System.currentTimeMillis() - startTime) + " ms");
			} catch (final Exception e) {
				// Any failure is logged, and the method falls through to report 100% and, unless
				// stopped, to mark the pack partially renderable with whatever was built.
				Common.getLogger().warn(e.toString() + " " + Tools.getStringifiedThrowableTrace(e, 0, 8));
			}
			// Stop paths return earlier, so after a stop percentage keeps its last value instead
			// of reaching 100.
			percentage.set(100.0);

			if (!stopped.getAsBoolean())
				partiallyRenderable = true;
		}
	}

	@Override
	public void optimizeIsovalue(AtomicDouble percentage, BooleanSupplier stopped) {
		if (percentage == null)
			percentage = new AtomicDouble();
		else
			percentage.set(0.0);
		if (stopped == null)
			stopped = () -> false;

		try {
			final long startTime = System.currentTimeMillis();
			// Runs without the triangle-list lock on whatever map the last compile stored; the
			// stop supplier is handed on to the map.
			isovalueZoneMap.optimizeZones(stopped);
			System.out.println("Thread time - key=" + (key == null ? "null" : key.getDebugName()) + " - optimizing: " + (System.currentTimeMillis() - startTime)
					+ " ms");
		} catch (final Exception e) {
			Common.getLogger().warn(e.toString() + " " + Tools.getStringifiedThrowableTrace(e, 0, 8));
		}
		percentage.set(100.0);

		// optimizedForRendering stays false when stopped, even though percentage already reads
		// 100.
		if (!stopped.getAsBoolean())
			optimizedForRendering = true;
	}
}
