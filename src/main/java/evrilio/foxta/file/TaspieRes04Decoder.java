/*
 * Decodes the RES04 stream through the shared Taspie decoding base and wraps each set of four
 * numbers in an immutable Result. Each Result is keyed by the index the base passes to
 * createResult.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Taspie RES04: per load step: head settlement, total, tip and shaft loads.
 */
public class TaspieRes04Decoder extends AbstractTaspieDecoder<TaspieRes04Decoder.Result> {

	public TaspieRes04Decoder(InputStream inputStream) throws IOException {
		// The count 4 matches values[0] to values[3] read by Result, so the head settlement comes
		// first and the shaft load last.
		super(inputStream, 4, "RES04");
	}

	@Override
	protected Result createResult(int elementIndex, double[] values) {
		return new Result(elementIndex, values);
	}

	public static class Result {

		private final int elementIndex;

		private final double ytete, qtotal, qp, qs;

		private Result(int elementIndex, double[] values) {
			this.elementIndex = elementIndex;
			this.ytete = values[0];
			this.qtotal = values[1];
			this.qp = values[2];
			this.qs = values[3];
		}

		public int getElementIndex() {
			return this.elementIndex;
		}

		public double getYtete() {
			return this.ytete;
		}

		public double getQtotal() {
			return this.qtotal;
		}

		public double getQp() {
			return this.qp;
		}

		public double getQs() {
			return this.qs;
		}
	}
}
