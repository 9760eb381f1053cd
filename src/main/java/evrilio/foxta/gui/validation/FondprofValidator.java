/*
 * Compares one FondprofVariant's freshly decoded results against a stored reference
 * FondprofResultSet and records the outcome in text and XML reports. performFondprofVariant looks
 * up the reference by variant serial and decodes the current result files. It then checks eight
 * result groups: matching sizes are compared value by value through a ValidationCollector and
 * per-value reporting, while differing sizes write a #NOK# line and record a failed condition. The
 * collector's verdict sets the Ok or differing-results line, the XML status, reason and maxError,
 * and the anomaly count. A missing reference or missing current files each count one anomaly.
 */
package evrilio.foxta.gui.validation;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.foxta.gui.validation.Validator.getCompleteVariantIdentifier;
import static evrilio.foxta.gui.validation.Validator.replaceString;
import static evrilio.foxta.gui.validation.Validator.writeReportLine;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.fondprof.FondprofResultManager;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondprofSCIDecoder;

public class FondprofValidator {
  
  private FondprofValidator() {}
  
  /**
   * fondprofResultSets maps variant serial to reference results. equalityPredicate drives both the
   * collector's verdict and each per-value report. Exceptions from decoding or report writing
   * propagate to the caller.
   */
  public static void performFondprofVariant(
      FondprofVariant variant,
      Map<Integer, FondprofResultSet> fondprofResultSets,
      ValidationContext validationContext,
      DoublePredicate equalityPredicate) throws Exception {
    // Null when no reference was stored for this serial, which leads to the last else branch.
    final FondprofResultSet resultSet = fondprofResultSets.get(variant.getSerial());
    if(resultSet != null){
      final FondprofResultManager resultManager =
          variant.getResultManager();
      if(resultManager.resultFilesExist()){
        final DecoderSet decoders =
            resultManager.getDecoders(null, new ProgressMonitor());
        final ValidationCollector validationCollector =
            new ValidationCollector(equalityPredicate);
        final FondprofSCIDecoder decoder = decoders.getDecoder(FondprofSCIDecoder.class);
        // comparaison des premieres lignes
        
        if(decoder.getPremiereLigne().length == resultSet.getTabPremiereLigne().length){
          // Runs only when both arrays have the same length. Index i is reported with a 1-based
          // label, so index 0 appears as line1/1.
          for(int i=0; i<decoder.getPremiereLigne().length; i++){
            // Argument order is reference value, current value, then the formatter used for the
            // comparison.
            double error = Validator.calculateError(
                resultSet.getTabPremiereLigne()[i],
                decoder.getPremiereLigne()[i],
                DECIMAL_FORMATTER_000);
            // Every error feeds the collector, whose isEqual and getMaxError decide the final
            // verdict and the maxError attribute.
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "line1/"+(i+1),
                resultSet.getTabPremiereLigne()[i],
                decoder.getPremiereLigne()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          // A size mismatch records a failed condition instead of per-value errors for this group.
          validationCollector.collectCondition(false);
          // Builds a line of 150 spaces. The message overwrites from column 8 and the #NOK# marker
          // from column 0, so the line starts with the marker and the message follows.
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats PREMIERELIGNE car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          // Unlike the verdict lines below, this write is not conditioned on isReportTXTEnabled.
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des secondes lignes
        
        if(decoder.getDeuxiemeLigne().length == resultSet.getTabDeuxiemeLigne().length){
          // Same comparison as the first group, applied to the second line arrays with labels
          // line2/1, line2/2 and so on.
          for(int i=0; i<decoder.getDeuxiemeLigne().length; i++){
            double error = Validator.calculateError(
                resultSet.getTabDeuxiemeLigne()[i],
                decoder.getDeuxiemeLigne()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "line2/"+(i+1),
                resultSet.getTabDeuxiemeLigne()[i],
                decoder.getDeuxiemeLigne()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats DEUXIEMELIGNE car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des Z
        
        if(decoder.getZ().length == resultSet.getZ().length){
          // Compares the z arrays index by index, labelled z/1 onward.
          for(int i=0; i<decoder.getZ().length; i++){
            double error = Validator.calculateError(
                resultSet.getZ()[i],
                decoder.getZ()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "z/"+(i+1),
                resultSet.getZ()[i],
                decoder.getZ()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats Z car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des qs
        
        if(decoder.getQs().length == resultSet.getQs().length){
          // Lowercase qs values are labelled qsl/, keeping them apart from the uppercase QS labels
          // qs/ further down.
          for(int i=0; i<decoder.getQs().length; i++){
            double error = Validator.calculateError(
                resultSet.getQs()[i],
                decoder.getQs()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "qsl/"+(i+1),
                resultSet.getQs()[i],
                decoder.getQs()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats QS car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des qp
        
        if(decoder.getQp().length == resultSet.getQp().length){
          // Lowercase qp values are labelled qpl/, while uppercase QP uses qp/.
          for(int i=0; i<decoder.getQp().length; i++){
            double error = Validator.calculateError(
                resultSet.getQp()[i],
                decoder.getQp()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "qpl/"+(i+1),
                resultSet.getQp()[i],
                decoder.getQp()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats QP car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des QS
        
        if(decoder.getQSnonPonderee().length == resultSet.getQS().length){
          // The current side reads getQSnonPonderee, matching the decoder getter the reference set
          // was filled from.
          for(int i=0; i<decoder.getQSnonPonderee().length; i++){
            double error = Validator.calculateError(
                resultSet.getQS()[i],
                decoder.getQSnonPonderee()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "qs/"+(i+1),
                resultSet.getQS()[i],
                decoder.getQSnonPonderee()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats QSNONPONDEREE car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des QP
        
        if(decoder.getQPnonPonderee().length == resultSet.getQP().length){
          // The current side reads getQPnonPonderee, matching the reference's QP field.
          for(int i=0; i<decoder.getQPnonPonderee().length; i++){
            double error = Validator.calculateError(
                resultSet.getQP()[i],
                decoder.getQPnonPonderee()[i],
                DECIMAL_FORMATTER_000);
            validationCollector.collectError(error);
            Validator.processValueReporting(
                "qp/"+(i+1),
                resultSet.getQP()[i],
                decoder.getQPnonPonderee()[i],
                DECIMAL_FORMATTER_000,
                error,
                equalityPredicate,
                validationContext);
          }
        }
        else {
          validationCollector.collectCondition(false);
          StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats QPNONPONDEREE car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // comparaison des QUij
        
        if(decoder.getQus().size() == resultSet.getQus().size()){
          // Two-level comparison: entries first, then the values inside each entry. Labels are
          // 1-based on both levels, so i=1, j=2 reports as qu/2/comb3.
          for(int i=0; i<decoder.getQus().size(); i++){
            final double[] referenceResult = resultSet.getQus().get(i);
            final double[] currentResult = decoder.getQus().get(i);
            // An inner size mismatch skips only this entry and writes one #NOK# line for it; the
            // loop goes on to the next entry.
            if(currentResult.length == referenceResult.length) {
              for(int j=0; j<currentResult.length; j++){
                final double error = Validator.calculateError(
                    referenceResult[j],
                    currentResult[j],
                    DECIMAL_FORMATTER_000);
                validationCollector.collectError(error);
                Validator.processValueReporting(
                    "qu/"+(i+1)+"/comb"+(j+1),
                    referenceResult[j],
                    currentResult[j],
                    DECIMAL_FORMATTER_000,
                    error,
                    equalityPredicate,
                    validationContext);
              }
            }
            else {
              // Records one failed condition per mismatched entry, so several mismatches give
              // several such lines.
              validationCollector.collectCondition(false);
              final StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
              replaceString(stringBuilder,8,"Impossible de comparer les sous-résultats QU par combinaison car ils sont en nombre différent par rapport aux résultats de référence !");
              replaceString(stringBuilder, 0, "#NOK#");
              writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
            }
          }
        }
        else {
          // Only an outer size mismatch skips the whole QU group.
          validationCollector.collectCondition(false);
          final StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
          replaceString(stringBuilder,8,"Impossible de comparer les résultats QU car ils sont en nombre différent par rapport aux résultats de référence !");
          replaceString(stringBuilder, 0, "#NOK#");
          writeReportLine(validationContext.getReportTXTFileWriter(),stringBuilder.toString());
        }
        
        // processing
        
        if(validationCollector.isEqual()){
          // The Ok line is written only when text reporting is enabled; the XML status is left
          // untouched on this path.
          if(validationContext.isReportTXTEnabled()){
            writeReportLine(
                validationContext.getReportTXTFileWriter(),
                "    "+getCompleteVariantIdentifier(variant) + " : Ok");
          }
        }
        else {
          // Differing results are reported once per variant, however many values failed.
          if(validationContext.isReportTXTEnabled()){
            writeReportLine(
                validationContext.getReportTXTFileWriter(),
                "    "+getCompleteVariantIdentifier(variant) + " : Résultats différents !");
          }
          if(validationContext.isReportXMLEnabled()){
            // Relies on the current case element already carrying a status attribute, which this
            // method overwrites rather than creates.
            validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
            validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
          }
          // Exactly one anomaly is counted per variant whose results differ.
          validationContext.incrementAnomalyCount();
        }
        if(validationContext.isReportXMLEnabled()){
          // Written for both Ok and differing verdicts. It uses DECIMAL_FORMATTER_00, while the
          // values were compared with DECIMAL_FORMATTER_000.
          validationContext.getCurrentCaseElement().setAttribute("maxError", DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
        }
      }
      else {
        // Reached when the reference exists but no current result files do; nothing is compared
        // and no maxError is written.
        if(validationContext.isReportTXTEnabled()){
          writeReportLine(
              validationContext.getReportTXTFileWriter(),
              "    "+getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
        }
        if(validationContext.isReportXMLEnabled()){
          validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
          validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
        }
        // One anomaly counts the missing current results.
        validationContext.incrementAnomalyCount();
      }
    }
    else {
      // Reached when no reference exists for the serial; the current result files are not checked
      // at all.
      if(validationContext.isReportTXTEnabled()){
        writeReportLine(
            validationContext.getReportTXTFileWriter(),
            "    "+getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
      }
      if(validationContext.isReportXMLEnabled()){
        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
      }
      // One anomaly counts the missing reference, just as for missing current results.
      validationContext.incrementAnomalyCount();
    }
  }
}
