package evrilio.foxta.business.module;

import java.util.function.Function;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.file.AutomatedResultManager;

/**
 * What every variant holds: its module, serial, identifier and result manager. Any change removes its results.
 */
public abstract class AbstractVariant<V extends AbstractVariant<V, M, R>, M extends Module<V>, R extends AutomatedResultManager<R, V>> implements Variant<V> {

	private final M module;

	private final int serial;

	private final R resultManager;

	protected String identifier;

	@SuppressWarnings("unchecked")
	protected AbstractVariant(M module, int serial, Function<V, R> resultManagerFactory) {
		this.module = module;
		this.serial = serial;
		this.resultManager = resultManagerFactory.apply((V) this);
		this.identifier = getDefaultIdentifier(serial);
	}

	/** The name a new variant of that serial gets. */
	static String getDefaultIdentifier(int serial) {
		return Resource.getLabel("variante") + " " + (serial + 1);
	}

	public M getEnclosingModule() {
		return this.module;
	}

	public R getResultManager() {
		return this.resultManager;
	}

	public int getSerial() {
		return this.serial;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public CalculationAnimation getCalculationAnimation() {
		return new CalculationAnimation();
	}

	public void setAsModified(ModificationSource source) {
		if (source.shouldRemoveResultFiles(this)) {
			this.resultManager.removeResultFiles();
		}
		this.module.setAsModified(source);
	}

	public boolean shouldRemoveResultFiles(Variant<?> variant) {
		return true;
	}

	public boolean shouldIncrementModificationCounter(Variant<?> variant) {
		return true;
	}

	/**
	 * The variant element, begun with the serial and the identifier.
	 */
	protected SmartElement exportToXMLImpl(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName);
		element.setAttribute2("serial", this.serial);
		element.setAttribute2("identifier", this.identifier);
		return element;
	}

	/**
	 * The serial saved in a variant element; a clone has none yet and takes the next one of the module.
	 */
	protected static int importSerial(SmartElement xml, Module<?> module) {
		return xml.attributeExists2("serial") ? xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "serial") : module.generateNextSerial();
	}
}
