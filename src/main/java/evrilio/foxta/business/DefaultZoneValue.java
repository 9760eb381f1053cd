/*
 * Describes a rectangular zone carrying values per type: the constructor sorts each pair of
 * bounds, set fills an EnumMap and returns this for chaining, and get gives 0 for any type never
 * set.
 */
package evrilio.foxta.business;

import java.util.EnumMap;
import java.util.Map;

/**
 * A zone between two x and two y bounds (given in any order); unset values are 0.
 */
public class DefaultZoneValue implements ZoneValue {

	private final double minX, maxX, minY, maxY;

	private final Map<ValueType, Double> values = new EnumMap<>(ValueType.class);

	public DefaultZoneValue(double x1, double x2, double y1, double y2) {
		this.minX = Math.min(x1, x2);
		this.maxX = Math.max(x1, x2);
		this.minY = Math.min(y1, y2);
		this.maxY = Math.max(y1, y2);
	}

	public DefaultZoneValue set(ValueType valueType, double value) {
		this.values.put(valueType, value);
		return this;
	}

	public double getMinX() {
		return this.minX;
	}

	public double getMaxX() {
		return this.maxX;
	}

	public double getMinY() {
		return this.minY;
	}

	public double getMaxY() {
		return this.maxY;
	}

	public boolean contains(double x, double y) {
		// Bounds are inclusive: a zone built from (5, 1, 0, 2) has minX 1 and maxX 5, so the point
		// (5, 2) lies inside.
		return x >= this.minX && x <= this.maxX && y >= this.minY && y <= this.maxY;
	}

	public double get(ValueType valueType) {
		return this.values.getOrDefault(valueType, 0.);
	}
}
