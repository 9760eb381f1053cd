package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;

/**
 * Groupie MINMAX: the minima on the first line and the maxima on the second.
 */
public class MINMAXDecoder extends AbstractGroupiePlusDecoder {
	private final double[] min, max;

	public MINMAXDecoder(InputStream inputStream) throws IOException {
		List2<String[]> records = readRecords(inputStream, -1, "MINMAX");
		if (records.size() != 2)
			throw new DecodingException("Unable to read MINMAX results", records.size() + " line(s)");
		this.min = parseDoubles(records.get(0), 0);
		this.max = parseDoubles(records.get(1), 0);
	}

	public double[] getMin() {
		return this.min;
	}

	public double[] getMax() {
		return this.max;
	}
}
