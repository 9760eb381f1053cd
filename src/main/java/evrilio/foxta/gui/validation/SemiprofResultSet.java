/*
 * Copies the results of four decoders from a DecoderSet into four lists during construction and
 * returns those lists through getters typed as Sequence. All four decoders must be in the set,
 * since each one is used without a null check.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.file.SemiprofRES04Decoder;

public class SemiprofResultSet {
	private final List2<SemiprofRES01Decoder.Result> results01;
	private final List2<SemiprofRES02Decoder.Result> results02;
	private final List2<SemiprofRES03Decoder.Result> results03;
	private final List2<SemiprofRES04Decoder.Result> results04;
	
	
	/**
	 * Each block looks up one decoder by class, sizes a list from its result count and adds
	 * getResult(i) for i from 0 up to the count minus one. A count of 2 yields getResult(0) then
	 * getResult(1), and a count of 0 leaves the list empty.
	 */
	public SemiprofResultSet(DecoderSet decoderSet) {
		{
			SemiprofRES01Decoder semiprofRES01Decoder = decoderSet.getDecoder(SemiprofRES01Decoder.class);
			results01 = new SmartList<>(semiprofRES01Decoder.getResultCount());
			for (int i = 0; i < semiprofRES01Decoder.getResultCount(); ++i)
				results01.add(semiprofRES01Decoder.getResult(i));
		}

		{
			SemiprofRES02Decoder semiprofRES02Decoder = decoderSet.getDecoder(SemiprofRES02Decoder.class);
			results02 = new SmartList<>(semiprofRES02Decoder.getResultCount());
			for (int i = 0; i < semiprofRES02Decoder.getResultCount(); ++i)
				results02.add(semiprofRES02Decoder.getResult(i));
		}

		{
			SemiprofRES03Decoder semiprofRES03Decoder = decoderSet.getDecoder(SemiprofRES03Decoder.class);
			results03 = new SmartList<>(semiprofRES03Decoder.getResultCount());
			for (int i = 0; i < semiprofRES03Decoder.getResultCount(); ++i)
				results03.add(semiprofRES03Decoder.getResult(i));
		}

		{
			SemiprofRES04Decoder semiprofRES04Decoder = decoderSet.getDecoder(SemiprofRES04Decoder.class);
			results04 = new SmartList<>(semiprofRES04Decoder.getResultCount());
			for (int i = 0; i < semiprofRES04Decoder.getResultCount(); ++i)
				results04.add(semiprofRES04Decoder.getResult(i));
		}
	}


	/**
	 * Returns the stored list itself, not a copy.
	 */
	public Sequence<SemiprofRES01Decoder.Result> getResults01() {
		return results01;
	}


	public Sequence<SemiprofRES02Decoder.Result> getResults02() {
		return results02;
	}


	public Sequence<SemiprofRES03Decoder.Result> getResults03() {
		return results03;
	}


	public Sequence<SemiprofRES04Decoder.Result> getResults04() {
		return results04;
	}
	

}
