package evrilio.foxta.gui.resultpanel.isovalue;

/**
 * The triangles, with a value at each corner, from which isovalues are compiled.
 */
public interface IsovalueResultContainer {
	String getUnitString();

	String getName();

	int getElementCount();

	IsovalueElement getElement(int index);
}
