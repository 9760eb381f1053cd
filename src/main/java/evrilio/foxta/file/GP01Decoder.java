/*
 * Reads all GP01 records through readRecords at construction and keeps one LoadResult per record,
 * in the order readRecords returns them, for access by position.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Groupie GP01: per load case, the loads on the cap and the cap's displacements and rotations.
 */
public class GP01Decoder extends AbstractGroupiePlusDecoder {
	private final List2<LoadResult> loadResults = new SmartList<>();

	public GP01Decoder(InputStream inputStream) throws IOException {
		// The 13 matches one integer load index in field 0 plus the twelve doubles read from field
		// 1 on. The getters read these as the six loads Tx to Mz, then the six displacements and
		// rotations Ux to Wz.
		for (String[] t : readRecords(inputStream, 13, "GP01"))
			this.loadResults.add(new LoadResult(smartParseInteger(t[0]), parseDoubles(t, 1)));
	}

	public int getLoadResultCount() {
		return this.loadResults.size();
	}

	/**
	 * The index is a position in the stored list, not the load index read from the file.
	 */
	public LoadResult getLoadResult(int index) {
		return this.loadResults.get(index);
	}

	public static class LoadResult {
		private final int loadIndex;
		private final double[] v;

		private LoadResult(int loadIndex, double[] v) {
			this.loadIndex = loadIndex;
			this.v = v;
		}

		public int getLoadIndex() { return this.loadIndex; }
		public double getTx() { return this.v[0]; }
		public double getMy() { return this.v[1]; }
		public double getTy() { return this.v[2]; }
		public double getMx() { return this.v[3]; }
		public double getTz() { return this.v[4]; }
		public double getMz() { return this.v[5]; }
		public double getUx() { return this.v[6]; }
		public double getWy() { return this.v[7]; }
		public double getUy() { return this.v[8]; }
		public double getWx() { return this.v[9]; }
		public double getUz() { return this.v[10]; }
		public double getWz() { return this.v[11]; }
	}
}
