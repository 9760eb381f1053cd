/*
 * Compares one Taspie variant's newly computed results, read through the decoders its result
 * manager supplies, with a reference result set looked up by the variant's serial, and records the
 * outcome in the validation context. The single static method walks seven result families in a
 * fixed order. Families 01 to 05 and 07 are lists whose items are compared position by position,
 * but only when both sides hold the same number of items. Family 06 is a fixed set of 31 scalar
 * values compared one by one. Every numeric pair goes through calculateError, then into one
 * ValidationCollector shared by all families, then to processValueReporting under a
 * slash-separated key such as "01/12/h". After the last family the collector decides between an
 * "Ok" summary and a "Résultats différents" summary, and the second case counts as an anomaly.
 */
package evrilio.foxta.gui.validation;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.foxta.gui.validation.Validator.calculateError;
import static evrilio.foxta.gui.validation.Validator.getCompleteVariantIdentifier;
import static evrilio.foxta.gui.validation.Validator.processValueReporting;
import static evrilio.foxta.gui.validation.Validator.replaceString;
import static evrilio.foxta.gui.validation.Validator.writeReportLine;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TaspieRes01Decoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.file.TaspieRes07Decoder;

/**
 * Classe utilitaire de validation du module Taspie.
 */
public class TaspieValidator {

    /**
     * Constructeur privé.
     */
    private TaspieValidator() {
    }

