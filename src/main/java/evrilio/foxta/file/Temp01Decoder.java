package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the Piecoef TEMP01 file: one row per node, x then the deflections y1 to y5 and the bending
 * moments M1 to M5 under the five increments of the head load.
 */
public class Temp01Decoder extends Decoder {

	private final double[][] columns;

	public Temp01Decoder(InputStream inputStream) throws IOException {
		this.columns = readColumns(inputStream, 11, "TEMP01");
	}

	/**
	 * The columns of a file of rows of count numbers; blank lines are skipped.
	 */
	static double[][] readColumns(InputStream inputStream, int count, String fileName) throws IOException {
		List2<double[]> rows = new SmartList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().isEmpty())
					continue;
				String[] tokens = line.trim().split("\\s+");
				if (tokens.length != count)
					throw new DecodingException("Unable to read " + fileName + " results", line);
				double[] row = new double[count];
				for (int i = 0; i < count; i++) {
					ParsedDouble parsedDouble = smartParseDouble2(tokens[i]);
					if (parsedDouble.isNotParsable())
						throw new DecodingException("Unable to read " + fileName + " results", line);
					row[i] = parsedDouble.doubleValue();
				}
				rows.add(row);
			}
		}
		double[][] columns = new double[count][rows.size()];
		for (int j = 0; j < rows.size(); j++)
			for (int i = 0; i < count; i++)
				columns[i][j] = rows.get(j)[i];
		return columns;
	}

	public double[] getX() {
		return this.columns[0];
	}

	public double[] getY1() {
		return this.columns[1];
	}

	public double[] getY2() {
		return this.columns[2];
	}

	public double[] getY3() {
		return this.columns[3];
	}

	public double[] getY4() {
		return this.columns[4];
	}

	public double[] getY5() {
		return this.columns[5];
	}

	public double[] getM1() {
		return this.columns[6];
	}

	public double[] getM2() {
		return this.columns[7];
	}

	public double[] getM3() {
		return this.columns[8];
	}

	public double[] getM4() {
		return this.columns[9];
	}

	public double[] getM5() {
		return this.columns[10];
	}
}
