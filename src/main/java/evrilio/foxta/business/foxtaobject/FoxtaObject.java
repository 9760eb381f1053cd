package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * An object of the model placed in space.
 */
public interface FoxtaObject {

	String getName();

	/** Orientation (degrees) around the vertical axis through the coordinates. */
	double getOrientation();

	void setOrientation(double orientation);

	Point3D getCoordinates();

	void setCoordinates(Point3D coordinates);

	void setCoordinates(double x, double y, double z);

	double getXLength();

	void setXLength(double xLength);

	double getYWidth();

	void setYWidth(double yWidth);

	double getZHeight();

	void setZHeight(double zHeight);

	/** The corners, seen from above, of the object's footprint. */
	Point2D[] getCorners();

	boolean contains(double x, double y);

	LabelModel getNameProvider(PaintInfo paintInfo);

	/** The 30 x 30 picture shown beside the name, or null. */
	Image getThumbnail(PaintInfo paintInfo);

	ThumbnailProvider getThumbnailProvider();

	/** Paints the object in the view of paintInfo; in 3D it hands its object to o3dReference. */
	void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo);

	/**
	 * The 30 x 30 pixel picture of an object, drawn by drawThumbnail on a transparent background.
	 */
	abstract class Thumbnail {

		protected abstract void drawThumbnail(Graphics2D g2d, PaintInfo paintInfo);

		public Image render(PaintInfo paintInfo) {
			BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			drawThumbnail(g2d, paintInfo);
			g2d.dispose();
			return image;
		}
	}
}
