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
 * Reads a Taspie RESnn file as PiecoefRes01Decoder does: one row per line (an element index then its values,
 * blank-separated) up to the first empty line or the end of the stream, a null stream giving no rows, a bad row
 * throwing.
 */
public abstract class AbstractTaspieDecoder<R> extends Decoder {

	protected static final String T = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";

	private final List2<R> results = new SmartList<>();

	protected AbstractTaspieDecoder( InputStream inputStream, int valueCount, String fileName ) throws IOException {
		if ( inputStream != null ) {
			try ( BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) ) ) {
				Pattern pattern = Pattern.compile( "\\s*" + String.join( "\\s+", Collections.nCopies( valueCount + 1, T ) ) + "\\s*" );
				String line;
				while ( ( line = reader.readLine() ) != null && !line.isEmpty() ) {
					Matcher matcher = pattern.matcher( line );
					if ( !matcher.matches() ) {
						throw new DecodingException( "Unable to read " + fileName + " results", line );
					}
					double[] values = new double[valueCount];
					for ( int i = 0; i < valueCount; i++ ) {
						values[i] = smartParseDouble( matcher.group( i + 2 ) );
					}
					this.results.add( createResult( smartParseInteger( matcher.group( 1 ) ), values ) );
				}
			}
		}
	}

	protected abstract R createResult( int elementIndex, double[] values );

	public R getResult( int index ) {
		return this.results.get( index );
	}

	public int getResultCount() {
		return this.results.size();
	}
}
