/*
 * Names the exchange files of a Groupie calculation: the .gp input, the .sci and .log results, and
 * seven further result files. SCI is the main result and always gets a decoder. Every other file
 * is decoded only when its stream is not null. GP03 and GP04 are nested under GP02 because their
 * decoders take the GP02 decoder. The text output InputGroupie.txt lists SCI and LOG.
 */
package evrilio.foxta.business.module.groupie;

import java.io.IOException;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.file.AutomatedResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultDecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.Encoder;
import evrilio.foxta.file.ExchangeFile;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GPEncoder;
import evrilio.foxta.file.GroupieLOGDecoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.InputFile;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.ResultFile;
import evrilio.foxta.file.SKFDecoder;

public class GroupieResultManager extends AutomatedResultManager<GroupieResultManager, GroupieVariant> {

    public static final ExchangeFile<GroupieVariant> GP = new InputFile<GroupieVariant>(".gp");

    /**
     * SCI and LOG carry the true flag, while the seven files after them carry false. The same two
     * are the files listed for the text output.
     */
    public static final ExchangeFile<GroupieVariant> SCI = new ResultFile<GroupieVariant>(".sci", true);

    public static final ExchangeFile<GroupieVariant> LOG = new ResultFile<GroupieVariant>(".log", true);

    public static final ExchangeFile<GroupieVariant> GP01 = new ResultFile<GroupieVariant>(".gp01", false);

    public static final ExchangeFile<GroupieVariant> GP02 = new ResultFile<GroupieVariant>(".gp02", false);

    public static final ExchangeFile<GroupieVariant> GP03 = new ResultFile<GroupieVariant>(".gp03", false);

    public static final ExchangeFile<GroupieVariant> GP04 = new ResultFile<GroupieVariant>(".gp04", false);

    public static final ExchangeFile<GroupieVariant> EXP = new ResultFile<GroupieVariant>(".exp", false);

    public static final ExchangeFile<GroupieVariant> SKF = new ResultFile<GroupieVariant>(".skf", false);

    public static final ExchangeFile<GroupieVariant> MINMAX = new ResultFile<GroupieVariant>(".minmax", false);

    /**
     * GroupieVariant is expected to reach this constructor the same way FondsupVariant reaches its
     * manager's.
     */
    protected GroupieResultManager(GroupieVariant variante) {
        super(variante);
    }

    @Override
    public ExchangeFile<GroupieVariant> getMainResultFile() {
        return SCI;
    }

    @Override
    public GroupieResultManager cloneResultManager(GroupieVariant clonedVariant) {
        return new GroupieResultManager(clonedVariant);
    }

    /**
     * The decoders of the result files present; GP03 and GP04 need GP02, which counts the
     * elements of each pile.
     */
    public DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException {
        // SCI gets a decoder with no presence test, because it is the main result file.
        final DefaultDecoderSet decoders = new DefaultDecoderSet().add(new GroupieSCIDecoder(getResultFileInputStream(SCI)));
        // getResultFileInputStream is called twice per optional file: once to test for null, and
        // again to hand a stream to the decoder.
        if (getResultFileInputStream(LOG) != null)
            decoders.add(new GroupieLOGDecoder(getResultFileInputStream(LOG), variant));
        if (getResultFileInputStream(GP01) != null)
            decoders.add(new GP01Decoder(getResultFileInputStream(GP01)));
        if (getResultFileInputStream(GP02) != null) {
            // The GP02 decoder is kept in a local so it can be given to the GP03 and GP04
            // decoders, which read the element counts from it.
            final GP02Decoder gp02Decoder = new GP02Decoder(getResultFileInputStream(GP02));
            decoders.add(gp02Decoder);
            // GP03 is tested only inside the GP02 branch. A GP03 or GP04 file without GP02 gets no
            // decoder.
            if (getResultFileInputStream(GP03) != null)
                decoders.add(new GP03Decoder(() -> getResultFileInputStream(GP03), gp02Decoder, variant));
            if (getResultFileInputStream(GP04) != null)
                decoders.add(new GP04Decoder(() -> getResultFileInputStream(GP04), gp02Decoder, variant));
        }
        if (getResultFileInputStream(EXP) != null)
            decoders.add(new EXPDecoder(() -> getResultFileInputStream(EXP)));
        if (getResultFileInputStream(SKF) != null)
            decoders.add(new SKFDecoder(getResultFileInputStream(SKF)));
        if (getResultFileInputStream(MINMAX) != null)
            decoders.add(new MINMAXDecoder(getResultFileInputStream(MINMAX)));
        return decoders;
    }

    @Override
    protected Encoder<GroupieVariant> getEncoder() {
        // Each call builds a new encoder bound to this manager's variant.
        return new GPEncoder(variant);
    }

    @Override
    protected ExchangeFile<GroupieVariant> getInputFile() {
        return GP;
    }

    @Override
    protected String getTxtFileName() {
        return "InputGroupie.txt";
    }

    @Override
    protected Sequence<ExchangeFile<GroupieVariant>> getComplementaryResultFilesForTxt() {
        // SCI is listed first and LOG second.
        return new SmartList<ExchangeFile<GroupieVariant>>()
                .add2(SCI)
                .add2(LOG);
    }
}
