/*
 * Maps each RES02 row of eight tokens to an immutable Result keyed by load and element index, both
 * parsed as integers, with the six remaining tokens parsed as doubles.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Semiprof RES02: per load and element, the level, displacement, front and tangential reactions,
 * shear force and moment.
 */
public class SemiprofRES02Decoder extends AbstractSemiprofDecoder<SemiprofRES02Decoder.Result> {

	public SemiprofRES02Decoder(InputStream inputStream) throws IOException {
		// The 8 matches the tokens createResult reads, t[0] to t[7].
		super(inputStream, 8, "RES02");
	}

	@Override
	protected Result createResult(String[] t) {
		// Token order is load index, element index, then z, w, rf, rt, t and m. For a row
		// beginning 1 4, the result reports load 1 and element 4.
		return new Result(smartParseInteger(t[0]), smartParseInteger(t[1]), smartParseDouble(t[2]), smartParseDouble(t[3]), smartParseDouble(t[4]), smartParseDouble(t[5]), smartParseDouble(t[6]), smartParseDouble(t[7]));
	}

	public static class Result {
		private final int loadIndex, elementIndex;
		private final double z, w, rf, rt, t, m;

		private Result(int loadIndex, int elementIndex, double z, double w, double rf, double rt, double t, double m) {
			this.loadIndex = loadIndex;
			this.elementIndex = elementIndex;
			this.z = z;
			this.w = w;
			this.rf = rf;
			this.rt = rt;
			this.t = t;
			this.m = m;
		}

		public int getLoadIndex() { return this.loadIndex; }
		public int getElementIndex() { return this.elementIndex; }
		public double getZ() { return this.z; }
		public double getW() { return this.w; }
		public double getRf() { return this.rf; }
		public double getRt() { return this.rt; }
		public double getT() { return this.t; }
		public double getM() { return this.m; }
	}
}
