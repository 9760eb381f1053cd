/*
 * Base for kernel input writers: it holds the variant and gives subclasses a buffered writer over
 * the file, which they must close, and a line writer.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.module.Variant;

/**
 * Writes a kernel input file from a variant.
 */
public abstract class Encoder<V extends Variant<V>> {

	protected final V variant;

	protected Encoder(V variant) {
		this.variant = variant;
	}

	public abstract void encode(File file) throws IOException;

	protected BufferedWriter prepareWriting(File file) throws IOException {
		return new BufferedWriter(new FileWriter(file));
	}

	protected void writeln(BufferedWriter writer, String line) throws IOException {
		writer.write(line);
		// Ends each line with the platform line separator.
		writer.newLine();
	}
}
