package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Checks the optional .modcount file: the modification count of the variant the kernel calculated.
 */
public class ModcountDecoder extends Decoder {

	public ModcountDecoder(InputStream is) throws IOException {
		if (is != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
				final String line = reader.readLine();
				if (line == null || smartParseDouble2(line).isNotParsable()) {
					throw new DecodingException("Unable to read the modification count", String.valueOf(line));
				}
			}
		}
	}
}
