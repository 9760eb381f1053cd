/*
 * Mutable record of an edge between two nodes, holding a load, a lineic stiffness and a rotational
 * stiffness. Setters return this for chaining. The three quantities are only ever added to through
 * the add methods, never replaced.
 */
package evrilio.foxta.business.entity;

/**
 * Default implementation of the interface {@link Edge}.
 */
public class DefaultEdge implements Edge {

    private Node node1;
    private Node node2 = null;
    private double load;
    private double lineicStiffness;
    private double rotationalStiffness;

    public DefaultEdge() {
        node1 = null;
        lineicStiffness = 0.;
        load = 0.;
    }

    @Override
    public Node getNode1() {
        return node1;
    }

    public DefaultEdge setNode1(Node node1) {
        this.node1 = node1;
        return this;
    }

    @Override
    public Node getNode2() {
        return node2;
    }

    public DefaultEdge setNode2(Node node2) {
        this.node2 = node2;
        return this;
    }

    @Override
    public double getLoad() {
        return load;
    }

    /**
     * Adds to the running total. For example, addLoad(2.0) followed by addLoad(3.5) makes getLoad
     * return 5.5.
     */
    public DefaultEdge addLoad(double load) {
        this.load += load;
        return this;
    }

    @Override
    public double getLineicStiffness() {
        return lineicStiffness;
    }

    public DefaultEdge addLineicStiffness(double lineicStiffness) {
        this.lineicStiffness += lineicStiffness;
        return this;
    }

    @Override
    public double getRotationalStiffness() {
        return rotationalStiffness;
    }

    /**
     * Starts at 0 from the Java field default, even though the constructor does not set it.
     */
    public DefaultEdge addRotationalStiffness(double rotationalStiffness) {
        this.rotationalStiffness += rotationalStiffness;
        return this;
    }

    @Override
    public String toString() {
        return "DefaultEdge{" +
                "node1=" + node1 +
                ", node2=" + node2 +
                ", load=" + load +
                ", lineicStiffness=" + lineicStiffness +
                ", rotationalStiffness=" + rotationalStiffness +
                '}';
    }
}
