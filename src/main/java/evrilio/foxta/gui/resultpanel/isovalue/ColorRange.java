package evrilio.foxta.gui.resultpanel.isovalue;

/**
 * The values spread over the colours of an isovalue map.
 */
public class ColorRange {
	private final double min;
	private final double max;

	public ColorRange(final double min, final double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
