/*
 * Compares the results freshly produced for one Semiprof study variant against stored reference
 * results, and records the verdict in a text report, an XML case element, or both. The single
 * static entry point looks up the reference set by the variant's serial and checks that the
 * variant's result files exist. It then decodes those files and walks four result types (01 to 04)
 * in turn, pairing current and reference records by position. One ValidationCollector is shared
 * across all four types, so it gathers every condition and numeric error of the variant and yields
 * one verdict and one maximum error at the end. Report output goes through static helpers of
 * Validator and the state carried by ValidationContext.
 */
package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.semiprof.SemiprofResultManager;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.file.SemiprofRES04Decoder;

/**
 * Validateur des variantes du module Semiprof.
 */
public class SemiprofValidator {
    /**
     * Constructeur privé de la classe {@code SemiprofValidator} (pas d'instance attendue).
     */
    private SemiprofValidator() {
    }

    /**
     * Réalise la validation d'une variante Semiprof.
     * 
     * @param variant              variante Semiprof à valider
     * @param semiprofResultSets   ensemble des résultats de référence Semiprof, indexés par numéro de variante
     * @param validationContext    contexte de validation
     * @param equalityPredicate    prédicat chargé de vérifier que les erreurs sont acceptables ou pas
     * @throws Exception en cas d'erreur lors de la lecture des résultats ou de l'écriture du rapport
     */
    public static void performSemiprofVariant(SemiprofVariant variant, Map<Integer, SemiprofResultSet> semiprofResultSets, ValidationContext validationContext, DoublePredicate equalityPredicate) throws Exception {
        // on récupère les résultats de référence associés à la variante d'étude traitée
        SemiprofResultSet resultSet = semiprofResultSets.get(variant.getSerial());
        // A variant whose serial has no entry in the map ends in the 'reference results
        // unavailable' outcome of the last else branch, and no decoding is attempted; the lookup
        // by serial is the only link between a variant and its reference set.
        if (resultSet != null) {
            // on récupère le gestionnaire de résultats associé à la variante
            SemiprofResultManager resultManager = variant.getResultManager();

            // on vérifie la présence des résultats à comparer
            if (resultManager.resultFilesExist()) {
                // lecture du résultat actuel
                DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());

                // on crée le "collector" pour mémoriser les différences entre les résultats
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);

                // décodeur de résultats 01
                SemiprofRES01Decoder decoder01 = decoders.getDecoder(SemiprofRES01Decoder.class);

                // comparaison des résultats du type 01
                if (decoder01.getResultCount() == resultSet.getResults01().size()) {
                    // Records are paired by position i, not by element or load index, so two lists
                    // holding the same records in a different order are reported as index
                    // mismatches. The loop runs only once the counts agree, which keeps
                    // getResult(i) and get(i) inside both lists; with zero records on both sides
                    // nothing is compared and no failure is recorded for this type. Each reference
                    // entry is cast to the decoder's Result class, so an entry of another class
                    // would throw ClassCastException and abort the whole variant.
                    for (int i = 0 ; i < decoder01.getResultCount() ; i ++) {
                        // récupération des résultats
                        SemiprofRES01Decoder.Result referenceResult = (SemiprofRES01Decoder.Result) resultSet.getResults01().get(i);
                        // The identifier built next uses only the reference record's index, so for
                        // reference element index 12 every key of this record starts with '01/12'
                        // even when the current index differs.
                        SemiprofRES01Decoder.Result currentResult = decoder01.getResult(i);

                        // point d'identification du résultat traité
                        String identifier = "01/" + referenceResult.getElementIndex();

                        // comparaison des caractéristiques
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        // Index fields go through the overload without formatter, error or
                        // predicate: they are judged by the exact equality recorded in the
                        // collector on the previous line, and they never feed the maximum error.
                        Validator.processValueReporting(identifier + "/element", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Each numeric field follows the same three steps: compute the error
                        // between the reference and current values, hand it to the collector, then
                        // report it. calculateError receives the same formatter constant that the
                        // report uses to display the values.
                        double error = Validator.calculateError(referenceResult.getXl(), currentResult.getXl(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // The already computed error is passed along with the same equality
                        // predicate given to the collector, so the report line and the collector
                        // both see the same tolerance rule; the key is the record identifier plus
                        // the field, e.g. '01/12/xl'.
                        Validator.processValueReporting(identifier + "/xl", referenceResult.getXl(), currentResult.getXl(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The single error local is reused for every field, so each field must be
                        // assigned before its collectError call; moving a collect call above its
                        // calculateError would record the previous field's error under the wrong
                        // field.
                        error = Validator.calculateError(referenceResult.getKf1(), currentResult.getKf1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/kf1", referenceResult.getKf1(), currentResult.getKf1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getPf1(), currentResult.getPf1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/pf1", referenceResult.getPf1(), currentResult.getPf1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getKf2(), currentResult.getKf2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/kf2", referenceResult.getKf2(), currentResult.getKf2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getPf2(), currentResult.getPf2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/pf2", referenceResult.getPf2(), currentResult.getPf2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getKt1(), currentResult.getKt1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/kt1", referenceResult.getKt1(), currentResult.getKt1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getPt1(), currentResult.getPt1(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/pt1", referenceResult.getPt1(), currentResult.getPt1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getKt2(), currentResult.getKt2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/kt2", referenceResult.getKt2(), currentResult.getKt2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The eight numeric fields of a type 01 record, from xl to pt2, all use
                        // the same formatter constant; a field added to the record is not checked
                        // until a matching calculate, collect and report trio is added here.
                        error = Validator.calculateError(referenceResult.getPt2(), currentResult.getPt2(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/pt2", referenceResult.getPt2(), currentResult.getPt2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        } // for
                    } // if
                else {
                    // nombres d'enregistrements différents ...
                    validationCollector.collectCondition(false);

                    // émission du message d'anomalie
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // The anomaly line starts as 150 spaces; the message goes from column 8 and
                    // the five-character marker from column 0, leaving the columns between them
                    // blank and giving anomaly lines a fixed layout.
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    // The method then moves on to type 02: a count mismatch skips only the records
                    // of type 01, and the failed condition recorded just above is carried by the
                    // shared collector into the variant's final verdict.
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    } // else

                // décodeur de résultats 02
                SemiprofRES02Decoder decoder02 = decoders.getDecoder(SemiprofRES02Decoder.class);

                // comparaison des résultats du type 02
                if (decoder02.getResultCount() == resultSet.getResults02().size()) {
                    // Uses the same positional pairing and count guard as type 01, here against
                    // the second reference list and the RES02 decoder taken from the same decoder
                    // set.
                    for (int i = 0 ; i < decoder02.getResultCount() ; i ++) {
                        // récupération des résultats
                        SemiprofRES02Decoder.Result referenceResult = (SemiprofRES02Decoder.Result) resultSet.getResults02().get(i);
                        // Type 02 records are keyed by load index, then element index; e.g. load
                        // 3, element 7 gives the identifier '02/3/7' and keys such as
                        // '02/3/7/charge'.
                        SemiprofRES02Decoder.Result currentResult = decoder02.getResult(i);

                        // point d'identification du résultat traité
                        String identifier = "02/" + referenceResult.getLoadIndex() + "/" + referenceResult.getElementIndex();

                        // comparaison des caractéristiques
                        validationCollector.collectCondition(referenceResult.getLoadIndex() == currentResult.getLoadIndex());
                        // The 'charge' suffix labels the load index in the report; both index
                        // checks are exact and come before any numeric field.
                        Validator.processValueReporting(identifier + "/charge", referenceResult.getLoadIndex(), currentResult.getLoadIndex(), validationContext);

                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        Validator.processValueReporting(identifier + "/element", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Six numeric fields (z, w, rf, rt, t, m) follow, each through the
                        // calculate, collect and report trio described for type 01.
                        double error = Validator.calculateError(referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/z", referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/w", referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getRf(), currentResult.getRf(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/rf", referenceResult.getRf(), currentResult.getRf(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getRt(), currentResult.getRt(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/rt", referenceResult.getRt(), currentResult.getRt(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/t", referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getM(), currentResult.getM(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/m", referenceResult.getM(), currentResult.getM(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        } // for
                    } // if
                else {
                    // nombres d'enregistrements différents ...
                    validationCollector.collectCondition(false);

                    // émission du message d'anomalie
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Builds the same 150-column anomaly line as for type 01, differing only in
                    // the type number in the message.
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    } // else

                // décodeur de résultats 03
                SemiprofRES03Decoder decoder03 = decoders.getDecoder(SemiprofRES03Decoder.class);

                // comparaison des résultats du type 03
                if (decoder03.getResultCount() == resultSet.getResults03().size()) {
                    // Type 03 carries no numeric fields here: load index, element index and the
                    // two states are all compared by exact equality. This type adds conditions to
                    // the collector but never an error, so it cannot raise the maximum error.
                    for (int i = 0 ; i < decoder03.getResultCount() ; i ++) {
                        // récupération des résultats
                        SemiprofRES03Decoder.Result referenceResult = (SemiprofRES03Decoder.Result) resultSet.getResults03().get(i);
                        SemiprofRES03Decoder.Result currentResult = decoder03.getResult(i);

                        // point d'identification du résultat traité
                        String identifier = "03/" + referenceResult.getLoadIndex() + "/" + referenceResult.getElementIndex();

                        // comparaison des caractéristiques
                        validationCollector.collectCondition(referenceResult.getLoadIndex() == currentResult.getLoadIndex());
                        Validator.processValueReporting(identifier + "/charge", referenceResult.getLoadIndex(), currentResult.getLoadIndex(), validationContext);

                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        Validator.processValueReporting(identifier + "/element", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // The F and T states are reported under 'etatf' and 'etatt' through the
                        // overload without formatter or predicate, so no tolerance applies to
                        // them.
                        validationCollector.collectCondition(referenceResult.getFState() == currentResult.getFState());
                        Validator.processValueReporting(identifier + "/etatf", referenceResult.getFState(), currentResult.getFState(), validationContext);

                        validationCollector.collectCondition(referenceResult.getTState() == currentResult.getTState());
                        Validator.processValueReporting(identifier + "/etatt", referenceResult.getTState(), currentResult.getTState(), validationContext);
                        } // for
                    } // if
                else {
                    // nombres d'enregistrements différents ...
                    validationCollector.collectCondition(false);

                    // émission du message d'anomalie
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Builds the same anomaly line layout, this time for type 03.
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 03 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    } // else

                // décodeur de résultats 04
                SemiprofRES04Decoder decoder04 = decoders.getDecoder(SemiprofRES04Decoder.class);

                // comparaison des résultats du type 04
                if (decoder04.getResultCount() == resultSet.getResults04().size()) {
                    // Type 04 records are identified by load index only; e.g. load 2 gives '04/2'.
                    // Twelve numeric fields, from v to qmin, are then compared, each through the
                    // same trio.
                    for (int i = 0 ; i < decoder04.getResultCount() ; i ++) {
                        // récupération des résultats
                        SemiprofRES04Decoder.Result referenceResult = (SemiprofRES04Decoder.Result) resultSet.getResults04().get(i);
                        SemiprofRES04Decoder.Result currentResult = decoder04.getResult(i);

                        // point d'identification du résultat traité
                        String identifier = "04/" + referenceResult.getLoadIndex();

                        // comparaison des caractéristiques
                        validationCollector.collectCondition(referenceResult.getLoadIndex() == currentResult.getLoadIndex());
                        // The load index is the only condition checked for this type; everything
                        // after it contributes errors rather than plain conditions.
                        Validator.processValueReporting(identifier + "/charge", referenceResult.getLoadIndex(), currentResult.getLoadIndex(), validationContext);

                        double error = Validator.calculateError(referenceResult.getV(), currentResult.getV(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/v", referenceResult.getV(), currentResult.getV(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/t", referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getM(), currentResult.getM(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/m", referenceResult.getM(), currentResult.getM(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/w", referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getTheta(), currentResult.getTheta(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/theta", referenceResult.getTheta(), currentResult.getTheta(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getS(), currentResult.getS(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/s", referenceResult.getS(), currentResult.getS(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getVp(), currentResult.getVp(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/vp", referenceResult.getVp(), currentResult.getVp(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getHp(), currentResult.getHp(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/hp", referenceResult.getHp(), currentResult.getHp(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getMp(), currentResult.getMp(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/mp", referenceResult.getMp(), currentResult.getMp(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getAc(), currentResult.getAc(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/ac", referenceResult.getAc(), currentResult.getAc(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getQMax(), currentResult.getQMax(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/qmax", referenceResult.getQMax(), currentResult.getQMax(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = Validator.calculateError(referenceResult.getQMin(), currentResult.getQMin(), GUIFactory.DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        Validator.processValueReporting(identifier + "/qmin", referenceResult.getQMin(), currentResult.getQMin(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                        } // for
                    } // if
                else {
                    // nombres d'enregistrements différents ...
                    validationCollector.collectCondition(false);

                    // émission du message d'anomalie
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Builds the same anomaly line layout for type 04; after this, all four types
                    // have been processed, whatever their counts were.
                    Validator.replaceString(stringBuilder, 8, "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");
                    Validator.replaceString(stringBuilder, 0, "#NOK#");
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                    } // else

                // génération du rapport de validation
                if (validationCollector.isEqual()) {
                    // When the collector reports equality over all four types, only an 'Ok' text
                    // line is written; the XML status is left as it already is and the anomaly
                    // count is not changed.
                    if (validationContext.isReportTXTEnabled())
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Ok");
                    } // if
                else {
                    // Any difference in any of the four types lands here: one text line and one
                    // XML status change for the whole variant, however many fields differed, and
                    // the anomaly count rises by exactly one.
                    if (validationContext.isReportTXTEnabled())
                        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats différents !");
                    // Text and XML reporting are checked independently, so a run may fill either
                    // one, both, or neither; the anomaly increment below does not depend on either
                    // flag.
                    if (validationContext.isReportXMLEnabled()) {
                        // The status attribute is read and changed in place, so the current case
                        // element must already carry it; reason is added through setAttribute
                        // instead.
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                        } // if

                    // incrément du nombre d'anomalies
                    validationContext.incrementAnomalyCount();
                    } // else
                // maxError is written whatever the verdict, as long as the result files could be
                // decoded. It is the largest error the shared collector saw across types 01, 02
                // and 04, since type 03 adds none, and it is absent from the XML case in both
                // 'unavailable' branches.
                if (validationContext.isReportXMLEnabled()) {
                    // erreur maximale relevée
                    validationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                    } // if
                } // if
            else {
                // impossible de procéder ...
                if (validationContext.isReportTXTEnabled())
                    Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
                // Reached when reference results exist but the variant's result files do not; the
                // decoder set is never created, so this variant gets no record comparison lines
                // and no maxError, only this status and reason.
                if (validationContext.isReportXMLEnabled()) {
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                    } // if

                // incrément du nombre d'anomalies
                validationContext.incrementAnomalyCount();
                } // else
            } // if
        else {
            // impossible de procéder ...
            if (validationContext.isReportTXTEnabled())
                Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
            // Reached when there is no reference set for this serial: the variant's own result
            // files are not even checked, so this outcome takes precedence over missing current
            // results.
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
                } // if

            // incrément du nombre d'anomalies
            validationContext.incrementAnomalyCount();
            } // else
        } // performSemiprofVariant
    } // SemiprofValidator
