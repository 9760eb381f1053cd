/*
 * Maps each RES01 row of ten tokens to an immutable Result: the first token is parsed as an
 * integer element index and the other nine as doubles, in the order xl, kf1, pf1, kf2, pf2, kt1,
 * pt1, kt2, pt2.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Semiprof RES01: per element, its level and the front (kf, pf) and tangential (kt, pt) reaction laws.
 */
public class SemiprofRES01Decoder extends AbstractSemiprofDecoder<SemiprofRES01Decoder.Result> {

	public SemiprofRES01Decoder(InputStream inputStream) throws IOException {
		// The 10 matches the tokens createResult reads, t[0] to t[9].
		super(inputStream, 10, "RES01");
	}

	@Override
	protected Result createResult(String[] t) {
		// Fields follow token position, so swapping two arguments here silently exchanges two
		// reaction laws. t[2] to t[5] are the front pairs and t[6] to t[9] the tangential ones.
		return new Result(smartParseInteger(t[0]), smartParseDouble(t[1]), smartParseDouble(t[2]), smartParseDouble(t[3]), smartParseDouble(t[4]), smartParseDouble(t[5]), smartParseDouble(t[6]), smartParseDouble(t[7]), smartParseDouble(t[8]), smartParseDouble(t[9]));
	}

	public static class Result {
		private final int elementIndex;
		private final double xl, kf1, pf1, kf2, pf2, kt1, pt1, kt2, pt2;

		private Result(int elementIndex, double xl, double kf1, double pf1, double kf2, double pf2, double kt1, double pt1, double kt2, double pt2) {
			this.elementIndex = elementIndex;
			this.xl = xl;
			this.kf1 = kf1;
			this.pf1 = pf1;
			this.kf2 = kf2;
			this.pf2 = pf2;
			this.kt1 = kt1;
			this.pt1 = pt1;
			this.kt2 = kt2;
			this.pt2 = pt2;
		}

		public int getElementIndex() { return this.elementIndex; }
		public double getXl() { return this.xl; }
		public double getKf1() { return this.kf1; }
		public double getPf1() { return this.pf1; }
		public double getKf2() { return this.kf2; }
		public double getPf2() { return this.pf2; }
		public double getKt1() { return this.kt1; }
		public double getPt1() { return this.pt1; }
		public double getKt2() { return this.kt2; }
		public double getPt2() { return this.pt2; }
	}
}
