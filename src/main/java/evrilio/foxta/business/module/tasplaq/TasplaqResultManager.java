/*
 * Chooses, from the variant's plate mode, which encoder writes the .tpl input and which decoders
 * read the results. Circular plates and strips are read from the one .sci file. Any other mode
 * first regenerates the variant's automatic mesh, then reads the ten files .res01 to .res10. The
 * .resu file is the main result, and it is listed with .sci next to the text input.
 */
package evrilio.foxta.business.module.tasplaq;

import java.io.IOException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.file.AutomatedResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.RES01Decoder;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES03Decoder;
import evrilio.foxta.file.RES04Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES06Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.file.RES09Decoder;
import evrilio.foxta.file.RES10Decoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasdisqTPLEncoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplanTPLEncoder;
import evrilio.foxta.file.TasplaqTPLEncoder;

/**
 * The files of a Tasplaq calculation: a circular plate goes through tasdisq_ldk.exe and a strip through
 * tasplan_ldk.exe (input .tpl, results .resu and .sci), a 3D plate through tasplaq_ldk.exe (results .resu and .res01 to
 * .res10 over its rectangular mesh).
 */
public class TasplaqResultManager extends AutomatedResultManager<TasplaqResultManager, TasplaqVariant> {

	/**
	 * This is the only input file for every plate mode; the encoder chosen decides its content.
	 */
	public static final ExchangeFile<TasplaqVariant> TPL = new InputFile<TasplaqVariant>(".tpl");

	/**
	 * The main result file returned by getMainResultFile, also listed with SCI for the text input.
	 */
	public static final ExchangeFile<TasplaqVariant> RESU = new ResultFile<TasplaqVariant>(".resu", true);

	/**
	 * Decoded only for circular plates and strips.
	 */
	public static final ExchangeFile<TasplaqVariant> SCI = new ResultFile<TasplaqVariant>(".sci", false);

	/**
	 * RES01 to RES10 are decoded only for modes other than circular plate and strip, each by its
	 * own decoder.
	 */
	public static final ExchangeFile<TasplaqVariant> RES01 = new ResultFile<TasplaqVariant>(".res01", false);

	public static final ExchangeFile<TasplaqVariant> RES02 = new ResultFile<TasplaqVariant>(".res02", false);

	public static final ExchangeFile<TasplaqVariant> RES03 = new ResultFile<TasplaqVariant>(".res03", false);

	public static final ExchangeFile<TasplaqVariant> RES04 = new ResultFile<TasplaqVariant>(".res04", false);

	public static final ExchangeFile<TasplaqVariant> RES05 = new ResultFile<TasplaqVariant>(".res05", false);

	public static final ExchangeFile<TasplaqVariant> RES06 = new ResultFile<TasplaqVariant>(".res06", false);

	public static final ExchangeFile<TasplaqVariant> RES07 = new ResultFile<TasplaqVariant>(".res07", false);

	public static final ExchangeFile<TasplaqVariant> RES08 = new ResultFile<TasplaqVariant>(".res08", false);

	public static final ExchangeFile<TasplaqVariant> RES09 = new ResultFile<TasplaqVariant>(".res09", false);

	public static final ExchangeFile<TasplaqVariant> RES10 = new ResultFile<TasplaqVariant>(".res10", false);

	protected TasplaqResultManager(TasplaqVariant variant) {
		super(variant);
	}

	@Override
	public ExchangeFile<TasplaqVariant> getMainResultFile() {
		return RESU;
	}

	@Override
	public TasplaqResultManager cloneResultManager(TasplaqVariant clonedVariant) {
		return new TasplaqResultManager(clonedVariant);
	}

	/**
	 * Circular plate and strip are tested first; every other mode, whether or not it is usable in
	 * 3D, falls through to the .res decoders.
	 */
	public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
		Plate.PlateMode plateMode = this.variant.getPlate().getPlateMode();
		if (plateMode == Plate.PlateMode.CIRCULAR_PLATE) {
			return new DefaultDecoderSet().add(new TasdisqSCIDecoder(getResultFileInputStream(SCI)));
		}
		if (plateMode == Plate.PlateMode.STRIP) {
			return new DefaultDecoderSet().add(new TasplanSCIDecoder(getResultFileInputStream(SCI)));
		}
		// For a 3D-capable mode this stores a new grid in the variant's mesh2, built from the
		// current material zones and maximal step, before the decoders that are given the variant
		// are created.
		this.variant.generateAutomaticMesh();
		return new DefaultDecoderSet()
				.add(new RES01Decoder(getResultFileInputStream(RES01)))
				.add(new RES02Decoder(getResultFileInputStream(RES02), this.variant))
				.add(new RES03Decoder(getResultFileInputStream(RES03), true))
				.add(new RES04Decoder(getResultFileInputStream(RES04)))
				.add(new RES05Decoder(getResultFileInputStream(RES05), this.variant, true))
				.add(new RES06Decoder(getResultFileInputStream(RES06)))
				.add(new RES07Decoder(getResultFileInputStream(RES07)))
				.add(new RES08Decoder(getResultFileInputStream(RES08), this.variant))
				.add(new RES09Decoder(getResultFileInputStream(RES09), this.variant, true))
				.add(new RES10Decoder(getResultFileInputStream(RES10), this.variant, true));
	}

	@Override
	protected Encoder<TasplaqVariant> getEncoder() {
		// Same split as the decoders: strips and circular plates get their own encoders, and any
		// other mode gets the Tasplaq encoder.
		Plate.PlateMode plateMode = this.variant.getPlate().getPlateMode();
		return plateMode == Plate.PlateMode.STRIP ? new TasplanTPLEncoder(this.variant)
				: plateMode == Plate.PlateMode.CIRCULAR_PLATE ? new TasdisqTPLEncoder(this.variant) : new TasplaqTPLEncoder(this.variant);
	}

	@Override
	protected ExchangeFile<TasplaqVariant> getInputFile() {
		return TPL;
	}

	@Override
	protected String getTxtFileName() {
		return "InputTasplaq.txt";
	}

	@Override
	protected Sequence<ExchangeFile<TasplaqVariant>> getComplementaryResultFilesForTxt() {
		// Lists .resu and then .sci for the text input, whatever the plate mode.
		return new SmartList<ExchangeFile<TasplaqVariant>>().add2(RESU).add2(SCI);
	}
}
