/*
 * Decodes RES03 lines of twenty-one fields into Results that hold an element index, the bearing
 * capacity values and factors, and a combination. As in RES01, each Result keeps the supplier of
 * the variant's normative context. The combination then goes through combinations with that
 * supplier twice: once when it is decoded and again when it is reported as a number.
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
 * Fondsup RES03: per load, the bearing capacity factors and resistances, with the combination code (1-based).
 */
public class FondsupRes03Decoder extends AbstractFondsupDecoder<FondsupRes03Decoder.Result> {

	public FondsupRes03Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
		// The lambda reads the context from the variant at each call. The pattern from tokens(21)
		// must capture the twenty-one groups read below.
		super(inputStream, () -> variant.getNormativeContext(), tokens(21), "RES03");
	}

	@Override
	protected Result createResult(Matcher m) {
		return new Result(this.normativeContextSupplier, m);
	}

	public static class Result {
		private final Supplier<NormativeContext> normativeContextSupplier;
		private final int elementIndex;
		private final double ideltabeta, kp, ple, qnet, seff, fglobal, rvd, kc, qce, nq, sq, iq, nc, sc, ic, ngam, sgam, igam, q0;
		private final Combination combination;

		/**
		 * Groups 2 to 10 fill ideltabeta through qce, and groups 12 to 21 fill nq through q0.
		 */
		private Result(Supplier<NormativeContext> normativeContextSupplier, Matcher m) {
			this.normativeContextSupplier = normativeContextSupplier;
			this.elementIndex = smartParseInteger(m.group(1));
			this.ideltabeta = smartParseDouble(m.group(2));
			this.kp = smartParseDouble(m.group(3));
			this.ple = smartParseDouble(m.group(4));
			this.qnet = smartParseDouble(m.group(5));
			this.seff = smartParseDouble(m.group(6));
			this.fglobal = smartParseDouble(m.group(7));
			this.rvd = smartParseDouble(m.group(8));
			this.kc = smartParseDouble(m.group(9));
			this.qce = smartParseDouble(m.group(10));
			// The combination code sits in group 11, between qce and nq, not at the end as in
			// RES01. It is 1-based, so code 1 selects element 0 of the list.
			this.combination = combinations(normativeContextSupplier).get(smartParseInteger(m.group(11)) - 1);
			this.nq = smartParseDouble(m.group(12));
			this.sq = smartParseDouble(m.group(13));
			this.iq = smartParseDouble(m.group(14));
			this.nc = smartParseDouble(m.group(15));
			this.sc = smartParseDouble(m.group(16));
			this.ic = smartParseDouble(m.group(17));
			this.ngam = smartParseDouble(m.group(18));
			this.sgam = smartParseDouble(m.group(19));
			this.igam = smartParseDouble(m.group(20));
			this.q0 = smartParseDouble(m.group(21));
		}

		public int getElementIndex() { return this.elementIndex; }
		public double getIdeltabeta() { return this.ideltabeta; }
		public double getKp() { return this.kp; }
		public double getPle() { return this.ple; }
		public double getQnet() { return this.qnet; }
		public double getSeff() { return this.seff; }
		public double getFglobal() { return this.fglobal; }
		public double getRvd() { return this.rvd; }
		public double getKc() { return this.kc; }
		public double getQce() { return this.qce; }
		/**
		 * Gives the stored combination's position as found again in the combinations list, rather
		 * than the code read from group 11.
		 */
		public int getCombinationAsInt() { return combinations(this.normativeContextSupplier).indexOf2(this.combination); }
		public double getNq() { return this.nq; }
		public double getSq() { return this.sq; }
		public double getIq() { return this.iq; }
		public double getNc() { return this.nc; }
		public double getSc() { return this.sc; }
		public double getIc() { return this.ic; }
		public double getNgam() { return this.ngam; }
		public double getSgam() { return this.sgam; }
		public double getIgam() { return this.igam; }
		public double getQ0() { return this.q0; }
	}
}
