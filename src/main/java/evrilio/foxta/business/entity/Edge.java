package evrilio.foxta.business.entity;

/**
 * A mesh edge between two nodes, with the lineic load and stiffnesses it carries.
 */
public interface Edge {

    Node getNode1();

    Node getNode2();

    double getLoad();

    double getLineicStiffness();

    double getRotationalStiffness();
}