    /**
     * Valide une variante donnée.
     *
     * @param variant le variante Taspie à valider
     * @param taspieResultSets l'ensemble des ensembles de résultats de référence
     * @param validationContext le contexte d'exécution
     * @param equalityPredicate le prédicat d'égalité
     * @throws Exception si une erreur inattendue se produit lors de la validation de la variante
     */
    public static void performTaspieVariant(TaspieVariant variant, Map<Integer, TaspieResultSet> taspieResultSets,
                                            ValidationContext validationContext, DoublePredicate equalityPredicate)
            throws Exception {

        // Récupérer l'ensemble de résultats
        TaspieResultSet resultSet = taspieResultSets.get(variant.getSerial());
        // A null lookup means no reference entry is stored under this variant's serial. In that
        // case every comparison is skipped and control jumps to the outermost else branch. That
        // branch reports the reference results as unavailable and increments the anomaly count
        // once; no decoder is requested and no collector is created.
        if (resultSet != null) {

            // Récupérer le gestionnaire de résultats
            TaspieResultManager resultManager = variant.getResultManager();
            // This check runs before any decoder is requested. A variant whose result files are
            // absent therefore reports its current results as unavailable and counts one anomaly.
            // It never reaches the decoders, the collector or the maxError attribute written at
            // the end of the comparison path.
            if (resultManager.resultFilesExist()) {

                // Récupérer les décodeurs des résultats actuels
                DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());

                // Créer le collecteur de résultats de validation
                ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);

                // Comparer les résultats 01
                TaspieRes01Decoder decoder01 = decoders.getDecoder(TaspieRes01Decoder.class);

                // Vérifier l'égalité des résultats 01
                if (decoder01.getResultCount() == resultSet.getResults01().size()) {
                    // Items are paired by position: the i-th reference item is compared with the
                    // i-th decoded item, not matched by element index. If both lists have the same
                    // size but a different order, the strict index check below records a failed
                    // condition for each shifted pair, and the numeric fields of those mismatched
                    // items are still compared. With zero items on both sides the loop body never
                    // runs, so this family adds nothing to the collector.
                    for (int i = 0; i < decoder01.getResultCount(); i++) {

                        // Comparer les résultats 01
                        TaspieRes01Decoder.Result referenceResult = (TaspieRes01Decoder.Result) resultSet.getResults01().get(i);
                        // Reference entries are cast to the decoder's own Result type, so the
                        // reference list must hold TaspieRes01Decoder.Result instances. Any other
                        // element type raises a ClassCastException, which leaves the method
                        // through its throws clause before any summary line, XML attribute or
                        // anomaly count is written.
                        TaspieRes01Decoder.Result currentResult = decoder01.getResult(i);

                        // Construire l'identifiant
                        String identifier = "01/" + referenceResult.getElementIndex();

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        // Element indices are compared with == and go into the collector as a
                        // boolean condition, so no tolerance applies to them. This shorter
                        // processValueReporting overload receives no formatter, error or
                        // predicate. With an element index of 12, this pair is reported under the
                        // key "01/12/index".
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        double error = calculateError(referenceResult.getH(), currentResult.getH(), DECIMAL_FORMATTER_000);
                        // Each error value is handed to the shared collector before the report
                        // call. The collector thus sees every field of every family, and its
                        // getMaxError result at the end spans all seven families rather than this
                        // one alone.
                        validationCollector.collectError(error);
                        // Every numeric field repeats the same three steps: calculateError with
                        // DECIMAL_FORMATTER_000, collectError, then processValueReporting with a
                        // key suffix, both raw values, the same formatter, the error, the equality
                        // predicate and the context. Adding a field means repeating all three
                        // steps. The new suffix becomes the last part of the report key, as in
                        // "01/12/h" for an item with element index 12.
                        processValueReporting(identifier + "/h", referenceResult.getH(), currentResult.getH(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getXl(), currentResult.getXl(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xl", referenceResult.getXl(), currentResult.getXl(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getEa(), currentResult.getEa(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ea", referenceResult.getEa(), currentResult.getEa(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getPpieu(), currentResult.getPpieu(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ppieu", referenceResult.getPpieu(), currentResult.getPpieu(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getSpieu(), currentResult.getSpieu(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/spieu", referenceResult.getSpieu(), currentResult.getSpieu(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getEsol(), currentResult.getEsol(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/esol", referenceResult.getEsol(), currentResult.getEsol(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The suffixes "tmin" and "tmax" also appear in families 02, 03 and 07.
                        // Only the leading family number in the key tells these report lines
                        // apart, so changing the family prefix would merge them.
                        error = calculateError(referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmin", referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmax", referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // The suffixes txtmin and txtmax are separate from the txmin and txmax of
                        // family 05. Each item of family 01 records one index condition and ten
                        // numeric errors.
                        error = calculateError(referenceResult.getTxtmin(), currentResult.getTxtmin(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/txtmin", referenceResult.getTxtmin(), currentResult.getTxtmin(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTxtmax(), currentResult.getTxtmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/txtmax", referenceResult.getTxtmax(), currentResult.getTxtmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // The report line starts as a 150-character string of spaces produced by a
                    // generated stream. The message is passed to replaceString at position 8, and
                    // the "#NOK#" marker at position 0, before the line is written.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    // This write goes to the TXT report writer without the isReportTXTEnabled
                    // check used by the summary lines at the end of the method. In this branch
                    // none of the family's items is compared, so a count mismatch contributes no
                    // error values, only the single failed condition recorded above.
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Comparer les résultats 02
                TaspieRes02Decoder decoder02 = decoders.getDecoder(TaspieRes02Decoder.class);

                // Vérifier l'égalité des résultats 02
                if (decoder02.getResultCount() == resultSet.getResults02().size()) {
                    // Items are paired by position as in family 01. Here the key prefix built
                    // above also carries the reference item's zn formatted with
                    // DECIMAL_FORMATTER_000. Two items with the same element index but different
                    // zn values therefore get distinct keys, of the form "02/12/<formatted
                    // zn>/xn".
                    for (int i = 0; i < decoder02.getResultCount(); i++) {

                        // Comparer les résultats 02
                        TaspieRes02Decoder.Result referenceResult = (TaspieRes02Decoder.Result) resultSet.getResults02().get(i);
                        TaspieRes02Decoder.Result currentResult = decoder02.getResult(i);

                        // Construire l'identifiant
                        String identifier = "02/" + referenceResult.getElementIndex() + "/" + DECIMAL_FORMATTER_000.format(referenceResult.getZn());

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        // The key prefix embeds the reference zn, not the current one, so the key
                        // stays the same when the current zn differs. That difference shows up in
                        // the "/zn" comparison just below instead of in the key.
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        double error = calculateError(referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000);
                        // The zn pair is compared like every other field, even though the
                        // reference zn is already part of the key. Each family 02 item records one
                        // index condition and eleven numeric errors.
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getYp(), currentResult.getYp(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/yp", referenceResult.getYp(), currentResult.getYp(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getYs(), currentResult.getYs(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ys", referenceResult.getYs(), currentResult.getYs(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmob(), currentResult.getTmob(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmob", referenceResult.getTmob(), currentResult.getTmob(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmax", referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmin", referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getNp(), currentResult.getNp(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/np", referenceResult.getNp(), currentResult.getNp(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getNs(), currentResult.getNs(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ns", referenceResult.getNs(), currentResult.getNs(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getDsp(), currentResult.getDsp(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // The getters getDsp and getDss are reported under the longer suffixes
                        // "deltasigmap" and "deltasigmas". The suffix, not the getter name, is
                        // what appears in the report, so renaming it changes the report keys.
                        processValueReporting(identifier + "/deltasigmap", referenceResult.getDsp(), currentResult.getDsp(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getDss(), currentResult.getDss(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/deltasigmas", referenceResult.getDss(), currentResult.getDss(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Same fixed-width NOK line as for family 01; only the family number in the
                    // message changes.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Comparer les résultats 03
                TaspieRes03Decoder decoder03 = decoders.getDecoder(TaspieRes03Decoder.class);

                // Vérifier l'égalité des résultats 03
                if (decoder03.getResultCount() == resultSet.getResults03().size()) {
                    // Family 03 uses the same positional pairing and the same
                    // index-plus-formatted-zn key as family 02, but with its own field list. That
                    // list includes sigma0, sigmas, sigmamax, ntotal and ntotalp0.
                    for (int i = 0; i < decoder03.getResultCount(); i++) {

                        // Comparer les résultats 03
                        TaspieRes03Decoder.Result referenceResult = (TaspieRes03Decoder.Result) resultSet.getResults03().get(i);
                        TaspieRes03Decoder.Result currentResult = decoder03.getResult(i);

                        // Construire l'identifiant
                        String identifier = "03/" + referenceResult.getElementIndex() + "/" + DECIMAL_FORMATTER_000.format(referenceResult.getZn());

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        double error = calculateError(referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getSigma0(), currentResult.getSigma0(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // Suffixes in this family are lower-cased getter names; for example,
                        // getSigmaS is reported as "sigmas" and getSigmaMax as "sigmamax".
                        processValueReporting(identifier + "/sigma0", referenceResult.getSigma0(), currentResult.getSigma0(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getSigmaS(), currentResult.getSigmaS(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/sigmas", referenceResult.getSigmaS(), currentResult.getSigmaS(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getSigmaMax(), currentResult.getSigmaMax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/sigmamax", referenceResult.getSigmaMax(), currentResult.getSigmaMax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmob(), currentResult.getTmob(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmob", referenceResult.getTmob(), currentResult.getTmob(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmax", referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmin", referenceResult.getTmin(), currentResult.getTmin(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getNp(), currentResult.getNp(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/np", referenceResult.getNp(), currentResult.getNp(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getNtotal(), currentResult.getNtotal(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ntotal", referenceResult.getNtotal(), currentResult.getNtotal(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // ntotalp0 is the last field of family 03, so each item records one index
                        // condition and eleven numeric errors, the same counts as family 02.
                        error = calculateError(referenceResult.getNtotalP0(), currentResult.getNtotalP0(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ntotalp0", referenceResult.getNtotalP0(), currentResult.getNtotalP0(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Same fixed-width NOK line, written when the family 03 counts differ.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 03 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Comparer les résultats 04
                TaspieRes04Decoder decoder04 = decoders.getDecoder(TaspieRes04Decoder.class);

                // Vérifier l'égalité des résultats 04
                if (decoder04.getResultCount() == resultSet.getResults04().size()) {
                    // Family 04 keys carry only the element index, as in family 01, so an item
                    // with index 12 reports its last field as "04/12/qsol".
                    for (int i = 0; i < decoder04.getResultCount(); i++) {

                        // Comparer les résultats 04
                        TaspieRes04Decoder.Result referenceResult = (TaspieRes04Decoder.Result) resultSet.getResults04().get(i);
                        TaspieRes04Decoder.Result currentResult = decoder04.getResult(i);

                        // Construire l'identifiant
                        String identifier = "04/" + referenceResult.getElementIndex();

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        double error = calculateError(referenceResult.getYtete(), currentResult.getYtete(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        // In this family the report suffixes do not follow the getters. getYtete
                        // is reported as "stete", getQtotal as "qtete", getQp as "qpieu" and getQs
                        // as "qsol". Anyone matching report lines back to decoder fields needs
                        // this mapping.
                        processValueReporting(identifier + "/stete", referenceResult.getYtete(), currentResult.getYtete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getQtotal(), currentResult.getQtotal(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/qtete", referenceResult.getQtotal(), currentResult.getQtotal(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getQp(), currentResult.getQp(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/qpieu", referenceResult.getQp(), currentResult.getQp(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getQs(), currentResult.getQs(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/qsol", referenceResult.getQs(), currentResult.getQs(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Same fixed-width NOK line for family 04; its four numeric fields per item
                    // are skipped entirely in this branch.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Comparer les résultats 05
                TaspieRes05Decoder decoder05 = decoders.getDecoder(TaspieRes05Decoder.class);

                // Vérifier l'égalité des résultats 05
                int referenceResult05Count = resultSet.getResults05().size();
                // The reference count is read once into a local before the comparison, while the
                // decoder count is read again on every loop test. Both describe the same size
                // whenever the loop runs.
                if (decoder05.getResultCount() == referenceResult05Count) {
                    for (int i = 0; i < decoder05.getResultCount(); i++) {

                        // Comparer les résultats 05
                        TaspieRes05Decoder.Result referenceResult = (TaspieRes05Decoder.Result) resultSet.getResults05().get(i);
                        TaspieRes05Decoder.Result currentResult = decoder05.getResult(i);

                        // Construire l'identifiant
                        String identifier = "05/" + referenceResult.getElementIndex() + "/" + DECIMAL_FORMATTER_000.format(referenceResult.getZn());

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        double error = calculateError(referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/zn", referenceResult.getZn(), currentResult.getZn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/xn", referenceResult.getXn(), currentResult.getXn(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        // getText returns a numeric value here, passed through the same error
                        // routine as the other fields and reported under "text". Family 05 records
                        // one index condition and five errors per item.
                        error = calculateError(referenceResult.getText(), currentResult.getText(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/text", referenceResult.getText(), currentResult.getText(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTxmin(), currentResult.getTxmin(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/txmin", referenceResult.getTxmin(), currentResult.getTxmin(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTxmax(), currentResult.getTxmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/txmax", referenceResult.getTxmax(), currentResult.getTxmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Same fixed-width NOK line for family 05.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 05 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Comparer les résultats 06
                TaspieRes06Decoder decoder06 = decoders.getDecoder(TaspieRes06Decoder.class);

                // Comparer les efforts
                double error = calculateError(resultSet.getEffortsQtete(), decoder06.getEffortsQtete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // Family 06 keys are fixed strings with no element part. They are built from a
                // short group tag (eff, cont, tass, raid, port, geog) followed by the field name,
                // as in "06/effqtete".
                processValueReporting("06/effqtete", resultSet.getEffortsQtete(), decoder06.getEffortsQtete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getEffortsNtete(), decoder06.getEffortsNtete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/effntete", resultSet.getEffortsNtete(), decoder06.getEffortsNtete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getEffortsNmax(), decoder06.getEffortsNmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/effnmax", resultSet.getEffortsNmax(), decoder06.getEffortsNmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getEffortsZmax(), decoder06.getEffortsZmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/effzmax", resultSet.getEffortsZmax(), decoder06.getEffortsZmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getEffortsNbase(), decoder06.getEffortsNbase(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/effnbase", resultSet.getEffortsNbase(), decoder06.getEffortsNbase(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getEffortsEqpieu(), decoder06.getEffortsEqpieu(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/effeqpieu", resultSet.getEffortsEqpieu(), decoder06.getEffortsEqpieu(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les contraintes
                error = calculateError(resultSet.getContraintesSmtete(), decoder06.getContraintesSmtete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // Within family 06 the order of these calls only sets the order of report lines
                // and collector entries. No value depends on another, so groups can be reordered
                // without changing the verdict computation here.
                processValueReporting("06/contsmtete", resultSet.getContraintesSmtete(), decoder06.getContraintesSmtete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getContraintesSptete(), decoder06.getContraintesSptete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/contsptete", resultSet.getContraintesSptete(), decoder06.getContraintesSptete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getContraintesSstete(), decoder06.getContraintesSstete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/contsstete", resultSet.getContraintesSstete(), decoder06.getContraintesSstete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getContraintesSpmax(), decoder06.getContraintesSpmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/contspmax", resultSet.getContraintesSpmax(), decoder06.getContraintesSpmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getContraintesZmax(), decoder06.getContraintesZmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/contzmax", resultSet.getContraintesZmax(), decoder06.getContraintesZmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getContraintesSbase(), decoder06.getContraintesSbase(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/contsbase", resultSet.getContraintesSbase(), decoder06.getContraintesSbase(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les tassements
                error = calculateError(resultSet.getTassementsYptete(), decoder06.getTassementsYptete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // The first four tassements values are compared raw. Only sref, below, receives
                // the non-finite treatment.
                processValueReporting("06/tassyptete", resultSet.getTassementsYptete(), decoder06.getTassementsYptete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getTassementsYstete(), decoder06.getTassementsYstete(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/tassystete", resultSet.getTassementsYstete(), decoder06.getTassementsYstete(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getTassementsYpbase(), decoder06.getTassementsYpbase(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/tassypbase", resultSet.getTassementsYpbase(), decoder06.getTassementsYpbase(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getTassementsYsbase(), decoder06.getTassementsYsbase(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/tassysbase", resultSet.getTassementsYsbase(), decoder06.getTassementsYsbase(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Deux valeurs non finies sont considérées comme égales
                double tassementsSref = resultSet.getTassementsSref();
                double currentTassementsSref = decoder06.getTassementsSref();
                // When both values are non-finite, whether NaN or infinite and in any mix (for
                // example reference Infinity and current NaN), both are replaced by 0.
                // calculateError then receives 0 against 0, and the report shows the zeros rather
                // than the original values. If only one side is non-finite, for example reference
                // NaN and current 5.0, nothing is replaced and the raw pair goes through
                // unchanged.
                if ((!Double.isFinite(tassementsSref)) && (!Double.isFinite(currentTassementsSref))) {
                    currentTassementsSref = 0d;
                    tassementsSref = 0d;
                }
                error = calculateError(tassementsSref, currentTassementsSref, DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/tasssref", tassementsSref, currentTassementsSref, DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les raideurs
                double raideursKm = resultSet.getRaideursKm();
                double currentRaideursKm = decoder06.getRaideursKm();
                // The same both-non-finite-to-zero rule applies to km here and to kp just below.
                // Any combination of NaN and infinity on both sides becomes 0 against 0 before the
                // error is computed.
                if ((!Double.isFinite(raideursKm)) && (!Double.isFinite(currentRaideursKm))) {
                    currentRaideursKm = 0d;
                    raideursKm = 0d;
                }
                error = calculateError(raideursKm, currentRaideursKm, DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/raidkm", raideursKm, currentRaideursKm, DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                double raideursKp = resultSet.getRaideursKp();
                double currentRaideursKp = decoder06.getRaideursKp();
                if ((!Double.isFinite(raideursKp)) && (!Double.isFinite(currentRaideursKp))) {
                    currentRaideursKp = 0d;
                    raideursKp = 0d;
                }
                error = calculateError(raideursKp, currentRaideursKp, DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/raidkp", raideursKp, currentRaideursKp, DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Unlike km and kp, ksol and kinf are passed straight to calculateError, even when
                // both are non-finite.
                error = calculateError(resultSet.getRaideursKsol(), decoder06.getRaideursKsol(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/raidksol", resultSet.getRaideursKsol(), decoder06.getRaideursKsol(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getRaideursKinf(), decoder06.getRaideursKinf(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/raidkinf", resultSet.getRaideursKinf(), decoder06.getRaideursKinf(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les portances
                error = calculateError(resultSet.getPortanceNmax(), decoder06.getPortanceNmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // The six portance values (nmax, zmax, ru, rcr, fsult, fscr) are compared raw with
                // the same formatter as every other family 06 field.
                processValueReporting("06/portnmax", resultSet.getPortanceNmax(), decoder06.getPortanceNmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getPortanceZmax(), decoder06.getPortanceZmax(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/portzmax", resultSet.getPortanceZmax(), decoder06.getPortanceZmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getPortanceRu(), decoder06.getPortanceRu(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/portru", resultSet.getPortanceRu(), decoder06.getPortanceRu(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getPortanceRcr(), decoder06.getPortanceRcr(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/portrcr", resultSet.getPortanceRcr(), decoder06.getPortanceRcr(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getPortanceFsult(), decoder06.getPortanceFsult(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/portfsult", resultSet.getPortanceFsult(), decoder06.getPortanceFsult(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getPortanceFscr(), decoder06.getPortanceFscr(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/portfscr", resultSet.getPortanceFscr(), decoder06.getPortanceFscr(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les géogrilles
                error = calculateError(resultSet.getGeogrilleDgr(), decoder06.getGeogrilleDgr(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                // The four geogrille values close family 06. At this point the collector holds 31
                // scalar errors from this family on top of whatever families 01 to 05 recorded.
                processValueReporting("06/geogdgr", resultSet.getGeogrilleDgr(), decoder06.getGeogrilleDgr(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getGeogrilleNgr1(), decoder06.getGeogrilleNgr1(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/geogngr1", resultSet.getGeogrilleNgr1(), decoder06.getGeogrilleNgr1(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getGeogrilleNgr2(), decoder06.getGeogrilleNgr2(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/geogngr2", resultSet.getGeogrilleNgr2(), decoder06.getGeogrilleNgr2(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                error = calculateError(resultSet.getGeogrilleNgrm(), decoder06.getGeogrilleNgrm(), DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                processValueReporting("06/geogngrm", resultSet.getGeogrilleNgrm(), decoder06.getGeogrilleNgrm(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                // Comparer les résultats 07
                TaspieRes07Decoder decoder07 = decoders.getDecoder(TaspieRes07Decoder.class);

                // Vérifier l'égalité des résultats 07
                int referenceResult07Count = resultSet.getResults07().size();
                // Family 07 mirrors family 01. Items are paired by position and keyed by element
                // index alone, as in "07/12/ktext", and each item records one index condition and
                // six numeric errors.
                if (decoder07.getResultCount() == referenceResult07Count) {
                    for (int i = 0; i < decoder07.getResultCount(); i++) {

                        // Comparer les résultats 07
                        TaspieRes07Decoder.Result referenceResult = (TaspieRes07Decoder.Result) resultSet.getResults07().get(i);
                        TaspieRes07Decoder.Result currentResult = decoder07.getResult(i);

                        // Construire l'identifiant
                        String identifier = "07/" + referenceResult.getElementIndex();

                        // Comparer les valeurs de manière stricte
                        validationCollector.collectCondition(referenceResult.getElementIndex() == currentResult.getElementIndex());
                        processValueReporting(identifier + "/index", referenceResult.getElementIndex(), currentResult.getElementIndex(), validationContext);

                        // Comparer les valeurs avec une validation double
                        error = calculateError(referenceResult.getKt(), currentResult.getKt(), DECIMAL_FORMATTER_000);
                        // This assignment reuses the method-level error variable declared for
                        // family 06 rather than declaring a new one inside the loop.
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/kt", referenceResult.getKt(), currentResult.getKt(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getYmax(), currentResult.getYmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ymax", referenceResult.getYmax(), currentResult.getYmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/tmax", referenceResult.getTmax(), currentResult.getTmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getYextmax(), currentResult.getYextmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/yextmax", referenceResult.getYextmax(), currentResult.getYextmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getTextmax(), currentResult.getTextmax(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/textmax", referenceResult.getTextmax(), currentResult.getTextmax(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);

                        error = calculateError(referenceResult.getKtext(), currentResult.getKtext(), DECIMAL_FORMATTER_000);
                        validationCollector.collectError(error);
                        processValueReporting(identifier + "/ktext", referenceResult.getKtext(), currentResult.getKtext(), DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
                    }
                } else {
                    // Marquer la comparaison comme échouée
                    validationCollector.collectCondition(false);

                    // Signaler la différence
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                    // Same fixed-width NOK line, for a family 07 count mismatch; it is the last
                    // family check before the verdict.
                    replaceString(stringBuilder, 8, "Impossible de comparer les résultats 07 car ils sont en nombre différent par rapport aux résultats de référence !");
                    replaceString(stringBuilder, 0, "#NOK#");
                    writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
                }

                // Résumer l'état de validation
                if (validationCollector.isEqual()) {
                    if (validationContext.isReportTXTEnabled()) {
                        // Only the TXT report receives an Ok line. The XML case element is not
                        // touched here, and no anomaly is counted.
                        writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Ok");
                    }
                } else {
                    // Signaler que les résultats sont différents
                    if (validationContext.isReportTXTEnabled()) {
                        // The summary line uses the full variant identifier with four leading
                        // spaces, the same layout as the two unavailable-results lines below.
                        writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats différents !");
                    }
                    if (validationContext.isReportXMLEnabled()) {
                        // This assumes the current case element already carries a status
                        // attribute, whose value is overwritten with "NOK". The reason attribute,
                        // by contrast, is set through setAttribute.
                        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
                    }
                    // Mettre à jour le compteur d'anomalies détectées
                    validationContext.incrementAnomalyCount();
                }

                // Finaliser le rapport
                if (validationContext.isReportXMLEnabled()) {
                    // maxError is written for both verdicts, formatted with DECIMAL_FORMATTER_00
                    // rather than the DECIMAL_FORMATTER_000 used for field values. Only this
                    // comparison path sets it; the two unavailable-results branches leave the case
                    // element without a maxError attribute.
                    validationContext.getCurrentCaseElement().setAttribute("maxError", DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
                }
            } else {
                // Signaler que les résultats actuels sont indisponibles
                if (validationContext.isReportTXTEnabled()) {
                    // Reached when a reference set exists but the variant's result files do not.
                    // The TXT line and the XML status are written independently, according to
                    // their own enabled flags.
                    writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
                }
                if (validationContext.isReportXMLEnabled()) {
                    // As in the verdict branch, the existing status attribute is overwritten and a
                    // reason attribute is set. This branch counts exactly one anomaly whatever the
                    // report settings.
                    validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                    validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
                }
                // Mettre à jour le compteur d'anomalies détectées
                validationContext.incrementAnomalyCount();
            }
        } else {
            // Signaler que les résultats de référence sont indisponibles
            if (validationContext.isReportTXTEnabled()) {
                // Reached only when no reference set is mapped to the variant's serial; the
                // variant's own result files are never inspected in this case.
                writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
            }
            if (validationContext.isReportXMLEnabled()) {
                // The status is overwritten to "NOK" with its own reason text. The anomaly
                // increment below is the only effect of this branch when both report formats are
                // disabled.
                validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
            }
            // Mettre à jour le compteur d'anomalies détectées
            validationContext.incrementAnomalyCount();
        }
    }

}
