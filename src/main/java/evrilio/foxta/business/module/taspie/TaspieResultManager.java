/*
 * Ties a Taspie variant to the kernel's exchange files: a TPIv3Encoder is built for the variant's
 * .tpi input file, and the seven result files .res01 to .res07 are each read by their own decoder.
 * RES06 is the main result file and the only one listed with the text file InputTaspie.txt. The
 * file descriptors are static and shared by every manager; only the variant given to the
 * constructor differs between them.
 */
package evrilio.foxta.business.module.taspie;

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
import evrilio.foxta.file.TPIv3Encoder;
import evrilio.foxta.file.TaspieRes01Decoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.file.TaspieRes07Decoder;

public class TaspieResultManager extends AutomatedResultManager<TaspieResultManager, TaspieVariant> {

    public static final ExchangeFile<TaspieVariant> TPI = new InputFile<TaspieVariant>(".tpi");

    /**
     * The same second argument, true, is passed to all seven result files.
     */
    public static final ExchangeFile<TaspieVariant> RES01 = new ResultFile<TaspieVariant>(".res01", true);

    public static final ExchangeFile<TaspieVariant> RES02 = new ResultFile<TaspieVariant>(".res02", true);

    public static final ExchangeFile<TaspieVariant> RES03 = new ResultFile<TaspieVariant>(".res03", true);

    public static final ExchangeFile<TaspieVariant> RES04 = new ResultFile<TaspieVariant>(".res04", true);

    public static final ExchangeFile<TaspieVariant> RES05 = new ResultFile<TaspieVariant>(".res05", true);

    public static final ExchangeFile<TaspieVariant> RES06 = new ResultFile<TaspieVariant>(".res06", true);

    public static final ExchangeFile<TaspieVariant> RES07 = new ResultFile<TaspieVariant>(".res07", true);

    protected TaspieResultManager(TaspieVariant variant) {
        super(variant);
    }

    @Override
    public ExchangeFile<TaspieVariant> getMainResultFile() {
        return RES06;
    }

    @Override
    public TaspieResultManager cloneResultManager(TaspieVariant clonedVariant) {
        return new TaspieResultManager(clonedVariant);
    }

    /**
     * Opens a stream on each result file in the order 01 to 07 and wraps it in the decoder with
     * the matching number; an IOException while opening any of them ends the call.
     */
    public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
        return new DefaultDecoderSet()
                .add(new TaspieRes01Decoder(getResultFileInputStream(RES01)))
                .add(new TaspieRes02Decoder(getResultFileInputStream(RES02)))
                .add(new TaspieRes03Decoder(getResultFileInputStream(RES03)))
                .add(new TaspieRes04Decoder(getResultFileInputStream(RES04)))
                .add(new TaspieRes05Decoder(getResultFileInputStream(RES05)))
                .add(new TaspieRes06Decoder(getResultFileInputStream(RES06)))
                .add(new TaspieRes07Decoder(getResultFileInputStream(RES07)));
    }

    @Override
    protected Encoder<TaspieVariant> getEncoder() {
        // A new encoder on each call, bound to the variant this manager was built with.
        return new TPIv3Encoder(variant);
    }

    @Override
    protected ExchangeFile<TaspieVariant> getInputFile() {
        return TPI;
    }

    @Override
    protected String getTxtFileName() {
        return "InputTaspie.txt";
    }

    @Override
    protected Sequence<ExchangeFile<TaspieVariant>> getComplementaryResultFilesForTxt() {
        // Only RES06 goes along with the text file; the other six result files are left out.
        return new SmartList<ExchangeFile<TaspieVariant>>()
                .add2(RES06);
    }
}
