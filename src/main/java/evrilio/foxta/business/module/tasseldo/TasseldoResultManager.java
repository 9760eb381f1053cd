/*
 * Ties a Tasseldo variant to the kernel's exchange files: two input files written before a run and
 * six result files decoded after it. Writing runs the inherited input write, paired with the PNT
 * encoder and file, and then encodes the soil and loads into the SOL file. Reading builds one
 * decoder per result file from its input stream. RESUPOINT is the main result and, together with
 * TASS, is listed as a complementary file for the text export.
 */
package evrilio.foxta.business.module.tasseldo;

import java.io.IOException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.file.AutomatedResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoPNTEncoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoSOLEncoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;

public class TasseldoResultManager extends AutomatedResultManager<TasseldoResultManager, TasseldoVariant> {

	/**
	 * Paired with the PNT encoder through getInputFile and getEncoder.
	 */
	public static final ExchangeFile<TasseldoVariant> PNT = new InputFile<TasseldoVariant>(".pnt");

	/**
	 * The soil and the loads, written beside the points.
	 */
	public static final ExchangeFile<TasseldoVariant> SOL = new InputFile<TasseldoVariant>(".sol");

	public static final ExchangeFile<TasseldoVariant> TASS = new ResultFile<TasseldoVariant>(".tass", true);

	public static final ExchangeFile<TasseldoVariant> DEGR = new ResultFile<TasseldoVariant>(".degr", true);

	public static final ExchangeFile<TasseldoVariant> DGCS = new ResultFile<TasseldoVariant>(".dgcs", true);

	/**
	 * Written only when the consolidation is computed.
	 */
	public static final ExchangeFile<TasseldoVariant> TSCS = new ResultFile<TasseldoVariant>(".tscs", false);

	public static final ExchangeFile<TasseldoVariant> ISO = new ResultFile<TasseldoVariant>(".iso", true);

	public static final ExchangeFile<TasseldoVariant> RESUPOINT = new ResultFile<TasseldoVariant>(".resupoint", true);

	protected TasseldoResultManager(TasseldoVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<TasseldoVariant> getMainResultFile() {
		return RESUPOINT;
	}

	@Override
	public TasseldoResultManager cloneResultManager(TasseldoVariant clonedVariant) {
		return new TasseldoResultManager(clonedVariant);
	}

	/**
	 * The first five decoders are added every time, each reading its own result file's stream.
	 */
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		DefaultDecoderSet decoders = new DefaultDecoderSet()
				.add(new TasseldoTASSDecoder(getResultFileInputStream(TASS)))
				.add(new TasseldoDEGRDecoder(getResultFileInputStream(DEGR)))
				.add(new TasseldoDGCSDecoder(getResultFileInputStream(DGCS)))
				.add(new TasseldoISODecoder(getResultFileInputStream(ISO)))
				.add(new TasseldoRESUPOINTDecoder(getResultFileInputStream(RESUPOINT)));
		// A null TSCS stream adds no decoder, leaving five in the set; otherwise a sixth decoder
		// reads it.
		return getResultFileInputStream(TSCS) == null ? decoders : decoders.add(new TasseldoTSCSDecoder(getResultFileInputStream(TSCS)));
	}

	@Override
	public synchronized void writeInputFile() throws IOException {
		super.writeInputFile();
		new TasseldoSOLEncoder(this.variant).encode(getKernelFile(SOL));
	}

	@Override
	protected Encoder<TasseldoVariant> getEncoder() {
		return new TasseldoPNTEncoder(this.variant);
	}

	@Override
	protected ExchangeFile<TasseldoVariant> getInputFile() {
		return PNT;
	}

	@Override
	protected String getTxtFileName() {
		return "InputTasseldo.txt";
	}

	@Override
	protected Sequence<ExchangeFile<TasseldoVariant>> getComplementaryResultFilesForTxt() {
		// Lists RESUPOINT first, then TASS.
		return new SmartList<ExchangeFile<TasseldoVariant>>()
				.add2(RESUPOINT)
				.add2(TASS);
	}
}
