/*
 * Turns the RES07 text into immutable Result rows, kept in file order and handed out as a stream.
 * A null input leaves the list empty, so callers see zero rows rather than an error.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads RES07 rows: head load index and increment index, then the head moment, force and
 * deflection and the extreme bending moments and shear forces along the pile. A missing file gives
 * no rows.
 */
public class PiecoefRes07Decoder extends Decoder {

	private final List2<Result> results = new SmartList<>();

	public PiecoefRes07Decoder(InputStream inputStream) throws IOException {
		// A null stream stands for an absent file: returning here keeps results empty instead of
		// failing in readColumns.
		if (inputStream == null)
			return;
		// Columns come back indexed column first, so columns[k][j] is value k of row j, and
		// columns[0].length is the row count.
		double[][] columns = Temp01Decoder.readColumns(inputStream, 9, "RES07");
		// The two indices arrive as doubles and are cast, which truncates: 3.0 becomes 3.
		for (int j = 0; j < columns[0].length; j++)
			this.results.add(new Result((int) columns[0][j], (int) columns[1][j], columns[2][j], columns[3][j], columns[4][j], columns[5][j], columns[6][j], columns[7][j], columns[8][j]));
	}

	/**
	 * Each call streams the stored list afresh, so the results can be read more than once.
	 */
	public Stream<Result> getResultStream() {
		return this.results.stream();
	}

	public static class Result {

		private final int loadIndex;

		private final int incrementIndex;

		private final double mtete;

		private final double ttete;

		private final double ytete;

		private final double mmax;

		private final double mmin;

		private final double tmax;

		private final double tmin;

		private Result(int loadIndex, int incrementIndex, double mtete, double ttete, double ytete, double mmax, double mmin, double tmax, double tmin) {
			this.loadIndex = loadIndex;
			this.incrementIndex = incrementIndex;
			this.mtete = mtete;
			this.ttete = ttete;
			this.ytete = ytete;
			this.mmax = mmax;
			this.mmin = mmin;
			this.tmax = tmax;
			this.tmin = tmin;
		}

		public int getLoadIndex() {
			return this.loadIndex;
		}

		public int getIncrementIndex() {
			return this.incrementIndex;
		}

		public double getMtete() {
			return this.mtete;
		}

		public double getTtete() {
			return this.ttete;
		}

		public double getYtete() {
			return this.ytete;
		}

		public double getMmax() {
			return this.mmax;
		}

		public double getMmin() {
			return this.mmin;
		}

		public double getTmax() {
			return this.tmax;
		}

		public double getTmin() {
			return this.tmin;
		}
	}
}
