package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

/**
 * The load assistant of Tasseldo: circular, annular or trapezoidal loads cut into rectangles.
 */
public class TasseldoLoadWizard extends AbstractLoadWizard {

	public TasseldoLoadWizard() {
		super(Resource.getLabel("assistant_charges"));
	}
}
