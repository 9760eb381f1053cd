/*
 * Describes a triangular mesh element by its id, three nodes, material values, loads and unstuck
 * or plasticized states, plus a settable ratio; getNodeStream lists the nodes in order 1, 2, 3.
 */
package evrilio.foxta.business.entity;

import java.util.stream.Stream;

/**
 * A triangular mesh element with the material, loads and states it carries.
 */
public interface Triangle {

    int getElementId();

    /**
     * The only setter here; every other member only reads.
     */
    void setRatio(double ratio);

    double getRatio();

    Node getNode1();

    Node getNode2();

    Node getNode3();

    boolean isAdjacent(Triangle triangle);

    boolean hasEdge(Edge edge);

    double getYoungModulus();

    double getPoissonCoefficient();

    double getThickness();

    boolean isNothing();

    double getLoad();

    double getStiffness();

    double getBaseCotation();

    boolean isUnstuck();

    boolean isPlasticized();

    double getExternalLoad();

    double getExternalLoadCotation();

    boolean isLinearBehavior();

    double getUnstickingThreshold();

    double getPlasticizationThreshold();

    default Stream<Node> getNodeStream() {
        return Stream.of(getNode1(), getNode2(), getNode3());
    }
}
