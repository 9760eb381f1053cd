/*
 * Turns the RES02 stream into Result objects through the shared Taspie decoding base. The
 * constructor hands the base the stream, a value count and the file name. The base then calls
 * createResult with an element index and that element's numbers. Result maps the numbers by
 * position onto final fields, so a decoded row cannot change.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES02: per node: level, abscissa, pile and soil displacements, mobilised and bound frictions, pile and soil forces and stress increments.
 */
public class TaspieRes02Decoder extends AbstractTaspieDecoder<TaspieRes02Decoder.Result> {

	public TaspieRes02Decoder(InputStream inputStream) throws IOException {
		// The count 11 must equal the number of entries Result reads, values[0] to values[10], so
		// the two change together.
		super(inputStream, 11, "RES02");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		/**
		 * Declared in file column order: field k holds values[k], for example tmob is values[4]
		 * and dss is values[10].
		 */
		private final double zn, xn, yp, ys, tmob, tmax, tmin, np, ns, dsp, dss;

		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.zn = values[0];
			this.xn = values[1];
			this.yp = values[2];
			this.ys = values[3];
			this.tmob = values[4];
			this.tmax = values[5];
			this.tmin = values[6];
			this.np = values[7];
			this.ns = values[8];
			this.dsp = values[9];
			this.dss = values[10];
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

		public double getYp() {
			return this.yp;
		}

		public double getYs() {
			return this.ys;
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

		public double getNs() {
			return this.ns;
		}

		public double getDsp() {
			return this.dsp;
		}

		public double getDss() {
			return this.dss;
		}
	}
}
