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
 * Reads a Tasseldo text result file: one row of blank-separated numbers per line, up to the first
 * empty line or the end of the stream; a null stream gives no rows, a bad row throws.
 */
public abstract class TasseldoTextDecoder<R> extends Decoder {

	private static final String T = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";

	private final List2<R> results = new SmartList<>();

	protected TasseldoTextDecoder( InputStream inputStream, int tokenCount, String fileName ) throws IOException {
		if ( inputStream != null ) {
			try ( BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) ) ) {
				Pattern pattern = Pattern.compile( "\\s*" + String.join( "\\s+", Collections.nCopies( tokenCount, T ) ) + "\\s*" );
				String line;
				while ( ( line = reader.readLine() ) != null && !line.isEmpty() ) {
					Matcher matcher = pattern.matcher( line );
					if ( !matcher.matches() ) {
						throw new DecodingException( "Unable to read " + fileName + " results", line );
					}
					this.results.add( createResult( matcher ) );
				}
			}
		}
	}

	protected abstract R createResult( Matcher matcher );

	public int getResultCount() {
		return this.results.size();
	}

	public R getResult( int index ) {
		return this.results.get( index );
	}
}
