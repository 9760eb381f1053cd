package evrilio.foxta.file;

import java.io.IOException;

/**
 * A result file line that cannot be read.
 */
public class DecodingException extends IOException {

	public DecodingException(String message, String line) {
		super(message + " : " + line);
	}
}
