package evrilio.foxta.business.foxtaobject.thumbnail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The thumbnail of a surface: a square filled with its paint and outlined in its colour, with its stroke when given.
 */
public class SurfaceThumbnail extends FoxtaObject.Thumbnail {

	private final Color strokeColor;

	private final Paint fillPaint;

	private final Stroke stroke;

	public SurfaceThumbnail(Color strokeColor, Paint fillPaint, Stroke stroke) {
		this.strokeColor = strokeColor;
		this.fillPaint = fillPaint;
		this.stroke = stroke;
	}

	@Override
	protected void drawThumbnail(Graphics2D g2d, PaintInfo paintInfo) {
		Rectangle2D square = new Rectangle2D.Double(5, 5, 20, 20);
		g2d.setPaint(this.fillPaint);
		g2d.fill(square);
		if (this.stroke != null)
			g2d.setStroke(this.stroke);
		g2d.setColor(this.strokeColor);
		g2d.draw(square);
	}
}
