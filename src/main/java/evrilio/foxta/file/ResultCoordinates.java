package evrilio.foxta.file;

/**
 * The place of a result in the plane of the plate.
 */
public interface ResultCoordinates {

	double getX();

	double getY();
}
