/*
 * Holds an object's name and placement: coordinates, an orientation in degrees, a footprint of
 * xLength by yWidth, and a height. getCorners builds the footprint in the object's own axes, turns
 * it, then moves it to the x and y of the coordinates. contains tests a point against the polygon
 * of those corners, so both follow every setter at once. The name can be changed only through the
 * name provider.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;

/**
 * An object of the view with a name and a box: a footprint of xLength by yWidth from its coordinates, turned by its
 * orientation, and a height.
 */
public abstract class AbstractFoxtaObject implements FoxtaObject {

	private String name;

	private double orientation;

	/**
	 * Coordinates start at the default point and the footprint at 1 by 1, so corners exist before
	 * any setter runs.
	 */
	private Point3D coordinates = new DefaultPoint3D();

	private double xLength = 1;

	private double yWidth = 1;

	private double zHeight;

	protected AbstractFoxtaObject(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public double getOrientation() {
		return this.orientation;
	}

	public void setOrientation(double orientation) {
		this.orientation = orientation;
	}

	public Point3D getCoordinates() {
		return this.coordinates;
	}

	public void setCoordinates(Point3D coordinates) {
		this.coordinates = coordinates;
	}

	public void setCoordinates(double x, double y, double z) {
		this.coordinates = new DefaultPoint3D(x, y, z);
	}

	public double getXLength() {
		return this.xLength;
	}

	public void setXLength(double xLength) {
		this.xLength = xLength;
	}

	public double getYWidth() {
		return this.yWidth;
	}

	public void setYWidth(double yWidth) {
		this.yWidth = yWidth;
	}

	public double getZHeight() {
		return this.zHeight;
	}

	public void setZHeight(double zHeight) {
		this.zHeight = zHeight;
	}

	public Point2D[] getCorners() {
		// The corners go round the rectangle in order from the local origin, which lets contains
		// close them into a simple polygon.
		Point2D[] corners = { new Point2D.Double(), new Point2D.Double(this.xLength, 0), new Point2D.Double(this.xLength, this.yWidth),
				new Point2D.Double(0, this.yWidth) };
		AffineTransform transform = AffineTransform.getTranslateInstance(this.coordinates.getX(), this.coordinates.getY());
		// Because rotate is concatenated after the translation, the corners are turned first and
		// moved second. Example: coordinates (2, 3), orientation 90, xLength 4: the corner (4, 0)
		// turns to (0, 4), then moves to (2, 7).
		transform.rotate(Math.toRadians(this.orientation));
		// Source and destination are the same array, so the corners are transformed in place.
		transform.transform(corners, 0, corners, 0, corners.length);
		return corners;
	}

	public boolean contains(double x, double y) {
		Path2D path = new Path2D.Double();
		Point2D[] corners = this.getCorners();
		path.moveTo(corners[0].getX(), corners[0].getY());
		for (int i = 1; i < corners.length; i++)
			path.lineTo(corners[i].getX(), corners[i].getY());
		path.closePath();
		// Works at any orientation, since the polygon is the turned and moved footprint.
		return path.contains(x, y);
	}

	public ThumbnailProvider getThumbnailProvider() {
		// Returns a new provider wrapping this object on each call; it calls back this object's
		// getThumbnail.
		return new DefaultThumbnailProvider(this);
	}

	/**
	 * The name of the object, as its list shows it.
	 */
	protected class SimpleNameProvider implements LabelModel {

		public String getText() {
			return AbstractFoxtaObject.this.name;
		}

		public void setText(String text) {
			AbstractFoxtaObject.this.name = text;
		}
	}
}
