/*
 * Decodes the RESUPOINT text file through the Tasseldo text base, one Result per matched row of
 * seven tokens. Result reads group 1 as the integer point index and groups 2 to 7 as doubles, in
 * file column order.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Tasseldo RESUPOINT: per calculation point, its position, its settlement and its lateral displacements.
 */
public class TasseldoRESUPOINTDecoder extends TasseldoTextDecoder<TasseldoRESUPOINTDecoder.Result> {

	public TasseldoRESUPOINTDecoder(InputStream inputStream) throws IOException {
		// The token count 7 ties to matcher groups 1 to 7 in Result.
		super(inputStream, 7, "RESUPOINT");
	}

	@Override
	protected Result createResult(Matcher matcher) {
		return new Result(matcher);
	}

	public static class Result {

		private final int calculationPointIndex;

		private final double x;

		private final double y;

		private final double z;

		private final double settlement;

		private final double xDisplacement;

		private final double yDisplacement;

		/**
		 * Private, so a Result only comes from createResult, and its fields are fixed once parsed.
		 */
		private Result(Matcher matcher) {
			this.calculationPointIndex = smartParseInteger(matcher.group(1));
			this.x = smartParseDouble(matcher.group(2));
			this.y = smartParseDouble(matcher.group(3));
			this.z = smartParseDouble(matcher.group(4));
			this.settlement = smartParseDouble(matcher.group(5));
			this.xDisplacement = smartParseDouble(matcher.group(6));
			this.yDisplacement = smartParseDouble(matcher.group(7));
		}

		public int getCalculationPointIndex() {
			return this.calculationPointIndex;
		}

		public double getX() {
			return this.x;
		}

		public double getY() {
			return this.y;
		}

		public double getZ() {
			return this.z;
		}

		public double getSettlement() {
			return this.settlement;
		}

		public double getXDisplacement() {
			return this.xDisplacement;
		}

		public double getYDisplacement() {
			return this.yDisplacement;
		}
	}
}
