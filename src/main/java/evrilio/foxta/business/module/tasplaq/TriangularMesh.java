package evrilio.foxta.business.module.tasplaq;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Triangle;

/**
 * A mesh of triangles over their nodes (the kernels of this program mesh in rectangles: it stays empty).
 */
public class TriangularMesh extends Mesh {

	private final List2<Triangle> triangles = new SmartList<>();

	public Sequence<Triangle> getTriangles() {
		return this.triangles;
	}

	public Sequence<Node> getNodes() {
		List2<Node> nodes = new SmartList<>();
		this.triangles.stream().flatMap(Triangle::getNodeStream).distinct().forEach(nodes::add);
		return nodes;
	}
}
