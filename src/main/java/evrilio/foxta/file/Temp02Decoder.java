package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the Piecoef TEMP02 file: one row per node, x then the soil displacement d imposed there.
 */
public class Temp02Decoder extends Decoder {

	private final double[][] columns;

	public Temp02Decoder(InputStream inputStream) throws IOException {
		this.columns = Temp01Decoder.readColumns(inputStream, 2, "TEMP02");
	}

	public double[] getX() {
		return this.columns[0];
	}

	public double[] getD() {
		return this.columns[1];
	}
}
