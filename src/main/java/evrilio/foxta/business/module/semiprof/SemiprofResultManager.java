/*
 * Ties a SemiprofVariant to the files it exchanges with the kernel: SPEncoder writes the ".sp"
 * input, and getDecoders turns the four result files into one decoder each. RES04 is the main
 * result file, and all four results go with the text export named InputSemiprof.txt.
 */
package evrilio.foxta.business.module.semiprof;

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
import evrilio.foxta.file.SPEncoder;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.file.SemiprofRES04Decoder;

public class SemiprofResultManager extends AutomatedResultManager<SemiprofResultManager, SemiprofVariant> {

	public static final ExchangeFile<SemiprofVariant> SP = new InputFile<SemiprofVariant>(".sp");

	/**
	 * All four result files are built with true as the second argument.
	 */
	public static final ExchangeFile<SemiprofVariant> RES01 = new ResultFile<SemiprofVariant>(".res01", true);

	public static final ExchangeFile<SemiprofVariant> RES02 = new ResultFile<SemiprofVariant>(".res02", true);

	public static final ExchangeFile<SemiprofVariant> RES03 = new ResultFile<SemiprofVariant>(".res03", true);

	public static final ExchangeFile<SemiprofVariant> RES04 = new ResultFile<SemiprofVariant>(".res04", true);

	protected SemiprofResultManager(SemiprofVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<SemiprofVariant> getMainResultFile() {
		return RES04;
	}

	@Override
	public SemiprofResultManager cloneResultManager(SemiprofVariant clonedVariant) {
		return new SemiprofResultManager(clonedVariant);
	}

	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		// Every decoder is built without any check on the returned stream, unlike the Piecoef
		// manager, and they are added in RES01 to RES04 order.
		return new DefaultDecoderSet()
				.add(new SemiprofRES01Decoder(getResultFileInputStream(RES01)))
				.add(new SemiprofRES02Decoder(getResultFileInputStream(RES02)))
				.add(new SemiprofRES03Decoder(getResultFileInputStream(RES03)))
				.add(new SemiprofRES04Decoder(getResultFileInputStream(RES04)));
	}

	@Override
	protected Encoder<SemiprofVariant> getEncoder() {
		return new SPEncoder(variant);
	}

	@Override
	protected ExchangeFile<SemiprofVariant> getInputFile() {
		return SP;
	}

	@Override
	protected String getTxtFileName() {
		return "InputSemiprof.txt";
	}

	@Override
	protected Sequence<ExchangeFile<SemiprofVariant>> getComplementaryResultFilesForTxt() {
		// Same order as the decoders.
		return new SmartList<ExchangeFile<SemiprofVariant>>().add2(RES01).add2(RES02).add2(RES03).add2(RES04);
	}
}
