/*
 * Reads the RES06 stream eagerly in the constructor into a fixed array of 31 doubles. Each getter
 * then serves the slot whose position in the array is its line in the file. Each line must hold
 * exactly one number, optionally padded by whitespace, matched with the number pattern the Taspie
 * decoders share; the first line that does not match stops decoding with an exception. Only the
 * first line may be blank or missing, which leaves every slot at zero.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Taspie RES06, as PiecoefRes10Decoder reads its file: 31 numbers, one per line, in the order of the
 * getters (forces, stresses, settlements, stiffnesses, bearing capacity, geogrid). A null stream or an empty file
 * gives zeros.
 */
public class TaspieRes06Decoder extends Decoder {

	/**
	 * Slots that are never read stay 0.0, which is what every getter returns for a null stream or
	 * an empty file.
	 */
	private final double[] values = new double[31];

	public TaspieRes06Decoder(InputStream inputStream) throws IOException {
		if (inputStream != null) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				// The wrapper adds no capture group, so group(1) below must come from the shared
				// number pattern itself.
				Pattern numberPattern = Pattern.compile("\\s*" + AbstractTaspieDecoder.T + "\\s*");
				for (int i = 0; i < this.values.length; i++) {
					String line = reader.readLine();
					// Only line one gets this exit: an empty or absent first line means no results
					// and leaves all zeros. A blank line further down falls through to the match
					// below instead.
					if (i == 0 && (line == null || line.isEmpty())) {
						break;
					}
					// String.valueOf turns a null line, read once the file runs short, into the
					// text "null", so matching gets a string rather than a null.
					Matcher matcher = numberPattern.matcher(String.valueOf(line));
					if (!matcher.matches()) {
						throw new DecodingException("Unable to read the line " + (i + 1) + " of RES06 file", line);
					}
					this.values[i] = smartParseDouble(matcher.group(1));
				}
			}
		}
	}

	public double getEffortsQtete() {
		return this.values[0];
	}

	public double getEffortsNtete() {
		return this.values[1];
	}

	public double getEffortsNmax() {
		return this.values[2];
	}

	public double getEffortsZmax() {
		return this.values[3];
	}

	public double getEffortsNbase() {
		return this.values[4];
	}

	public double getEffortsEqpieu() {
		return this.values[5];
	}

	public double getContraintesSmtete() {
		return this.values[6];
	}

	public double getContraintesSptete() {
		return this.values[7];
	}

	public double getContraintesSstete() {
		return this.values[8];
	}

	public double getContraintesSpmax() {
		return this.values[9];
	}

	public double getContraintesZmax() {
		return this.values[10];
	}

	public double getContraintesSbase() {
		return this.values[11];
	}

	public double getTassementsYptete() {
		return this.values[12];
	}

	public double getTassementsYstete() {
		return this.values[13];
	}

	public double getTassementsYpbase() {
		return this.values[14];
	}

	public double getTassementsYsbase() {
		return this.values[15];
	}

	public double getTassementsSref() {
		return this.values[16];
	}

	public double getRaideursKm() {
		return this.values[17];
	}

	public double getRaideursKp() {
		return this.values[18];
	}

	public double getRaideursKsol() {
		return this.values[19];
	}

	public double getRaideursKinf() {
		return this.values[20];
	}

	public double getPortanceNmax() {
		return this.values[21];
	}

	public double getPortanceZmax() {
		return this.values[22];
	}

	public double getPortanceRu() {
		return this.values[23];
	}

	public double getPortanceRcr() {
		return this.values[24];
	}

	public double getPortanceFsult() {
		return this.values[25];
	}

	public double getPortanceFscr() {
		return this.values[26];
	}

	public double getGeogrilleDgr() {
		return this.values[27];
	}

	public double getGeogrilleNgr1() {
		return this.values[28];
	}

	public double getGeogrilleNgr2() {
		return this.values[29];
	}

	public double getGeogrilleNgrm() {
		return this.values[30];
	}
}
