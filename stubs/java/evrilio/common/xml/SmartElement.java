package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): JDOM element with typed helpers.

import evrilio.common.Sequence;
import evrilio.common.SmartList;

public abstract class SmartElement extends org.jdom.Element {

	public SmartElement getChild2(String name) {
		return (SmartElement) this.getChild(name);
	}

	public Sequence<SmartElement> getChildren2(String name) {
		SmartList<SmartElement> children = new SmartList<>();
		for (Object child : this.getChildren(name)) {
			children.add((SmartElement) child);
		}
		return children;
	}

	public boolean childExists2(String name) {
		return this.getChild(name) != null;
	}

	public boolean attributeExists2(String name) {
		return this.getAttribute(name) != null;
	}

	public String getAttributeValue2(String name) {
		return this.getAttributeValue(name);
	}

	public <T> T getAttributeValue2(Class<T> type, String name) {
		String value = this.getAttributeValue(name);
		if (type == Double.class) {
			return type.cast(Double.valueOf(value));
		} else if (type == Integer.class) {
			return type.cast(Integer.valueOf(value));
		} else if (type == Long.class) {
			return type.cast(Long.valueOf(value));
		}
		return type.cast(value);
	}

	public <T> T getAttributeValue2(Class<T> type, String name, T defaultValue) {
		return this.attributeExists2(name) ? this.getAttributeValue2(type, name) : defaultValue;
	}

	// Enum constants are stored by name, so that XMLUtils.importEnumFromXML reads them back.
	public void setAttribute2(String name, Object value) {
		this.setAttribute(name, value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
	}

	public void addContent2(SmartElement child) {
		this.addContent(child);
	}

	public void addContent2(XMLExportablePrototype exportable, String name) {
		this.addContent(exportable.exportToXML(name));
	}
}
