/*
 * Reads all Groupie SCI records at construction and keeps one PileResult per record for access by
 * position.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Groupie SCI: per load case and pile, the forces and moments at the pile head.
 */
public class GroupieSCIDecoder extends AbstractGroupiePlusDecoder {
	private final List2<PileResult> pileResults = new SmartList<>();

	public GroupieSCIDecoder(InputStream inputStream) throws IOException {
		// The 8 matches the case number and pile number, parsed as integers, plus the doubles read
		// from field 2 on. The getters read these as Tx, My, Ty, Mx, Tz and Mz.
		for (String[] t : readRecords(inputStream, 8, "SCI"))
			this.pileResults.add(new PileResult(smartParseInteger(t[0]), smartParseInteger(t[1]), parseDoubles(t, 2)));
	}

	public int getPileResultsCount() {
		return this.pileResults.size();
	}

	/**
	 * The index is a position in the list, unrelated to the case or pile number.
	 */
	public PileResult getPileResult(int index) {
		return this.pileResults.get(index);
	}

	public static class PileResult {
		private final int caseNumber, pileNumber;
		private final double[] v;

		private PileResult(int caseNumber, int pileNumber, double[] v) {
			this.caseNumber = caseNumber;
			this.pileNumber = pileNumber;
			this.v = v;
		}

		public int getCaseNumber() { return this.caseNumber; }
		public int getPileNumber() { return this.pileNumber; }
		public double getTx() { return this.v[0]; }
		public double getMy() { return this.v[1]; }
		public double getTy() { return this.v[2]; }
		public double getMx() { return this.v[3]; }
		public double getTz() { return this.v[4]; }
		public double getMz() { return this.v[5]; }
	}
}
