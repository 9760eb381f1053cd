/*
 * Decodes RES05 stiffness rows into Results made of a text label and five doubles.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

/**
 * Fondsup RES05: the foundation stiffnesses, one row per labelled case: the label, then kv, khb, khl, kmb, kml.
 */
public class FondsupRes05Decoder extends AbstractFondsupDecoder<FondsupRes05Decoder.Result> {

	public FondsupRes05Decoder(InputStream inputStream) throws IOException {
		// The label group comes before the five value groups, so the label is group 1 and kv to
		// kml are groups 2 to 6. The label text is kept exactly as matched, without number
		// parsing.
		super(inputStream, null, "(.*?)\\s+" + tokens(5), "RES05");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(m);
	}

	public static class Result {
		private final String rowHeader;
		private final double kv, khb, khl, kmb, kml;

		private Result(Matcher m) {
			this.rowHeader = m.group(1);
			this.kv = smartParseDouble(m.group(2));
			this.khb = smartParseDouble(m.group(3));
			this.khl = smartParseDouble(m.group(4));
			this.kmb = smartParseDouble(m.group(5));
			this.kml = smartParseDouble(m.group(6));
		}

		public String getRowHeader() { return this.rowHeader; }
		public double getKv() { return this.kv; }
		public double getKhb() { return this.khb; }
		public double getKhl() { return this.khl; }
		public double getKmb() { return this.kmb; }
		public double getKml() { return this.kml; }
	}
}
