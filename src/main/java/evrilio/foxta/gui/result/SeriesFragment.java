/*
 * Holds matching x and y arrays for one run of points; the point count comes from x, so y must be
 * at least as long.
 */
package evrilio.foxta.gui.result;

/**
 * A continuous run of points of a series.
 */
public class SeriesFragment {

	private final double[] x;
	private final double[] y;

	public SeriesFragment(final double[] x, final double[] y) {
		this.x = x;
		this.y = y;
	}

	public int getPointCount() {
		return this.x.length;
	}

	public double getX(final int index) {
		return this.x[index];
	}

	public double getY(final int index) {
		return this.y[index];
	}
}
