package evrilio.foxta.business.foxtaobject;

import evrilio.common.Formatter;

/**
 * The formatters of the stratigraphy map: fixed decimals, and ten significant digits (a value
 * written and read back through it loses the 0.9999999999 tails of sums).
 */
public final class NumberFormatters {

	public static final Formatter DECIMAL_FORMATTER_0 = new Formatter("0.0");

	public static final Formatter DECIMAL_FORMATTER_00 = new Formatter("0.00");

	public static final Formatter VARIABLE_SCIENTIFIC_FORMATTER = new Formatter("0.#########E0");

	private NumberFormatters() {
	}
}
