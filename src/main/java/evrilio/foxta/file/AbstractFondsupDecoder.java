package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.fondsup.Combination;
import evrilio.foxta.business.module.fondsup.NormativeContext;

/**
 * Reads a Fondsup RESnn file as FondsupRes07Decoder does: one row per line up to the first empty
 * line or the end of the stream, a null stream giving no rows, a bad row throwing.
 */
public abstract class AbstractFondsupDecoder<R> extends Decoder {
	protected static final String T = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";

	private final List2<R> results = new SmartList<>();

	/**
	 * The context of the variant at call time, for the rows that carry a combination (null otherwise).
	 */
	protected final Supplier<NormativeContext> normativeContextSupplier;

	protected AbstractFondsupDecoder(InputStream inputStream, Supplier<NormativeContext> normativeContextSupplier, String rowPattern, String fileName) throws IOException {
		this.normativeContextSupplier = normativeContextSupplier;
		if (inputStream != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				Pattern pattern = Pattern.compile("\\s*" + rowPattern + "\\s*");
				String line;
				while ((line = reader.readLine()) != null && !line.isEmpty()) {
					Matcher matcher = pattern.matcher(line);
					if (!matcher.matches())
						throw new DecodingException("Unable to read " + fileName + " results", line);
					this.results.add(createResult(matcher));
				}
			}
		}
	}

	/**
	 * The row pattern of count blank-separated numbers.
	 */
	protected static String tokens(int count) {
		return String.join("\\s+", Collections.nCopies(count, T));
	}

	/**
	 * The combinations of the context, French or British, in which the kernels give a 1-based position.
	 */
	protected static Sequence<Combination> combinations(Supplier<NormativeContext> normativeContextSupplier) {
		return normativeContextSupplier.get() == NormativeContext.FRANCE ? Combination.frenchValues() : Combination.britishValues();
	}

	protected abstract R createResult(Matcher matcher);

	public R getResult(int index) {
		return this.results.get(index);
	}

	public int getResultCount() {
		return this.results.size();
	}
}
