/*
 * Checks one variant's freshly decoded result files against a stored reference result set and
 * records the outcome in a validation report. The single static entry point looks up the reference
 * by the variant's serial and asks the variant's result manager for a DecoderSet. It then walks a
 * fixed sequence of comparisons: node count, nine scalars, per-head-load-case arrays, and arrays
 * from three optional decoders. Each value pair goes through Validator.calculateError, a
 * per-variant ValidationCollector and Validator.processValueReporting, while each length mismatch
 * adds a failed condition and a #NOK# text line. The collector's verdict then drives the text
 * summary line, the XML case element attributes and the anomaly count held by ValidationContext.
 */
package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;

/**
 * Holds no state of its own; everything the comparison touches comes in through the arguments,
 * mainly the ValidationContext that carries the report writers, the current XML case element and
 * the anomaly count.
 */
public class PiecoefValidator
{
    /**
     * Private so the class cannot be instantiated; its one method is static.
     */
    private PiecoefValidator()
    {}

    /**
     * Compares one variant and reports the result; nothing is returned, and the effects are report
     * lines, attributes on the context's current case element and, on failure, one call to
     * incrementAnomalyCount. There are three outcomes: reference missing, current result files
     * missing, or a full comparison whose verdict comes from the collector. variant,
     * piecoefResultSets and validationContext are dereferenced without null checks, so they must
     * be non-null. Exceptions from decoding or report writing propagate to the caller, and any
     * lines already written stay in the report.
     */
    public static void performPiecoefVariant(PiecoefVariant variant, Map<Integer, PiecoefResultSet> piecoefResultSets,
        ValidationContext validationContext, DoublePredicate equalityPredicate) throws Exception
    {
        // Reference sets are keyed by serial. A missing key and a key mapped to null both end in
        // the reference-unavailable branch at the end, which writes no maxError attribute.
        PiecoefResultSet resultSet = piecoefResultSets.get(variant.getSerial());
        if (resultSet != null)
        {
            // The result manager belongs to the variant, so the current results compared below are
            // the ones that variant owns on disk.
            PiecoefResultManager resultManager = variant.getResultManager();
            // Decoding is attempted only when the current result files are present; otherwise the
            // variant counts as an anomaly without any comparison.
            if (resultManager.resultFilesExist())
            {
                // Builds the decoders for the current results with null as the first argument and
                // a fresh ProgressMonitor that is not kept, so no caller observes progress from
                // this decoding.
                DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());
                // One collector per call, built with the same equality predicate that is passed to
                // every report call, so its verdict and maximum error cover this variant only and
                // nothing carries over between variants.
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);

                // The SCI decoder is dereferenced directly, so the DecoderSet must supply it
                // whenever the result files exist; the Temp01, Temp02 and PDEF decoders further
                // down are allowed to be absent.
                PiecoefSCIDecoder decoderSCI = decoders.getDecoder(PiecoefSCIDecoder.class);
                // The node count is compared for exact integer equality and fed as a condition
                // rather than an error. For example, reference 40 against current 41 fails the
                // variant without adding any error value.
                validationCollector.collectCondition(resultSet.getNodesCount() == decoderSCI.getNodesCount());
                // Uses the reporting overload that takes no error, formatter or predicate,
                // matching the exact comparison above.
                Validator.processValueReporting("nodescount", resultSet.getNodesCount(), decoderSCI.getNodesCount(),
                    validationContext);

                // Each scalar follows the same three steps: compute the error once, feed it to the
                // collector, and hand the same error to the report so both agree. Argument order
                // is reference first, current second, here and in every later calculateError call.
                double error = Validator.calculateError(resultSet.getT0(), decoderSCI.getT0(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                // The collector receives the raw error; the isEqual verdict and getMaxError value
                // used at the end are built from these calls together with the conditions.
                validationCollector.collectError(error);
                // The label t0 identifies this value in the report. Scalar labels are lower case,
                // while array labels further down are upper-case paths with 1-based indices.
                Validator.processValueReporting("t0", resultSet.getT0(), decoderSCI.getT0(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // The error variable is reused and overwritten before each use, so the blocks are
                // independent; their order only sets the order of report lines.
                error = Validator.calculateError(resultSet.getM0(), decoderSCI.getM0(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("m0", resultSet.getM0(), decoderSCI.getM0(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // tt follows m0 in the report; the nine scalars always appear as t0, m0, tt, mt,
                // fcr, fcu, r1, r2, r3.
                error = Validator.calculateError(resultSet.getTt(), decoderSCI.getTt(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("tt", resultSet.getTt(), decoderSCI.getTt(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Each scalar pairs a result set getter with the decoder getter of the same name,
                // so the reference and current values for mt come from matching fields.
                error = Validator.calculateError(resultSet.getMt(), decoderSCI.getMt(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("mt", resultSet.getMt(), decoderSCI.getMt(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // fcr and fcu are compared with the same formatter and predicate as the other
                // scalars; no scalar has its own tolerance.
                error = Validator.calculateError(resultSet.getFCR(), decoderSCI.getFCR(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("fcr", resultSet.getFCR(), decoderSCI.getFCR(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = Validator.calculateError(resultSet.getFCU(), decoderSCI.getFCU(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("fcu", resultSet.getFCU(), decoderSCI.getFCU(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // r1, r2 and r3 are three separate values, each giving one error and one report
                // line.
                error = Validator.calculateError(resultSet.getR1(), decoderSCI.getR1(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("r1", resultSet.getR1(), decoderSCI.getR1(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = Validator.calculateError(resultSet.getR2(), decoderSCI.getR2(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("r2", resultSet.getR2(), decoderSCI.getR2(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // r3 is the last scalar. From here on a size mismatch, as well as a value
                // difference, can fail the variant.
                error = Validator.calculateError(resultSet.getR3(), decoderSCI.getR3(),
                    GUIFactory.DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting("r3", resultSet.getR3(), decoderSCI.getR3(),
                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Per-head-load-case arrays are compared only when both sides hold the same number
                // of cases; otherwise none of them is compared and a single #NOK# line covers the
                // whole group. With zero cases on both sides the loop does nothing and nothing is
                // collected, so the group adds no failure.
                if (decoderSCI.getHeadLoadResultsCount() == resultSet.getHeadLoadResults().size())
                {
                    // The decoder count bounds the loop; the check above guarantees it equals the
                    // size of the reference list, so get(i) stays in range.
                    for (int i = 0; i < decoderSCI.getHeadLoadResultsCount(); i++)
                    {
                        // Reference entries are expected to be PiecoefSCIDecoder.HeadLoadResult
                        // objects. An entry of another type raises ClassCastException here, which
                        // aborts the whole call before any summary line is written.
                        PiecoefSCIDecoder.HeadLoadResult referenceResult = (PiecoefSCIDecoder.HeadLoadResult) resultSet
                            .getHeadLoadResults().get(i);
                        // Case i of the current results is paired with case i of the reference, so
                        // both lists must be in the same case order for the comparison to make
                        // sense.
                        PiecoefSCIDecoder.HeadLoadResult currentResult = decoderSCI.getHeadLoadResult(i);
                        // Six arrays are compared per case in a fixed order: PROFONDEURS, FLECHES,
                        // MOMENTSFLECHISSANTS, EFFORTSTRANCHANTS, REACTIONSDUSOL and DEFORMEESGZ.
                        // The two local array variables are reassigned for each.
                        double[] referenceArray = referenceResult.getProfondeurs();
                        double[] currentArray = currentResult.getProfondeurs();
                        // A length mismatch skips only this array; the remaining arrays of this
                        // case and all later cases are still compared.
                        if (currentArray.length == referenceArray.length)
                        {
                            // Elements are compared one by one, so an array of n values adds n
                            // errors to the collector and n report lines.
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                // Labels are 1-based: element j of case i is reported as
                                // PROFONDEURS/(i+1)/(j+1), so i=0, j=2 gives PROFONDEURS/1/3.
                                Validator.processValueReporting("PROFONDEURS/" + (i + 1) + "/" + (j + 1),
                                    referenceArray[j], currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error,
                                    equalityPredicate, validationContext);
                            }
                        }
                        else
                        {
                            // A failed condition marks the variant as not equal even though no
                            // value of this array was compared.
                            validationCollector.collectCondition(false);
                            // The report line starts as 150 spaces. The message is placed with
                            // offset 8 and the #NOK# marker with offset 0, so marker and message
                            // sit in fixed columns.
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats PROFONDEURS par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            // The line goes to the context's text report writer; every mismatch
                            // branch below builds its line the same way and differs only in the
                            // message.
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }

                        // FLECHES arrays of the same case, with the same length rule; labels
                        // follow FLECHES/(i+1)/(j+1).
                        referenceArray = referenceResult.getFleches();
                        currentArray = currentResult.getFleches();
                        if (currentArray.length == referenceArray.length)
                        {
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                // The label is built from the loop indices, not from any value, so
                                // two cases with identical data still get distinct report lines.
                                Validator.processValueReporting("FLECHES/" + (i + 1) + "/" + (j + 1), referenceArray[j],
                                    currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                                    validationContext);
                            }
                        }
                        else
                        {
                            // Only the FLECHES array of this case is marked failed; PROFONDEURS
                            // results already reported above stand as they are.
                            validationCollector.collectCondition(false);
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats FLECHES par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }

                        // MOMENTSFLECHISSANTS arrays, same rule; a mismatch here does not undo
                        // comparisons already reported for this case.
                        referenceArray = referenceResult.getMomentsFlechissants();
                        currentArray = currentResult.getMomentsFlechissants();
                        if (currentArray.length == referenceArray.length)
                        {
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                // Each element error is both collected and reported, so a value
                                // outside the predicate shows up in the report line and in the
                                // final verdict.
                                Validator.processValueReporting("MOMENTSFLECHISSANTS/" + (i + 1) + "/" + (j + 1),
                                    referenceArray[j], currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error,
                                    equalityPredicate, validationContext);
                            }
                        }
                        else
                        {
                            // The message names MOMENTSFLECHISSANTS so a reader of the text report
                            // can tell which of the six arrays had a length mismatch.
                            validationCollector.collectCondition(false);
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats MOMENTSFLECHISSANTS par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }

                        // EFFORTSTRANCHANTS arrays, same rule and 1-based labels, e.g. case 2,
                        // element 1 is EFFORTSTRANCHANTS/2/1.
                        referenceArray = referenceResult.getEffortsTranchants();
                        currentArray = currentResult.getEffortsTranchants();
                        if (currentArray.length == referenceArray.length)
                        {
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                Validator.processValueReporting("EFFORTSTRANCHANTS/" + (i + 1) + "/" + (j + 1),
                                    referenceArray[j], currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error,
                                    equalityPredicate, validationContext);
                            }
                        }
                        else
                        {
                            validationCollector.collectCondition(false);
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats EFFORTSTRANCHANTS par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }

                        // REACTIONSDUSOL arrays; as with every field, the reference array comes
                        // from the stored result and the current one from the decoder's case i.
                        referenceArray = referenceResult.getReactionsDuSol();
                        currentArray = currentResult.getReactionsDuSol();
                        if (currentArray.length == referenceArray.length)
                        {
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                Validator.processValueReporting("REACTIONSDUSOL/" + (i + 1) + "/" + (j + 1),
                                    referenceArray[j], currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error,
                                    equalityPredicate, validationContext);
                            }
                        }
                        else
                        {
                            validationCollector.collectCondition(false);
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats REACTIONSDUSOL par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }

                        // DEFORMEESGZ is the last per-case array; after it the loop moves to case
                        // i+1.
                        referenceArray = referenceResult.getDeformeesGz();
                        currentArray = currentResult.getDeformeesGz();
                        if (currentArray.length == referenceArray.length)
                        {
                            for (int j = 0; j < currentArray.length; j++)
                            {
                                error = Validator.calculateError(referenceArray[j], currentArray[j],
                                    GUIFactory.DECIMAL_FORMATTER_000);
                                validationCollector.collectError(error);
                                Validator.processValueReporting("DEFORMEESGZ/" + (i + 1) + "/" + (j + 1),
                                    referenceArray[j], currentArray[j], GUIFactory.DECIMAL_FORMATTER_000, error,
                                    equalityPredicate, validationContext);
                            }
                        }
                        else
                        {
                            validationCollector.collectCondition(false);
                            StringBuilder stringBuilder = new StringBuilder(
                                Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8,
                                "Impossible de comparer les sous-résultats DEFORMEESGZ par cas de charge en tête car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                                stringBuilder.toString());
                        }
                    }
                }
                else
                {
                    // Case-count mismatch: one failed condition for the whole group however many
                    // cases either side has, and no per-case lines at all.
                    validationCollector.collectCondition(false);
                    StringBuilder stringBuilder = new StringBuilder(
                        Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // The message refers to this group as 04 in the text report.
                    Validator.replaceString(stringBuilder, 8,
                        "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // The Temp01 decoder may be null when the DecoderSet has none; each Temp01 array
                // below handles that case itself.
                Temp01Decoder decoder01 = decoders.getDecoder(Temp01Decoder.class);
                // A Temp01 array is checked only if the decoder exists or the reference array is
                // non-empty. Traces: decoder null and reference X empty skips the block silently;
                // decoder null with 5 reference values fails as a length mismatch; decoder present
                // with 5 values against 4 reference values fails the same way. getXTemp01() must
                // not return null, since its length is read.
                if (decoder01 != null || resultSet.getXTemp01().length != 0)
                {
                    double[] array;
                    // The && short-circuits, so getX() runs only when the decoder exists, and
                    // array is assigned inside the condition for the loop. If both arrays are
                    // empty the loop is skipped with no failure.
                    if (decoder01 != null && (array = decoder01.getX()).length == resultSet.getXTemp01().length)
                    {
                        // Index i is 0-based but reported as i+1, e.g. i=0 is labelled 01/X/1.
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getXTemp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/X/" + (i + 1), resultSet.getXTemp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        // Reached both for a missing decoder with a non-empty reference and for
                        // differing lengths; the message wording is the same for both.
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/X car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Y1 of Temp01, same rule as X. Each of the eleven Temp01 arrays, X, Y1 to Y5 and
                // M1 to M5, is judged on its own, so one mismatch does not stop the others.
                if (decoder01 != null || resultSet.getY1Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getY1()).length == resultSet.getY1Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getY1Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/Y1/" + (i + 1), resultSet.getY1Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/Y1 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Y2, same rule; labels run 01/Y2/1, 01/Y2/2 and so on.
                if (decoder01 != null || resultSet.getY2Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getY2()).length == resultSet.getY2Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getY2Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/Y2/" + (i + 1), resultSet.getY2Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/Y2 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Y3, same presence and length rule; it reads decoder01 again, so a missing
                // decoder yields one #NOK# line per non-empty reference array.
                if (decoder01 != null || resultSet.getY3Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getY3()).length == resultSet.getY3Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getY3Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/Y3/" + (i + 1), resultSet.getY3Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/Y3 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Y4, same rule; an empty reference Y4 with a missing decoder produces nothing at
                // all.
                if (decoder01 != null || resultSet.getY4Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getY4()).length == resultSet.getY4Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getY4Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/Y4/" + (i + 1), resultSet.getY4Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/Y4 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Y5 is the last of the Y arrays; every Y array is compared independently of the
                // others.
                if (decoder01 != null || resultSet.getY5Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getY5()).length == resultSet.getY5Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getY5Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/Y5/" + (i + 1), resultSet.getY5Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/Y5 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // M1 to M5 follow the Y arrays with the same rule; each pairs decoder and result
                // set getters sharing the same suffix, e.g. getM1 with getM1Temp01.
                if (decoder01 != null || resultSet.getM1Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getM1()).length == resultSet.getM1Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getM1Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/M1/" + (i + 1), resultSet.getM1Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/M1 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // M2, same rule and label pattern 01/M2/(i+1).
                if (decoder01 != null || resultSet.getM2Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getM2()).length == resultSet.getM2Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getM2Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/M2/" + (i + 1), resultSet.getM2Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/M2 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // M3, same rule; a length mismatch adds one failed condition and one #NOK# line.
                if (decoder01 != null || resultSet.getM3Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getM3()).length == resultSet.getM3Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getM3Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/M3/" + (i + 1), resultSet.getM3Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/M3 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // M4, same rule.
                if (decoder01 != null || resultSet.getM4Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getM4()).length == resultSet.getM4Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getM4Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/M4/" + (i + 1), resultSet.getM4Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/M4 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // M5 is the last Temp01 array; after it the Temp01 comparisons are done.
                if (decoder01 != null || resultSet.getM5Temp01().length != 0)
                {
                    double[] array;
                    if (decoder01 != null && (array = decoder01.getM5()).length == resultSet.getM5Temp01().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getM5Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("01/M5/" + (i + 1), resultSet.getM5Temp01()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 01/M5 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // The Temp02 decoder is optional too; only two arrays, X and D, are compared from
                // it, with labels starting 02/.
                Temp02Decoder decoder02 = decoders.getDecoder(Temp02Decoder.class);
                // Same presence rule as Temp01: the block is skipped when the decoder is missing
                // and the reference array is empty.
                if (decoder02 != null || resultSet.getXTemp02().length != 0)
                {
                    double[] array;
                    // getX here comes from the Temp02 decoder and is compared with getXTemp02,
                    // separate from the Temp01 X above.
                    if (decoder02 != null && (array = decoder02.getX()).length == resultSet.getXTemp02().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getXTemp02()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("02/X/" + (i + 1), resultSet.getXTemp02()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 02/X car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // D of Temp02. For example, a present decoder with an empty D against a reference
                // D of 3 values gives one #NOK# line and no value lines.
                if (decoder02 != null || resultSet.getDTemp02().length != 0)
                {
                    double[] array;
                    if (decoder02 != null && (array = decoder02.getD()).length == resultSet.getDTemp02().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getDTemp02()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("02/D/" + (i + 1), resultSet.getDTemp02()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats 02/D car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // The PDEF decoder is optional; four arrays, Xs, W0s, Wns and Zs, are compared
                // with labels PDEF/X, PDEF/W0, PDEF/WN and PDEF/Z.
                PDEFDecoder decoderPDEF = decoders.getDecoder(PDEFDecoder.class);
                // Same presence rule as the other optional decoders; getXs() on the result set
                // must not return null.
                if (decoderPDEF != null || resultSet.getXs().length != 0)
                {
                    double[] array;
                    if (decoderPDEF != null && (array = decoderPDEF.getXs()).length == resultSet.getXs().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getXs()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("PDEF/X/" + (i + 1), resultSet.getXs()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        // Written for a missing PDEF decoder with a non-empty reference Xs as well
                        // as for differing lengths.
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats PDEF/X car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // W0s follows the same rule; a mismatch here does not stop the Wns and Zs
                // comparisons below.
                if (decoderPDEF != null || resultSet.getW0s().length != 0)
                {
                    double[] array;
                    if (decoderPDEF != null && (array = decoderPDEF.getW0s()).length == resultSet.getW0s().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getW0s()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("PDEF/W0/" + (i + 1), resultSet.getW0s()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats PDEF/W0 car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Wns is reported under PDEF/WN, with the trailing s dropped as in the other PDEF
                // labels.
                if (decoderPDEF != null || resultSet.getWns().length != 0)
                {
                    double[] array;
                    if (decoderPDEF != null && (array = decoderPDEF.getWns()).length == resultSet.getWns().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getWns()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("PDEF/WN/" + (i + 1), resultSet.getWns()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats PDEF/WN car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                // Zs is the last comparison; after it the collector holds every error and
                // condition gathered for this variant.
                if (decoderPDEF != null || resultSet.getZs().length != 0)
                {
                    double[] array;
                    if (decoderPDEF != null && (array = decoderPDEF.getZs()).length == resultSet.getZs().length)
                    {
                        for (int i = 0; i < array.length; i++)
                        {
                            error = Validator.calculateError(resultSet.getZs()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting("PDEF/Z/" + (i + 1), resultSet.getZs()[i], array[i],
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    }
                    else
                    {
                        validationCollector.collectCondition(false);
                        StringBuilder stringBuilder = new StringBuilder(
                            Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8,
                            "Impossible de comparer les résultats PDEF/Z car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // The collector's verdict over everything fed to it decides which summary is
                // written.
                if (validationCollector.isEqual())
                {
                    // On success the text line is written only if text reporting is on, and the
                    // XML status attribute is left as it was before this call.
                    if (validationContext.isReportTXTEnabled())
                    {
                        // Summary lines are indented by four spaces and name the variant through
                        // getCompleteVariantIdentifier.
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                            "    " + Validator.getCompleteVariantIdentifier(variant) + " : Ok");
                    }
                }
                else
                {
                    // On failure the text line and the XML status and reason are each written only
                    // when that report is enabled, but the anomaly count is incremented
                    // regardless.
                    if (validationContext.isReportTXTEnabled())
                    {
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                            "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats différents !");
                    }
                    if (validationContext.isReportXMLEnabled())
                    {
                        // The case element must already carry a status attribute, since the result
                        // of getAttribute is used directly.
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }
                    // Incremented once per failing variant, however many values or lengths
                    // differed.
                    validationContext.incrementAnomalyCount();
                }

                // maxError is written for passing and failing variants alike, once decoding
                // happened. Variants that stopped at a missing reference or missing result files
                // get no maxError attribute.
                if (validationContext.isReportXMLEnabled())
                {
                    // Formatted with DECIMAL_FORMATTER_00, not the DECIMAL_FORMATTER_000 passed to
                    // each calculateError call.
                    validationContext.getCurrentCaseElement().setAttribute("maxError",
                        GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                }
            }
            else
            {
                // Current results missing: no decoder is built, and the variant gets a text line,
                // a NOK status with reason, and one anomaly.
                if (validationContext.isReportTXTEnabled())
                {
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                        "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
                }
                if (validationContext.isReportXMLEnabled())
                {
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    // The reason text distinguishes this case from differing results and from a
                    // missing reference in the XML report.
                    validationContext.getCurrentCaseElement().setAttribute("reason",
                        "résultats actuels indisponibles");
                }
                validationContext.incrementAnomalyCount();
            }
        }
        else
        {
            // Reference missing: the current result files are not checked at all; the variant is
            // reported and counted as one anomaly like the other failure paths.
            if (validationContext.isReportTXTEnabled())
            {
                Validator.writeReportLine(validationContext.getReportTXTFileWriter(),
                    "    " + Validator.getCompleteVariantIdentifier(variant)
                        + " : Résultats de référence indisponibles !");
            }
            if (validationContext.isReportXMLEnabled())
            {
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                // As in the other failure paths, status must already exist on the case element,
                // while reason is set here.
                validationContext.getCurrentCaseElement().setAttribute("reason",
                    "résultats de référence indisponibles");
            }
            validationContext.incrementAnomalyCount();
        }
    }
}
