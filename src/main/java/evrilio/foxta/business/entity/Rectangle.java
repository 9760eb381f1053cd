package evrilio.foxta.business.entity;

import java.awt.geom.Point2D;

/**
 * A four-node mesh element.
 */
public interface Rectangle {

    Node getNode1();

    Node getNode2();

    Node getNode3();

    Node getNode4();

    /**
     * The mean of the four nodes.
     */
    default Point2D computeCenter() {
        return new Point2D.Double((getNode1().getX() + getNode2().getX() + getNode3().getX() + getNode4().getX()) / 4,
                (getNode1().getY() + getNode2().getY() + getNode3().getY() + getNode4().getY()) / 4);
    }
}
