package evrilio.foxta.business;

/**
 * A point in space, at the origin by default.
 */
public class DefaultPoint3D extends Tuple3D implements Point3D {

    public DefaultPoint3D() {
        this(0, 0, 0);
    }

    public DefaultPoint3D(double x, double y, double z) {
        super(x, y, z);
    }
}
