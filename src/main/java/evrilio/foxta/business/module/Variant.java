package evrilio.foxta.business.module;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.file.AutomatedResultManager;

/**
 * A calculation case of a module, with its own results.
 */
public interface Variant<V extends Variant<V>> extends Modifiable, XMLExportablePrototype {

	Module<V> getEnclosingModule();

	AutomatedResultManager<?, V> getResultManager();

	int getSerial();

	String getIdentifier();

	CalculationAnimation getCalculationAnimation();
}
