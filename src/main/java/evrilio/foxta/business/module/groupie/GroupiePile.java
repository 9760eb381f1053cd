/*
 * Models one pile of a Groupie group as a fixed circle in plan: its head point at z 0, a diameter
 * used as both plan extents, and a length used as height. The setters required by the object
 * interface do nothing, so geometry changes only by building a new pile. Corners, hit testing and
 * the top-view drawing are all derived from centre and radius. The XML pair writes and reads just
 * four numbers: x, y, diameter and length.
 */
package evrilio.foxta.business.module.groupie;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import evrilio.common.Resource;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.DefaultThumbnailProvider;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.O3DReference;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.foxtaobject.ThumbnailProvider;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * A vertical circular pile of a Groupie group: its head position, its diameter and its length (m).
 */
public class GroupiePile extends Pile implements FoxtaObject, XMLExportable<GroupiePile, GroupiePile.GroupiePileImporter> {

	private final Point3D coordinates;

	private final double diameter;

	private final double length;

	public GroupiePile(double x, double y, double diameter, double length) {
		super(null, true, 0, 0);
		// The head is always at z 0. Since z is not exported, the importer also rebuilds it as 0.
		this.coordinates = new DefaultPoint3D(x, y, 0);
		this.diameter = diameter;
		this.length = length;
	}

	public Point3D getCoordinates() {
		return this.coordinates;
	}

	public String getName() {
		return Resource.getLabel("pieu");
	}

	/** A pile is round and vertical: no orientation, and its place and size change only through a new pile. */
	public double getOrientation() {
		return 0;
	}

	public void setOrientation(double orientation) {
	}

	public void setCoordinates(Point3D coordinates) {
	}

	public void setCoordinates(double x, double y, double z) {
	}

	public double getXLength() {
		return this.diameter;
	}

	public void setXLength(double xLength) {
	}

	public double getYWidth() {
		return this.diameter;
	}

	public void setYWidth(double yWidth) {
	}

	public double getZHeight() {
		return this.length;
	}

	public void setZHeight(double zHeight) {
	}

	public Point2D[] getCorners() {
		// The corners are those of the bounding square, listed from the low x, low y corner
		// counter-clockwise. For example, x 2, y 1 and diameter 0.6 give r 0.3 and the corners
		// (1.7, 0.7), (2.3, 0.7), (2.3, 1.3) and (1.7, 1.3).
		double x = this.coordinates.getX(), y = this.coordinates.getY(), r = this.diameter / 2;
		return new Point2D[] { new Point2D.Double(x - r, y - r), new Point2D.Double(x + r, y - r), new Point2D.Double(x + r, y + r), new Point2D.Double(x - r, y + r) };
	}

	public boolean contains(double x, double y) {
		// The boundary counts as inside. For the pile in the corner example, the point (2.3, 1)
		// lies exactly at distance 0.3 from the centre and returns true.
		return this.coordinates.getPoint2D().distance(x, y) <= this.diameter / 2;
	}

	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new LabelModel() {
			public String getText() {
				return GroupiePile.this.getName();
			}

			// Renaming through the label is ignored, so the text always comes from getName.
			public void setText(String text) {
			}
		};
	}

	public Image getThumbnail(PaintInfo paintInfo) {
		return null;
	}

	public ThumbnailProvider getThumbnailProvider() {
		return new DefaultThumbnailProvider(this);
	}

	/** The section of the pile in the top view, 15 units per metre with y upward. */
	public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
		// Nothing is drawn outside the global top real view or when the visibility provider hides
		// this pile.
		if (paintInfo.getViewType() == ViewType.GLOBAL_TOP_REAL_VIEW && paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
			g2d.setColor(Color.BLACK);
			g2d.setStroke(new AdaptiveStroke(paintInfo));
			// Screen y is the negated plan y, so the top edge uses y + r. For x 2, y 1 and
			// diameter 0.6, the ellipse starts at (25.5, -19.5) and is 9 wide and 9 high.
			g2d.draw(new Ellipse2D.Double((this.coordinates.getX() - this.diameter / 2) * 15, -(this.coordinates.getY() + this.diameter / 2) * 15, this.diameter * 15,
					this.diameter * 15));
		}
	}

	public double getDiameter() {
		return this.diameter;
	}

	public double getLength() {
		return this.length;
	}

	public SmartElement exportToXML(String elementName) {
		// Only x and y of the coordinates are written, since z is always 0.
		SmartElement element = new DefaultSmartElement(elementName);
		element.setAttribute2("x", this.coordinates.getX());
		element.setAttribute2("y", this.coordinates.getY());
		element.setAttribute2("diameter", this.diameter);
		element.setAttribute2("length", this.length);
		return element;
	}

	public static class GroupiePileImporter implements XMLImporter<GroupiePile> {

		public GroupiePile importFromXML(SmartElement xml, ReferenceContainer refMap) {
			// The four values are passed in constructor order: x, y, diameter, length. The
			// reference container is not used.
			return new GroupiePile(xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
					xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "diameter"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "length"));
		}
	}
}
