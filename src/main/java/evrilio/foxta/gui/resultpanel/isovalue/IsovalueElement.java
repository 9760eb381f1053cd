package evrilio.foxta.gui.resultpanel.isovalue;

/**
 * A triangle with a value at each of its three corners.
 */
public interface IsovalueElement {
	double getPoint1X();

	double getPoint1Y();

	double getPoint2X();

	double getPoint2Y();

	double getPoint3X();

	double getPoint3Y();

	double getValue1();

	double getValue2();

	double getValue3();
}
