package evrilio.foxta.business.entity;

/**
 * A mesh node.
 */
public interface Node {

    double getX();

    double getY();
}
