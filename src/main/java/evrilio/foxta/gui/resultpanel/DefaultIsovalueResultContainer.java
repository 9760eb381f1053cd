/*
 * Holds the isovalue elements of one named result together with its unit. It is filled through
 * addElement and read back by index through the container interface.
 */
package evrilio.foxta.gui.resultpanel;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueElement;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueResultContainer;

/**
 * A named list of isovalue triangles with their unit.
 */
public class DefaultIsovalueResultContainer implements IsovalueResultContainer {
	private final String name;
	private final String unit;
	private final List2<IsovalueElement> elements = new SmartList<>();

	public DefaultIsovalueResultContainer(final String name, final String unit) {
		this.name = name;
		this.unit = unit;
	}

	/**
	 * Nothing is checked here; the element goes straight into the list, whose size getElementCount
	 * then reports.
	 */
	public void addElement(final IsovalueElement element) {
		elements.add(element);
	}

	@Override
	public String getUnitString() {
		return unit;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getElementCount() {
		return elements.size();
	}

	@Override
	public IsovalueElement getElement(final int index) {
		return elements.get(index);
	}
}
