package evrilio.foxta.business.foxtaobject;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * An object of the model placed in space.
 */
public interface FoxtaObject {

	Point3D getCoordinates();

	/**
	 * The 30 x 30 pixel picture of an object, drawn by drawThumbnail on a transparent background.
	 */
	abstract class Thumbnail {

		protected abstract void drawThumbnail( Graphics2D g2d, PaintInfo paintInfo );

		public Image render( PaintInfo paintInfo ) {
			BufferedImage image = new BufferedImage( 30, 30, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			drawThumbnail( g2d, paintInfo );
			g2d.dispose();
			return image;
		}
	}
}
