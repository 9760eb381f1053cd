package evrilio.foxta.business.entity.geometry.discretized;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Nodes and straight edges that stand for a geometry. The edges of each outline come in chain
 * order.
 */
public class Discretized {

    private final List2<double[]> nodes = new SmartList<>();
    private final List2<int[]> edges = new SmartList<>();

    /**
     * Adds the polyline through the given points, each side cut into equal pieces no longer than
     * maxLength; a closed polyline ends with the edge back to its first node.
     */
    public Discretized addPolyline(double[] xs, double[] ys, boolean closed, double maxLength) {
        int first = nodes.size();
        int sides = closed ? xs.length : xs.length - 1;
        for (int i = 0; i < sides; i++) {
            int j = (i + 1) % xs.length;
            int pieces = Math.max(1, (int) Math.ceil(Math.hypot(xs[j] - xs[i], ys[j] - ys[i]) / maxLength));
            for (int k = 0; k < pieces; k++) {
                nodes.add(new double[]{xs[i] + (xs[j] - xs[i]) * k / pieces, ys[i] + (ys[j] - ys[i]) * k / pieces});
            }
        }
        if (!closed) {
            nodes.add(new double[]{xs[xs.length - 1], ys[ys.length - 1]});
        }
        int last = nodes.size() - 1;
        for (int n = first; n < last; n++) {
            edges.add(new int[]{n, n + 1});
        }
        if (closed) {
            edges.add(new int[]{last, first});
        }
        return this;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public double getX(int node) {
        return nodes.get(node)[0];
    }

    public double getY(int node) {
        return nodes.get(node)[1];
    }

    public int getEdgeCount() {
        return edges.size();
    }

    public int getNode1Index(int edge) {
        return edges.get(edge)[0];
    }

    public int getNode2Index(int edge) {
        return edges.get(edge)[1];
    }
}
