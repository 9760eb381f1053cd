/*
 * Decodes the TASS text file through the Tasseldo text base with twelve tokens per row, the widest
 * row among these decoders; each matched row becomes an immutable Result. Group 1 is parsed as the
 * integer calculation point index and groups 2 to 12 as doubles.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Tasseldo TASS: per calculation point and depth, the constraints, the settlement and the lateral displacements.
 */
public class TasseldoTASSDecoder extends TasseldoTextDecoder<TasseldoTASSDecoder.Result> {

	public TasseldoTASSDecoder(InputStream inputStream) throws IOException {
		// 12 must equal the last group Result reads, group(12); a smaller count would make that
		// call fail.
		super(inputStream, 12, "TASS");
	}

	@Override
	protected Result createResult(Matcher matcher) {
		return new Result(matcher);
	}

	public static class Result {

		private final int calculationPointIndex;

		private final double cotation;

		private final double effectiveConstraint;

		private final double constraintIncrement1D;

		private final double constraintIncrement3D;

		private final double verticalSettlement;

		private final double xLateralDisplacement;

		private final double yLateralDisplacement;

		private final double xXConstraint;

		private final double yYConstraint;

		private final double xYConstraint;

		private final double topCotation;

		/**
		 * topCotation is taken from the last group, after the three constraint components, not
		 * beside cotation. A column inserted anywhere before it shifts every later group, so this
		 * order must follow the file.
		 */
		private Result(Matcher matcher) {
			this.calculationPointIndex = smartParseInteger(matcher.group(1));
			this.cotation = smartParseDouble(matcher.group(2));
			this.effectiveConstraint = smartParseDouble(matcher.group(3));
			this.constraintIncrement1D = smartParseDouble(matcher.group(4));
			this.constraintIncrement3D = smartParseDouble(matcher.group(5));
			this.verticalSettlement = smartParseDouble(matcher.group(6));
			this.xLateralDisplacement = smartParseDouble(matcher.group(7));
			this.yLateralDisplacement = smartParseDouble(matcher.group(8));
			this.xXConstraint = smartParseDouble(matcher.group(9));
			this.yYConstraint = smartParseDouble(matcher.group(10));
			this.xYConstraint = smartParseDouble(matcher.group(11));
			this.topCotation = smartParseDouble(matcher.group(12));
		}

		public int getCalculationPointIndex() {
			return this.calculationPointIndex;
		}

		public double getCotation() {
			return this.cotation;
		}

		public double getEffectiveConstraint() {
			return this.effectiveConstraint;
		}

		public double getConstraintIncrement1D() {
			return this.constraintIncrement1D;
		}

		public double getConstraintIncrement3D() {
			return this.constraintIncrement3D;
		}

		public double getVerticalSettlement() {
			return this.verticalSettlement;
		}

		public double getXLateralDisplacement() {
			return this.xLateralDisplacement;
		}

		public double getYLateralDisplacement() {
			return this.yLateralDisplacement;
		}

		public double getXXConstraint() {
			return this.xXConstraint;
		}

		public double getYYConstraint() {
			return this.yYConstraint;
		}

		public double getXYConstraint() {
			return this.xYConstraint;
		}

		public double getTopCotation() {
			return this.topCotation;
		}
	}
}
