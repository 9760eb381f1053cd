/*
 * Defines the exchange files of a Fondprof run: the .fp input written by FPEncoder and the
 * .modcount, .resu, .resuUK and .sci results. Decoding reads the .modcount and .sci streams, and
 * .resu is the main result file. The .resu and .sci files are also the ones listed alongside the
 * text file. A cloned variant gets its own new manager.
 */
package evrilio.foxta.business.module.fondprof;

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
import evrilio.foxta.file.FPEncoder;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.ModcountDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.gui.Launcher;

public class FondprofResultManager extends AutomatedResultManager<FondprofResultManager, FondprofVariant> {

    public static final ExchangeFile<FondprofVariant> FP = new InputFile<FondprofVariant>(".fp");

    /**
     * The flag is true only outside validation mode and when MANUAL_VALIDATION is false. .resu and
     * .sci always pass true.
     */
    public static final ExchangeFile<FondprofVariant> MODCOUNT = new ResultFile<FondprofVariant>(".modcount",
        !Launcher.isValidationMode() && !MANUAL_VALIDATION);

    public static final ExchangeFile<FondprofVariant> RESU = new ResultFile<FondprofVariant>(".resu", true);

    public static final ExchangeFile<FondprofVariant> RESUUK = new ResultFile<FondprofVariant>(".resuUK",
        !Launcher.isValidationMode() && !MANUAL_VALIDATION);

    public static final ExchangeFile<FondprofVariant> SCI = new ResultFile<FondprofVariant>(".sci", true);

    public static final String FONDPROF_HISTORICAL_EXTENSION = ".fdp";

    protected FondprofResultManager(FondprofVariant variante) {
        super(variante);
    }

    @Override 
    public ExchangeFile<FondprofVariant> getMainResultFile() {
        return RESU;
    }

    @Override
    public FondprofResultManager cloneResultManager(FondprofVariant clonedVariant) {
        return new FondprofResultManager(clonedVariant);
    }

    public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
        // The SCI decoder needs the combination count. For EC7 that is the number of
        // EC7Combination constants; otherwise it is the coefficient set's count.
        return new DefaultDecoderSet()
                .add(new ModcountDecoder(getResultFileInputStream(MODCOUNT)))
                .add(new FondprofSCIDecoder(getResultFileInputStream(SCI), variant.getCadreCalcul().isEC7() 
                        ? EC7Combination.values().length
                        : variant.getCoefficientSet().getCombinationsCount()));
    }

    @Override
    protected Encoder<FondprofVariant> getEncoder() {
        return new FPEncoder(variant);
    }

    @Override
    protected ExchangeFile<FondprofVariant> getInputFile() {
        return FP;
    }

    @Override
    protected String getTxtFileName() {
        return "InputFondProfv2.txt";
    }

    @Override
    protected Sequence<ExchangeFile<FondprofVariant>> getComplementaryResultFilesForTxt() {
        // Only RESU and SCI go with the text file; MODCOUNT and RESUUK are left out.
        return new SmartList<ExchangeFile<FondprofVariant>>()
                .add2(RESU)
                .add2(SCI);
    }
}
