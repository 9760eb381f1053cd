/*
 * Parses the whole SCI result stream in the constructor, keeps each column as an array and closes
 * the stream on return or on failure. Two leading lines of any length come first, then a line
 * holding exactly the row count, then that many rows of exactly 5 + combinationCount values. The
 * first five values of a row go to their own arrays, and the rest are copied into one qu array per
 * row.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Reads the Fondprof SCI file: a first and a second line of values, the row count, then one row
 * per depth: z, qs, qp, QS, QP (not weighted) and qu for each combination.
 */
public class FondprofSCIDecoder extends Decoder {

	private final double[] premiereLigne;

	private final double[] deuxiemeLigne;

	private final double[] z;

	private final double[] qs;

	private final double[] qp;

	private final double[] qSnonPonderee;

	private final double[] qPnonPonderee;

	private final List2<double[]> qus = new SmartList<>();

	public FondprofSCIDecoder(InputStream is, int combinationCount) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			this.premiereLigne = readValues(reader.readLine(), -1);
			this.deuxiemeLigne = readValues(reader.readLine(), -1);
			// The count is parsed as a double and truncated, so a line of 12.0 yields 12 rows.
			final int count = (int) readValues(reader.readLine(), 1)[0];
			this.z = new double[count];
			this.qs = new double[count];
			this.qp = new double[count];
			this.qSnonPonderee = new double[count];
			this.qPnonPonderee = new double[count];
			for (int i = 0; i < count; i++) {
				// With 3 combinations each row must hold 8 values, and row[5] to row[7] become
				// that row's qu array.
				final double[] row = readValues(reader.readLine(), 5 + combinationCount);
				this.z[i] = row[0];
				this.qs[i] = row[1];
				this.qp[i] = row[2];
				this.qSnonPonderee[i] = row[3];
				this.qPnonPonderee[i] = row[4];
				this.qus.add(Arrays.copyOfRange(row, 5, row.length));
			}
		}
	}

	/**
	 * The values of a line, which must hold count of them unless count is negative.
	 */
	private static double[] readValues(String line, int count) throws DecodingException {
		// A missing line means the file ended before the expected rows, and it is reported with an
		// empty line text.
		if (line == null) {
			throw new DecodingException("Truncated SCI results", "");
		}
		final String[] tokens = line.trim().split("\\s+");
		// Tokens are split on whitespace runs after trimming, and a negative count skips the
		// length check.
		if (count >= 0 && tokens.length != count) {
			throw new DecodingException("Unable to read SCI results", line);
		}
		final double[] values = new double[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			final ParsedDouble parsedDouble = smartParseDouble2(tokens[i]);
			if (parsedDouble.isNotParsable()) {
				throw new DecodingException("Unable to read SCI results", line);
			}
			values[i] = parsedDouble.doubleValue();
		}
		return values;
	}

	public double[] getPremiereLigne() {
		return this.premiereLigne;
	}

	public double[] getDeuxiemeLigne() {
		return this.deuxiemeLigne;
	}

	public double[] getZ() {
		return this.z;
	}

	public double[] getQs() {
		return this.qs;
	}

	public double[] getQp() {
		return this.qp;
	}

	public double[] getQSnonPonderee() {
		return this.qSnonPonderee;
	}

	public double[] getQPnonPonderee() {
		return this.qPnonPonderee;
	}

	public Sequence<double[]> getQus() {
		return this.qus;
	}
}
