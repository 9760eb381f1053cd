/*
 * Holds one soil layer's point by point law as an ordered list of two-slot arrays {displacement,
 * lateral friction}. add, set and remove work on that list by index, and the two getters read slot
 * 0 or slot 1 of the same entry.
 */
package evrilio.foxta.business.module.taspie;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * The point by point law of a soil layer: the lateral friction reached at each displacement.
 */
public class FrottementsDeplacements {

	private final List2<double[]> points = new SmartList<>();

	public void add(double deplacement, double frottementLateral) {
		// Each point gets a new array, so the list never shares storage with a caller.
		this.points.add(new double[] { deplacement, frottementLateral });
	}

	public void set(int index, double deplacement, double frottementLateral) {
		this.points.set(index, new double[] { deplacement, frottementLateral });
	}

	public void remove(int index) {
		this.points.remove(index);
	}

	public int size() {
		return this.points.size();
	}

	public double getDeplacementAt(int index) {
		return this.points.get(index)[0];
	}

	public double getFrottementLateralAt(int index) {
		return this.points.get(index)[1];
	}
}
