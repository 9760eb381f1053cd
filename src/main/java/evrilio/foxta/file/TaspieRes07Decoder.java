/*
 * Decodes the RES07 stream through the shared Taspie decoding base; each createResult call wraps
 * one soil element's index and numbers in an immutable Result.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES07: per soil element: stiffness, maximal displacement and friction, and their external counterparts.
 */
public class TaspieRes07Decoder extends AbstractTaspieDecoder<TaspieRes07Decoder.Result> {

	public TaspieRes07Decoder(InputStream inputStream) throws IOException {
		// The count 6 pairs with values[0] to values[5] in Result. The external stiffness ktext
		// comes last, after yextmax and textmax, not beside kt.
		super(inputStream, 6, "RES07");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		private final double kt, ymax, tmax, yextmax, textmax, ktext;

		/**
		 * Reads by fixed index only, so any entries of values past index 5 are ignored.
		 */
		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.kt = values[0];
			this.ymax = values[1];
			this.tmax = values[2];
			this.yextmax = values[3];
			this.textmax = values[4];
			this.ktext = values[5];
		}

		public int getElementIndex() {
			return this.elementIndex;
		}

		public double getKt() {
			return this.kt;
		}

		public double getYmax() {
			return this.ymax;
		}

		public double getTmax() {
			return this.tmax;
		}

		public double getYextmax() {
			return this.yextmax;
		}

		public double getTextmax() {
			return this.textmax;
		}

		public double getKtext() {
			return this.ktext;
		}
	}
}
