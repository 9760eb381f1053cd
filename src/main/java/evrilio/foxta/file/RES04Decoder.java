/*
 * Parses the element shear-force rows into ElementResult views over each row's five numbers, kept
 * in file order and reached by index.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the shear forces of a 3D plate's elements, one element a line: number, x, y, tx, ty.
 */
public class RES04Decoder extends Decoder {

	public static class ElementResult {

		private final double[] row;

		ElementResult(double[] row) {
			this.row = row;
		}

		public int getElementNumber() {
			return (int) this.row[0];
		}

		public double getX() {
			return this.row[1];
		}

		public double getY() {
			return this.row[2];
		}

		public double getTx() {
			return this.row[3];
		}

		public double getTy() {
			return this.row[4];
		}
	}

	private final List2<ElementResult> elementResults = new SmartList<>();

	public RES04Decoder(InputStream inputStream) throws IOException {
		// readRows skips blank lines, yields nothing for a null stream and throws on any line that
		// does not hold exactly five numbers, so every row here has indices 0 to 4.
		RES01Decoder.readRows(inputStream, 5).forEach(row -> this.elementResults.add(new ElementResult(row)));
	}

	public int getElementResultCount() {
		return this.elementResults.size();
	}

	public ElementResult getElementResult(int index) {
		return this.elementResults.get(index);
	}
}
