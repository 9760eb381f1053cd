package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the Piecoef SCI file: the node count, the line T0 M0 Tt Mt FCR FCU R1 R2 R3, the head load
 * count, then for each head load one row per node: depth, deflection, bending moment, shear force,
 * soil reaction and Gz deformation.
 */
public class PiecoefSCIDecoder extends Decoder {

	private final int nodesCount;

	private final double[] scalars;

	private final List2<HeadLoadResult> headLoadResults = new SmartList<>();

	public PiecoefSCIDecoder(InputStream is) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			this.nodesCount = (int) readValues(reader.readLine(), 1)[0];
			this.scalars = readValues(reader.readLine(), 9);
			final int headLoadCount = (int) readValues(reader.readLine(), 1)[0];
			for (int i = 0; i < headLoadCount; i++) {
				final double[][] columns = new double[6][this.nodesCount];
				for (int j = 0; j < this.nodesCount; j++) {
					final double[] row = readValues(reader.readLine(), 6);
					for (int k = 0; k < 6; k++) {
						columns[k][j] = row[k];
					}
				}
				this.headLoadResults.add(new HeadLoadResult(columns));
			}
		}
	}

	/**
	 * The values of a line, which must hold count of them.
	 */
	private static double[] readValues(String line, int count) throws DecodingException {
		if (line == null) {
			throw new DecodingException("Truncated SCI results", "");
		}
		final String[] tokens = line.trim().split("\\s+");
		if (tokens.length != count) {
			throw new DecodingException("Unable to read SCI results", line);
		}
		final double[] values = new double[count];
		for (int i = 0; i < count; i++) {
			final ParsedDouble parsedDouble = smartParseDouble2(tokens[i]);
			if (parsedDouble.isNotParsable()) {
				throw new DecodingException("Unable to read SCI results", line);
			}
			values[i] = parsedDouble.doubleValue();
		}
		return values;
	}

	public int getNodesCount() {
		return this.nodesCount;
	}

	public double getT0() {
		return this.scalars[0];
	}

	public double getM0() {
		return this.scalars[1];
	}

	public double getTt() {
		return this.scalars[2];
	}

	public double getMt() {
		return this.scalars[3];
	}

	public double getFCR() {
		return this.scalars[4];
	}

	public double getFCU() {
		return this.scalars[5];
	}

	public double getR1() {
		return this.scalars[6];
	}

	public double getR2() {
		return this.scalars[7];
	}

	public double getR3() {
		return this.scalars[8];
	}

	public int getHeadLoadResultsCount() {
		return this.headLoadResults.size();
	}

	public HeadLoadResult getHeadLoadResult(int index) {
		return this.headLoadResults.get(index);
	}

	/**
	 * The curves of one head load along the pile, one value per node.
	 */
	public static class HeadLoadResult {

		private final double[][] columns;

		private HeadLoadResult(double[][] columns) {
			this.columns = columns;
		}

		public double[] getProfondeurs() {
			return this.columns[0];
		}

		public double[] getFleches() {
			return this.columns[1];
		}

		public double[] getMomentsFlechissants() {
			return this.columns[2];
		}

		public double[] getEffortsTranchants() {
			return this.columns[3];
		}

		public double[] getReactionsDuSol() {
			return this.columns[4];
		}

		public double[] getDeformeesGz() {
			return this.columns[5];
		}
	}
}
