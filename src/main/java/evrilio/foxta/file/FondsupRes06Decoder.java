/*
 * Decodes RES06 lines of eight fields into Results: the element index, six structural check values
 * from nmax to gcritere, and the check outcome.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Fondsup RES06: per load, the structural check values and whether the check holds (0 or 1).
 */
public class FondsupRes06Decoder extends AbstractFondsupDecoder<FondsupRes06Decoder.Result> {

	public FondsupRes06Decoder(InputStream inputStream) throws IOException {
		// No context supplier is passed, because these lines hold no combination code. The pattern
		// from tokens(8) must capture the eight groups read below.
		super(inputStream, null, tokens(8), "RES06");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(m);
	}

	public static class Result {
		private final int elementIndex;
		private final double nmax, fbarre, nbarre, hbarre, mbarre, gcritere;
		private final boolean checkOk;

		private Result(Matcher m) {
			this.elementIndex = smartParseInteger(m.group(1));
			this.nmax = smartParseDouble(m.group(2));
			this.fbarre = smartParseDouble(m.group(3));
			this.nbarre = smartParseDouble(m.group(4));
			this.hbarre = smartParseDouble(m.group(5));
			this.mbarre = smartParseDouble(m.group(6));
			this.gcritere = smartParseDouble(m.group(7));
			// Group 8 is read as an integer, and any nonzero value counts as a passed check.
			// getCheckOkAsInt gives it back as 1 or 0, so a 2 in the file reads back as 1.
			this.checkOk = smartParseInteger(m.group(8)) != 0;
		}

		public int getElementIndex() { return this.elementIndex; }
		public double getNmax() { return this.nmax; }
		public double getFbarre() { return this.fbarre; }
		public double getNbarre() { return this.nbarre; }
		public double getHbarre() { return this.hbarre; }
		public double getMbarre() { return this.mbarre; }
		public double getGcritere() { return this.gcritere; }
		public int getCheckOkAsInt() { return this.checkOk ? 1 : 0; }
	}
}
