/*
 * Decodes the RES05 stream through the shared Taspie decoding base, which calls createResult with
 * an element index and its numbers. Result keeps the first five of them by position in final
 * fields.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES05: per node: level, abscissa, external friction and its bounds.
 */
public class TaspieRes05Decoder extends AbstractTaspieDecoder<TaspieRes05Decoder.Result> {

	public TaspieRes05Decoder(InputStream inputStream) throws IOException {
		// The count 5 must track Result, which reads values[0] to values[4].
		super(inputStream, 5, "RES05");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		/**
		 * text is values[2]; its bounds follow it, txmin at values[3] and txmax at values[4].
		 */
		private final double zn, xn, text, txmin, txmax;

		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.zn = values[0];
			this.xn = values[1];
			this.text = values[2];
			this.txmin = values[3];
			this.txmax = values[4];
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

		public double getText() {
			return this.text;
		}

		public double getTxmin() {
			return this.txmin;
		}

		public double getTxmax() {
			return this.txmax;
		}
	}
}
