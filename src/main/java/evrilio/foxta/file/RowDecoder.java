package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads a text result file as FondsupRes07Decoder does: one row per line up to the first empty line or the end of
 * the stream, a null stream giving no rows, a row not matching the pattern throwing.
 */
public abstract class RowDecoder<R> extends Decoder {

	/** One number, as the kernels write them (group 1). */
	protected static final String T = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";

	private final List2<R> results = new SmartList<>();

	protected RowDecoder(InputStream inputStream, String rowPattern, String fileName) throws IOException {
		if (inputStream != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				Pattern pattern = Pattern.compile("\\s*" + rowPattern + "\\s*");
				String line;
				while ((line = reader.readLine()) != null && !line.isEmpty()) {
					Matcher matcher = pattern.matcher(line);
					if (!matcher.matches()) {
						throw new DecodingException("Unable to read " + fileName + " results", line);
					}
					this.results.add(createResult(matcher));
				}
			}
		}
	}

	/** The row pattern of count blank-separated numbers. */
	protected static String tokens(int count) {
		return String.join("\\s+", Collections.nCopies(count, T));
	}

	protected abstract R createResult(Matcher matcher);

	public R getResult(int index) {
		return this.results.get(index);
	}

	public int getResultCount() {
		return this.results.size();
	}
}
