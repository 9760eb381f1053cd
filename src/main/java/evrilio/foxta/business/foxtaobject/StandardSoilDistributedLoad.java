/*
 * Holds an immutable rectangle of ground load and writes it to one XML element and reads it back.
 * exportToXML stores the name, the three coordinates of the corner, the two sides, the orientation
 * and the load as attributes. The nested importer reads the same attribute names into a new
 * instance and rebuilds the corner as a DefaultPoint3D. The names used on the two sides must stay
 * identical for a saved load to come back.
 */
package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;

public class StandardSoilDistributedLoad implements SoilDistributedLoad, XMLExportable<StandardSoilDistributedLoad, StandardSoilDistributedLoad.StandardSoilDistributedLoadImporter> {

	private final String name;

	private final Point3D coordinates;

	private final double xLength;

	private final double yWidth;

	private final double orientation;

	private final double load;

	/**
	 * The coordinates object is kept as passed, and no field can change afterwards.
	 */
	public StandardSoilDistributedLoad(String name, Point3D coordinates, double xLength, double yWidth, double orientation, double load) {
		this.name = name;
		this.coordinates = coordinates;
		this.xLength = xLength;
		this.yWidth = yWidth;
		this.orientation = orientation;
		this.load = load;
	}

	public String getName() {
		return this.name;
	}

	public Point3D getCoordinates() {
		return this.coordinates;
	}

	public double getXLength() {
		return this.xLength;
	}

	public double getYWidth() {
		return this.yWidth;
	}

	public double getOrientation() {
		return this.orientation;
	}

	public double getLoad() {
		return this.load;
	}

	public SmartElement exportToXML(String tagName) {
		SmartElement element = new DefaultSmartElement(tagName);
		element.setAttribute2("name", this.name);
		// The corner is flattened into separate x, y and z attributes rather than a child element,
		// which is the form the importer expects.
		element.setAttribute2("x", this.coordinates.getX());
		element.setAttribute2("y", this.coordinates.getY());
		element.setAttribute2("z", this.coordinates.getZ());
		element.setAttribute2("xLength", this.xLength);
		element.setAttribute2("yWidth", this.yWidth);
		element.setAttribute2("orientation", this.orientation);
		element.setAttribute2("load", this.load);
		return element;
	}

	public static class StandardSoilDistributedLoadImporter implements XMLImporter<StandardSoilDistributedLoad> {

		public StandardSoilDistributedLoad importFromXML(SmartElement xml, ReferenceContainer refMap) {
			// The arguments follow the constructor order: name, corner, xLength, yWidth,
			// orientation, load. Swapping xLength and yWidth here would quietly transpose the
			// rectangle on every reload.
			return new StandardSoilDistributedLoad(xml.getAttributeValue2("name"),
					new DefaultPoint3D(xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
							xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z")),
					xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xLength"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "yWidth"),
					xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "orientation"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "load"));
		}
	}
}
