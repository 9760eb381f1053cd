/*
 * Builds one immutable Result per RES01 pile element from the element index and the ten values the
 * superclass hands to createResult, copying them into named fields in file order.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES01: per pile element: its height, level, EA, perimeter and section of the pile, soil modulus, friction bounds.
 */
public class TaspieRes01Decoder extends AbstractTaspieDecoder<TaspieRes01Decoder.Result> {

	public TaspieRes01Decoder(InputStream inputStream) throws IOException {
		// The 10 matches the highest index read in the Result constructor, values[9].
		super(inputStream, 10, "RES01");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		private final double h, xl, ea, ppieu, spieu, esol, tmin, tmax, txtmin, txtmax;

		/**
		 * The array is read position by position, 0 to 9, in the order h, xl, ea, ppieu, spieu,
		 * esol, tmin, tmax, txtmin, txtmax. It is not kept, so later changes to it do not reach
		 * the Result.
		 */
		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.h = values[0];
			this.xl = values[1];
			this.ea = values[2];
			this.ppieu = values[3];
			this.spieu = values[4];
			this.esol = values[5];
			this.tmin = values[6];
			this.tmax = values[7];
			this.txtmin = values[8];
			this.txtmax = values[9];
		}

		public int getElementIndex() {
			return this.elementIndex;
		}

		public double getH() {
			return this.h;
		}

		public double getXl() {
			return this.xl;
		}

		public double getEa() {
			return this.ea;
		}

		public double getPpieu() {
			return this.ppieu;
		}

		public double getSpieu() {
			return this.spieu;
		}

		public double getEsol() {
			return this.esol;
		}

		public double getTmin() {
			return this.tmin;
		}

		public double getTmax() {
			return this.tmax;
		}

		public double getTxtmin() {
			return this.txtmin;
		}

		public double getTxtmax() {
			return this.txtmax;
		}
	}
}
