package evrilio.foxta.business.foxtaobject;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Point3D;

/**
 * A uniform load on a rectangle of the ground: corner, sides, orientation (degrees) and density.
 */
public interface SoilDistributedLoad extends XMLExportablePrototype {

	String getName();

	Point3D getCoordinates();

	double getXLength();

	double getYWidth();

	double getOrientation();

	double getLoad();
}
