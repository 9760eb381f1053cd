package evrilio.foxta.file;

/**
 * The decoded results of a variant, looked up by decoder class (null when absent).
 */
public interface DecoderSet {

	<T extends Decoder> T getDecoder(Class<T> decoderClass);
}
