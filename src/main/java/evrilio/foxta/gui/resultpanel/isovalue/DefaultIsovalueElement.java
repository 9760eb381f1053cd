/*
 * Presents three ranks of an element result as a triangle, with ranks 1, 2 and 3 given to corners
 * 1, 2 and 3. Each getter reads the coordinate or value from the element result at the time of the
 * call instead of storing a copy. The ranks are passed on unchanged.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import evrilio.foxta.file.ElementResult;

/**
 * The triangle made of three ranks (1-based) of an element result.
 */
public class DefaultIsovalueElement implements IsovalueElement {
	private final ElementResult elementResult;
	/**
	 * The ranks need not be consecutive: the Tasplaq panel passes pairs of rectangle corners
	 * together with a centre rank.
	 */
	private final int rank1;
	private final int rank2;
	private final int rank3;

	public DefaultIsovalueElement(final ElementResult elementResult, final int rank1, final int rank2, final int rank3) {
		this.elementResult = elementResult;
		this.rank1 = rank1;
		this.rank2 = rank2;
		this.rank3 = rank3;
	}

	@Override
	public double getPoint1X() {
		return elementResult.getX(rank1);
	}

	@Override
	public double getPoint1Y() {
		return elementResult.getY(rank1);
	}

	@Override
	public double getPoint2X() {
		return elementResult.getX(rank2);
	}

	@Override
	public double getPoint2Y() {
		return elementResult.getY(rank2);
	}

	@Override
	public double getPoint3X() {
		return elementResult.getX(rank3);
	}

	@Override
	public double getPoint3Y() {
		return elementResult.getY(rank3);
	}

	@Override
	public double getValue1() {
		return elementResult.getValue(rank1);
	}

	@Override
	public double getValue2() {
		return elementResult.getValue(rank2);
	}

	@Override
	public double getValue3() {
		return elementResult.getValue(rank3);
	}
}
