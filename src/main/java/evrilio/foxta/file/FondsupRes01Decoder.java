/*
 * Decodes the RES01 result lines through the Fondsup base decoder and turns each matched line into
 * a Result of fifteen fields. Each Result keeps the supplier of the variant's normative context,
 * because its combination goes through combinations with that supplier twice: once when the code
 * is read and again when the combination is given back as a number.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import evrilio.foxta.business.module.fondsup.Combination;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.NormativeContext;

/**
 * Fondsup RES01: per load, the bearing values, settlement, the three checks (0 or 1) and the combination code (1-based).
 */
public class FondsupRes01Decoder extends AbstractFondsupDecoder<FondsupRes01Decoder.Result> {

	public FondsupRes01Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		// The lambda reads the context from the variant each time it is called, not once here. The
		// pattern built by tokens(15) must capture the fifteen groups that the Result reads.
		super(inputStream, () -> variant.getNormativeContext(), tokens(15), "RES01");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(this.normativeContextSupplier, m);
	}

	public static class Result {
		private final Supplier<NormativeContext> normativeContextSupplier;
		private final int elementIndex;
		private final double qref, qelu, qels, settlement, rvd, rhd, sEffsTotRatio, r0, vd, hd;
		private final boolean portanceOk, excentrementOk, glissementOk;
		private final Combination combination;

		private Result(Supplier<NormativeContext> normativeContextSupplier, Matcher m) {
			this.normativeContextSupplier = normativeContextSupplier;
			this.elementIndex = smartParseInteger(m.group(1));
			this.qref = smartParseDouble(m.group(2));
			this.qelu = smartParseDouble(m.group(3));
			this.qels = smartParseDouble(m.group(4));
			this.settlement = smartParseDouble(m.group(5));
			// Checks are stored as booleans, so any nonzero integer counts as passed, and the
			// getters give 1 or 0 back.
			this.portanceOk = smartParseInteger(m.group(6)) != 0;
			this.excentrementOk = smartParseInteger(m.group(7)) != 0;
			this.glissementOk = smartParseInteger(m.group(8)) != 0;
			this.rvd = smartParseDouble(m.group(9));
			this.rhd = smartParseDouble(m.group(10));
			this.sEffsTotRatio = smartParseDouble(m.group(11));
			this.r0 = smartParseDouble(m.group(12));
			this.vd = smartParseDouble(m.group(13));
			this.hd = smartParseDouble(m.group(14));
			// The code in group 15 is 1-based, so a code of 1 picks element 0 of the combinations
			// list.
			this.combination = combinations(normativeContextSupplier).get(smartParseInteger(m.group(15)) - 1);
		}

		public int getElementIndex() { return this.elementIndex; }
		public double getQref() { return this.qref; }
		public double getQelu() { return this.qelu; }
		public double getQels() { return this.qels; }
		public double getSettlement() { return this.settlement; }
		public int getPortanceOkAsInt() { return this.portanceOk ? 1 : 0; }
		public int getExcentrementOkAsInt() { return this.excentrementOk ? 1 : 0; }
		public int getGlissementOkAsInt() { return this.glissementOk ? 1 : 0; }
		public double getRvd() { return this.rvd; }
		public double getRhd() { return this.rhd; }
		public double getsEffsTotRatio() { return this.sEffsTotRatio; }
		public double getR0() { return this.r0; }
		public double getVd() { return this.vd; }
		public double getHd() { return this.hd; }
		/**
		 * Returns the stored combination's position as found again in the combinations list, not
		 * the code read from the file.
		 */
		public int getCombinationAsInt() { return combinations(this.normativeContextSupplier).indexOf2(this.combination); }
	}
}
