package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Groupie SKF: per load case, the 6x6 stiffness matrix of the group at the cap (row by row, in the
 * order Tx, My, Ty, Mx, Tz, Mz) and the vector F0 of 6 forces.
 */
public class SKFDecoder extends AbstractGroupiePlusDecoder {
	private final List2<LoadResult> loadResults = new SmartList<>();

	public SKFDecoder(InputStream inputStream) throws IOException {
		for (String[] t : readRecords(inputStream, 43, "SKF"))
			this.loadResults.add(new LoadResult(smartParseInteger(t[0]), parseDoubles(t, 1)));
	}

	public int getLoadResultCount() {
		return this.loadResults.size();
	}

	public LoadResult getLoadResult(int index) {
		return this.loadResults.get(index);
	}

	public static class LoadResult {
		private final int loadIndex;
		private final double[][] kt = new double[6][];
		private final double[] f0;

		private LoadResult(int loadIndex, double[] v) {
			this.loadIndex = loadIndex;
			for (int row = 0; row < 6; row++)
				this.kt[row] = Arrays.copyOfRange(v, 6 * row, 6 * row + 6);
			this.f0 = Arrays.copyOfRange(v, 36, 42);
		}

		public int getLoadIndex() { return this.loadIndex; }
		public double[][] getKt() { return this.kt; }
		public double[] getF0AsVector() { return this.f0; }
	}
}
