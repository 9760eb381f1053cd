/*
 * Holds a fixed triangular ground load and writes it to and reads it from XML. Export puts the
 * load in an attribute and adds one corner child per point, carrying x, y and z, in the order the
 * corners were given. importFromXML reads those children back in the same order, so corner indices
 * survive a round trip.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;

/**
 * A uniform load on a triangle of the ground: its three corners and its density.
 */
public class SoilTriangularLoad implements XMLExportablePrototype {

	private final Point3D[] corners;

	private final double load;

	public SoilTriangularLoad(Point3D corner1, Point3D corner2, Point3D corner3, double load) {
		this.corners = new Point3D[] { corner1, corner2, corner3 };
		this.load = load;
	}

	/**
	 * Valid indices are 0 to 2, in constructor order; any other index throws.
	 */
	public Point3D getCorner(int index) {
		return this.corners[index];
	}

	public double getLoad() {
		return this.load;
	}

	public SmartElement exportToXML(String tagName) {
		SmartElement element = new DefaultSmartElement(tagName);
		element.setAttribute2("load", this.load);
		for (Point3D corner : this.corners) {
			SmartElement cornerElement = new DefaultSmartElement("corner");
			cornerElement.setAttribute2("x", corner.getX());
			cornerElement.setAttribute2("y", corner.getY());
			cornerElement.setAttribute2("z", corner.getZ());
			element.addContent2(cornerElement);
		}
		return element;
	}

	/**
	 * Uses the first three corner children: with fewer than three, indexing the array throws
	 * ArrayIndexOutOfBoundsException, and any extra corners are ignored.
	 */
	static SoilTriangularLoad importFromXML(SmartElement xml) {
		Point3D[] corners = xml.getChildren2("corner").stream().map(c -> new DefaultPoint3D(c.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
				c.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"), c.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z"))).toArray(Point3D[]::new);
		return new SoilTriangularLoad(corners[0], corners[1], corners[2], xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "load"));
	}
}
