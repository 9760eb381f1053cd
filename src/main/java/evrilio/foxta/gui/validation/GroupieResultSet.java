/*
 * Gathers the results of up to eight optional decoders from a DecoderSet into lists and two arrays
 * during construction, then exposes them through plain getters. Each decoder is looked up by class
 * and skipped when the set returns null. A missing decoder therefore leaves its list empty, or the
 * min and max arrays at length zero, rather than null. The object holds no reference to the
 * decoder set after construction.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;

public class GroupieResultSet {
	/**
	 * Each list is created empty before its lookup, so every list getter returns a non-null
	 * Sequence whether or not the matching decoder exists.
	 */
	private final List2<GroupieSCIDecoder.PileResult> pileResults;
	private final List2<GP01Decoder.LoadResult> loadResults01;
	private final List2<GP02Decoder.PileResult> pileResults02;
	private final List2<GP03Decoder.CotationResult> cotationResults03;
	private final List2<GP04Decoder.CotationResult> cotationResults04;
	private final List2<EXPDecoder.CotationResult> cotationResultsEXP;
	private final List2<SKFDecoder.LoadResult> loadResultsSKF;
	private final double[] min;
	private final double[] max;

	
	public GroupieResultSet(DecoderSet decoders) {
		pileResults = new SmartList<>();
		{
			GroupieSCIDecoder sciDecoder = decoders.getDecoder(GroupieSCIDecoder.class);
			if (sciDecoder != null) {
				// Copies by index and re-reads the count on each pass; a count of 0 adds nothing.
				for (int i = 0; i < sciDecoder.getPileResultsCount(); ++i)
					pileResults.add(sciDecoder.getPileResult(i));
			}
		}

		loadResults01 = new SmartList<>();
		{
			GP01Decoder gp01Decoder = decoders.getDecoder(GP01Decoder.class);
			if (gp01Decoder != null) {
				for (int i = 0; i < gp01Decoder.getLoadResultCount(); ++i)
					loadResults01.add(gp01Decoder.getLoadResult(i));
			}
		}
		
		pileResults02 = new SmartList<>();
		{
			GP02Decoder gp02Decoder = decoders.getDecoder(GP02Decoder.class);
			if (gp02Decoder != null) {
				for (int i = 0; i < gp02Decoder.getPileResultCount(); ++i)
					pileResults02.add(gp02Decoder.getPileResult(i));
			}
		}

		cotationResults03 = new SmartList<>();
		{
			GP03Decoder gp03Decoder = decoders.getDecoder(GP03Decoder.class);
			if (gp03Decoder != null) {
				// These three decoders hand over all their cotation results in one collection. The
				// results are appended in the order that collection yields them.
				cotationResults03.addAll(gp03Decoder.getAllCotationResults());
			}
		}
		
		cotationResults04 = new SmartList<>();
		{
			GP04Decoder gp04Decoder = decoders.getDecoder(GP04Decoder.class);
			if (gp04Decoder != null) {
				cotationResults04.addAll(gp04Decoder.getAllCotationResults());
			}
		}

		cotationResultsEXP = new SmartList<>();
		{
			EXPDecoder expDecoder = decoders.getDecoder(EXPDecoder.class);
			if (expDecoder != null) {
				cotationResultsEXP.addAll(expDecoder.getAllCotationResults());
			}
		}

		loadResultsSKF = new SmartList<>();
		{
			SKFDecoder skfDecoder = decoders.getDecoder(SKFDecoder.class);
			if (skfDecoder != null) {
				for (int i = 0; i < skfDecoder.getLoadResultCount(); ++i)
					loadResultsSKF.add(skfDecoder.getLoadResult(i));
			}
		}

		{
			// min and max are final, so both branches must assign them. With no decoder they
			// become empty arrays, which lets callers loop over them without a null check.
			MINMAXDecoder minmaxDecoder = decoders.getDecoder(MINMAXDecoder.class);
			if (minmaxDecoder == null) {
				min = new double[] {};
				max = new double[] {};
			} else {
				// Stores the arrays the decoder returns without copying them here, so getMin and
				// getMax expose those same arrays.
				min = minmaxDecoder.getMin();
				max = minmaxDecoder.getMax();
			}
		}
	}

	
	public Sequence<GroupieSCIDecoder.PileResult> getPileResults() {
		return pileResults;
	}


	public Sequence<GP01Decoder.LoadResult> getLoadResults01() {
		return loadResults01;
	}


	public Sequence<GP02Decoder.PileResult> getPileResults02() {
		return pileResults02;
	}


	public Sequence<GP03Decoder.CotationResult> getCotationResults03() {
		return cotationResults03;
	}


	public Sequence<GP04Decoder.CotationResult> getCotationResults04() {
		return cotationResults04;
	}


	public Sequence<EXPDecoder.CotationResult> getCotationResultsEXP() {
		return cotationResultsEXP;
	}


	public Sequence<SKFDecoder.LoadResult> getLoadResultsSKF() {
		return loadResultsSKF;
	}


	public double[] getMin() {
		return min;
	}


	public double[] getMax() {
		return max;
	}
}
