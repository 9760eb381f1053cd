/*
 * Reads all GP02 records at construction and keeps one PileResult per record, giving them back by
 * position.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Groupie GP02: per load case and pile, the pile head forces and moments in the pile axes, and the
 * pile's element count.
 */
public class GP02Decoder extends AbstractGroupiePlusDecoder {
	private final List2<PileResult> pileResults = new SmartList<>();

	public GP02Decoder(InputStream inputStream) throws IOException {
		// Fields 0 to 2 are the load, family and pile indices and field 9 is the element count,
		// all parsed as integers. The doubles are read from field 3 on, and the getters use only
		// the first six of them, T1 to M3.
		for (String[] t : readRecords(inputStream, 10, "GP02"))
			this.pileResults.add(new PileResult(smartParseInteger(t[0]), smartParseInteger(t[1]), smartParseInteger(t[2]), parseDoubles(t, 3), smartParseInteger(t[9])));
	}

	public int getPileResultCount() {
		return this.pileResults.size();
	}

	/**
	 * The index is a position in the stored list, not a load or pile index from the file.
	 */
	public PileResult getPileResult(int index) {
		return this.pileResults.get(index);
	}

	public static class PileResult {
		private final int loadIndex, familyIndex, pileIndex, nel;
		private final double[] v;

		private PileResult(int loadIndex, int familyIndex, int pileIndex, double[] v, int nel) {
			this.loadIndex = loadIndex;
			this.familyIndex = familyIndex;
			this.pileIndex = pileIndex;
			this.v = v;
			this.nel = nel;
		}

		public int getLoadIndex() { return this.loadIndex; }
		public int getFamilyIndex() { return this.familyIndex; }
		public int getPileIndex() { return this.pileIndex; }
		public double getT1() { return this.v[0]; }
		public double getM1() { return this.v[1]; }
		public double getT2() { return this.v[2]; }
		public double getM2() { return this.v[3]; }
		public double getT3() { return this.v[4]; }
		public double getM3() { return this.v[5]; }
		public int getNel() { return this.nel; }
	}
}
