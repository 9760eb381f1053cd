package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the unsticking state of a 3D plate's elements, one element a line: number, then alpha at its 12 points,
 * then k.alpha at the same points.
 */
public class RES06Decoder extends Decoder {

	public static class ElementResult {

		private final double[] row;

		ElementResult(double[] row) {
			this.row = row;
		}

		public int getElementNumber() {
			return (int) this.row[0];
		}

		public double getAlphaN(int n) {
			return this.row[n];
		}

		public double getKAlphaN(int n) {
			return this.row[12 + n];
		}
	}

	private final List2<ElementResult> elementResults = new SmartList<>();

	public RES06Decoder(InputStream inputStream) throws IOException {
		RES01Decoder.readRows(inputStream, 25).forEach(row -> this.elementResults.add(new ElementResult(row)));
	}

	public int getElementResultCount() {
		return this.elementResults.size();
	}

	public ElementResult getElementResult(int index) {
		return this.elementResults.get(index);
	}
}
