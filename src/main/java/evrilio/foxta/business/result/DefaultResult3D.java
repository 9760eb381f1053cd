package evrilio.foxta.business.result;

import java.util.stream.DoubleStream;

import evrilio.common.List2;
import evrilio.foxta.business.Point3D;

/**
 * A Result3D over points (x, y, value) of an nx by ny grid, listed row by row. The name and units are
 * not kept. Without points the minimum and maximum are 0.
 */
public class DefaultResult3D implements Result3D {

    private final List2<Point3D> points;

    public DefaultResult3D(String name, String unitXY, String unitVal, List2<Point3D> points, int nx, int ny) {
        this.points = points;
    }

    private DoubleStream values() {
        return points.stream().mapToDouble(Point3D::getZ);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public double getX(int index) {
        return points.get(index).getX();
    }

    @Override
    public double getVal(int index) {
        return points.get(index).getZ();
    }

    @Override
    public double getMinVal() {
        return values().min().orElse(0.0);
    }

    @Override
    public double getMaxVal() {
        return values().max().orElse(0.0);
    }

    @Override
    public double getMinValNotZero() {
        return values().filter(v -> v != 0.0).min().orElse(0.0);
    }

    @Override
    public double getMaxValNotZero() {
        return values().filter(v -> v != 0.0).max().orElse(0.0);
    }
}
