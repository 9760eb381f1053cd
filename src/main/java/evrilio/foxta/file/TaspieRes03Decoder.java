/*
 * Decodes the RES03 stream through the shared Taspie decoding base, which receives the stream, a
 * value count and the file name and calls createResult with each element's index and numbers.
 * Result maps the numbers by position onto final fields. It shares level, abscissa, frictions and
 * pile force with RES02, but tmob, tmax, tmin and np sit one place later here, at values[5] to
 * values[8] instead of values[4] to values[7].
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES03: per node: level, abscissa, initial, soil and maximal stresses, frictions, pile force and total forces.
 */
public class TaspieRes03Decoder extends AbstractTaspieDecoder<TaspieRes03Decoder.Result> {

	public TaspieRes03Decoder(InputStream inputStream) throws IOException {
		// The count 11 matches values[0] to values[10] read by Result; change both together.
		super(inputStream, 11, "RES03");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		/**
		 * Field order is column order: sigma0 is values[2], and the two total forces end the row
		 * at values[9] and values[10].
		 */
		private final double zn, xn, sigma0, sigmaS, sigmaMax, tmob, tmax, tmin, np, ntotal, ntotalP0;

		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.zn = values[0];
			this.xn = values[1];
			this.sigma0 = values[2];
			this.sigmaS = values[3];
			this.sigmaMax = values[4];
			this.tmob = values[5];
			this.tmax = values[6];
			this.tmin = values[7];
			this.np = values[8];
			this.ntotal = values[9];
			this.ntotalP0 = values[10];
		}

		public int getElementIndex() {
			return this.elementIndex;
		}

		public double getZn() {
			return this.zn;
		}

		public double getXn() {
			return this.xn;
		}

		public double getSigma0() {
			return this.sigma0;
		}

		public double getSigmaS() {
			return this.sigmaS;
		}

		public double getSigmaMax() {
			return this.sigmaMax;
		}

		public double getTmob() {
			return this.tmob;
		}

		public double getTmax() {
			return this.tmax;
		}

		public double getTmin() {
			return this.tmin;
		}

		public double getNp() {
			return this.np;
		}

		public double getNtotal() {
			return this.ntotal;
		}

		public double getNtotalP0() {
			return this.ntotalP0;
		}
	}
}
