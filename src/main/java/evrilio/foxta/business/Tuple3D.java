/*
 * Holds three final doubles as an immutable value with component-wise equality.
 */
package evrilio.foxta.business;

import java.util.Objects;

/**
 * Three numbers, equal when all three are.
 */
public class Tuple3D {

    private final double x;
    private final double y;
    private final double z;

    public Tuple3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // Double hashing used by Objects.hash, so equal tuples hash alike.
        return o instanceof Tuple3D && Double.compare(x, ((Tuple3D) o).x) == 0 && Double.compare(y, ((Tuple3D) o).y) == 0
                && Double.compare(z, ((Tuple3D) o).z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
