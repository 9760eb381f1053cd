package evrilio.foxta.business.foxtaobject;

import evrilio.foxta.business.DefaultPoint3D;

/**
 * A point where Tasseldo computes the settlement, from its cotation down.
 */
public class CalculationPoint extends DefaultPoint3D {

	public CalculationPoint(double x, double y, double z) {
		super(x, y, z);
	}
}
