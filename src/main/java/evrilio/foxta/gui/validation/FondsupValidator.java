/*
 * Checks one variant's freshly produced results against a stored reference result set, field by
 * field, and writes the verdict to the text and XML reports held by the validation context. The
 * single static method first looks up the reference set by the variant's serial. It then checks
 * that current result files exist and reads them back through a decoder set. Next it walks the six
 * result groups, 01 to 06, in order, and compares a group only when its record count matches the
 * reference count. Every comparison feeds one ValidationCollector created per call, so one
 * differing field or count in any group marks the whole variant as different, and the XML maxError
 * attribute is taken from that same collector. Each failing path raises the context's anomaly
 * count once.
 */
package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.Objects;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.fondsup.FondsupResultManager;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes02Decoder;
import evrilio.foxta.file.FondsupRes03Decoder;
import evrilio.foxta.file.FondsupRes04Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes06Decoder;

/**
 * Holds no fields: each call works only on its arguments, its decoders and a collector created
 * inside the call, so nothing carries over from one variant to the next.
 */
public class FondsupValidator
{
    /**
     * The private constructor keeps the class from being instantiated, since its only working
     * member is static.
     */
    private FondsupValidator() {};
    /**
     * Preconditions: fondsupResultSets is keyed by variant serial, each reference list holds the
     * Result type of the matching decoder, and equalityPredicate decides whether a computed error
     * counts as equal. Any exception thrown by the decoders or the report writers propagates out
     * of this method, and the variant then gets no verdict line or anomaly increment.
     */
    public static void performFondsupVariant(FondsupVariant fondsupVariant, Map<Integer, FondsupResultSet> fondsupResultSets,
                                             ValidationContext validationContext, DoublePredicate equalityPredicate)
    throws Exception
    {
        // Map.get returns null both when the serial is absent and when it maps to null. Both cases
        // fall through to the final else branch, which reports the reference results as
        // unavailable without touching the result manager.
        FondsupResultSet fondsupResultSet = fondsupResultSets.get(fondsupVariant.getSerial());
        if (fondsupResultSet != null)
        {
            FondsupResultManager fondsupResultManager = fondsupVariant.getResultManager();
            // Decoders are built only when current result files exist. Otherwise the variant is
            // reported as having no current results, and no collector or maxError attribute is
            // produced for it.
            if (fondsupResultManager.resultFilesExist())
            {
                // A fresh ProgressMonitor is created just for this call. The returned set is
                // queried by decoder class once per group below, so all six groups read from the
                // same decoder set.
                DecoderSet decoderSet = fondsupResultManager.getDecoders(null, new ProgressMonitor());
                // A single collector serves all six groups and decides the final verdict. The
                // equality predicate given here is the same one passed to every floating-point
                // report call, so the overall verdict and the per-field report lines use the same
                // rule.
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);

                // Group 01 records are identified by element index. Each group below repeats the
                // same outline: fetch its decoder, compare record counts, then compare paired
                // records field by field.
                FondsupRes01Decoder res01Decoder = decoderSet.getDecoder(FondsupRes01Decoder.class);
                // The loop pairs records by position i in both lists, so the counts must be equal.
                // With unequal counts the positions would misalign or run past the end of the
                // shorter list, so the group is skipped and marked failed instead. Two empty lists
                // pass this check, the loop does not run, and the group adds nothing to the
                // collector.
                if (res01Decoder.getResultCount() == fondsupResultSet.getResults01().size())
                {
                    // The loop bound is the decoder count, which the check above makes equal to
                    // the reference list size, so indexing either list with i stays in range.
                    for (int i=0; i<res01Decoder.getResultCount(); i++)
                    {
                        // The cast assumes the reference set stores the same Result type that the
                        // decoder produces. Any other element type throws ClassCastException, and
                        // that aborts the whole variant.
                        FondsupRes01Decoder.Result res01Reference = (FondsupRes01Decoder.Result) fondsupResultSet.getResults01().get(i);
                        FondsupRes01Decoder.Result res01 = res01Decoder.getResult(i);

                        // The key is built from the reference record, so a current record with a
                        // different element index is still reported under the reference's index.
                        // For example, reference index 3 gives the prefix "01/3", and its qref
                        // line is keyed "01/3/qref".
                        String identifierKey = "01/" + res01Reference.getElementIndex();

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(res01Reference.getElementIndex() == res01.getElementIndex());
                        // Integer fields are compared exactly with == and recorded as a condition.
                        // This shorter overload of processValueReporting gets no formatter, error
                        // or predicate, because no tolerance applies. The suffix is a report
                        // label, not the getter name: the element index is reported as "charge".
                        Validator.processValueReporting(identifierKey + "/charge",
                                                        res01Reference.getElementIndex(), res01.getElementIndex(), validationContext);
                        // Floating-point fields go through three steps: calculateError takes the
                        // reference value first, the current value second and the three-decimal
                        // formatter; collectError hands the result to the collector;
                        // processValueReporting then reports both values with that same error and
                        // predicate. A field that is reported but never collected would have no
                        // effect on the variant's verdict, so keep the three steps together when
                        // adding a field.
                        double error = Validator.calculateError(res01Reference.getQref(), res01.getQref(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qref",
                                                        res01Reference.getQref(), res01.getQref(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // The same error variable is reused for each field. The previous value has
                        // already been collected and reported by this point, so a calculateError
                        // moved above those two calls would make them use the wrong field's error.
                        error = Validator.calculateError(res01Reference.getQelu(), res01.getQelu(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qelu",
                                                        res01Reference.getQelu(), res01.getQelu(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getQels(), res01.getQels(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qels",
                                                        res01Reference.getQels(), res01.getQels(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // Settlement is reported under the label "tassement". The labels are fixed
                        // strings, chosen independently of the getter names.
                        error = Validator.calculateError(res01Reference.getSettlement(), res01.getSettlement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/tassement",
                                                        res01Reference.getSettlement(), res01.getSettlement(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // The three check flags are compared through their AsInt getters, so both
                        // sides become plain integers before ==. They go through collectCondition,
                        // with no error computation.
                        validationCollector.collectCondition(res01Reference.getPortanceOkAsInt() == res01.getPortanceOkAsInt());
                        Validator.processValueReporting(identifierKey + "/portanceok",
                                                        res01Reference.getPortanceOkAsInt(), res01.getPortanceOkAsInt(), validationContext);
                        // Like portance, the excentrement flag counts only as an exact match or a
                        // mismatch; no tolerance from the predicate applies to it.
                        validationCollector.collectCondition(res01Reference.getExcentrementOkAsInt() == res01.getExcentrementOkAsInt());
                        Validator.processValueReporting(identifierKey + "/excentrementok",
                                                        res01Reference.getExcentrementOkAsInt(), res01.getExcentrementOkAsInt(), validationContext);
                        validationCollector.collectCondition(res01Reference.getGlissementOkAsInt() == res01.getGlissementOkAsInt());
                        Validator.processValueReporting(identifierKey + "/glissementok",
                                                        res01Reference.getGlissementOkAsInt(), res01.getGlissementOkAsInt(), validationContext);
                        // From rvd through hd, six floating-point fields each follow the same
                        // calculate, collect and report steps, all with the three-decimal
                        // formatter.
                        error = Validator.calculateError(res01Reference.getRvd(), res01.getRvd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/rvd",
                                                        res01Reference.getRvd(), res01.getRvd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getRhd(), res01.getRhd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // The key concatenation here is written without spacing but builds the
                        // same form as the others, for example "01/3/rhd".
                        Validator.processValueReporting(identifierKey+ "/rhd",
                                                        res01Reference.getRhd(), res01.getRhd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getsEffsTotRatio(), res01.getsEffsTotRatio(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/seffstot",
                                                        res01Reference.getsEffsTotRatio(), res01.getsEffsTotRatio(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getR0(), res01.getR0(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/r0",
                                                        res01Reference.getR0(), res01.getR0(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getVd(), res01.getVd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/vd",
                                                        res01Reference.getVd(), res01.getVd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res01Reference.getHd(), res01.getHd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/hd",
                                                        res01Reference.getHd(), res01.getHd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // The combination is an integer code compared exactly. In group 01 it is
                        // the last field checked for each record.
                        validationCollector.collectCondition(res01Reference.getCombinationAsInt() == res01.getCombinationAsInt());
                        Validator.processValueReporting(identifierKey + "/combination",
                                                        res01Reference.getCombinationAsInt(), res01.getCombinationAsInt(), validationContext);
                    }
                }
                else
                {
                    // Records the count mismatch as a failed condition in the shared collector.
                    // The variant therefore cannot be reported Ok, even though no field of group
                    // 01 was compared. Processing then continues with group 02.
                    validationCollector.collectCondition(false);
                    // Builds a line of 150 spaces to serve as a fixed-width template. The message
                    // goes in at offset 8 and the five-character "#NOK#" marker at offset 0, so
                    // offsets 5 to 7 stay blank between them.
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 01 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    // The line is written immediately, so in the text report it comes before the
                    // variant's overall verdict, which is written only after all six groups have
                    // run.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }

                // Group 02 is handled on its own: a count mismatch in group 01 does not prevent
                // its records from being compared, and its results go into the same collector.
                FondsupRes02Decoder res02Decoder = decoderSet.getDecoder(FondsupRes02Decoder.class);
                // The same positional pairing rule applies: equal counts are required before
                // records are matched index by index.
                if (res02Decoder.getResultCount() == fondsupResultSet.getResults02().size())
                {
                    for (int i=0; i<res02Decoder.getResultCount(); i++)
                    {
                        // The reference list must hold FondsupRes02Decoder.Result objects for this
                        // cast to succeed.
                        FondsupRes02Decoder.Result res02Reference = (FondsupRes02Decoder.Result) fondsupResultSet.getResults02().get(i);
                        FondsupRes02Decoder.Result res02 = res02Decoder.getResult(i);

                        // Group 02 records are keyed by subdivision, not element index. For
                        // example, subdivision 2 gives the prefix "02/2", and its base level is
                        // reported as "02/2/z".
                        String identifierKey = "02/" + res02Reference.getSubdivision();

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(res02Reference.getSoilLayerIndex() == res02.getSoilLayerIndex());
                        // The soil layer index is the first integer compared in each group 02
                        // record, ahead of the subdivision and the five floating-point fields.
                        Validator.processValueReporting(identifierKey + "/soil",
                                                        res02Reference.getSoilLayerIndex(), res02.getSoilLayerIndex(), validationContext);
                        validationCollector.collectCondition(res02Reference.getSubdivision() == res02.getSubdivision());
                        // The subdivision is compared even though the key is built from it. If the
                        // current subdivision differs, the mismatch shows up under the reference's
                        // number, labelled "point".
                        Validator.processValueReporting(identifierKey + "/point",
                                                        res02Reference.getSubdivision(), res02.getSubdivision(), validationContext);
                        // In this group the error variable is declared at the first floating-point
                        // field, z, and then reused for plstar, em, qc and sigmav0.
                        double error = Validator.calculateError(res02Reference.getZbase(), res02.getZbase(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/z",
                                                        res02Reference.getZbase(), res02.getZbase(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res02Reference.getPlStar(), res02.getPlStar(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/plstar",
                                                        res02Reference.getPlStar(), res02.getPlStar(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res02Reference.getEm(), res02.getEm(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/em",
                                                        res02Reference.getEm(), res02.getEm(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res02Reference.getQc(), res02.getQc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qc",
                                                        res02Reference.getQc(), res02.getQc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res02Reference.getSigv0(), res02.getSigv0(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // Sigv0 is reported under the label "sigmav0". This is the last field of
                        // group 02.
                        Validator.processValueReporting(identifierKey + "/sigmav0",
                                                        res02Reference.getSigv0(), res02.getSigv0(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                    }
                }
                else
                {
                    // As in group 01, a count mismatch forces a failed condition without comparing
                    // any group 02 field.
                    validationCollector.collectCondition(false);
                    // The same 150-column template is used, so the report lines for count
                    // mismatches line up across all groups.
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 02 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    // Only the group number in the message tells group 02's count mismatch line
                    // apart from the other groups'.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }

                // Group 03 is the largest group: two exact integer checks (element index and
                // combination) and nineteen floating-point fields per record, all feeding the
                // shared collector.
                FondsupRes03Decoder res03Decoder = decoderSet.getDecoder(FondsupRes03Decoder.class);
                if (res03Decoder.getResultCount() == fondsupResultSet.getResults03().size())
                {
                    for (int i=0; i<res03Decoder.getResultCount(); i++)
                    {
                        // The reference list must hold FondsupRes03Decoder.Result objects, or this
                        // cast aborts the variant.
                        FondsupRes03Decoder.Result res03Reference = (FondsupRes03Decoder.Result) fondsupResultSet.getResults03().get(i);
                        FondsupRes03Decoder.Result res03 = res03Decoder.getResult(i);

                        // Like group 01, group 03 is keyed by element index. The "03/" prefix
                        // keeps its keys apart from group 01 keys that use the same labels, such
                        // as "rvd" and "charge".
                        String identifierKey = "03/" + res03Reference.getElementIndex();

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(res03Reference.getElementIndex() == res03.getElementIndex());
                        Validator.processValueReporting(identifierKey + "/charge",
                                                        res03Reference.getElementIndex(), res03.getElementIndex(), validationContext);
                        // Ideltabeta is the first floating-point field in this group, and its
                        // error starts the reused error variable for the record.
                        double error = Validator.calculateError(res03Reference.getIdeltabeta(), res03.getIdeltabeta(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/ideltabeta",
                                                        res03Reference.getIdeltabeta(), res03.getIdeltabeta(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getKp(), res03.getKp(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/kp",
                                                        res03Reference.getKp(), res03.getKp(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getPle(), res03.getPle(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/ple",
                                                        res03Reference.getPle(), res03.getPle(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getQnet(), res03.getQnet(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qnet",
                                                        res03Reference.getQnet(), res03.getQnet(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getSeff(), res03.getSeff(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/seff",
                                                        res03Reference.getSeff(), res03.getSeff(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getFglobal(), res03.getFglobal(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/fglobal",
                                                        res03Reference.getFglobal(), res03.getFglobal(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getRvd(), res03.getRvd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/rvd",
                                                        res03Reference.getRvd(), res03.getRvd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getKc(), res03.getKc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/kc",
                                                        res03Reference.getKc(), res03.getKc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getQce(), res03.getQce(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qce",
                                                        res03Reference.getQce(), res03.getQce(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // Here the combination check sits among the floating-point fields, after
                        // qce, rather than at the end as in group 01. Changing the order of these
                        // blocks changes only the order in which the report calls run, not the
                        // verdict.
                        validationCollector.collectCondition(res03Reference.getCombinationAsInt() == res03.getCombinationAsInt());
                        Validator.processValueReporting(identifierKey + "/combination",
                                                        res03Reference.getCombinationAsInt(), res03.getCombinationAsInt(), validationContext);
                        // The next nine fields run as trios of letters ending in q, c and gamma.
                        // Each is compared with the same formatter and predicate as the rest of
                        // the group.
                        error = Validator.calculateError(res03Reference.getNq(), res03.getNq(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/nq",
                                                        res03Reference.getNq(), res03.getNq(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getSq(), res03.getSq(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/sq",
                                                        res03Reference.getSq(), res03.getSq(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getIq(), res03.getIq(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/iq",
                                                        res03Reference.getIq(), res03.getIq(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getNc(), res03.getNc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/nc",
                                                        res03Reference.getNc(), res03.getNc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getSc(), res03.getSc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/sc",
                                                        res03Reference.getSc(), res03.getSc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getIc(), res03.getIc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/ic",
                                                        res03Reference.getIc(), res03.getIc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getNgam(), res03.getNgam(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // The Ngam, Sgam and Igam getters are reported with the longer labels
                        // "ngamma", "sgamma" and "igamma".
                        Validator.processValueReporting(identifierKey + "/ngamma",
                                                        res03Reference.getNgam(), res03.getNgam(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getSgam(), res03.getSgam(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/sgamma",
                                                        res03Reference.getSgam(), res03.getSgam(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getIgam(), res03.getIgam(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/igamma",
                                                        res03Reference.getIgam(), res03.getIgam(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res03Reference.getQ0(), res03.getQ0(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // Q0 is the last field of group 03. The same label appears in group 04,
                        // kept distinct by the prefix.
                        Validator.processValueReporting(identifierKey + "/q0",
                                                        res03Reference.getQ0(), res03.getQ0(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                    }
                }
                else
                {
                    // A group 03 count mismatch fails the variant but still lets groups 04 to 06
                    // be compared.
                    validationCollector.collectCondition(false);
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Apart from the group number, the message text is identical in all six
                    // groups.
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 03 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }

                // Group 04 has one integer check (element index) and thirteen floating-point
                // fields, with no flags and no combination code.
                FondsupRes04Decoder res04Decoder = decoderSet.getDecoder(FondsupRes04Decoder.class);
                if (res04Decoder.getResultCount() == fondsupResultSet.getResults04().size())
                {
                    for (int i=0; i<res04Decoder.getResultCount(); i++)
                    {
                        // The reference list must hold FondsupRes04Decoder.Result objects for this
                        // cast.
                        FondsupRes04Decoder.Result res04Reference = (FondsupRes04Decoder.Result) fondsupResultSet.getResults04().get(i);
                        FondsupRes04Decoder.Result res04 = res04Decoder.getResult(i);

                        // For example, element index 7 gives keys such as "04/7/cf" and
                        // "04/7/stot".
                        String identifierKey = "04/" + res04Reference.getElementIndex();

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(res04Reference.getElementIndex() == res04.getElementIndex());
                        Validator.processValueReporting(identifierKey + "/charge",
                                                        res04Reference.getElementIndex(), res04.getElementIndex(), validationContext);
                        // Cf is the first floating-point comparison in group 04. Every field in
                        // this group uses the three-decimal formatter.
                        double error = Validator.calculateError(res04Reference.getCf(), res04.getCf(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/cf",
                                                        res04Reference.getCf(), res04.getCf(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getIzp1(), res04.getIzp1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/izp1",
                                                        res04Reference.getIzp1(), res04.getIzp1(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getIzp2(), res04.getIzp2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/izp2",
                                                        res04Reference.getIzp2(), res04.getIzp2(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getLambdac(), res04.getLambdac(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/lambdac",
                                                        res04Reference.getLambdac(), res04.getLambdac(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getLambdad(), res04.getLambdad(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/lambdad",
                                                        res04Reference.getLambdad(), res04.getLambdad(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getAlpha(), res04.getAlpha(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/alpha",
                                                        res04Reference.getAlpha(), res04.getAlpha(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getEc(), res04.getEc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/ec",
                                                        res04Reference.getEc(), res04.getEc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getEd(), res04.getEd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/ed",
                                                        res04Reference.getEd(), res04.getEd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // Q0, qref and sc reuse labels from groups 01 and 03. The "04/" prefix
                        // keeps them as separate keys.
                        error = Validator.calculateError(res04Reference.getQ0(), res04.getQ0(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/q0",
                                                        res04Reference.getQ0(), res04.getQ0(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getQref(), res04.getQref(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/qref",
                                                        res04Reference.getQref(), res04.getQref(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getSc(), res04.getSc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/sc",
                                                        res04Reference.getSc(), res04.getSc(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res04Reference.getSd(), res04.getSd(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/sd",
                                                        res04Reference.getSd(), res04.getSd(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // Stot is the last field of group 04.
                        error = Validator.calculateError(res04Reference.getStot(), res04.getStot(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/stot",
                                                        res04Reference.getStot(), res04.getStot(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                    }
                }
                else
                {
                    // A group 04 count mismatch records a failed condition and leaves the
                    // per-field comparisons of this group undone.
                    validationCollector.collectCondition(false);
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 04 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    // Writes the group 04 count mismatch line before group 05 is read.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }

                // Group 05 records carry a row header instead of a numeric index, and five
                // floating-point fields.
                FondsupRes05Decoder res05Decoder = decoderSet.getDecoder(FondsupRes05Decoder.class);
                if (res05Decoder.getResultCount() == fondsupResultSet.getResults05().size())
                {
                    for (int i=0; i<res05Decoder.getResultCount(); i++)
                    {
                        // The reference list must hold FondsupRes05Decoder.Result objects for this
                        // cast.
                        FondsupRes05Decoder.Result res05Reference = (FondsupRes05Decoder.Result) fondsupResultSet.getResults05().get(i);
                        FondsupRes05Decoder.Result res05 = res05Decoder.getResult(i);

                        // The key comes from the reference row header, lowercased with spaces
                        // removed. For example, "Cas A" becomes "05/casa", and its kv line is
                        // keyed "05/casa/kv". The reference header must be non-null here, and
                        // headers that differ only in case or spacing give the same key.
                        String identifierKey = "05/" + res05Reference.getRowHeader().toLowerCase().replace(" ", "");

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(Objects.hashCode(res05Reference.getRowHeader()) == Objects.hashCode(res05.getRowHeader()));
                        // The headers are compared through Objects.hashCode, which gives 0 for
                        // null and the string's hashCode otherwise. The report therefore shows two
                        // integers under "headerhash", not the header text.
                        Validator.processValueReporting(identifierKey + "/headerhash",
                                                        Objects.hashCode(res05Reference.getRowHeader()), Objects.hashCode(res05.getRowHeader()),
                                                        validationContext);
                        // Kv is the first of the five floating-point fields, checked for every
                        // row.
                        double error = Validator.calculateError(res05Reference.getKv(), res05.getKv(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/kv",
                                                        res05Reference.getKv(), res05.getKv(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res05Reference.getKhb(), res05.getKhb(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/khb",
                                                        res05Reference.getKhb(), res05.getKhb(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res05Reference.getKhl(), res05.getKhl(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/khl",
                                                        res05Reference.getKhl(), res05.getKhl(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res05Reference.getKmb(), res05.getKmb(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/kmb",
                                                        res05Reference.getKmb(), res05.getKmb(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res05Reference.getKml(), res05.getKml(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // Kml is the last field of group 05.
                        Validator.processValueReporting(identifierKey + "/kml",
                                                        res05Reference.getKml(), res05.getKml(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                    }
                }
                else
                {
                    // A group 05 count mismatch is recorded the same way as in the other groups,
                    // and group 06 is still compared.
                    validationCollector.collectCondition(false);
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 05 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    // Writes the group 05 count mismatch line.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }

                // Group 06 is the last group: element index, six floating-point fields and a check
                // flag per record.
                FondsupRes06Decoder res06Decoder = decoderSet.getDecoder(FondsupRes06Decoder.class);
                if (res06Decoder.getResultCount() == fondsupResultSet.getResults06().size())
                {
                    for (int i=0; i<res06Decoder.getResultCount(); i++)
                    {
                        // The reference list must hold FondsupRes06Decoder.Result objects for this
                        // cast.
                        FondsupRes06Decoder.Result res06Reference = (FondsupRes06Decoder.Result) fondsupResultSet.getResults06().get(i);
                        FondsupRes06Decoder.Result res06 = res06Decoder.getResult(i);

                        // For example, element index 2 gives keys such as "06/2/fbarre" and
                        // "06/2/verif".
                        String identifierKey = "06/" + res06Reference.getElementIndex();

                        // On valide chaque résultat et on conserve les éventuelles erreurs :
                        validationCollector.collectCondition(res06Reference.getElementIndex() == res06.getElementIndex());
                        Validator.processValueReporting(identifierKey + "/charge",
                                                        res06Reference.getElementIndex(), res06.getElementIndex(), validationContext);
                        // The floating-point fields of this group use the same formatter and
                        // predicate as every other group.
                        double error = Validator.calculateError(res06Reference.getNmax(), res06.getNmax(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/vmax",
                                                        res06Reference.getNmax(), res06.getNmax(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res06Reference.getFbarre(), res06.getFbarre(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/fbarre",
                                                        res06Reference.getFbarre(), res06.getFbarre(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res06Reference.getNbarre(), res06.getNbarre(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/vbarre",
                                                        res06Reference.getNbarre(), res06.getNbarre(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res06Reference.getHbarre(), res06.getHbarre(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/hbarre",
                                                        res06Reference.getHbarre(), res06.getHbarre(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res06Reference.getMbarre(), res06.getMbarre(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/mbarre",
                                                        res06Reference.getMbarre(), res06.getMbarre(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        error = Validator.calculateError(res06Reference.getGcritere(), res06.getGcritere(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifierKey + "/gcritere",
                                                        res06Reference.getGcritere(), res06.getGcritere(), GUIFactory.DECIMAL_FORMATTER_000,
                                                        error, equalityPredicate, validationContext);
                        // The check flag is compared as an integer through getCheckOkAsInt and
                        // reported under "verif". It is the last comparison made for the variant.
                        validationCollector.collectCondition(res06Reference.getCheckOkAsInt() == res06.getCheckOkAsInt());
                        Validator.processValueReporting(identifierKey + "/verif",
                                                        res06Reference.getCheckOkAsInt(), res06.getCheckOkAsInt(), validationContext);
                    }
                }
                else
                {
                    // A group 06 count mismatch is the last condition that can be recorded before
                    // the verdict.
                    validationCollector.collectCondition(false);
                    StringBuilder report = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    Validator.replaceString(report, 8, "Impossible de comparer les résultats 06 car ils sont en " +
                                            "nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(report, 0, "#NOK#");
                    // This is the last per-group line. Every line written by this method after it
                    // is a verdict line.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), report.toString());
                }
                // The verdict is taken only after all six groups. It reflects every collected
                // error and condition, including the failed conditions forced by count mismatches.
                if (validationCollector.isEqual())
                {
                    // The Ok line is indented four spaces and names the variant by its complete
                    // identifier, and it is written only when the text report is enabled. No XML
                    // status is set on this path; only maxError is added below.
                    if (validationContext.isReportTXTEnabled())
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(fondsupVariant) + " : Ok");
                }
                else
                {
                    // The text line for differing results uses the same four-space indent and
                    // identifier as the Ok line.
                    if (validationContext.isReportTXTEnabled())
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " +
                                                  Validator.getCompleteVariantIdentifier(fondsupVariant) + " : Résultats différents !");
                    // For XML, the status attribute already on the current case element has its
                    // value replaced with NOK, and a reason attribute is set alongside it.
                    if (validationContext.isReportXMLEnabled())
                    {
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }
                    // The anomaly count goes up once per variant, however many fields or groups
                    // differ.
                    validationContext.incrementAnomalyCount();
                }
                // MaxError is written whenever XML is enabled, whether or not the variant matched.
                // It is formatted with DECIMAL_FORMATTER_00, not the DECIMAL_FORMATTER_000 used
                // for field values.
                if (validationContext.isReportXMLEnabled())
                    validationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(
                                                                           validationCollector.getMaxError()));
            }
            else
            {
                // Reference results exist, but the current result files do not, so no comparison
                // is attempted.
                if (validationContext.isReportTXTEnabled())
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " +
                                              Validator.getCompleteVariantIdentifier(fondsupVariant) + " : Résultats actuels indisponibles !");
                if (validationContext.isReportXMLEnabled())
                {
                    // On this path the XML case gets a NOK status and a reason, but no maxError
                    // attribute, because no collector exists.
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                }
                // The anomaly count is raised once, just as when results differ.
                validationContext.incrementAnomalyCount();
            }
        }
        else
        {
            // No reference set is found for the variant's serial. The variant's result manager is
            // never consulted on this path.
            if (validationContext.isReportTXTEnabled())
                Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " +
                                          Validator.getCompleteVariantIdentifier(fondsupVariant) + " : Résultats de référence indisponibles !");
            if (validationContext.isReportXMLEnabled())
            {
                // The XML case is marked NOK with its own reason string, so missing reference
                // results can be told apart from missing current results.
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
            }
            // This is the third path that raises the anomaly count, again once per variant.
            validationContext.incrementAnomalyCount();
        }
    }
}
