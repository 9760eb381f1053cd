/*
 * Keeps calculation points in a list whose order gives the index used by get, set and remove, and
 * iteration walks the same order. add2 appends a point and returns the group, so additions can be
 * chained.
 */
package evrilio.foxta.business.foxtaobject;

import java.util.Iterator;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * The calculation points of a Tasseldo variant, in the order the kernel numbers them.
 */
public class CalculationPointGroup implements Iterable<CalculationPoint> {

	private final List2<CalculationPoint> calculationPoints = new SmartList<>();

	public CalculationPointGroup add2(CalculationPoint calculationPoint) {
		this.calculationPoints.add(calculationPoint);
		return this;
	}

	public void set(int index, CalculationPoint calculationPoint) {
		this.calculationPoints.set(index, calculationPoint);
	}

	public void remove(int index) {
		this.calculationPoints.remove(index);
	}

	public int size() {
		return this.calculationPoints.size();
	}

	public CalculationPoint get(int index) {
		return this.calculationPoints.get(index);
	}

	public Iterator<CalculationPoint> iterator() {
		return this.calculationPoints.iterator();
	}
}
