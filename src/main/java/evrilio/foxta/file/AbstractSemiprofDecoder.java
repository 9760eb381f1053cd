package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads a Semiprof RESnn file: one record per line, a fixed number of blank-separated values, up
 * to the first empty line or the end of the stream.
 */
public abstract class AbstractSemiprofDecoder<R> extends Decoder {
	private static final Pattern TOKEN = Pattern.compile("(?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+");

	private final List2<R> results = new SmartList<>();

	protected AbstractSemiprofDecoder(InputStream inputStream, int tokenCount, String fileName) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			String line;
			while ((line = reader.readLine()) != null && !line.isEmpty()) {
				String[] tokens = line.trim().split("\\s+");
				if (tokens.length != tokenCount || !Arrays.stream(tokens).allMatch(token -> TOKEN.matcher(token).matches()))
					throw new DecodingException("Unable to read " + fileName + " results", line);
				this.results.add(createResult(tokens));
			}
		}
	}

	protected abstract R createResult(String[] tokens);

	public R getResult(int index) {
		return this.results.get(index);
	}

	public int getResultCount() {
		return this.results.size();
	}
}
