package evrilio.foxta.gui.resultpanel.isovalue;

import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Gives the colour range of a quantity, or null if it has none.
 */
public interface ColorRangeProvider {
	ColorRange getColorRange(PhysicalQuantity physicalQuantity);
}
