package evrilio.foxta.business.entity.geometry;

import java.awt.geom.Path2D;

import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * A surface bounded by straight sides through its corners.
 */
public abstract class AbstractPolygon extends AbstractGeometry implements Surface {

    protected AbstractPolygon(String typeKey) {
        super(typeKey);
    }

    /**
     * The x values, then the y values of the corners, in order around the outline.
     */
    protected abstract double[][] getCorners();

    @Override
    public Discretized discretize(DiscretizationInfo discretizationInfo) {
        double[][] corners = getCorners();
        return new Discretized().addPolyline(corners[0], corners[1], true, discretizationInfo.segmentLengthProperty().get());
    }

    @Override
    public boolean contains(double x, double y) {
        double[][] corners = getCorners();
        Path2D path = new Path2D.Double();
        path.moveTo(corners[0][0], corners[1][0]);
        for (int i = 1; i < corners[0].length; i++) {
            path.lineTo(corners[0][i], corners[1][i]);
        }
        path.closePath();
        return path.contains(x, y);
    }

    @Override
    public double getArea() {
        double[][] corners = getCorners();
        double twiceArea = 0;
        for (int i = 0; i < corners[0].length; i++) {
            int j = (i + 1) % corners[0].length;
            twiceArea += corners[0][i] * corners[1][j] - corners[0][j] * corners[1][i];
        }
        return Math.abs(twiceArea) / 2;
    }

    /**
     * A polygon without area is not valid.
     */
    @Override
    public boolean isValid() {
        return getArea() > 0;
    }

    /**
     * Corners of the rectangle from (x, y) with the given sides, turned by the orientation in
     * degrees about (x, y).
     */
    protected static double[][] getTurnedRectangleCorners(double x, double y, double width, double height, double orientation) {
        double cos = Math.cos(Math.toRadians(orientation));
        double sin = Math.sin(Math.toRadians(orientation));
        return new double[][]{
                {x, x + width * cos, x + width * cos - height * sin, x - height * sin},
                {y, y + width * sin, y + width * sin + height * cos, y + height * cos}};
    }
}
