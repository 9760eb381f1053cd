/*
 * Holds one element's coordinates and values in parallel arrays, kept as passed, and serves them
 * by 1-based rank, while the point stream walks the same arrays by 0-based index.
 */
package evrilio.foxta.file;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import evrilio.foxta.business.Tuple3D;

public class DefaultElementResult implements ElementResult {

	private final int identifier;

	private final double[] x;

	private final double[] y;

	private final double[] values;

	public DefaultElementResult(int identifier, double[] x, double[] y, double[] values) {
		this.identifier = identifier;
		this.x = x;
		this.y = y;
		this.values = values;
	}

	public int getIdentifier() {
		return this.identifier;
	}

	public int getRankCount() {
		return this.values.length;
	}

	/**
	 * Rank 1 reads index 0, so rank 0 or a rank above the array length throws.
	 */
	public double getX(int rank) {
		return this.x[rank - 1];
	}

	public double getY(int rank) {
		return this.y[rank - 1];
	}

	public double getValue(int rank) {
		return this.values[rank - 1];
	}

	public Stream<Tuple3D> getPoint3DStream() {
		return IntStream.range(0, this.values.length).mapToObj(i -> new Tuple3D(this.x[i], this.y[i], this.values[i]));
	}
}
