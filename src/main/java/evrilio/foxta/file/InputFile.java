package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * The kernel's input, written by the module's encoder.
 */
public class InputFile<V extends Variant<V>> extends ExchangeFile<V> {

	public InputFile(String extension) {
		super(extension);
	}
}
