package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Reads the node results of a 3D plate, one node a line: number, x, y, deflection w, rotations thetaX and thetaY,
 * settlement ysol, soil reaction rsol, ks, sn.
 */
public class RES02Decoder extends Decoder {

	public static class NodeResult {

		private final double[] row;

		NodeResult(double[] row) {
			this.row = row;
		}

		public int getNodeNumber() {
			return (int) this.row[0];
		}

		public double getX() {
			return this.row[1];
		}

		public double getY() {
			return this.row[2];
		}

		public double getW() {
			return this.row[3];
		}

		public double getThetaX() {
			return this.row[4];
		}

		public double getThetaY() {
			return this.row[5];
		}

		public double getYsol() {
			return this.row[6];
		}

		public double getRsol() {
			return this.row[7];
		}

		public double getKs() {
			return this.row[8];
		}

		public double getSn() {
			return this.row[9];
		}
	}

	private final List2<NodeResult> nodeResults = new SmartList<>();

	private final TasplaqVariant variant;

	public RES02Decoder(InputStream inputStream, TasplaqVariant variant) throws IOException {
		this.variant = variant;
		RES01Decoder.readRows(inputStream, 10).forEach(row -> this.nodeResults.add(new NodeResult(row)));
	}

	public int getNodeResultCount() {
		return this.nodeResults.size();
	}

	public NodeResult getNodeResult(int index) {
		return this.nodeResults.get(index);
	}

	/**
	 * The soil reaction over the rectangles of the variant's mesh, each corner taking the reaction of its node
	 * (the nodes numbered from 1 in the mesh's order).
	 */
	public Stream<ElementResult> getRsolElementResultStream() {
		List2<Node> nodes = new SmartList<>();
		this.variant.mesh2.getNodes().forEach(nodes::add);
		List2<ElementResult> elementResults = new SmartList<>();
		for (int i = 0; i < this.variant.mesh2.getRectangles().size(); i++) {
			Rectangle rectangle = this.variant.mesh2.getRectangles().get(i);
			Node[] corners = { rectangle.getNode1(), rectangle.getNode2(), rectangle.getNode3(), rectangle.getNode4() };
			double[] x = new double[4], y = new double[4], values = new double[4];
			for (int k = 0; k < 4; k++) {
				x[k] = corners[k].getX();
				y[k] = corners[k].getY();
				values[k] = this.nodeResults.get(nodes.indexOf(corners[k])).getRsol();
			}
			elementResults.add(new DefaultElementResult(i + 1, x, y, values));
		}
		return elementResults.stream();
	}
}
