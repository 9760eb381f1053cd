package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the element characteristics of a 3D plate, one element a line: number, x, y, z, inertia product, Poisson
 * coefficient, area, status. A missing file gives no result.
 */
public class RES01Decoder extends Decoder {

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

		public double getZ() {
			return this.row[3];
		}

		public double getInertiaProduct() {
			return this.row[4];
		}

		public double getPoissonCoefficient() {
			return this.row[5];
		}

		public double getArea() {
			return this.row[6];
		}

		public int getStatusAsInt() {
			return (int) this.row[7];
		}
	}

	private final List2<ElementResult> elementResults = new SmartList<>();

	public RES01Decoder(InputStream inputStream) throws IOException {
		readRows(inputStream, 8).forEach(row -> this.elementResults.add(new ElementResult(row)));
	}

	/**
	 * The rows of blank-separated numbers of the stream, each of the given count of values (any count when negative).
	 */
	static List2<double[]> readRows(InputStream inputStream, int valueCount) throws IOException {
		List2<double[]> rows = new SmartList<>();
		if (inputStream == null) {
			return rows;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isBlank()) {
					double[] row = Arrays.stream(line.trim().split("\\s+")).mapToDouble(Decoder::smartParseDouble).toArray();
					if (valueCount >= 0 && row.length != valueCount) {
						throw new IOException("Bad result line: " + line);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public int getElementResultCount() {
		return this.elementResults.size();
	}

	public ElementResult getElementResult(int index) {
		return this.elementResults.get(index);
	}
}
