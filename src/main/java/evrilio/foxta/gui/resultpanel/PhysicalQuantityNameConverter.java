package evrilio.foxta.gui.resultpanel;

import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Gives the name a result screen shows for a quantity.
 */
public interface PhysicalQuantityNameConverter {
	String link(PhysicalQuantity physicalQuantity);
}
