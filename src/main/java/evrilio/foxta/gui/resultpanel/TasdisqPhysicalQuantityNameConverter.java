package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Names of the Tasdisq curves: each quantity of the selector stands for the series drawn with it.
 */
public class TasdisqPhysicalQuantityNameConverter implements PhysicalQuantityNameConverter {

	@Override
	public String link(final PhysicalQuantity physicalQuantity) {
		switch (physicalQuantity) {
		case FLECHE:
			return Resource.getLabel("fleche") + " / " + Resource.getLabel("tassements");
		case REACTION:
			return Resource.getLabel("reactions_sol") + " / " + Resource.getLabel("reaction_appuis_surfaciques");
		case MOMENT_R:
			return Resource.getLabel("moments_radiaux") + " / " + Resource.getLabel("moments_tangentiels");
		case EFFORT_TRANCHANT:
			return Resource.getLabel("efforts_tranchants");
		default:
			return physicalQuantity.toString();
		}
	}
}
