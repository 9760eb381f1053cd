package evrilio.foxta.file;

import evrilio.foxta.business.module.Variant;

/**
 * A file exchanged with a kernel, known by its extension.
 */
public abstract class ExchangeFile<V extends Variant<V>> {

	private final String extension;

	protected ExchangeFile(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return this.extension;
	}
}
