/*
 * Decodes the TSCS text file through the Tasseldo text base with five tokens per row; createResult
 * hands each row's matcher to Result, which keeps the values as final fields.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Tasseldo TSCS: per calculation point, soil layer and time, the settlement and the degree of consolidation.
 */
public class TasseldoTSCSDecoder extends TasseldoTextDecoder<TasseldoTSCSDecoder.Result> {

	public TasseldoTSCSDecoder(InputStream inputStream) throws IOException {
		// The count 5 pairs with groups 1 to 5 read by Result.
		super(inputStream, 5, "TSCS");
	}

	@Override
	protected Result createResult(Matcher matcher) {
		return new Result(matcher);
	}

	public static class Result {

		private final int calculationPointIndex;

		private final int soilLayerIndex;

		private final double time;

		private final double settlement;

		private final double consolidationDegree;

		private Result(Matcher matcher) {
			// Groups 1 and 2 are integer indices, the point before the soil layer; groups 3 to 5
			// are doubles, with time before settlement and degree.
			this.calculationPointIndex = smartParseInteger(matcher.group(1));
			this.soilLayerIndex = smartParseInteger(matcher.group(2));
			this.time = smartParseDouble(matcher.group(3));
			this.settlement = smartParseDouble(matcher.group(4));
			this.consolidationDegree = smartParseDouble(matcher.group(5));
		}

		public int getCalculationPointIndex() {
			return this.calculationPointIndex;
		}

		public int getSoilLayerIndex() {
			return this.soilLayerIndex;
		}

		public double getTime() {
			return this.time;
		}

		public double getSettlement() {
			return this.settlement;
		}

		public double getConsolidationDegree() {
			return this.consolidationDegree;
		}
	}
}
