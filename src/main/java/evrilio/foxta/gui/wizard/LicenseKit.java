package evrilio.foxta.gui.wizard;

import evrilio.common.Sequence;
import evrilio.foxta.gui.AvailableProduct;

/**
 * The products found on the licence keys, and the one chosen among them (null if none).
 */
public interface LicenseKit {

	AvailableProduct getSelectedProduct();

	Sequence<AvailableProduct> getAvailableProducts();
}
