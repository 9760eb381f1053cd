/*
 * Compares one variant's freshly decoded result files against its stored reference results, and
 * records the verdict in a text report, in an XML case element and in an anomaly count held by the
 * validation context. performTasseldoVariant goes on only when a reference result set exists for
 * the variant's serial and its result files exist; if either is absent, the variant is counted as
 * an anomaly. Otherwise it compares six sections in a fixed order: TASS, DEGR, DGCS, ISO, TSCS and
 * RESUPOINT. Entries are paired by list position, and every integer check and numeric error goes
 * into one shared ValidationCollector, which alone decides the final Ok or different-results
 * outcome after all sections have run.
 */
package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.tasseldo.TasseldoResultManager;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;

/**
 * Tasseldo variant validator. This class cannot be instantiated.
 */
public class TasseldoValidator {
    
    /**
     * Private constructor.
     */
    private TasseldoValidator() {
    }

    /**
     * Validate a Tasseldo variant.
     *
     * @param variant                       Tasseldo variant
     * @param tasseldoResultSets            map of Tasseldo result sets
     * @param validationContext             validation context
     * @param equalityPredicate             double equality comparison predicate
     * @throws Exception exception
     */
    public static void performTasseldoVariant(TasseldoVariant variant, Map<Integer, TasseldoResultSet> tasseldoResultSets, ValidationContext validationContext,
            DoublePredicate equalityPredicate) throws Exception {
        
        // The reference set is looked up by the variant's serial. A map without that key yields
        // null, which sends control to the outer else branch that reports the reference results as
        // unavailable, without decoding any file.
        TasseldoResultSet resultSet = tasseldoResultSets.get(variant.getSerial());
        
        if (resultSet != null) {
            TasseldoResultManager resultManager = variant.getResultManager();
            
            // Current results are decoded only when the result manager reports that its files
            // exist. Otherwise the variant is counted as an anomaly with the reason that current
            // results are unavailable, and the reference set is never compared.
            if (resultManager.resultFilesExist()) {
                // All six section decoders are taken from this one DecoderSet. The TSCS lookup is
                // the only one whose result is checked for null before use.
                DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());
                // One collector spans every section. A failed condition or a collected error from
                // any section affects the single isEqual verdict at the end, and getMaxError gives
                // the largest error across all sections, not per section. The same equality
                // predicate is also passed to every numeric value report below.
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);

                // TASS results
                TasseldoTASSDecoder decoderTASS = decoders.getDecoder(TasseldoTASSDecoder.class);

                // Entries are paired by position, so the TASS comparison runs only when both lists
                // have the same length. With differing counts, no TASS entry is compared and the
                // else branch records one failed condition instead. Two empty lists pass this
                // check, and the loop then runs zero times.
                if (decoderTASS.getResultCount() == resultSet.getResultsTASS().size()) {

                    // The loop bound can come from the decoder because the guard has already made
                    // it equal to the reference list size, so get(i) stays in range on both sides.
                    for (int i = 0; i < decoderTASS.getResultCount(); i++) {
                        // The reference entry comes from the stored set and the current entry from
                        // the decoder at the same position. The section relies on both being in
                        // the same order.
                        TasseldoTASSDecoder.Result referenceResult = resultSet.getResultsTASS().get(i);
                        TasseldoTASSDecoder.Result currentResult = decoderTASS.getResult(i);

                        // The identifier labels every report line for this entry and is built from
                        // reference values only, so it stays the same when current values differ.
                        // For point index 3 it reads "TASS/3/" followed by the formatted reference
                        // cotation, and each field adds its own suffix, such as "/z".
                        String identifier = "TASS/" + referenceResult.getCalculationPointIndex() + "/"
                                + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getCotation());

                        // Point indices are compared exactly as integers and recorded as a
                        // condition, not as an error. A mismatch here means the two lists are
                        // misaligned at this position, yet the numeric fields below are still
                        // compared and reported.
                        validationCollector.collectCondition(referenceResult.getCalculationPointIndex() == currentResult.getCalculationPointIndex());
                        // This overload of processValueReporting takes no formatter, error or
                        // predicate, which matches the exact integer comparison just above.
                        Validator.processValueReporting(identifier + "/index", referenceResult.getCalculationPointIndex(), currentResult.getCalculationPointIndex(),
                                validationContext);

                        // Each numeric field follows the same three steps. First the error is
                        // computed from reference and current with the shared formatter. Then it
                        // is fed to the collector so it counts toward the verdict and the maximum
                        // error. Finally the line is reported under the identifier plus a field
                        // suffix. Leaving out the collect step for a field would keep it in the
                        // report but drop it from the verdict.
                        double error = Validator.calculateError(referenceResult.getCotation(), currentResult.getCotation(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getCotation(), currentResult.getCotation(), GUIFactory.DECIMAL_FORMATTER_000, error,
                                equalityPredicate, validationContext);

                        // The effective constraint and the 1D and 3D constraint increments share
                        // the identifier. Their suffixes, "/sigmav0", "/deltasigma1d" and
                        // "/deltasigma3d", are what tell their report lines apart.
                        error = Validator.calculateError(referenceResult.getEffectiveConstraint(), currentResult.getEffectiveConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/sigmav0", referenceResult.getEffectiveConstraint(), currentResult.getEffectiveConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getConstraintIncrement1D(), currentResult.getConstraintIncrement1D(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/deltasigma1d", referenceResult.getConstraintIncrement1D(), currentResult.getConstraintIncrement1D(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getConstraintIncrement3D(), currentResult.getConstraintIncrement3D(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/deltasigma3d", referenceResult.getConstraintIncrement3D(), currentResult.getConstraintIncrement3D(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getVerticalSettlement(), currentResult.getVerticalSettlement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/tassvert", referenceResult.getVerticalSettlement(), currentResult.getVerticalSettlement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The X and Y lateral displacements are reported as "/depllatx" and
                        // "/depllaty", the same suffixes that RESUPOINT uses for its
                        // displacements.
                        error = Validator.calculateError(referenceResult.getXLateralDisplacement(), currentResult.getXLateralDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/depllatx", referenceResult.getXLateralDisplacement(), currentResult.getXLateralDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getYLateralDisplacement(), currentResult.getYLateralDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/depllaty", referenceResult.getYLateralDisplacement(), currentResult.getYLateralDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The xx, yy and xy constraint components are compared separately, so each
                        // one's error counts on its own toward the collector's maximum error.
                        error = Validator.calculateError(referenceResult.getXXConstraint(), currentResult.getXXConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/sigmaxx", referenceResult.getXXConstraint(), currentResult.getXXConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getYYConstraint(), currentResult.getYYConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/sigmayy", referenceResult.getYYConstraint(), currentResult.getYYConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getXYConstraint(), currentResult.getXYConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/sigmaxy", referenceResult.getXYConstraint(), currentResult.getXYConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The top cotation is the last TASS field. A new field would need the same
                        // calculate, collect and report triple with a suffix of its own.
                        error = Validator.calculateError(referenceResult.getTopCotation(), currentResult.getTopCotation(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/topcotation", referenceResult.getTopCotation(), currentResult.getTopCotation(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // A count mismatch is recorded as a failed condition, so the variant ends with
                    // different results even though no value in this section was compared. The
                    // later sections are still compared.
                    validationCollector.collectCondition(false);

                    // The mismatch line is built only when text reporting is enabled. With it off,
                    // the failed condition is the only trace of the mismatch.
                    if (validationContext.isReportTXTEnabled()) {
                        // The line starts as 150 spaces so that fixed columns can be filled in
                        // place, rather than built by concatenation.
                        StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        // The message is placed from column 8 and the five-character "#NOK#"
                        // marker from column 0. The marker covers columns 0 to 4, so the two
                        // regions do not overlap.
                        Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats TASS car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        // Only the text report hears about the count mismatch here. The XML case
                        // element is updated only through the final verdict.
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // DEGR results
                TasseldoDEGRDecoder decoderDEGR = decoders.getDecoder(TasseldoDEGRDecoder.class);

                // DEGR uses the same positional pairing rule as TASS: its entries are compared
                // only when the decoded and reference counts agree.
                if (decoderDEGR.getResultCount() == resultSet.getResultsDEGR().size()) {

                    for (int i = 0; i < decoderDEGR.getResultCount(); i++) {
                        TasseldoDEGRDecoder.Result referenceResult = resultSet.getResultsDEGR().get(i);
                        TasseldoDEGRDecoder.Result currentResult = decoderDEGR.getResult(i);

                        String identifier = "DEGR/" + referenceResult.getCalculationPointIndex() + "/"
                                + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getCotation());

                        // The condition is recorded before the line is reported, so the collector
                        // holds the outcome of each integer check regardless of what the report
                        // does with it.
                        validationCollector.collectCondition(referenceResult.getCalculationPointIndex() == currentResult.getCalculationPointIndex());
                        Validator.processValueReporting(identifier + "/index", referenceResult.getCalculationPointIndex(), currentResult.getCalculationPointIndex(),
                                validationContext);

                        // Besides the point index, DEGR entries carry a soil layer index and a
                        // soil type. All three are checked with == and recorded only as
                        // conditions, so a mismatch fails the variant without adding to the
                        // maximum error.
                        validationCollector.collectCondition(referenceResult.getSoilLayerIndex() == currentResult.getSoilLayerIndex());
                        Validator.processValueReporting(identifier + "/soilindex", referenceResult.getSoilLayerIndex(), currentResult.getSoilLayerIndex(), validationContext);

                        // The soil type is compared with ==, so it counts only as a condition in
                        // the collector, never as an error.
                        validationCollector.collectCondition(referenceResult.getSoilType() == currentResult.getSoilType());
                        Validator.processValueReporting(identifier + "/soiltype", referenceResult.getSoilType(), currentResult.getSoilType(), validationContext);

                        // The remaining DEGR fields, epsilon, k, cotation and e, are doubles and
                        // go through the error, collect and report sequence.
                        double error = Validator.calculateError(referenceResult.getEpsilon(), currentResult.getEpsilon(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/epsilon", referenceResult.getEpsilon(), currentResult.getEpsilon(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getK(), currentResult.getK(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/k", referenceResult.getK(), currentResult.getK(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The identifier embeds only the reference cotation. A differing current
                        // cotation therefore shows up in this "/z" line, not in the label.
                        error = Validator.calculateError(referenceResult.getCotation(), currentResult.getCotation(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getCotation(), currentResult.getCotation(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getE(), currentResult.getE(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/e", referenceResult.getE(), currentResult.getE(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Like the TASS branch, this records one failed condition for the whole
                    // section and leaves the other sections unaffected.
                    validationCollector.collectCondition(false);

                    if (validationContext.isReportTXTEnabled()) {
                        StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats DEGR car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // DGCS results
                TasseldoDGCSDecoder decoderDGCS = decoders.getDecoder(TasseldoDGCSDecoder.class);

                // DGCS uses the same count guard. Its entries add a time and a consolidation
                // degree to the point index and cotation.
                if (decoderDGCS.getResultCount() == resultSet.getResultsDGCS().size()) {

                    for (int i = 0; i < decoderDGCS.getResultCount(); i++) {
                        TasseldoDGCSDecoder.Result referenceResult = resultSet.getResultsDGCS().get(i);
                        TasseldoDGCSDecoder.Result currentResult = decoderDGCS.getResult(i);

                        // DGCS labels have the same shape as TASS and DEGR labels: section name,
                        // point index, then formatted reference cotation.
                        String identifier = "DGCS/" + referenceResult.getCalculationPointIndex() + "/"
                                + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getCotation());

                        validationCollector.collectCondition(referenceResult.getCalculationPointIndex() == currentResult.getCalculationPointIndex());
                        Validator.processValueReporting(identifier + "/index", referenceResult.getCalculationPointIndex(), currentResult.getCalculationPointIndex(),
                                validationContext);

                        double error = Validator.calculateError(referenceResult.getCotation(), currentResult.getCotation(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getCotation(), currentResult.getCotation(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // Time is compared as a double with the same formatter as the other
                        // fields, so it adds to the maximum error like any other value.
                        error = Validator.calculateError(referenceResult.getTime(), currentResult.getTime(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/time", referenceResult.getTime(), currentResult.getTime(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The consolidation degrees are copied into locals because both may be
                        // replaced before they are compared.
                        double ref = referenceResult.getConsolidationDegree();
                        double current = currentResult.getConsolidationDegree();

                        // When neither value is finite, both are set to 0.0, so the pair compares
                        // as two zeros. For example, a reference NaN and a current positive
                        // infinity both become 0.0. Double.isFinite is false for NaN and for
                        // either infinity, so any such pairing counts as equal. A non-finite value
                        // on only one side is passed on unchanged.
                        if (!Double.isFinite(ref) && !Double.isFinite(current)) {
                            current = 0.0;
                            ref = 0.0;
                        }

                        // The possibly replaced locals, not the getters, are both compared and
                        // reported, so the report shows 0.0 on both sides for a pair of non-finite
                        // values.
                        error = Validator.calculateError(ref, current, GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/consdegr", ref, current,
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // The DGCS mismatch branch differs from the others only in the section name in
                    // its message.
                    validationCollector.collectCondition(false);

                    if (validationContext.isReportTXTEnabled()) {
                        StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats DGCS car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // ISO results
                TasseldoISODecoder decoderISO = decoders.getDecoder(TasseldoISODecoder.class);

                // ISO entries have no point index, so the count guard and the positional pairing
                // are the only link between reference and current entries.
                if (decoderISO.getResultCount() == resultSet.getResultsISO().size()) {

                    for (int i = 0; i < decoderISO.getResultCount(); i++) {
                        TasseldoISODecoder.Result referenceResult = resultSet.getResultsISO().get(i);
                        TasseldoISODecoder.Result currentResult = decoderISO.getResult(i);

                        // The identifier uses the loop position, so "ISO/0" names the first entry
                        // of each list. Reordering either list changes both which entries are
                        // compared and how they are labelled.
                        String identifier = "ISO/" + i;

                        // Every ISO field is a double and goes through the error, collect and
                        // report sequence. This section records no integer condition.
                        double error = Validator.calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                                validationContext);

                        error = Validator.calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                                validationContext);

                        error = Validator.calculateError(referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate,
                                validationContext);

                        error = Validator.calculateError(referenceResult.getVerticalSettlement(), currentResult.getVerticalSettlement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/vertsett", referenceResult.getVerticalSettlement(), currentResult.getVerticalSettlement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getLateralXDisplacement(), currentResult.getLateralXDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/latxdisp", referenceResult.getLateralXDisplacement(), currentResult.getLateralXDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getLateralYDisplacement(), currentResult.getLateralYDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/latydisp", referenceResult.getLateralYDisplacement(), currentResult.getLateralYDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The effective constraint and the two increments use different suffixes
                        // here than in TASS ("/effconst", "/constincr1d", "/constincr3d"),
                        // although the getters have similar names.
                        error = Validator.calculateError(referenceResult.getEffectiveConstraint(), currentResult.getEffectiveConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/effconst", referenceResult.getEffectiveConstraint(), currentResult.getEffectiveConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getConstraintIncrement1D(), currentResult.getConstraintIncrement1D(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/constincr1d", referenceResult.getConstraintIncrement1D(), currentResult.getConstraintIncrement1D(), 
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        
                        error = Validator.calculateError(referenceResult.getConstraintIncrement3D(), currentResult.getConstraintIncrement3D(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/constincr3d", referenceResult.getConstraintIncrement3D(), currentResult.getConstraintIncrement3D(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getHorizontalXXConstraint(), currentResult.getHorizontalXXConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/horizxxconst", referenceResult.getHorizontalXXConstraint(), currentResult.getHorizontalXXConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getHorizontalYYConstraint(), currentResult.getHorizontalYYConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/horizyyconst", referenceResult.getHorizontalYYConstraint(), currentResult.getHorizontalYYConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getShearXYConstraint(), currentResult.getShearXYConstraint(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/shearxyconst", referenceResult.getShearXYConstraint(), currentResult.getShearXYConstraint(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getDeformationModulus(), currentResult.getDeformationModulus(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/defmod", referenceResult.getDeformationModulus(), currentResult.getDeformationModulus(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // As in the other sections, an ISO count mismatch adds one false condition and
                    // skips every ISO value comparison.
                    validationCollector.collectCondition(false);

                    if (validationContext.isReportTXTEnabled()) {
                        StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats ISO car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }

                // TSCS results
                TasseldoTSCSDecoder decoderTSCS = decoders.getDecoder(TasseldoTSCSDecoder.class);

                // TSCS is optional. When there is no TSCS decoder and the reference list is empty,
                // the whole section is skipped and adds nothing to the collector. If either side
                // has TSCS data, the section is evaluated.
                if ((decoderTSCS != null) || (!resultSet.getResultsTSCS().isEmpty())) {

                    // A missing decoder with a non-empty reference list fails here through the
                    // null check. The short-circuit && keeps getResultCount from being called on
                    // null, and that case ends in the mismatch branch. A decoder with zero results
                    // and an empty reference list passes and compares nothing.
                    if ((decoderTSCS != null) && (decoderTSCS.getResultCount() == resultSet.getResultsTSCS().size())) {

                        for (int i = 0; i < decoderTSCS.getResultCount(); i++) {
                            TasseldoTSCSDecoder.Result referenceResult = resultSet.getResultsTSCS().get(i);
                            TasseldoTSCSDecoder.Result currentResult = decoderTSCS.getResult(i);

                            // TSCS labels combine point index, soil layer index and reference
                            // time, the time formatted with DECIMAL_FORMATTER_0. For point 2,
                            // layer 1 the label is "TSCS/2/1/" followed by the formatted time.
                            String identifier = "TSCS/" + referenceResult.getCalculationPointIndex() + "/" + referenceResult.getSoilLayerIndex() + "/" + GUIFactory.DECIMAL_FORMATTER_0
                                    .format(referenceResult.getTime());

                            // The point index and soil layer index are both exact conditions.
                            // Either one disagreeing marks this position as misaligned without
                            // adding to the maximum error.
                            validationCollector.collectCondition(referenceResult.getCalculationPointIndex() == currentResult.getCalculationPointIndex());
                            Validator.processValueReporting(identifier + "/index", referenceResult.getCalculationPointIndex(), currentResult.getCalculationPointIndex(),
                                    validationContext);

                            validationCollector.collectCondition(referenceResult.getSoilLayerIndex() == currentResult.getSoilLayerIndex());
                            Validator.processValueReporting(identifier + "/soilindex", referenceResult.getSoilLayerIndex(), currentResult.getSoilLayerIndex(),
                                    validationContext);

                            // Time is part of the label and also a compared value. Because the
                            // label uses the reference time, a differing current time appears only
                            // in the "/time" line.
                            double error = Validator.calculateError(referenceResult.getTime(), currentResult.getTime(), GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting(identifier + "/time", referenceResult.getTime(), currentResult.getTime(),
                                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                            error = Validator.calculateError(referenceResult.getSettlement(), currentResult.getSettlement(), GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting(identifier + "/tassvert", referenceResult.getSettlement(), currentResult.getSettlement(),
                                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                            
                            // The consolidation degree gets the same non-finite handling as in
                            // DGCS: two non-finite values count as equal zeros, and a single one
                            // passes through.
                            double ref = referenceResult.getConsolidationDegree();
                            double current = currentResult.getConsolidationDegree();

                            if (!Double.isFinite(ref) && !Double.isFinite(current)) {
                                current = 0.0;
                                ref = 0.0;
                            }
                            
                            // The compared and reported values are the locals, so a pair of
                            // non-finite degrees shows up as 0.0 against 0.0.
                            error = Validator.calculateError(ref, current, GUIFactory.DECIMAL_FORMATTER_000);
                            validationCollector.collectError(error);
                            Validator.processValueReporting(identifier + "/consdegr", ref, current,
                                    GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        }
                    } else {
                        // This branch is reached both when counts differ and when the reference
                        // has TSCS entries but no decoder exists, so the differing-count message
                        // also covers a missing decoder.
                        validationCollector.collectCondition(false);

                        if (validationContext.isReportTXTEnabled()) {
                            StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                            Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats TSCS car ils sont en nombre différent par rapport aux résultats de référence !");
                            Validator.replaceString(stringBuilder, 0, "#NOK#");
                            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                        }
                    }
                }

                // RESUPOINT results
                TasseldoRESUPOINTDecoder decoderRESUPOINT = decoders.getDecoder(TasseldoRESUPOINTDecoder.class);

                // RESUPOINT is the last section. As with the others, a mismatch here still lets
                // the final verdict run.
                if (decoderRESUPOINT.getResultCount() == resultSet.getResultsRESUPOINT().size()) {

                    for (int i = 0; i < decoderRESUPOINT.getResultCount(); i++) {
                        TasseldoRESUPOINTDecoder.Result referenceResult = resultSet.getResultsRESUPOINT().get(i);
                        TasseldoRESUPOINTDecoder.Result currentResult = decoderRESUPOINT.getResult(i);

                        // The label is only the point index, with no cotation, for example
                        // "RESUPOINT/5". Two entries that share a point index get the same label.
                        String identifier = "RESUPOINT/" + referenceResult.getCalculationPointIndex();

                        validationCollector.collectCondition(referenceResult.getCalculationPointIndex() == currentResult.getCalculationPointIndex());
                        Validator.processValueReporting(identifier + "/index", referenceResult.getCalculationPointIndex(), currentResult.getCalculationPointIndex(),
                                validationContext);

                        // The coordinates x, y and z are compared as values, not used as keys, so
                        // differing coordinates add to the error rather than to the conditions.
                        double error = Validator.calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getZ(), currentResult.getZ(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // Settlement is reported as "/tass" here, unlike the "/tassvert" suffix
                        // used by TASS and TSCS.
                        error = Validator.calculateError(referenceResult.getSettlement(), currentResult.getSettlement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/tass", referenceResult.getSettlement(), currentResult.getSettlement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getXDisplacement(), currentResult.getXDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/depllatx", referenceResult.getXDisplacement(), currentResult.getXDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getYDisplacement(), currentResult.getYDisplacement(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/depllaty", referenceResult.getYDisplacement(), currentResult.getYDisplacement(),
                                GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // The RESUPOINT mismatch branch records one failed condition and, when text
                    // reporting is on, one line.
                    validationCollector.collectCondition(false);

                    if (validationContext.isReportTXTEnabled()) {
                        StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats RESUPOINT car ils sont en nombre différent par rapport aux résultats de référence !");
                        Validator.replaceString(stringBuilder, 0, "#NOK#");
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    }
                }
                
                // The verdict is taken only after all sections have fed the collector. It
                // therefore reflects every failed condition and collected error, including count
                // mismatches recorded as false conditions.
                if (validationCollector.isEqual()) {
                    if (validationContext.isReportTXTEnabled()) {
                        // On success only the text line is written. This method leaves the XML
                        // status as it was and does not increment the anomaly count.
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Ok");
                    }
                } else {
                    // On failure, the text line, the XML status and reason, and the anomaly count
                    // are all updated. Each reporting target is checked on its own, so either can
                    // be disabled.
                    if (validationContext.isReportTXTEnabled()) {
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats différents !");
                    }
                    if (validationContext.isReportXMLEnabled()) {
                        // setValue is called on the existing status attribute, so the current case
                        // element must already carry a status attribute when XML reporting is on.
                        // The reason attribute, by contrast, is created by setAttribute.
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }
                    
                    // The anomaly count rises once per failing variant, however many sections or
                    // values differed.
                    validationContext.incrementAnomalyCount();
                }
                
                // maxError is written for both passing and failing variants, formatted with
                // DECIMAL_FORMATTER_00 rather than the formatter used for the compared values.
                if (validationContext.isReportXMLEnabled()) {
                    validationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                }
            } else {
                // No decoding took place on this path, so no maxError attribute is written. The
                // variant still gets a text line, an XML status and reason, and one anomaly.
                if (validationContext.isReportTXTEnabled()) {
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
                }
                
                // Like the different-results branch, this relies on the case element already
                // having a status attribute. The reason text names the missing current results.
                if (validationContext.isReportXMLEnabled()) {
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                }
                
                validationContext.incrementAnomalyCount();
            }
        } else {
            // Missing reference results are reported before any result file is checked or decoded,
            // so this case looks the same whether or not current files exist.
            if (validationContext.isReportTXTEnabled()) {
                Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
            }
            
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
            }
            
            // Each of the three failure outcomes increments the anomaly count exactly once, and no
            // path increments it twice for the same variant.
            validationContext.incrementAnomalyCount();
        }
    }
}
