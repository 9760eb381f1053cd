/*
 * Snapshots the output of up to four decoders from a DecoderSet into final fields during
 * construction, with one getter per field. The SCI decoder is required: it is used without a null
 * check and supplies the node count, nine scalar values and a list of head load results. The
 * Temp01, Temp02 and PDEF decoders are optional. When one is absent, each of its arrays becomes a
 * zero-length array rather than null.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;

public class PiecoefResultSet {
	private final int nodesCount;
	private final double T0;
	private final double M0;
	private final double Tt;
	private final double Mt;
	private final double FCR;
	private final double FCU;
	private final double R1;
	private final double R2;
	private final double R3;
	private final List2<PiecoefSCIDecoder.HeadLoadResult> headLoadResults;
	/**
	 * Eleven arrays come from Temp01: one x array, five y arrays and five M arrays, each stored
	 * exactly as the decoder returned it.
	 */
	private final double[] xTemp01;
	private final double[] y1Temp01;
	private final double[] y2Temp01;
	private final double[] y3Temp01;
	private final double[] y4Temp01;
	private final double[] y5Temp01;
	private final double[] M1Temp01;
	private final double[] M2Temp01;
	private final double[] M3Temp01;
	private final double[] M4Temp01;
	private final double[] M5Temp01;
	private final double[] xTemp02;
	private final double[] dTemp02;
	private final double[] xs;
	private final double[] w0s;
	private final double[] wns;
	private final double[] zs;

	
	public PiecoefResultSet(DecoderSet decoders) {
		{
			PiecoefSCIDecoder sciDecoder = decoders.getDecoder(PiecoefSCIDecoder.class);
			nodesCount = sciDecoder.getNodesCount();
			T0 = sciDecoder.getT0();
			M0 = sciDecoder.getM0();
			Tt = sciDecoder.getTt();
			Mt = sciDecoder.getMt();
			FCR = sciDecoder.getFCR();
			FCU = sciDecoder.getFCU();
			R1 = sciDecoder.getR1();
			R2 = sciDecoder.getR2();
			R3 = sciDecoder.getR3();
			// Sized from the head load result count and filled by index, re-reading the count on
			// each pass. With 0 results the list stays empty.
			headLoadResults = new SmartList<>(sciDecoder.getHeadLoadResultsCount());
			for (int i = 0; i < sciDecoder.getHeadLoadResultsCount(); ++i)
				headLoadResults.add(sciDecoder.getHeadLoadResult(i));
		}

		{
			Temp01Decoder temp01Decoder = decoders.getDecoder(Temp01Decoder.class);
			// Every final field in this block must be assigned on both branches, which is why the
			// absent case spells out all eleven empty arrays.
			if (temp01Decoder == null) {
				xTemp01 = new double[] {};
				y1Temp01 = new double[] {};
				y2Temp01 = new double[] {};
				y3Temp01 = new double[] {};
				y4Temp01 = new double[] {};
				y5Temp01 = new double[] {};
				M1Temp01 = new double[] {};
				M2Temp01 = new double[] {};
				M3Temp01 = new double[] {};
				M4Temp01 = new double[] {};
				M5Temp01 = new double[] {};
			} else {
				xTemp01 = temp01Decoder.getX();
				y1Temp01 = temp01Decoder.getY1();
				y2Temp01 = temp01Decoder.getY2();
				y3Temp01 = temp01Decoder.getY3();
				y4Temp01 = temp01Decoder.getY4();
				y5Temp01 = temp01Decoder.getY5();
				M1Temp01 = temp01Decoder.getM1();
				M2Temp01 = temp01Decoder.getM2();
				M3Temp01 = temp01Decoder.getM3();
				M4Temp01 = temp01Decoder.getM4();
				M5Temp01 = temp01Decoder.getM5();
			}
		}

		{
			// Temp02 contributes a pair of arrays, x and d, both empty when the decoder is
			// missing.
			Temp02Decoder temp02Decoder = decoders.getDecoder(Temp02Decoder.class);
			if (temp02Decoder == null) {
				xTemp02 = new double[] {};
				dTemp02 = new double[] {};
			} else {
				xTemp02 = temp02Decoder.getX();
				dTemp02 = temp02Decoder.getD();
			}
		}

		{
			// PDEF supplies four arrays: xs, w0s, wns and zs. Its absence gives four zero-length
			// arrays.
			PDEFDecoder resDecoder = decoders.getDecoder(PDEFDecoder.class);
			if (resDecoder == null) {
				xs = new double[] {};
				w0s = new double[] {};
				wns = new double[] {};
				zs = new double[] {};
			} else {
				xs = resDecoder.getXs();
				w0s = resDecoder.getW0s();
				wns = resDecoder.getWns();
				zs = resDecoder.getZs();
			}
		}
	}


	public int getNodesCount() {
		return nodesCount;
	}


	public double getT0() {
		return T0;
	}


	public double getM0() {
		return M0;
	}


	public double getTt() {
		return Tt;
	}


	public double getMt() {
		return Mt;
	}


	public double getFCR() {
		return FCR;
	}


	public double getFCU() {
		return FCU;
	}


	public double getR1() {
		return R1;
	}


	public double getR2() {
		return R2;
	}


	public double getR3() {
		return R3;
	}


	public Sequence<PiecoefSCIDecoder.HeadLoadResult> getHeadLoadResults() {
		return headLoadResults;
	}


	/**
	 * Array getters return the stored arrays directly, so a caller that writes into one changes
	 * what every later caller sees.
	 */
	public double[] getXTemp01() {
		return xTemp01;
	}


	public double[] getY1Temp01() {
		return y1Temp01;
	}


	public double[] getY2Temp01() {
		return y2Temp01;
	}


	public double[] getY3Temp01() {
		return y3Temp01;
	}


	public double[] getY4Temp01() {
		return y4Temp01;
	}


	public double[] getY5Temp01() {
		return y5Temp01;
	}


	public double[] getM1Temp01() {
		return M1Temp01;
	}


	public double[] getM2Temp01() {
		return M2Temp01;
	}


	public double[] getM3Temp01() {
		return M3Temp01;
	}


	public double[] getM4Temp01() {
		return M4Temp01;
	}


	public double[] getM5Temp01() {
		return M5Temp01;
	}


	public double[] getXTemp02() {
		return xTemp02;
	}


	public double[] getDTemp02() {
		return dTemp02;
	}


	public double[] getXs() {
		return xs;
	}


	public double[] getW0s() {
		return w0s;
	}


	public double[] getWns() {
		return wns;
	}


	public double[] getZs() {
		return zs;
	}

}
