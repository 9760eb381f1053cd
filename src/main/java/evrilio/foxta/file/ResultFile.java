package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * A file the kernel writes; a required one must exist for the results to exist.
 */
public class ResultFile<V extends Variant<V>> extends ExchangeFile<V> {

	private final boolean required;

	public ResultFile(String extension, boolean required) {
		super(extension);
		this.required = required;
	}

	public boolean isRequired() {
		return this.required;
	}
}
