package evrilio.foxta.gui.resultpanel;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Reads the raw result file of a Tasplaq calculation as text, for display.
 */
public class AsciiLecteurBrut {
	private final String chaine;

	/** The kernel writes the file in the language of the calculation, so it is shown as it is. */
	public AsciiLecteurBrut(final InputStream inputStream, final String langue, final TasplaqVariant variant) throws IOException {
		if (inputStream == null)
			throw new FileNotFoundException(variant.getIdentifier());
		final StringBuilder builder = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				builder.append(line).append('\n');
		}
		this.chaine = builder.toString();
	}

	public String getChaine() {
		return chaine;
	}
}
