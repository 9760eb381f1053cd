/*
 * Names the exchange files of a Fondsup calculation: one input file with extension .fs and seven
 * result files .res01 to .res07. getEncoder produces the writer for the input file. getDecoders
 * opens one decoder on each result file, some of them bound to the variant. For the text output
 * named InputFondSup.txt, RES01 is the only result file added.
 */
package evrilio.foxta.business.module.fondsup;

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
import evrilio.foxta.file.FSEncoder;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes02Decoder;
import evrilio.foxta.file.FondsupRes03Decoder;
import evrilio.foxta.file.FondsupRes04Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes06Decoder;
import evrilio.foxta.file.FondsupRes07Decoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ResultFile;

public class FondsupResultManager extends AutomatedResultManager<FondsupResultManager, FondsupVariant> {

    public static final ExchangeFile<FondsupVariant> FS = new InputFile<FondsupVariant>(".fs");

    /**
     * RES01 to RES06 all carry the true flag, which sets them apart from RES07.
     */
    public static final ExchangeFile<FondsupVariant> RES01 = new ResultFile<FondsupVariant>(".res01", true);

    public static final ExchangeFile<FondsupVariant> RES02 = new ResultFile<FondsupVariant>(".res02", true);

    public static final ExchangeFile<FondsupVariant> RES03 = new ResultFile<FondsupVariant>(".res03", true);

    public static final ExchangeFile<FondsupVariant> RES04 = new ResultFile<FondsupVariant>(".res04", true);

    public static final ExchangeFile<FondsupVariant> RES05 = new ResultFile<FondsupVariant>(".res05", true);

    public static final ExchangeFile<FondsupVariant> RES06 = new ResultFile<FondsupVariant>(".res06", true);

    /**
     * RES07 came after the others (the validation knows only RES01 to RES06), so results without it still count.
     */
    public static final ExchangeFile<FondsupVariant> RES07 = new ResultFile<FondsupVariant>(".res07", false);

    /**
     * FondsupVariant reaches this constructor through the reference FondsupResultManager::new,
     * which it hands to its superclass.
     */
    protected FondsupResultManager(FondsupVariant variant) {
        super(variant);
    }

    @Override
    public ExchangeFile<FondsupVariant> getMainResultFile() {
        // RES01 is the main result file, and it is also the one file listed for the text output.
        return RES01;
    }

    @Override
    public FondsupResultManager cloneResultManager(FondsupVariant clonedVariant) {
        // The new manager is bound to the cloned variant, so results decoded through it feed the
        // clone rather than the original.
        return new FondsupResultManager(clonedVariant);
    }

    /**
     * Adds one decoder per result file, in file order from RES01 to RES07. The decoders for RES01,
     * RES03 and RES07 also receive the variant, while the other four get only their stream.
     */
    public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
        return new DefaultDecoderSet()
                .add(new FondsupRes01Decoder(getResultFileInputStream(RES01), variant))
                .add(new FondsupRes02Decoder(getResultFileInputStream(RES02)))
                .add(new FondsupRes03Decoder(getResultFileInputStream(RES03), variant))
                .add(new FondsupRes04Decoder(getResultFileInputStream(RES04)))
                .add(new FondsupRes05Decoder(getResultFileInputStream(RES05)))
                .add(new FondsupRes06Decoder(getResultFileInputStream(RES06)))
                .add(new FondsupRes07Decoder(getResultFileInputStream(RES07), variant));
    }

    @Override
    protected Encoder<FondsupVariant> getEncoder() {
        // Each call builds a new encoder bound to this manager's variant.
        return new FSEncoder(variant);
    }

    @Override
    protected ExchangeFile<FondsupVariant> getInputFile() {
        return FS;
    }

    @Override
    protected String getTxtFileName() {
        return "InputFondSup.txt";
    }

    @Override
    protected Sequence<ExchangeFile<FondsupVariant>> getComplementaryResultFilesForTxt() {
        // Holds RES01 alone, the same file getMainResultFile returns.
        return new SmartList<ExchangeFile<FondsupVariant>>()
                .add2(RES01);
    }
}
