package evrilio.foxta.business;

import java.awt.geom.Point2D;

/**
 * A point in space; its plan position is (x, y).
 */
public interface Point3D {

    double getX();

    double getY();

    double getZ();

    default Point2D getPoint2D() {
        return new Point2D.Double(getX(), getY());
    }
}
