/*
 * Decodes the DEGR text file through the Tasseldo text base, which builds its row pattern from a
 * token count of seven and passes each matcher to createResult. Result parses group k into its
 * k-th field, so field order is column order.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Tasseldo DEGR: per calculation point and depth, the soil layer, its type, the strain, the stiffness and the modulus.
 */
public class TasseldoDEGRDecoder extends TasseldoTextDecoder<TasseldoDEGRDecoder.Result> {

	public TasseldoDEGRDecoder(InputStream inputStream) throws IOException {
		// 7 must cover group(7), the last group Result reads, or that call fails.
		super(inputStream, 7, "DEGR");
	}

	@Override
	protected Result createResult(Matcher matcher) {
		return new Result(matcher);
	}

	public static class Result {

		private final int calculationPointIndex;

		private final int soilLayerIndex;

		private final int soilType;

		private final double epsilon;

		private final double k;

		private final double cotation;

		private final double e;

		private Result(Matcher matcher) {
			// The first three columns are integers (calculation point, soil layer and soil type);
			// groups 4 to 7 are doubles.
			this.calculationPointIndex = smartParseInteger(matcher.group(1));
			this.soilLayerIndex = smartParseInteger(matcher.group(2));
			this.soilType = smartParseInteger(matcher.group(3));
			this.epsilon = smartParseDouble(matcher.group(4));
			this.k = smartParseDouble(matcher.group(5));
			this.cotation = smartParseDouble(matcher.group(6));
			this.e = smartParseDouble(matcher.group(7));
		}

		public int getCalculationPointIndex() {
			return this.calculationPointIndex;
		}

		public int getSoilLayerIndex() {
			return this.soilLayerIndex;
		}

		public int getSoilType() {
			return this.soilType;
		}

		public double getEpsilon() {
			return this.epsilon;
		}

		public double getK() {
			return this.k;
		}

		public double getCotation() {
			return this.cotation;
		}

		public double getE() {
			return this.e;
		}
	}
}
