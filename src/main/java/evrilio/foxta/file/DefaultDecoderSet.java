/*
 * Holds decoders keyed by exact runtime class; adding one of a class already held replaces it, and
 * looking up a class that is not held yields null.
 */
package evrilio.foxta.file;

import java.util.HashMap;
import java.util.Map;

public class DefaultDecoderSet implements DecoderSet {

	private final Map<Class<?>, Decoder> decoders = new HashMap<>();

	public DefaultDecoderSet add(Decoder decoder) {
		this.decoders.put(decoder.getClass(), decoder);
		return this;
	}

	public <T extends Decoder> T getDecoder(Class<T> decoderClass) {
		return decoderClass.cast(this.decoders.get(decoderClass));
	}
}
