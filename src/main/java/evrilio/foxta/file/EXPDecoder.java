package evrilio.foxta.file;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Groupie EXP: fixed-size big-endian records of 4 shorts (load, family, pile, element) and 10
 * doubles (x, tr, mr, nz, exc1, exc2, excr, ratiox, ratioy, ratioz), 88 bytes, in the order of
 * GP03 and GP04.
 */
public class EXPDecoder extends AbstractGroupiePlusDecoder {
	private final Decoder.InputStreamProvider inputStreamProvider;

	public EXPDecoder(Decoder.InputStreamProvider inputStreamProvider) {
		this.inputStreamProvider = inputStreamProvider;
	}

	/** Reads records until the stream ends; a trailing incomplete record is dropped. */
	public Sequence<CotationResult> getAllCotationResults() {
		final List2<CotationResult> cotationResults = new SmartList<>();
		try (DataInputStream stream = new DataInputStream(this.inputStreamProvider.getInputStream())) {
			while (true) {
				final int[] indices = { stream.readShort(), stream.readShort(), stream.readShort(), stream.readShort() };
				final double[] values = new double[10];
				for (int i = 0; i < values.length; i++)
					values[i] = stream.readDouble();
				cotationResults.add(new CotationResult(indices, values));
			}
		} catch (EOFException exception) {
			// End of the file reached.
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		return cotationResults;
	}

	public static class CotationResult {
		private final int[] i;
		private final double[] v;

		private CotationResult(int[] indices, double[] values) {
			this.i = indices;
			this.v = values;
		}

		public int getLoadIndex() { return this.i[0]; }
		public int getFamilyIndex() { return this.i[1]; }
		public int getPileIndex() { return this.i[2]; }
		public int getElementIndex() { return this.i[3]; }
		public double getX() { return this.v[0]; }
		public double getTr() { return this.v[1]; }
		public double getMr() { return this.v[2]; }
		public double getNz() { return this.v[3]; }
		public double getExc1() { return this.v[4]; }
		public double getExc2() { return this.v[5]; }
		public double getExcr() { return this.v[6]; }
		public double getRatiox() { return this.v[7]; }
		public double getRatioy() { return this.v[8]; }
		public double getRatioz() { return this.v[9]; }
	}
}
