/*
 * Maps each RES04 row of thirteen tokens to a Result: the first is parsed as an integer load
 * index, and the other twelve as doubles stored in one array that the getters index by fixed
 * position.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Semiprof RES04: per load, the head loads and displacements, the settlement and the base
 * reactions and stresses.
 */
public class SemiprofRES04Decoder extends AbstractSemiprofDecoder<SemiprofRES04Decoder.Result> {

	public SemiprofRES04Decoder(InputStream inputStream) throws IOException {
		super(inputStream, 13, "RES04");
	}

	@Override
	protected Result createResult(String[] t) {
		// v is shifted one place from the tokens, so t[i + 1] lands in v[i]: t[3] becomes v[2],
		// which getM returns.
		double[] v = new double[12];
		for (int i = 0; i < v.length; i++)
			v[i] = smartParseDouble(t[i + 1]);
		return new Result(smartParseInteger(t[0]), v);
	}

	public static class Result {
		private final int loadIndex;
		/**
		 * Positions 0 to 11 hold V, T, M, W, Theta, S, Vp, Hp, Mp, Ac, QMax and QMin in turn.
		 */
		private final double[] v;

		private Result(int loadIndex, double[] v) {
			this.loadIndex = loadIndex;
			this.v = v;
		}

		public int getLoadIndex() { return this.loadIndex; }
		public double getV() { return this.v[0]; }
		public double getT() { return this.v[1]; }
		public double getM() { return this.v[2]; }
		public double getW() { return this.v[3]; }
		public double getTheta() { return this.v[4]; }
		public double getS() { return this.v[5]; }
		public double getVp() { return this.v[6]; }
		public double getHp() { return this.v[7]; }
		public double getMp() { return this.v[8]; }
		public double getAc() { return this.v[9]; }
		public double getQMax() { return this.v[10]; }
		public double getQMin() { return this.v[11]; }
	}
}
