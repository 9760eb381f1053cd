/*
 * Describes a site survey as four change-notifying properties owned by the survey itself, and
 * writes or reads them as attributes of one XML element. Each property starts at a default, an
 * empty name and zero for the numbers, and the constructor then sets the given values. The
 * survey's per-layer records are kept in the record container and added to this element by the
 * variant export.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.AbstractModifiable;

/**
 * A survey of the site: its name, position and the cotation of its top.
 */
public class Survey extends AbstractModifiable implements XMLExportablePrototype {

	private final TasseldoProperty<String> name = new TasseldoProperty<>("name", this, "");

	private final TasseldoDoubleProperty x = new TasseldoDoubleProperty("x", this, 0);

	private final TasseldoDoubleProperty y = new TasseldoDoubleProperty("y", this, 0);

	private final TasseldoDoubleProperty referenceCotation = new TasseldoDoubleProperty("referenceCotation", this, 0);

	/**
	 * These sets go through the change check, so a value that differs from its default, such as x
	 * = 5 against 0, reports a change on this survey.
	 */
	public Survey(String name, double x, double y, double referenceCotation) {
		this.name.set(name);
		this.x.set(x);
		this.y.set(y);
		this.referenceCotation.set(referenceCotation);
	}

	public TasseldoProperty<String> nameProperty() {
		return this.name;
	}

	public TasseldoDoubleProperty xProperty() {
		return this.x;
	}

	public TasseldoDoubleProperty yProperty() {
		return this.y;
	}

	public TasseldoDoubleProperty referenceCotationProperty() {
		return this.referenceCotation;
	}

	public SmartElement exportToXML(String tagName) {
		SmartElement element = new DefaultSmartElement(tagName);
		element.setAttribute2("name", this.name.get());
		element.setAttribute2("x", this.x.get());
		element.setAttribute2("y", this.y.get());
		element.setAttribute2("referenceCotation", this.referenceCotation.get());
		return element;
	}

	/**
	 * Reverses exportToXML attribute by attribute; any record children of the element are read by
	 * the variant importer, not here.
	 */
	static Survey importFromXML(SmartElement xml) {
		return new Survey(xml.getAttributeValue2("name"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
				xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "referenceCotation"));
	}
}
