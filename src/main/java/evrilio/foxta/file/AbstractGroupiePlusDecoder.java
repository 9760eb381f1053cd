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
 * Base of the Groupie result decoders. The text files hold one record per line, blank-separated
 * values, up to the first empty line or the end of the stream; a null stream holds none.
 */
public abstract class AbstractGroupiePlusDecoder extends Decoder {
	private static final Pattern TOKEN = Pattern.compile("(?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+");

	/** The records of the stream; a token count below 0 accepts any count. */
	protected static List2<String[]> readRecords(InputStream inputStream, int tokenCount, String fileName) throws IOException {
		final List2<String[]> records = new SmartList<>();
		if (inputStream != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				String line;
				while ((line = reader.readLine()) != null && !line.isEmpty()) {
					String[] tokens = line.trim().split("\\s+");
					if ((tokenCount >= 0 && tokens.length != tokenCount) || !Arrays.stream(tokens).allMatch(token -> TOKEN.matcher(token).matches()))
						throw new DecodingException("Unable to read " + fileName + " results", line);
					records.add(tokens);
				}
			}
		}
		return records;
	}

	/** The values of the tokens from index from on, as numbers. */
	protected static double[] parseDoubles(String[] tokens, int from) {
		return Arrays.stream(tokens, from, tokens.length).mapToDouble(Decoder::smartParseDouble).toArray();
	}
}
