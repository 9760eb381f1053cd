/*
 * Mutable triangle element made of three nodes, material values (Young modulus, Poisson
 * coefficient, thickness), accumulated load and stiffness, state flags, thresholds, a ratio and an
 * element id. Most setters return this for chaining, but the linearBehavior and threshold setters
 * return nothing. isAdjacent and hasEdge count shared nodes using contains2 lookups in small node
 * lists.
 */
package evrilio.foxta.business.entity;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Default implementation of the interface {@link Triangle}.
 */
public class DefaultTriangle implements Triangle {

    private Node node1;
    private Node node2;
    private Node node3 = null;
    private double youngModulus;
    private double poissonCoefficient;
    private double thickness;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean nothing;
    private double load;
    private double stiffness;
    private double baseCotation;
    private boolean unstuck;
    private boolean plasticized;
    private double externalLoad;
    private double externalLoadCotation;
    private boolean linearBehavior;
    private double unstickingThreshold;
    private double plasticizationThreshold;
    /**
     * Starts at -1, not 0, and stays there until setRatio is called.
     */
    private double ratio;
    /**
     * Starts at 0 from the Java field default, because the constructor does not set it.
     */
    private int elementId;

    /**
     * Sets the same values Java defaults would give, except that nothing starts true and ratio
     * starts at -1.
     */
    public DefaultTriangle() {
        node2 = null;
        node1 = null;
        plasticizationThreshold = 0.;
        unstickingThreshold = 0.;
        externalLoadCotation = 0.;
        externalLoad = 0.;
        baseCotation = 0.;
        stiffness = 0.;
        load = 0.;
        thickness = 0.;
        poissonCoefficient = 0.;
        youngModulus = 0.;
        nothing = true;
        linearBehavior = false;
        plasticized = false;
        unstuck = false;
        ratio = -1;
    }

    @Override
    public int getElementId() {
        return elementId;
    }

    public DefaultTriangle setElementId(int elementId) {
        this.elementId = elementId;
        return this;
    }

    @Override
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public double getRatio() {
        return ratio;
    }

    @Override
    public Node getNode1() {
        return node1;
    }

    public DefaultTriangle setNode1(Node node1) {
        this.node1 = node1;
        return this;
    }

    @Override
    public Node getNode2() {
        return node2;
    }

    public DefaultTriangle setNode2(Node node2) {
        this.node2 = node2;
        return this;
    }

    @Override
    public Node getNode3() {
        return node3;
    }

    public DefaultTriangle setNode3(Node node3) {
        this.node3 = node3;
        return this;
    }

    /**
     * Counts how many of this triangle's nodes appear among the other triangle's three, and
     * returns true only when exactly two are shared. For example, (A,B,C) and (B,C,D) share B and
     * C, giving 2 and true. Identical triangles give 3 and false, and sharing only A gives 1 and
     * false.
     */
    @Override
    public boolean isAdjacent(Triangle triangle2) {
        List2<Node> listTriangle2 = new SmartList()
                .add2(triangle2.getNode1())
                .add2(triangle2.getNode2())
                .add2(triangle2.getNode3());

        int nbCommonVertex = 0;
        if (listTriangle2.contains2(node1)) {
            nbCommonVertex++;
        }
        if (listTriangle2.contains2(node2)) {
            nbCommonVertex++;
        }
        if (listTriangle2.contains2(node3)) {
            nbCommonVertex++;
        }

        return nbCommonVertex == 2;
    }

    /**
     * For each node from getNodeStream, adds 1 if the node is one of the edge's two endpoints, and
     * returns true only when the sum is 2. For example, edge (B,C) on triangle (A,B,C) gives
     * 0+1+1=2, which is true.
     */
    @Override
    public boolean hasEdge(Edge edge) {
        List2<Node> nodes = new SmartList()
                .add2(edge.getNode1())
                .add2(edge.getNode2());
        return getNodeStream()
                .mapToInt(node -> nodes.contains2(node) ? 1 : 0)
                .sum() == 2;
    }

