/*
 * Ties a PiecoefVariant to the files it exchanges with the kernel: PCEncoder writes the ".pc"
 * input, and after a run getDecoders opens the result files and wraps each one in its decoder. SCI
 * is the main result file, and RES01 and SCI are the extra files listed with the text export named
 * InputPiecoef.txt. Each file constant only names an extension and is shared by every manager.
 */
package evrilio.foxta.business.module.piecoef;

import java.io.IOException;
import java.io.InputStream;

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
import evrilio.foxta.file.PCEncoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes02Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefRes10Decoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;

public class PiecoefResultManager extends AutomatedResultManager<PiecoefResultManager, PiecoefVariant> {

    public static final ExchangeFile<PiecoefVariant> PC = new InputFile<PiecoefVariant>(".pc");

    /**
     * Among the Piecoef result files, only SCI and RES01 are built with true as the second
     * argument; the others pass false.
     */
    public static final ExchangeFile<PiecoefVariant> SCI = new ResultFile<PiecoefVariant>(".sci", true);

    public static final ExchangeFile<PiecoefVariant> RES01 = new ResultFile<PiecoefVariant>(".res01", true);

    public static final ExchangeFile<PiecoefVariant> RES02 = new ResultFile<PiecoefVariant>(".res02", false);

    public static final ExchangeFile<PiecoefVariant> RES07 = new ResultFile<PiecoefVariant>(".res07", false);

    public static final ExchangeFile<PiecoefVariant> RES10 = new ResultFile<PiecoefVariant>(".res10", false);

    public static final ExchangeFile<PiecoefVariant> TEMP01 = new ResultFile<PiecoefVariant>(".temp01", false);

    public static final ExchangeFile<PiecoefVariant> TEMP02 = new ResultFile<PiecoefVariant>(".temp02", false);

    public static final ExchangeFile<PiecoefVariant> PDEF = new ResultFile<PiecoefVariant>(".pdef", false);

    protected PiecoefResultManager(PiecoefVariant variant) {
        super(variant);
    }

    @Override
    public ExchangeFile<PiecoefVariant> getMainResultFile() {
        return SCI;
    }

    @Override
    public PiecoefResultManager cloneResultManager(PiecoefVariant clonedVariant) {
        return new PiecoefResultManager(clonedVariant);
    }

    /**
     * The optional files (Temp01, Temp02, PDEF, Res02, Res10) give no decoder when absent; the Res07
     * decoder reads a missing file as no rows.
     */
    public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
        // The SCI, RES01 and RES07 decoders are always added, in that order, with whatever stream
        // getResultFileInputStream returns.
        DefaultDecoderSet decoders = new DefaultDecoderSet()
                .add(new PiecoefSCIDecoder(getResultFileInputStream(SCI)))
                .add(new PiecoefRes01Decoder(getResultFileInputStream(RES01)))
                .add(new PiecoefRes07Decoder(getResultFileInputStream(RES07)));
        // One variable serves every test; the assignment inside each condition opens the stream
        // once and hands that same stream to the decoder.
        InputStream inputStream;
        // The optional decoders follow in a fixed order: RES02, RES10, TEMP01, TEMP02, PDEF.
        // Example: a run that produces only RES10 and PDEF among them gives a set of five
        // decoders.
        if ((inputStream = getResultFileInputStream(RES02)) != null)
            decoders.add(new PiecoefRes02Decoder(inputStream));
        if ((inputStream = getResultFileInputStream(RES10)) != null)
            decoders.add(new PiecoefRes10Decoder(inputStream));
        if ((inputStream = getResultFileInputStream(TEMP01)) != null)
            decoders.add(new Temp01Decoder(inputStream));
        if ((inputStream = getResultFileInputStream(TEMP02)) != null)
            decoders.add(new Temp02Decoder(inputStream));
        if ((inputStream = getResultFileInputStream(PDEF)) != null)
            decoders.add(new PDEFDecoder(inputStream));
        return decoders;
    }

    @Override
    protected Encoder<PiecoefVariant> getEncoder() {
        return new PCEncoder(variant);
    }

    @Override
    protected ExchangeFile<PiecoefVariant> getInputFile() {
        return PC;
    }

    @Override
    protected String getTxtFileName() {
        return "InputPiecoef.txt";
    }

    @Override
    protected Sequence<ExchangeFile<PiecoefVariant>> getComplementaryResultFilesForTxt() {
        // RES01 is listed before SCI.
        return new SmartList<ExchangeFile<PiecoefVariant>>()
                .add2(RES01)
                .add2(SCI);
    }
}
