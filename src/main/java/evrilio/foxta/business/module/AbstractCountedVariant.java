/*
 * Adds to a variant a modification count, which starts from the constructor's value and is saved
 * as an attribute next to the base variant's ones. Each setAsModified first runs the base handling
 * (removing results and telling the module), then adds one when the source agrees.
 */
package evrilio.foxta.business.module;

import java.util.function.Function;

import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.file.AutomatedResultManager;

/**
 * A variant that also counts its modifications, saved with it.
 */
public abstract class AbstractCountedVariant<V extends AbstractCountedVariant<V, M, R>, M extends Module<V>, R extends AutomatedResultManager<R, V>> extends AbstractVariant<V, M, R> {

	protected int modificationCount;

	protected AbstractCountedVariant(M module, int serial, int modificationCount, Function<V, R> resultManagerFactory) {
		super(module, serial, resultManagerFactory);
		this.modificationCount = modificationCount;
	}

	public void setAsModified(ModificationSource source) {
		super.setAsModified(source);
		// The source decides. AbstractVariant answers true, so a variant that reports itself
		// always counts: a count of 3 read from file becomes 5 after two such changes.
		if (source.shouldIncrementModificationCounter(this)) {
			this.modificationCount++;
		}
	}

	public int getModificationCount() {
		return this.modificationCount;
	}

	protected SmartElement exportToXMLImpl(String elementName) {
		SmartElement element = super.exportToXMLImpl(elementName);
		element.setAttribute2("modificationCount", this.modificationCount);
		return element;
	}
}
