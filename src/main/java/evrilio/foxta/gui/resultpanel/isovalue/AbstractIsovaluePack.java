/*
 * Base for isovalue packs. It holds a result container's key, name, units, color range and
 * palette, plus the triangles, zone map and color manager that a subclass fills in when it
 * compiles. The triangle list doubles as the compile lock, so getIsovalueTriangles waits for a
 * running compile and hands out a copy. addPointToListFromSegment and addToMap gather, for each
 * colored band, the points where a triangle edge crosses color levels; subclasses turn these into
 * subzones.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashMap;

import evrilio.common.GradientManager;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.ValuedColor;
import evrilio.common.mesh.IsovaluePoint;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.mesh.IsovalueZoneMap;

public abstract class AbstractIsovaluePack<K extends IsovalueKey> implements IsovaluePack<K> {
	// Constructor
	protected final K key;
	protected final IsovalueResultContainer isovalueResultContainer;
	protected final String units;
	protected final String name;
	protected final ColorRange colorRange;
	protected final Color[] colors;
	protected final List2<IsovalueTriangle> isovalueTriangles;
	/**
	 * Each compile replaces this map instead of clearing it, so anyone holding the previous map
	 * keeps an unchanged object.
	 */
	protected IsovalueZoneMap isovalueZoneMap;
	protected RainbowManager rainbowManager;

	/**
	 * DefaultIsovaluePack sets this true once compile ends without a stop, and sets
	 * optimizedForRendering likewise after optimization.
	 */
	protected boolean partiallyRenderable;
	protected boolean optimizedForRendering;

	public AbstractIsovaluePack(final K key, final IsovalueResultContainer isovalueResultContainer, final ColorRange colorRange,
			final Color[] colors) {
		this.key = key;
		this.isovalueResultContainer = isovalueResultContainer;
		this.units = isovalueResultContainer.getUnitString();
		this.name = isovalueResultContainer.getName();
		this.colorRange = colorRange;
		this.colors = colors;

		this.isovalueTriangles = new SmartList<>();
		this.isovalueZoneMap = new IsovalueZoneMap();
		this.rainbowManager = null;

		this.partiallyRenderable = false;
		this.optimizedForRendering = false;
	}

	@Override
	public K getKey() {
		return key;
	}

	public boolean isCompatibleWithIsovalue() {
		return true;
	}

	@Override
	public IsovalueResultContainer getIsovalueResultContainer() {
		return isovalueResultContainer;
	}

	@Override
	public String getUnits() {
		return units;
	}

	@Override
	public String getName() {
		return name;
	}

	public Sequence<IsovalueTriangle> getIsovalueTriangles() {
		// This takes the same lock as compilation, so the copy is never taken while the list is
		// half built.
		synchronized (isovalueTriangles) {
			return isovalueTriangles.cloneSequence();
		}
	}

	@Override
	public IsovalueZoneMap getIsovalueZoneMap() {
		return isovalueZoneMap;
	}

	public GradientManager getGradientManager() {
		return null;
	}

	@Override
	public ColorRange getColorRange() {
		return colorRange;
	}

	@Override
	public boolean isPartiallyRenderable() {
		return partiallyRenderable;
	}

	@Override
	public boolean isOptimizedForRendering() {
		return optimizedForRendering;
	}

	@Override
	public boolean isConformWithColorRange(final ColorRange colorRange) {
		// Uses exact double comparison, so a range whose min or max differs only by rounding is
		// not conform.
		return (colorRange.getMin() == this.colorRange.getMin()) && (colorRange.getMax() == this.colorRange.getMax());
	}

	/**
	 * Groups points by ValuedColor and creates the list on first use; within each color, points
	 * keep their insertion order.
	 */
	protected void addToMap(final HashMap<ValuedColor, List2<Point2D>> availablePoints, final ValuedColor colorForValue, final Point2D isovalueCornerPoint) {
		if (!availablePoints.containsKey(colorForValue))
			availablePoints.put(colorForValue, new SmartList<>());
		availablePoints.get(colorForValue).add(isovalueCornerPoint);
	}

	/**
	 * Adds each point where the edge from point1 to point2 crosses a level, filing it under both
	 * colors that meet there. levels must hold at least colors.length entries.
	 */
	protected void addPointToListFromSegment(final HashMap<ValuedColor, List2<Point2D>> availablePoints, final ImmutablePoint point1,
			final ImmutablePoint point2, final double value1, final double value2, final Color[] colors, final double[] levels) {
		double min;
		double max;
		// True when value1 is the larger, so the edge runs from high to low value.
		final boolean inversed;
		if (value1 < value2) {
			min = value1;
			max = value2;
			inversed = false;
		} else {
			min = value2;
			max = value1;
			inversed = true;
		}

		int minIndex = 0;
		int maxIndex = colors.length - 1;
		// minIndex ends one past the last level strictly below min, and maxIndex one before the
		// first level strictly above max; a level within 1e-10 of either end counts as inside.
		// Example: levels 0, 10, 20, 30 with min 12 and max 25 give minIndex 2 and maxIndex 2, so
		// only level 20 is crossed.
		for (int i = 0; i < colors.length; ++i) {
			if (levels[i] < min && !Tools.areApproximatelyEqual(levels[i], min, 1e-10))
				minIndex = i + 1;
			if (levels[i] > max && !Tools.areApproximatelyEqual(levels[i], max, 1e-10)) {
				maxIndex = i - 1;
				break;
			}
		}

		// Passing point2 first keeps the low endpoint paired with min. Levels are visited in
		// falling value, which is the direction from point1 (at max) to point2 (at min).
		if (inversed) {
			for (int i = maxIndex; i >= minIndex; --i) {
				// Any exception skips the remaining additions for that level only, and the loop
				// goes on.
				try {
					final Point2D point = IsovaluePoint.getPointWithValue(levels[i], point2, point1, min, max);
					addToMap(availablePoints, new ValuedColor(colors[i], levels[i]), point);
					addToMap(availablePoints, new ValuedColor(colors[i - 1], levels[i - 1]), point);
				} catch (final Exception ignored) {}
			}
		} else {
			for (int i = minIndex; i <= maxIndex; ++i) {
				try {
					final Point2D point = IsovaluePoint.getPointWithValue(levels[i], point1, point2, min, max);
					addToMap(availablePoints, new ValuedColor(colors[i], levels[i]), point);
					addToMap(availablePoints, new ValuedColor(colors[i - 1], levels[i - 1]), point);
				} catch (final Exception ignored) {}
			}
		}
	}
}
