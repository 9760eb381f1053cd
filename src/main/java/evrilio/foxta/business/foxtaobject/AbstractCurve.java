/*
 * Draws a polyline through the points a subclass gives, in blue, with a stroke of width 2 adapted
 * to the view. It draws only in 2D views, and only when the object is visible and valid for paint;
 * otherwise paint returns without drawing. The name is shown and edited through the base class's
 * name provider, and the thumbnail is a fixed quadratic curve.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * A line through points given in drawing units, drawn in the 2D views when it is valid for paint.
 */
public abstract class AbstractCurve extends AbstractFoxtaObject {

	private static final Color CURVE_COLOR = Color.BLUE;

	protected AbstractCurve(String name) {
		super(name);
	}

	protected abstract Point2D[] getPoints();

	protected abstract boolean isValidForPaint();

	public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
		// All three checks come first, so getPoints is called only when the curve will actually be
		// drawn.
		if (!paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this) || !paintInfo.getViewType().is2D() || !this.isValidForPaint()) {
			return;
		}
		Point2D[] points = this.getPoints();
		Path2D path = new Path2D.Double();
		for (int i = 0; i < points.length; i++) {
			// The first point starts the path and each later point adds a segment; an empty array
			// gives an empty path.
			if (i == 0)
				path.moveTo(points[i].getX(), points[i].getY());
			else
				path.lineTo(points[i].getX(), points[i].getY());
		}
		g2d.setColor(CURVE_COLOR);
		g2d.setStroke(new AdaptiveStroke(2, paintInfo));
		g2d.draw(path);
	}

	public LabelModel getNameProvider(PaintInfo paintInfo) {
		// Returns a new provider on each call; it reads and writes this object's name.
		return new SimpleNameProvider();
	}

	public Image getThumbnail(PaintInfo paintInfo) {
		return new FoxtaObject.Thumbnail() {

			@Override
			protected void drawThumbnail(Graphics2D g2d, PaintInfo paintInfo) {
				g2d.setColor(CURVE_COLOR);
				// Draws a curve from (4, 26) to (26, 4), bent by the control point (6, 4), within
				// the 30 by 30 thumbnail.
				g2d.draw(new QuadCurve2D.Double(4, 26, 6, 4, 26, 4));
			}
		}.render(paintInfo);
	}
}
