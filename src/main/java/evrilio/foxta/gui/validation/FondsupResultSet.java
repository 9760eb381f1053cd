/*
 * Copies the decoded results of six decoders from a DecoderSet into six lists, one per decoder,
 * during construction. The object keeps no reference to the decoder set, and its getters only hand
 * back the filled lists. All six decoders must be in the set, since each one is used without a
 * null check.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes02Decoder;
import evrilio.foxta.file.FondsupRes03Decoder;
import evrilio.foxta.file.FondsupRes04Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes06Decoder;

public class FondsupResultSet {
	/**
	 * Each list holds its decoder's results in index order, from 0 up to the result count minus
	 * one, and is filled once in the constructor.
	 */
	private final List2<FondsupRes01Decoder.Result> results01;
	private final List2<FondsupRes02Decoder.Result> results02;
	private final List2<FondsupRes03Decoder.Result> results03;
	private final List2<FondsupRes04Decoder.Result> results04;
	private final List2<FondsupRes05Decoder.Result> results05;
	private final List2<FondsupRes06Decoder.Result> results06;
	
	
	/**
	 * Repeats one block per decoder: look it up by class, size a list from its result count, then
	 * copy results by index. For a decoder reporting 3 results the list ends up as getResult(0),
	 * getResult(1), getResult(2). A count of 0 leaves the list empty.
	 */
	public FondsupResultSet(DecoderSet decoderSet) {
		{
			FondsupRes01Decoder fondsupRes01Decoder = decoderSet.getDecoder(FondsupRes01Decoder.class);
			results01 = new SmartList<>(fondsupRes01Decoder.getResultCount());
			// The count is read again on every pass, so it must not change while the copy runs.
			for (int i = 0; i < fondsupRes01Decoder.getResultCount(); ++i)
				results01.add(fondsupRes01Decoder.getResult(i));
		}

		{
			FondsupRes02Decoder fondsupRes02Decoder = decoderSet.getDecoder(FondsupRes02Decoder.class);
			results02 = new SmartList<>(fondsupRes02Decoder.getResultCount());
			for (int i = 0; i < fondsupRes02Decoder.getResultCount(); ++i)
				results02.add(fondsupRes02Decoder.getResult(i));
		}

		{
			FondsupRes03Decoder fondsupRes03Decoder = decoderSet.getDecoder(FondsupRes03Decoder.class);
			results03 = new SmartList<>(fondsupRes03Decoder.getResultCount());
			for (int i = 0; i < fondsupRes03Decoder.getResultCount(); ++i)
				results03.add(fondsupRes03Decoder.getResult(i));
		}

		{
			FondsupRes04Decoder fondsupRes04Decoder = decoderSet.getDecoder(FondsupRes04Decoder.class);
			results04 = new SmartList<>(fondsupRes04Decoder.getResultCount());
			for (int i = 0; i < fondsupRes04Decoder.getResultCount(); ++i)
				results04.add(fondsupRes04Decoder.getResult(i));
		}

		{
			FondsupRes05Decoder fondsupRes05Decoder = decoderSet.getDecoder(FondsupRes05Decoder.class);
			results05 = new SmartList<>(fondsupRes05Decoder.getResultCount());
			for (int i = 0; i < fondsupRes05Decoder.getResultCount(); ++i)
				results05.add(fondsupRes05Decoder.getResult(i));
		}

		{
			FondsupRes06Decoder fondsupRes06Decoder = decoderSet.getDecoder(FondsupRes06Decoder.class);
			results06 = new SmartList<>(fondsupRes06Decoder.getResultCount());
			for (int i = 0; i < fondsupRes06Decoder.getResultCount(); ++i)
				results06.add(fondsupRes06Decoder.getResult(i));
		}
	}


	/**
	 * Returns the stored list itself, typed as a Sequence; no copy is made here.
	 */
	public Sequence<FondsupRes01Decoder.Result> getResults01() {
		return results01;
	}


	public Sequence<evrilio.foxta.file.FondsupRes02Decoder.Result> getResults02() {
		return results02;
	}


	public Sequence<evrilio.foxta.file.FondsupRes03Decoder.Result> getResults03() {
		return results03;
	}


	public Sequence<FondsupRes04Decoder.Result> getResults04() {
		return results04;
	}


	public Sequence<FondsupRes05Decoder.Result> getResults05() {
		return results05;
	}


	public Sequence<FondsupRes06Decoder.Result> getResults06() {
		return results06;
	}

}
