package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): a plain SmartElement.

import org.jdom.Namespace;

public class DefaultSmartElement extends SmartElement {

	public DefaultSmartElement(String name) {
		this.setName(name).setNamespace(Namespace.NO_NAMESPACE);
	}
}
