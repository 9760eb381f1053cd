package evrilio.foxta.business.foxtaobject;

import java.awt.geom.Point2D;

import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.SoilLayer;

/**
 * The map, seen from above, of the base of a soil layer (or of the ground) between the surveys.
 */
public interface StratigraphyTopLevelPresenter extends FoxtaObject, Modifiable {

	void setSoilLayer(SoilLayer soilLayer);

	void setIsovalues(boolean isovalues);

	Point2D getLocalCoordinates(Point2D realPoint);

	boolean isInBounds(Point2D realPoint);

	double getLocalValue(Point2D realPoint);
}
