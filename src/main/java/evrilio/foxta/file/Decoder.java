/*
 * Turns text tokens of the kernel result files into numbers. It returns them either directly or as
 * small value objects that record why a token gave no number, so a caller can tell an overflowed
 * field from an error cell or unreadable text.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the result file decoders (each reads its whole file in its constructor) and their
 * number parsing: "," or "." decimals, Infinity, NaN, "#VALUE!" and runs of "*" (field overflow).
 */
public abstract class Decoder {

	/**
	 * Trims the text, then checks the special tokens before parsing, and a comma becomes a dot, so
	 * " 1,5 " gives 1.5. Tokens such as "NaN" or "-Infinity" parse normally and set no flag, so a
	 * NaN value alone cannot tell them apart from the flagged cases.
	 */
	public static ParsedDouble smartParseDouble2(String text) {
		String token = text.trim();
		if (token.equals("#VALUE!")) {
			return new ParsedDouble(Double.NaN, true, false, false);
		}
		if (!token.isEmpty() && token.matches("\\*+")) {
			return new ParsedDouble(Double.NaN, false, true, false);
		}
		try {
			return new ParsedDouble(Double.parseDouble(token.replace(',', '.')), false, false, false);
		} catch (NumberFormatException e) {
			// For example, "1,234.5" turns into "1.234.5", fails to parse and lands here.
			return new ParsedDouble(Double.NaN, false, false, true);
		}
	}

	/**
	 * NaN for a value that is not a number.
	 */
	public static double smartParseDouble(String text) {
		return smartParseDouble2(text).doubleValue();
	}

	protected static ParsedInteger smartParseInteger2(String text) {
		String token = text.trim();
		// Commas are not handled here: "12" gives 12, while "1.0" or "1,5" make Integer.parseInt
		// throw NumberFormatException. A run of stars stores 0 together with the flag.
		return token.matches("\\*+") ? new ParsedInteger(0, true) : new ParsedInteger(Integer.parseInt(token), false);
	}

	protected static int smartParseInteger(String text) {
		return smartParseInteger2(text).get();
	}

	protected static double[] unboxDoubleArray(Double[] values) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			// A null element throws NullPointerException on unboxing.
			result[i] = values[i];
		}
		return result;
	}

	public static class ParsedDouble {

		private final double value;

		private final boolean sharpValueExclamation;

		private final boolean star;

		private final boolean notParsable;

		ParsedDouble(double value, boolean sharpValueExclamation, boolean star, boolean notParsable) {
			this.value = value;
			this.sharpValueExclamation = sharpValueExclamation;
			this.star = star;
			this.notParsable = notParsable;
		}

		public double doubleValue() {
			return this.value;
		}

		public boolean isSharpValueExclamation() {
			return this.sharpValueExclamation;
		}

		public boolean isStar() {
			return this.star;
		}

		public boolean isNotParsable() {
			return this.notParsable;
		}
	}

	public static class ParsedInteger {

		private final int value;

		private final boolean star;

		ParsedInteger(int value, boolean star) {
			this.value = value;
			this.star = star;
		}

		/**
		 * Throws for a run of stars, which holds no number.
		 */
		public int get() {
			if (this.star) {
				throw new NumberFormatException("*");
			}
			return this.value;
		}

		public boolean isStar() {
			return this.star;
		}
	}

	public interface InputStreamProvider {

		InputStream getInputStream() throws IOException;
	}
}
