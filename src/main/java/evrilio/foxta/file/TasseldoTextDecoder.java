package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Tasseldo text result file: one row of blank-separated numbers per line, up to the first
 * empty line or the end of the stream; a null stream gives no rows, a bad row throws.
 */
public abstract class TasseldoTextDecoder<R> extends RowDecoder<R> {

	protected TasseldoTextDecoder(InputStream inputStream, int tokenCount, String fileName) throws IOException {
		super(inputStream, tokens(tokenCount), fileName);
	}
}
