package evrilio.foxta.business.module.groupie;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.Pile;

/**
 * A vertical circular pile of a Groupie group: its head position, its diameter and its length (m).
 */
public class GroupiePile extends Pile implements FoxtaObject, XMLExportable<GroupiePile, GroupiePile.GroupiePileImporter> {

	private final Point3D coordinates;

	private final double diameter;

	private final double length;

	public GroupiePile( double x, double y, double diameter, double length ) {
		super( null, true, 0, 0 );
		this.coordinates = new DefaultPoint3D( x, y, 0 );
		this.diameter = diameter;
		this.length = length;
	}

	public Point3D getCoordinates() {
		return this.coordinates;
	}

	public double getDiameter() {
		return this.diameter;
	}

	public double getLength() {
		return this.length;
	}

	public SmartElement exportToXML( String elementName ) {
		SmartElement element = new DefaultSmartElement( elementName );
		element.setAttribute2( "x", this.coordinates.getX() );
		element.setAttribute2( "y", this.coordinates.getY() );
		element.setAttribute2( "diameter", this.diameter );
		element.setAttribute2( "length", this.length );
		return element;
	}

	public static class GroupiePileImporter implements XMLImporter<GroupiePile> {

		public GroupiePile importFromXML( SmartElement xml, ReferenceContainer refMap ) {
			return new GroupiePile( xml.getAttributeValue2( XMLExportablePrototype.DOUBLE, "x" ), xml.getAttributeValue2( XMLExportablePrototype.DOUBLE, "y" ),
					xml.getAttributeValue2( XMLExportablePrototype.DOUBLE, "diameter" ), xml.getAttributeValue2( XMLExportablePrototype.DOUBLE, "length" ) );
		}
	}
}
