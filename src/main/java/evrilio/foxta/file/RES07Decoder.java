/*
 * Splits one mixed result file into element and node stiffness lists by how many numbers each line
 * holds, keeping each list in file order. The two kinds of line may appear in any order.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the stiffnesses of a 3D plate: element lines of six values (number, rkzs, rkzl of its four
 * sides) and node lines of four
 * (number, rkz, rcx, rcy).
 */
public class RES07Decoder extends Decoder {

	public static class ElementResult {

		private final double[] row;

		ElementResult(double[] row) {
			this.row = row;
		}

		/**
		 * The number is stored as a double and cast, which truncates toward zero.
		 */
		public int getElementNumber() {
			return (int) this.row[0];
		}

		public double getRkzs() {
			return this.row[1];
		}

		public double getRkzl1() {
			return this.row[2];
		}

		public double getRkzl2() {
			return this.row[3];
		}

		public double getRkzl3() {
			return this.row[4];
		}

		public double getRkzl4() {
			return this.row[5];
		}
	}

	public static class NodeResult {

		private final double[] row;

		NodeResult(double[] row) {
			this.row = row;
		}

		public int getNodeNumber() {
			return (int) this.row[0];
		}

		public double getRkz() {
			return this.row[1];
		}

		public double getRcx() {
			return this.row[2];
		}

		public double getRcy() {
			return this.row[3];
		}
	}

	private final List2<ElementResult> elementResults = new SmartList<>();

	private final List2<NodeResult> nodeResults = new SmartList<>();

	public RES07Decoder(InputStream inputStream) throws IOException {
		// The -1 lets readRows accept lines of any length, leaving the check for six or four
		// values to the branches below. Blank lines are skipped, and a null stream gives two empty
		// lists.
		for (double[] row : RES01Decoder.readRows(inputStream, -1)) {
			if (row.length == 6) {
				this.elementResults.add(new ElementResult(row));
			} else if (row.length == 4) {
				this.nodeResults.add(new NodeResult(row));
			} else {
				// A line with any other count, for example five numbers, stops decoding with an
				// IOException.
				throw new IOException("Bad result line");
			}
		}
	}

	public int getElementResultCount() {
		return this.elementResults.size();
	}

	public ElementResult getElementResult(int index) {
		return this.elementResults.get(index);
	}

	public int getNodeResultCount() {
		return this.nodeResults.size();
	}

	public NodeResult getNodeResult(int index) {
		return this.nodeResults.get(index);
	}
}
