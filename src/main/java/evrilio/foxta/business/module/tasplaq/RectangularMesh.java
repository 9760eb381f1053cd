/*
 * Builds a regular grid of equal cells over an axis-aligned box, with no cell side longer than the
 * maximal step. Nodes are stored row by row, and each cell refers to its four corners by their
 * index in that list.
 */
package evrilio.foxta.business.module.tasplaq;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;

/**
 * A regular grid of rectangles over a box: nodes row by row from the lower left corner, rectangles likewise, each
 * given counter-clockwise.
 */
public class RectangularMesh extends Mesh {

	private final List2<Node> nodes = new SmartList<>();

	private final List2<Rectangle> rectangles = new SmartList<>();

	public RectangularMesh(double minX, double minY, double maxX, double maxY, double maximalStep) {
		// The 1e-9 stops an exact multiple from gaining a cell through rounding, so a width of 2
		// at step 0.5 gives 4 cells; max keeps one cell when the box is flat.
		int nx = Math.max(1, (int) Math.ceil((maxX - minX) / maximalStep - 1e-9));
		int ny = Math.max(1, (int) Math.ceil((maxY - minY) / maximalStep - 1e-9));
		for (int j = 0; j <= ny; j++) {
			for (int i = 0; i <= nx; i++) {
				this.nodes.add(node(minX + (maxX - minX) * i / nx, minY + (maxY - minY) * j / ny));
			}
		}
		for (int j = 0; j < ny; j++) {
			for (int i = 0; i < nx; i++) {
				// Row j starts at index j*(nx+1); with nx=2, the cell i=1, j=0 has corners 1, 2, 5
				// and 4.
				final int n = j * (nx + 1) + i, w = nx + 1;
				this.rectangles.add(new Rectangle() {
					public Node getNode1() {
						return RectangularMesh.this.nodes.get(n);
					}

					public Node getNode2() {
						return RectangularMesh.this.nodes.get(n + 1);
					}

					public Node getNode3() {
						return RectangularMesh.this.nodes.get(n + w + 1);
					}

					public Node getNode4() {
						return RectangularMesh.this.nodes.get(n + w);
					}
				});
			}
		}
	}

	public Sequence<Rectangle> getRectangles() {
		return this.rectangles;
	}

	public Sequence<Node> getNodes() {
		return this.nodes;
	}
}