    @Override
    public double getYoungModulus() {
        return youngModulus;
    }

    public DefaultTriangle setYoungModulus(double youngModulus) {
        this.youngModulus = youngModulus;
        return this;
    }

    @Override
    public double getPoissonCoefficient() {
        return poissonCoefficient;
    }

    public DefaultTriangle setPoissonCoefficient(double poissonCoefficient) {
        this.poissonCoefficient = poissonCoefficient;
        return this;
    }

    @Override
    public double getThickness() {
        return thickness;
    }

    public DefaultTriangle setThickness(double thickness) {
        this.thickness = thickness;
        return this;
    }

    @Override
    public boolean isNothing() {
        return nothing;
    }

    public DefaultTriangle setNothing(boolean nothing) {
        this.nothing = nothing;
        return this;
    }

    @Override
    public double getLoad() {
        return load;
    }

    /**
     * Accumulates instead of replacing: two calls with 1.5 and 2.0 leave a load of 3.5.
     */
    public DefaultTriangle addLoad(double load) {
        this.load += load;
        return this;
    }

    @Override
    public double getStiffness() {
        return stiffness;
    }

    /**
     * Accumulates in the same way as addLoad.
     */
    public DefaultTriangle addStiffness(double stiffness) {
        this.stiffness += stiffness;
        return this;
    }

    @Override
    public double getBaseCotation() {
        return baseCotation;
    }

    public DefaultTriangle setBaseCotation(double baseCotation) {
        this.baseCotation = baseCotation;
        return this;
    }

    @Override
    public boolean isUnstuck() {
        return unstuck;
    }

    public DefaultTriangle setUnstuck(boolean unstuck) {
        this.unstuck = unstuck;
        return this;
    }

    @Override
    public boolean isPlasticized() {
        return plasticized;
    }

    public DefaultTriangle setPlasticized(boolean plasticized) {
        this.plasticized = plasticized;
        return this;
    }

    @Override
    public double getExternalLoad() {
        return externalLoad;
    }

    public DefaultTriangle setExternalLoad(double externalLoad) {
        this.externalLoad = externalLoad;
        return this;
    }

    @Override
    public double getExternalLoadCotation() {
        return externalLoadCotation;
    }

    public DefaultTriangle setExternalLoadCotation(double externalLoadCotation) {
        this.externalLoadCotation = externalLoadCotation;
        return this;
    }

    @Override
    public boolean isLinearBehavior() {
        return linearBehavior;
    }

    public void setLinearBehavior(boolean linearBehavior) {
        this.linearBehavior = linearBehavior;
    }

    @Override
    public double getUnstickingThreshold() {
        return unstickingThreshold;
    }

    public void setUnstickingThreshold(double unstickingThreshold) {
        this.unstickingThreshold = unstickingThreshold;
    }

    @Override
    public double getPlasticizationThreshold() {
        return plasticizationThreshold;
    }

    public void setPlasticizationThreshold(double plasticizationThreshold) {
        this.plasticizationThreshold = plasticizationThreshold;
    }

    @Override
    public String toString() {
        return "DefaultTriangle{" +
                "node1=" + node1 +
                ", node2=" + node2 +
                ", node3=" + node3 +
                ", youngModulus=" + youngModulus +
                ", poissonCoefficient=" + poissonCoefficient +
                ", thickness=" + thickness +
                ", nothing=" + nothing +
                ", load=" + load +
                ", stiffness=" + stiffness +
                ", baseCotation=" + baseCotation +
                ", unstuck=" + unstuck +
                ", plasticized=" + plasticized +
                ", externalLoad=" + externalLoad +
                ", externalLoadCotation=" + externalLoadCotation +
                ", linearBehavior=" + linearBehavior +
                ", unstickingThreshold=" + unstickingThreshold +
                ", plasticizationThreshold=" + plasticizationThreshold +
                ", ratio=" + ratio +
                ", elementId=" + elementId +
                '}';
    }
}
