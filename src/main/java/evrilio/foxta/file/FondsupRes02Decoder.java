/*
 * Decodes RES02 lines of seven fields into Results: the soil layer index, the subdivision, then
 * five soil values starting with the base level.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Fondsup RES02: per soil subdivision, its soil layer, base level and the soil values there.
 */
public class FondsupRes02Decoder extends AbstractFondsupDecoder<FondsupRes02Decoder.Result> {

	public FondsupRes02Decoder(InputStream inputStream) throws IOException {
		// No normative context supplier is passed, because these results hold no combination to
		// look up.
		super(inputStream, null, tokens(7), "RES02");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(m);
	}

	public static class Result {
		private final int soilLayerIndex, subdivision;
		private final double zbase, plStar, em, qc, sigv0;

		/**
		 * Group 1 is the layer index and group 2 the subdivision, both integers; groups 3 to 7
		 * fill zbase, plStar, em, qc and sigv0 in that order.
		 */
		private Result(Matcher m) {
			this.soilLayerIndex = smartParseInteger(m.group(1));
			this.subdivision = smartParseInteger(m.group(2));
			this.zbase = smartParseDouble(m.group(3));
			this.plStar = smartParseDouble(m.group(4));
			this.em = smartParseDouble(m.group(5));
			this.qc = smartParseDouble(m.group(6));
			this.sigv0 = smartParseDouble(m.group(7));
		}

		public int getSoilLayerIndex() { return this.soilLayerIndex; }
		public int getSubdivision() { return this.subdivision; }
		public double getZbase() { return this.zbase; }
		public double getPlStar() { return this.plStar; }
		public double getEm() { return this.em; }
		public double getQc() { return this.qc; }
		public double getSigv0() { return this.sigv0; }
	}
}
