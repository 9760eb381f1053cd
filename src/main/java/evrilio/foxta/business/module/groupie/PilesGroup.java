/*
 * Keeps the ordered piles of a group and four group effect coefficients, each defaulting to 1, and
 * writes them to and reads them from XML. setPiles and setGroupEffect mark the group as modified,
 * while the importer fills the fields directly. Piles are exported as "pile" children in list
 * order and read back in that same order.
 */
package evrilio.foxta.business.module.groupie;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AbstractModifiable;

/**
 * The piles under the rigid cap, and the group effect coefficients reducing their lateral
 * stiffness (rx, ry) and lateral reaction plateau (px, py).
 */
public class PilesGroup extends AbstractModifiable implements XMLExportable<PilesGroup, PilesGroup.PilesGroupImporter> {

	private final List2<GroupiePile> piles = new SmartList<>();

	private double rx = 1, ry = 1, px = 1, py = 1;

	public GroupiePile[] getPiles() {
		// Builds a new array on each call; the piles it contains are the stored objects.
		return this.piles.toArray(new GroupiePile[0]);
	}

	public int getPileCount() {
		return this.piles.size();
	}

	/**
	 * Replaces the whole list; calling it with no argument leaves the group empty.
	 */
	public void setPiles(GroupiePile... piles) {
		this.piles.clear();
		for (GroupiePile pile : piles) {
			this.piles.add(pile);
		}
		setAsModified(this);
	}

	public double getRx() {
		return this.rx;
	}

	public double getRy() {
		return this.ry;
	}

	public double getPx() {
		return this.px;
	}

	public double getPy() {
		return this.py;
	}

	/**
	 * Marks the group modified on every call, even when all four values are unchanged.
	 */
	public void setGroupEffect(double rx, double ry, double px, double py) {
		this.rx = rx;
		this.ry = ry;
		this.px = px;
		this.py = py;
		setAsModified(this);
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName);
		element.setAttribute2("rx", this.rx);
		element.setAttribute2("ry", this.ry);
		element.setAttribute2("px", this.px);
		element.setAttribute2("py", this.py);
		for (GroupiePile pile : this.piles) {
			element.addContent2(pile, "pile");
		}
		return element;
	}

	public static class PilesGroupImporter implements XMLImporter<PilesGroup> {

		public PilesGroup importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			PilesGroup group = new PilesGroup();
			group.rx = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "rx");
			group.ry = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ry");
			group.px = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "px");
			group.py = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "py");
			// The order of "pile" children in the element becomes the order of the list.
			for (SmartElement pileElement : xml.getChildren2("pile")) {
				group.piles.add(XMLUtils.importFromXML(GroupiePile.class, pileElement, refMap));
			}
			return group;
		}
	}
}
