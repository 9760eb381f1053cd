/*
 * Decodes the DGCS text file through the Tasseldo text base with four tokens per row. createResult
 * receives each row's matcher, and Result parses group 1 as the integer point index and groups 2
 * to 4 as doubles.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Tasseldo DGCS: per calculation point, depth and time, the degree of consolidation.
 */
public class TasseldoDGCSDecoder extends TasseldoTextDecoder<TasseldoDGCSDecoder.Result> {

	public TasseldoDGCSDecoder(InputStream inputStream) throws IOException {
		// The count 4 matches groups 1 to 4 read by Result; a smaller count would make group(4)
		// fail.
		super(inputStream, 4, "DGCS");
	}

	@Override
	protected Result createResult(Matcher matcher) {
		return new Result(matcher);
	}

	public static class Result {

		private final int calculationPointIndex;

		private final double cotation;

		private final double time;

		private final double consolidationDegree;

		private Result(Matcher matcher) {
			this.calculationPointIndex = smartParseInteger(matcher.group(1));
			this.cotation = smartParseDouble(matcher.group(2));
			this.time = smartParseDouble(matcher.group(3));
			this.consolidationDegree = smartParseDouble(matcher.group(4));
		}

		public int getCalculationPointIndex() {
			return this.calculationPointIndex;
		}

		public double getCotation() {
			return this.cotation;
		}

		public double getTime() {
			return this.time;
		}

		public double getConsolidationDegree() {
			return this.consolidationDegree;
		}
	}
}
