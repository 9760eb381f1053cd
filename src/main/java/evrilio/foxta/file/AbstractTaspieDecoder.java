package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Reads a Taspie RESnn file: one row per line (an element index then its values, blank-separated) up to the
 * first empty line or the end of the stream, a null stream giving no rows, a bad row throwing.
 */
public abstract class AbstractTaspieDecoder<R> extends RowDecoder<R> {

	protected AbstractTaspieDecoder(InputStream inputStream, int valueCount, String fileName) throws IOException {
		super(inputStream, tokens(valueCount + 1), fileName);
	}

	protected R createResult(Matcher matcher) {
		double[] values = new double[matcher.groupCount() - 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = smartParseDouble(matcher.group(i + 2));
		}
		return createResult(smartParseInteger(matcher.group(1)), values);
	}

	protected abstract R createResult(int elementIndex, double[] values);
}
