/*
 * Gives every concrete mesh, which supplies only its nodes, the x and y spans those nodes cover,
 * and builds the small fixed-coordinate nodes that the meshes store.
 */
package evrilio.foxta.business.module.tasplaq;

import evrilio.common.Sequence;
import evrilio.foxta.business.entity.Node;

/**
 * A mesh of a Tasplaq plate: its nodes and the ranges they cover.
 */
public abstract class Mesh {

	/**
	 * An interval of coordinates.
	 */
	public static class Range {

		private final double lowerBound, upperBound;

		public Range(double lowerBound, double upperBound) {
			this.lowerBound = lowerBound;
			this.upperBound = upperBound;
		}

		public double getLowerBound() {
			return this.lowerBound;
		}

		public double getLength() {
			return this.upperBound - this.lowerBound;
		}
	}

	public abstract Sequence<Node> getNodes();

	/**
	 * Each bound comes from its own pass over getNodes; with no nodes both fall back to 0, giving
	 * an empty range at the origin.
	 */
	public Range getXRange() {
		return new Range(getNodes().stream().mapToDouble(Node::getX).min().orElse(0), getNodes().stream().mapToDouble(Node::getX).max().orElse(0));
	}

	public Range getYRange() {
		return new Range(getNodes().stream().mapToDouble(Node::getY).min().orElse(0), getNodes().stream().mapToDouble(Node::getY).max().orElse(0));
	}

	protected static Node node(double x, double y) {
		return new Node() {
			public double getX() {
				return x;
			}

			public double getY() {
				return y;
			}
		};
	}
}
