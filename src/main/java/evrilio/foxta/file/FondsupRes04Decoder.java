/*
 * Decodes RES04 lines of fourteen numeric fields into Results: the element index followed by
 * thirteen settlement values, from cf to stot.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Fondsup RES04: per load, the settlement calculation values.
 */
public class FondsupRes04Decoder extends AbstractFondsupDecoder<FondsupRes04Decoder.Result> {

	public FondsupRes04Decoder(InputStream inputStream) throws IOException {
		// No context supplier is needed, because these lines hold no combination code. The pattern
		// from tokens(14) must capture the fourteen groups read below.
		super(inputStream, null, tokens(14), "RES04");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(m);
	}

	public static class Result {
		private final int elementIndex;
		private final double cf, izp1, izp2, lambdac, lambdad, alpha, ec, ed, q0, qref, sc, sd, stot;

		private Result(Matcher m) {
			// Group 1 is parsed as an integer and every later group as a double, in the order the
			// fields are declared: cf, izp1, izp2, lambdac, lambdad, alpha, ec, ed, q0, qref, sc,
			// sd, stot.
			this.elementIndex = smartParseInteger(m.group(1));
			this.cf = smartParseDouble(m.group(2));
			this.izp1 = smartParseDouble(m.group(3));
			this.izp2 = smartParseDouble(m.group(4));
			this.lambdac = smartParseDouble(m.group(5));
			this.lambdad = smartParseDouble(m.group(6));
			this.alpha = smartParseDouble(m.group(7));
			this.ec = smartParseDouble(m.group(8));
			this.ed = smartParseDouble(m.group(9));
			this.q0 = smartParseDouble(m.group(10));
			this.qref = smartParseDouble(m.group(11));
			this.sc = smartParseDouble(m.group(12));
			this.sd = smartParseDouble(m.group(13));
			this.stot = smartParseDouble(m.group(14));
		}

		public int getElementIndex() { return this.elementIndex; }
		public double getCf() { return this.cf; }
		public double getIzp1() { return this.izp1; }
		public double getIzp2() { return this.izp2; }
		public double getLambdac() { return this.lambdac; }
		public double getLambdad() { return this.lambdad; }
		public double getAlpha() { return this.alpha; }
		public double getEc() { return this.ec; }
		public double getEd() { return this.ed; }
		public double getQ0() { return this.q0; }
		public double getQref() { return this.qref; }
		public double getSc() { return this.sc; }
		public double getSd() { return this.sd; }
		public double getStot() { return this.stot; }
	}
}
