package evrilio.foxta.business.module.tasplaq;

import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;

/**
 * The mesh of a circular plate or a strip along x: every zone bound is a node, and each interval between two bounds
 * is cut into equal elements no longer than the maximal step.
 */
public class Automatic2DMesh extends Mesh {

	private final Zone[] zones;

	private final List2<Double> nodeXs = new SmartList<>();

	public Automatic2DMesh(double[] bounds, double maximalStep) {
		double[] xs = Arrays.stream(bounds).sorted().distinct().toArray();
		this.zones = new Zone[Math.max(0, xs.length - 1)];
		if (xs.length > 0) {
			this.nodeXs.add(xs[0]);
		}
		for (int i = 0; i < this.zones.length; i++) {
			double length = xs[i + 1] - xs[i];
			int count = Math.max(1, (int) Math.ceil(length / maximalStep - 1e-9));
			this.zones[i] = new Zone(length, count);
			for (int k = 1; k <= count; k++) {
				this.nodeXs.add(k == count ? xs[i + 1] : xs[i] + length * k / count);
			}
		}
	}

	public Zone[] identifyXZones() {
		return this.zones;
	}

	public int getXElementCount() {
		return Math.max(0, this.nodeXs.size() - 1);
	}

	public double getNodeX(int index) {
		return this.nodeXs.get(index);
	}

	public double getElementCenterX(int index) {
		return (getNodeX(index) + getNodeX(index + 1)) / 2;
	}

	/**
	 * The index of the node nearest to x.
	 */
	public int getNodeIndex(double x) {
		int nearest = 0;
		for (int i = 1; i < this.nodeXs.size(); i++) {
			if (Math.abs(this.nodeXs.get(i) - x) < Math.abs(this.nodeXs.get(nearest) - x)) {
				nearest = i;
			}
		}
		return nearest;
	}

	public double getTotalXLength() {
		return this.nodeXs.isEmpty() ? 0 : this.nodeXs.get(this.nodeXs.size() - 1) - this.nodeXs.get(0);
	}

	public Sequence<Node> getNodes() {
		List2<Node> nodes = new SmartList<>();
		this.nodeXs.forEach(x -> nodes.add(node(x, 0)));
		return nodes;
	}
}
