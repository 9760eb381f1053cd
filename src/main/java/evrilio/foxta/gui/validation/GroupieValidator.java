package evrilio.foxta.gui.validation;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.foxta.business.module.groupie.GroupieResultManager;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;

/**
 * Class for validation of Groupie module calculations.
 */
public class GroupieValidator {

  /**
   * <p>Evaluates and compares the results of a {@link GroupieVariant calculation}
   * with the result set of the reference calculation.</p>
   *
   * @param variant {@link GroupieVariant variant for Groupie module} to verify the result
   * @param groupieResultSets {@link Map} of {@link GroupieResultSet} instances of reference calculations matching "case serial
   *        numbers" as keys
   * @param validationContext {@link ValidationContext} provides all necessary informations for validation procedure
   * @param tolerancePredicate Predicate providing allowed difference of current value to "right" value
   * @throws Exception
   * @see Validator
   * @see GroupieVariant
   * @see ValidationContext
   * @see GroupieResultSet
   */
  public static void performGroupieVariant(final GroupieVariant variant, final Map<Integer, GroupieResultSet> groupieResultSets,
                                           final ValidationContext validationContext, DoublePredicate tolerancePredicate) throws Exception {

    // get the right result set for the variant calculation :
    GroupieResultSet rightResultSet = groupieResultSets.get(variant.getSerial());
    // A variant with no reference entry under its serial is never compared. It is reported as NOK
    // with the reason "résultats de référence indisponibles" and counted as one anomaly. The map
    // key must match the value returned by getSerial() for the variant.
    if (rightResultSet != null) {

      // get important variant result objects :
      GroupieResultManager groupieResultManager = variant.getResultManager();

      // check if current result files exist :
      if (groupieResultManager.resultFilesExist()) {

        // get current result files decoders :
        DecoderSet groupieDecoders = groupieResultManager.getDecoders(null, new ProgressMonitor());

        // One collector spans every result family below (SCI, 01, 02, 03, 04, EXP, SKF, MIN, MAX).
        // A single failing value or count mismatch in any family therefore makes the whole variant
        // NOK. The same tolerancePredicate goes to the collector and to every value report; if the
        // two ever differed, the per-value report and the overall verdict could disagree.
        ValidationCollector validationCollector = new ValidationCollector(tolerancePredicate);

        // process verification between "result pieu" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        GroupieSCIDecoder currentGroupieResultsSCIDecoder = groupieDecoders.getDecoder(GroupieSCIDecoder.class);
        // The family is skipped only when there is neither a current decoder nor any reference
        // result. A decoder with an empty reference list still passes through the count check:
        // zero current results pass, and any other count fails. A missing decoder with a non-empty
        // reference list falls into the count-mismatch branch, which records a failed condition
        // and writes a #NOK# line. That line is written to the TXT writer without the
        // isReportTXTEnabled check used for the status lines at the end. In that line, the
        // five-character "#NOK#" marker at offset 0 stays clear of the message placed at offset 8
        // in the 150-space buffer. Each family is handled on its own, so a mismatch here does not
        // stop the later families from being compared and reported.
        if ((currentGroupieResultsSCIDecoder != null) || (!rightResultSet.getPileResults().isEmpty())) {

          // verify if there is difference between number of results :
          if ((currentGroupieResultsSCIDecoder != null) && (currentGroupieResultsSCIDecoder.getPileResultsCount() == rightResultSet.getPileResults().size())) {

            // collect results :
            for (int i = 0; i < currentGroupieResultsSCIDecoder.getPileResultsCount(); i++) {

              // get results :
              GroupieSCIDecoder.PileResult rightPileResult = rightResultSet.getPileResults().get(i);
              // Results are paired purely by position i, so both sides must list them in the same
              // order. The loop bound is the current count, which the check above made equal to
              // the reference list size, so get(i) on the reference side stays in range.
              GroupieSCIDecoder.PileResult currentPileResult = currentGroupieResultsSCIDecoder.getPileResult(i);

              // build a result id :
              String resultModelValueSubID = "SCI/" + rightPileResult.getCaseNumber() + "/" + rightPileResult.getPileNumber();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightPileResult.getCaseNumber() == currentPileResult.getCaseNumber());
              // The ID is built from the reference identifiers, so it stays the same even when the
              // current case or pile number differs. For case 2, pile 5 this line reports
              // "SCI/2/5/charge". Identifiers are compared exactly and recorded as conditions
              // rather than margins, so any difference fails the variant whatever the tolerance. A
              // mismatch flags the row but does not realign it; the values below are still
              // compared against the same positional row.
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightPileResult.getCaseNumber(), currentPileResult.getCaseNumber(), validationContext);

              // evaluate and compare pile number :
              validationCollector.collectCondition(rightPileResult.getPileNumber() == currentPileResult.getPileNumber());
              Validator.processValueReporting(resultModelValueSubID + "/pieu", rightPileResult.getPileNumber(), currentPileResult.getPileNumber(), validationContext);

              // evaluate and compare Tx values :
              double txMargin = Validator.calculateError(rightPileResult.getTx(), currentPileResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000);
              // Each margin enters the collector before it is reported, so the maxError written at
              // the end reflects every margin collected in all families.
              validationCollector.collectError(txMargin);
              // The same formatter is passed to calculateError and to the report, so the reported
              // values and the margin use one format.
              Validator.processValueReporting(resultModelValueSubID + "/tx", rightPileResult.getTx(), currentPileResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000, txMargin, tolerancePredicate, validationContext);

              // evaluate and compare My values :
              double myMargin = Validator.calculateError(rightPileResult.getMy(), currentPileResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(myMargin);
              Validator.processValueReporting(resultModelValueSubID + "/my", rightPileResult.getMy(), currentPileResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000, myMargin, tolerancePredicate, validationContext);

              // evaluate and compare Ty values :
              double tyMargin = Validator.calculateError(rightPileResult.getTy(), currentPileResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(tyMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ty", rightPileResult.getTy(), currentPileResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000, tyMargin, tolerancePredicate, validationContext);

              // evaluate and compare Mx values :
              double mxMargin = Validator.calculateError(rightPileResult.getMx(), currentPileResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(mxMargin);
              Validator.processValueReporting(resultModelValueSubID + "/mx", rightPileResult.getMx(), currentPileResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000, mxMargin, tolerancePredicate, validationContext);

              // evaluate and compare Tz values :
              double tzMargin = Validator.calculateError(rightPileResult.getTz(), currentPileResult.getTz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(tzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/tz", rightPileResult.getTz(), currentPileResult.getTz(), GUIFactory.DECIMAL_FORMATTER_000, tzMargin, tolerancePredicate, validationContext);

              // evaluate and compare Mz values :
              double mzMargin = Validator.calculateError(rightPileResult.getMz(), currentPileResult.getMz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(mzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/mz", rightPileResult.getMz(), currentPileResult.getMz(), GUIFactory.DECIMAL_FORMATTER_000, mzMargin, tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats SCI car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }

        // process verification between f(u,w) results :

        // process comparison between "results 01" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        GP01Decoder currentGroupieResults01Decoder = groupieDecoders.getDecoder(GP01Decoder.class);
        // Same rules as the SCI family: skipped only when both the current decoder and the
        // reference list are absent or empty. Otherwise a count mismatch fails the variant and
        // writes a #NOK# line naming "01".
        if ((currentGroupieResults01Decoder != null) || (!rightResultSet.getLoadResults01().isEmpty())) {

          // verify if there is difference between number of results :
          if ((currentGroupieResults01Decoder != null) && (currentGroupieResults01Decoder.getLoadResultCount() == rightResultSet.getLoadResults01().size())) {

            // collect loads :
            for (int i = 0; i < currentGroupieResults01Decoder.getLoadResultCount(); i++) {

              // get results :
              GP01Decoder.LoadResult rightLoadResult = rightResultSet.getLoadResults01().get(i);
              // Rows are paired by position only; the load index check below flags a misaligned
              // row but does not move to another one.
              GP01Decoder.LoadResult currentLoadResult = currentGroupieResults01Decoder.getLoadResult(i);

              // build a result id :
              String resultModelValueSubID = "01/" + rightLoadResult.getLoadIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightLoadResult.getLoadIndex() == currentLoadResult.getLoadIndex());
              // The ID holds only the reference load index; for load 3 the Tx value is reported as
              // "01/3/tx".
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightLoadResult.getLoadIndex(), currentLoadResult.getLoadIndex(), validationContext);

              // evaluate and compare Tx (ground force) values :
              double txMargin = Validator.calculateError(rightLoadResult.getTx(), currentLoadResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(txMargin);
              Validator.processValueReporting(resultModelValueSubID + "/tx", rightLoadResult.getTx(), currentLoadResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000, txMargin, tolerancePredicate, validationContext);

              // evaluate and compare My (ground force) values :
              double myMargin = Validator.calculateError(rightLoadResult.getMy(), currentLoadResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(myMargin);
              Validator.processValueReporting(resultModelValueSubID + "/my", rightLoadResult.getMy(), currentLoadResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000, myMargin, tolerancePredicate, validationContext);

              // evaluate and compare Ty (ground force) values :
              double tyMargin = Validator.calculateError(rightLoadResult.getTy(), currentLoadResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(tyMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ty", rightLoadResult.getTy(), currentLoadResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000, tyMargin, tolerancePredicate, validationContext);

              // evaluate and compare Mx (ground force) values :
              double mxMargin = Validator.calculateError(rightLoadResult.getMx(), currentLoadResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(mxMargin);
              Validator.processValueReporting(resultModelValueSubID + "/mx", rightLoadResult.getMx(), currentLoadResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000, mxMargin, tolerancePredicate, validationContext);

              // evaluate and compare Tz (ground force) values :
              double tzMargin = Validator.calculateError(rightLoadResult.getTz(), currentLoadResult.getTz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(tzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/tz", rightLoadResult.getTz(), currentLoadResult.getTz(), GUIFactory.DECIMAL_FORMATTER_000, tzMargin, tolerancePredicate, validationContext);

              // evaluate and compare Mz (ground force) values :
              double mzMargin = Validator.calculateError(rightLoadResult.getMz(), currentLoadResult.getMz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(mzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/mz", rightLoadResult.getMz(), currentLoadResult.getMz(), GUIFactory.DECIMAL_FORMATTER_000, mzMargin, tolerancePredicate, validationContext);

              // evaluate and compare Ux (horizontal displacements) values :
              double uxMargin = Validator.calculateError(rightLoadResult.getUx(), currentLoadResult.getUx(), GUIFactory.DECIMAL_FORMATTER_000);
              // Displacements and rotations are judged by the same tolerancePredicate as the
              // forces; there is no per-quantity tolerance.
              validationCollector.collectError(uxMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ux", rightLoadResult.getUx(), currentLoadResult.getUx(), GUIFactory.DECIMAL_FORMATTER_000, uxMargin, tolerancePredicate, validationContext);

              // evaluate and compare Wy (rotations) values :
              double wyMargin = Validator.calculateError(rightLoadResult.getWy(), currentLoadResult.getWy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(wyMargin);
              Validator.processValueReporting(resultModelValueSubID + "/wy", rightLoadResult.getWy(), currentLoadResult.getWy(), GUIFactory.DECIMAL_FORMATTER_000, wyMargin, tolerancePredicate, validationContext);

              // evaluate and compare  Uy (horizontal displacements) values :
              double uyMargin = Validator.calculateError(rightLoadResult.getUy(), currentLoadResult.getUy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(uyMargin);
              Validator.processValueReporting(resultModelValueSubID + "/uy", rightLoadResult.getUy(), currentLoadResult.getUy(), GUIFactory.DECIMAL_FORMATTER_000, uyMargin, tolerancePredicate, validationContext);

              // evaluate and compare Wx (rotations) values :
              double wxMargin = Validator.calculateError(rightLoadResult.getWx(), currentLoadResult.getWx(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(wxMargin);
              Validator.processValueReporting(resultModelValueSubID + "/wx", rightLoadResult.getWx(), currentLoadResult.getWx(), GUIFactory.DECIMAL_FORMATTER_000, wxMargin, tolerancePredicate, validationContext);

              // evaluate and compare Uz (horizontal displacements) values :
              double uzMargin = Validator.calculateError(rightLoadResult.getUz(), currentLoadResult.getUz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(uzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/uz", rightLoadResult.getUz(), currentLoadResult.getUz(), GUIFactory.DECIMAL_FORMATTER_000, uzMargin, tolerancePredicate, validationContext);

              // evaluate and compare Wz (rotations) values :
              double wzMargin = Validator.calculateError(rightLoadResult.getWz(), currentLoadResult.getWz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(wzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/wz", rightLoadResult.getWz(), currentLoadResult.getWz(), GUIFactory.DECIMAL_FORMATTER_000, wzMargin, tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder reportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(reportLine, 8, "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(reportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), reportLine.toString());
          }
        }

        // process comparison between "results 02" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        GP02Decoder currentGroupieResults02Decoder = groupieDecoders.getDecoder(GP02Decoder.class);
        // Same skip and count-mismatch rules as above, for the 02 results; a mismatch writes a
        // #NOK# line naming "02".
        if ((currentGroupieResults02Decoder != null) || (!rightResultSet.getPileResults02().isEmpty())) {

          // verify if there is difference between number of results :
          if ((currentGroupieResults02Decoder != null) && (currentGroupieResults02Decoder.getPileResultCount() == rightResultSet.getPileResults02().size())) {

            // collect pile results :
            for (int i = 0; i < currentGroupieResults02Decoder.getPileResultCount(); i++) {

              // get results :
              GP02Decoder.PileResult rightPileResult = rightResultSet.getPileResults02().get(i);
              // Rows are paired by position; the load, family and pile checks below only flag a
              // difference.
              GP02Decoder.PileResult currentPileResult = currentGroupieResults02Decoder.getPileResult(i);

              // build a result id :
              String resultModelValueSubID = "02/" + rightPileResult.getLoadIndex() + "/" + rightPileResult.getPileIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightPileResult.getLoadIndex() == currentPileResult.getLoadIndex());
              // The ID is "02/<load>/<pile>" from the reference row; for load 1, pile 4 this line
              // reports "02/1/4/charge".
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightPileResult.getLoadIndex(), currentPileResult.getLoadIndex(), validationContext);

              // evaluate and compare family number :
              validationCollector.collectCondition(rightPileResult.getFamilyIndex() == currentPileResult.getFamilyIndex());
              // The family index is compared but is not part of the ID, so rows that differ only
              // by family are reported under the same ID.
              Validator.processValueReporting(resultModelValueSubID + "/famille", rightPileResult.getFamilyIndex(), currentPileResult.getFamilyIndex(), validationContext);

              // evaluate and compare pile number :
              validationCollector.collectCondition(rightPileResult.getPileIndex() == currentPileResult.getPileIndex());
              Validator.processValueReporting(resultModelValueSubID + "/pieu", rightPileResult.getPileIndex(), currentPileResult.getPileIndex(), validationContext);

              // evaluate and compare T1 (maximum efforts) values :
              double t1Margin = Validator.calculateError(rightPileResult.getT1(), currentPileResult.getT1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(t1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/t1", rightPileResult.getT1(), currentPileResult.getT1(), GUIFactory.DECIMAL_FORMATTER_000, t1Margin, tolerancePredicate, validationContext);

              // evaluate and compare M1 (maximum efforts) values :
              double m1Margin = Validator.calculateError(rightPileResult.getM1(), currentPileResult.getM1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(m1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/m1", rightPileResult.getM1(), currentPileResult.getM1(), GUIFactory.DECIMAL_FORMATTER_000, m1Margin, tolerancePredicate, validationContext);

              // evaluate and compare T2 (maximum efforts) values :
              double t2Margin = Validator.calculateError(rightPileResult.getT2(), currentPileResult.getT2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(t2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/t2", rightPileResult.getT2(), currentPileResult.getT2(), GUIFactory.DECIMAL_FORMATTER_000, t2Margin, tolerancePredicate, validationContext);

              // evaluate and compare M2 (maximum efforts) values :
              double m2Margin = Validator.calculateError(rightPileResult.getM2(), currentPileResult.getM2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(m2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/m2", rightPileResult.getM2(), currentPileResult.getM2(), GUIFactory.DECIMAL_FORMATTER_000, m2Margin, tolerancePredicate, validationContext);

              // evaluate and compare T3 (maximum efforts) values :
              double t3Margin = Validator.calculateError(rightPileResult.getT3(), currentPileResult.getT3(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(t3Margin);
              Validator.processValueReporting(resultModelValueSubID + "/t3", rightPileResult.getT3(), currentPileResult.getT3(), GUIFactory.DECIMAL_FORMATTER_000, t3Margin, tolerancePredicate, validationContext);

              // evaluate and compare M3 (maximum efforts) values :
              double m3Margin = Validator.calculateError(rightPileResult.getM3(), currentPileResult.getM3(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(m3Margin);
              Validator.processValueReporting(resultModelValueSubID + "/m3", rightPileResult.getM3(), currentPileResult.getM3(), GUIFactory.DECIMAL_FORMATTER_000, m3Margin, tolerancePredicate, validationContext);

              // evaluate and compare NEL (maximum efforts) values :
              validationCollector.collectCondition(rightPileResult.getNel() == currentPileResult.getNel());
              // NEL is compared with == as a condition, so the tolerance never applies to it.
              Validator.processValueReporting(resultModelValueSubID + "/nel", rightPileResult.getNel(), currentPileResult.getNel(), validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }

        // process comparison between "results 03" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        GP03Decoder currentGroupieResults03Decoder = groupieDecoders.getDecoder(GP03Decoder.class);
        // Same skip and count-mismatch rules as above, for the 03 results; a mismatch writes a
        // #NOK# line naming "03".
        if ((currentGroupieResults03Decoder != null) || (!rightResultSet.getCotationResults03().isEmpty())) {

          // verify if there is difference between number of results :
          Sequence<GP03Decoder.CotationResult> currentCotationResults03;
          // getAllCotationResults is only called when the decoder is non-null, because &&
          // short-circuits. The assignment inside the condition is also what lets the loop read
          // currentCotationResults03: Java treats it as definitely assigned only on the true
          // branch. The loop then works on this one sequence instead of asking the decoder for
          // each row.
          if ((currentGroupieResults03Decoder != null) && ((currentCotationResults03 = currentGroupieResults03Decoder.getAllCotationResults()).size() == rightResultSet.getCotationResults03().size())) {

            // collect cotation results :
            for (int i = 0; i < currentCotationResults03.size(); i++) {

              // get results :
              GP03Decoder.CotationResult rightCotationResult = rightResultSet.getCotationResults03().get(i);
              // Both sequences were checked to have the same size, so get(i) stays in range on
              // both sides.
              GP03Decoder.CotationResult currentCotationResult = currentCotationResults03.get(i);

              // build a result id :
              String resultModelValueSubID = "03/" + rightCotationResult.getLoadIndex() + "/" + rightCotationResult.getPileIndex() + "/" + rightCotationResult.getElementIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightCotationResult.getLoadIndex() == currentCotationResult.getLoadIndex());
              // The ID is "03/<load>/<pile>/<element>" from the reference row. For load 1, pile 2,
              // element 7 this line reports "03/1/2/7/charge". The family index is compared below
              // but is left out of the ID.
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightCotationResult.getLoadIndex(), currentCotationResult.getLoadIndex(), validationContext);

              // evaluate and compare family number :
              validationCollector.collectCondition(rightCotationResult.getFamilyIndex() == currentCotationResult.getFamilyIndex());
              Validator.processValueReporting(resultModelValueSubID + "/famille", rightCotationResult.getFamilyIndex(), currentCotationResult.getFamilyIndex(), validationContext);

              // evaluate and compare pile number :
              validationCollector.collectCondition(rightCotationResult.getPileIndex() == currentCotationResult.getPileIndex());
              Validator.processValueReporting(resultModelValueSubID + "/pieu", rightCotationResult.getPileIndex(), currentCotationResult.getPileIndex(), validationContext);

              // evaluate and compare element number :
              validationCollector.collectCondition(rightCotationResult.getElementIndex() == currentCotationResult.getElementIndex());
              Validator.processValueReporting(resultModelValueSubID + "/element", rightCotationResult.getElementIndex(), currentCotationResult.getElementIndex(), validationContext);

              // evaluate and compare X (coordinate) values :
              double xMargin = Validator.calculateError(rightCotationResult.getX(), currentCotationResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(xMargin);
              Validator.processValueReporting(resultModelValueSubID + "/x", rightCotationResult.getX(), currentCotationResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, xMargin, tolerancePredicate, validationContext);

              // evaluate and compare U1 (displacements) values :
              double u1Margin = Validator.calculateError(rightCotationResult.getU1(), currentCotationResult.getU1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(u1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/u1", rightCotationResult.getU1(), currentCotationResult.getU1(), GUIFactory.DECIMAL_FORMATTER_000, u1Margin, tolerancePredicate, validationContext);

              // evaluate and compare W1 (rotation) values :
              double w1Margin = Validator.calculateError(rightCotationResult.getW1(), currentCotationResult.getW1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(w1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/w1", rightCotationResult.getW1(), currentCotationResult.getW1(), GUIFactory.DECIMAL_FORMATTER_000, w1Margin, tolerancePredicate, validationContext);

              // evaluate and compare U2 (displacements) values :
              double u2Margin = Validator.calculateError(rightCotationResult.getU2(), currentCotationResult.getU2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(u2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/u2", rightCotationResult.getU2(), currentCotationResult.getU2(), GUIFactory.DECIMAL_FORMATTER_000, u2Margin, tolerancePredicate, validationContext);

              // evaluate and compare W2 (rotation) values :
              double w2Margin = Validator.calculateError(rightCotationResult.getW2(), currentCotationResult.getW2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(w2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/w2", rightCotationResult.getW2(), currentCotationResult.getW2(), GUIFactory.DECIMAL_FORMATTER_000, w2Margin, tolerancePredicate, validationContext);

              // evaluate and compare U3 (displacements) values :
              double u3Margin = Validator.calculateError(rightCotationResult.getU3(), currentCotationResult.getU3(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(u3Margin);
              Validator.processValueReporting(resultModelValueSubID + "/u3", rightCotationResult.getU3(), currentCotationResult.getU3(), GUIFactory.DECIMAL_FORMATTER_000, u3Margin, tolerancePredicate, validationContext);

              // evaluate and compare GZ1 values :
              double gz1Margin = Validator.calculateError(rightCotationResult.getGz1(), currentCotationResult.getGz1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(gz1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/gz1", rightCotationResult.getGz1(), currentCotationResult.getGz1(), GUIFactory.DECIMAL_FORMATTER_000, gz1Margin, tolerancePredicate, validationContext);

              // evaluate and compare GZ2 values :
              double gz2Margin = Validator.calculateError(rightCotationResult.getGz2(), currentCotationResult.getGz2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(gz2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/gz2", rightCotationResult.getGz2(), currentCotationResult.getGz2(), GUIFactory.DECIMAL_FORMATTER_000, gz2Margin, tolerancePredicate, validationContext);

              // evaluate and compare GZ3 values :
              double gz3Margin = Validator.calculateError(rightCotationResult.getGz3(), currentCotationResult.getGz3(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(gz3Margin);
              Validator.processValueReporting(resultModelValueSubID + "/gz3", rightCotationResult.getGz3(), currentCotationResult.getGz3(), GUIFactory.DECIMAL_FORMATTER_000, gz3Margin, tolerancePredicate, validationContext);

              // evaluate and compare NPL1 values :
              validationCollector.collectCondition(rightCotationResult.getNpl1() == currentCotationResult.getNpl1());
              // NPL1, NPL2 and NPL3 are compared exactly as conditions, so the tolerance does not
              // apply to them.
              Validator.processValueReporting(resultModelValueSubID + "/npl1", rightCotationResult.getNpl1(), currentCotationResult.getNpl1(), validationContext);

              // evaluate and compare NPL2 values :
              validationCollector.collectCondition(rightCotationResult.getNpl2() == currentCotationResult.getNpl2());
              Validator.processValueReporting(resultModelValueSubID + "/npl2", rightCotationResult.getNpl2(), currentCotationResult.getNpl2(), validationContext);

              // evaluate and compare NPL3 values :
              validationCollector.collectCondition(rightCotationResult.getNpl3() == currentCotationResult.getNpl3());
              Validator.processValueReporting(resultModelValueSubID + "/npl3", rightCotationResult.getNpl3(), currentCotationResult.getNpl3(), validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder reportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(reportLine, 8, "Impossible de comparer les résultats 03 car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(reportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), reportLine.toString());
          }
        }

        // process comparison between "results 04" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        GP04Decoder currentGroupieResults04Decoder = groupieDecoders.getDecoder(GP04Decoder.class);
        // Same skip and count-mismatch rules as above, for the 04 results; a mismatch writes a
        // #NOK# line naming "04".
        if ((currentGroupieResults04Decoder != null) || (!rightResultSet.getCotationResults04().isEmpty())) {

          // verify if there is difference between number of results :
          Sequence<GP04Decoder.CotationResult> currentCotationResults04;
          // As for 03, the sequence is fetched once inside the condition. It is only fetched when
          // the decoder exists, and it is definitely assigned for the loop.
          if ((currentGroupieResults04Decoder != null) && ((currentCotationResults04 = currentGroupieResults04Decoder.getAllCotationResults()).size() == rightResultSet.getCotationResults04().size())) {

            // collect cotation results :
            for (int i = 0; i < currentCotationResults04.size(); i++) {

              // get results :
              GP04Decoder.CotationResult rightCotationResult = rightResultSet.getCotationResults04().get(i);
              // Paired by position; the four identifier checks below flag a misaligned row without
              // realigning it.
              GP04Decoder.CotationResult currentCotationResult = currentCotationResults04.get(i);

              // build a result id :
              String resultModelValueSubID = "04/" + rightCotationResult.getLoadIndex() + "/" + rightCotationResult.getPileIndex() + "/" + rightCotationResult.getElementIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightCotationResult.getLoadIndex() == currentCotationResult.getLoadIndex());
              // The ID follows the 03 pattern: "04/<load>/<pile>/<element>", taken from the
              // reference row.
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightCotationResult.getLoadIndex(), currentCotationResult.getLoadIndex(), validationContext);

              // evaluate and compare family number :
              validationCollector.collectCondition(rightCotationResult.getFamilyIndex() == currentCotationResult.getFamilyIndex());
              Validator.processValueReporting(resultModelValueSubID + "/famille", rightCotationResult.getFamilyIndex(), currentCotationResult.getFamilyIndex(), validationContext);

              // evaluate and compare pile number :
              validationCollector.collectCondition(rightCotationResult.getPileIndex() == currentCotationResult.getPileIndex());
              Validator.processValueReporting(resultModelValueSubID + "/pieu", rightCotationResult.getPileIndex(), currentCotationResult.getPileIndex(), validationContext);

              // evaluate and compare element number :
              validationCollector.collectCondition(rightCotationResult.getElementIndex() == currentCotationResult.getElementIndex());
              Validator.processValueReporting(resultModelValueSubID + "/element", rightCotationResult.getElementIndex(), currentCotationResult.getElementIndex(), validationContext);

              // evaluate and compare X values :
              double xMargin = Validator.calculateError(rightCotationResult.getX(), currentCotationResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(xMargin);
              Validator.processValueReporting(resultModelValueSubID + "/x", rightCotationResult.getX(), currentCotationResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, xMargin, tolerancePredicate, validationContext);

              // evaluate and compare T1 values :
              double t1Margin = Validator.calculateError(rightCotationResult.getT1(), currentCotationResult.getT1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(t1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/t1", rightCotationResult.getT1(), currentCotationResult.getT1(), GUIFactory.DECIMAL_FORMATTER_000, t1Margin, tolerancePredicate, validationContext);

              // evaluate and compare M1 values :
              double m1Margin = Validator.calculateError(rightCotationResult.getM1(), currentCotationResult.getM1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(m1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/m1", rightCotationResult.getM1(), currentCotationResult.getM1(), GUIFactory.DECIMAL_FORMATTER_000, m1Margin, tolerancePredicate, validationContext);

              // evaluate and compare T2 values :
              double t2Margin = Validator.calculateError(rightCotationResult.getT2(), currentCotationResult.getT2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(t2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/t2", rightCotationResult.getT2(), currentCotationResult.getT2(), GUIFactory.DECIMAL_FORMATTER_000, t2Margin, tolerancePredicate, validationContext);

              // evaluate and compare M2 values :
              double m2Margin = Validator.calculateError(rightCotationResult.getM2(), currentCotationResult.getM2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(m2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/m2", rightCotationResult.getM2(), currentCotationResult.getM2(), GUIFactory.DECIMAL_FORMATTER_000, m2Margin, tolerancePredicate, validationContext);

              // evaluate and compare NZ values :
              double nzMargin = Validator.calculateError(rightCotationResult.getNz(), currentCotationResult.getNz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(nzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/nz", rightCotationResult.getNz(), currentCotationResult.getNz(), GUIFactory.DECIMAL_FORMATTER_000, nzMargin, tolerancePredicate, validationContext);

              // evaluate and compare RX values :
              double rxMargin = Validator.calculateError(rightCotationResult.getRx(), currentCotationResult.getRx(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(rxMargin);
              Validator.processValueReporting(resultModelValueSubID + "/rx", rightCotationResult.getRx(), currentCotationResult.getRx(), GUIFactory.DECIMAL_FORMATTER_000, rxMargin, tolerancePredicate, validationContext);

              // evaluate and compare RY values :
              double ryMargin = Validator.calculateError(rightCotationResult.getRy(), currentCotationResult.getRy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(ryMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ry", rightCotationResult.getRy(), currentCotationResult.getRy(), GUIFactory.DECIMAL_FORMATTER_000, ryMargin, tolerancePredicate, validationContext);

              // evaluate and compare RZ values :
              double rzMargin = Validator.calculateError(rightCotationResult.getRz(), currentCotationResult.getRz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(rzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/rz", rightCotationResult.getRz(), currentCotationResult.getRz(), GUIFactory.DECIMAL_FORMATTER_000, rzMargin, tolerancePredicate, validationContext);

              // evaluate and compare QSL values :
              double qslMargin = Validator.calculateError(rightCotationResult.getQsl(), currentCotationResult.getQsl(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(qslMargin);
              Validator.processValueReporting(resultModelValueSubID + "/qsl", rightCotationResult.getQsl(), currentCotationResult.getQsl(), GUIFactory.DECIMAL_FORMATTER_000, qslMargin, tolerancePredicate, validationContext);

              // evaluate and compare OQSL values :
              double oqslMargin = Validator.calculateError(rightCotationResult.getOqsl(), currentCotationResult.getOqsl(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(oqslMargin);
              Validator.processValueReporting(resultModelValueSubID + "/oqsl", rightCotationResult.getOqsl(), currentCotationResult.getOqsl(), GUIFactory.DECIMAL_FORMATTER_000, oqslMargin, tolerancePredicate, validationContext);

              // evaluate and compare SIG values :
              double sigMargin = Validator.calculateError(rightCotationResult.getSig(), currentCotationResult.getSig(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(sigMargin);
              Validator.processValueReporting(resultModelValueSubID + "/sig", rightCotationResult.getSig(), currentCotationResult.getSig(), GUIFactory.DECIMAL_FORMATTER_000, sigMargin, tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }

        // process comparison between "results expertise" :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        EXPDecoder currentGroupieResultsEXPDecoder = groupieDecoders.getDecoder(EXPDecoder.class);
        // Same skip and count-mismatch rules as above, for the EXP results; a mismatch writes a
        // #NOK# line naming "EXP".
        if ((currentGroupieResultsEXPDecoder != null) || (!rightResultSet.getCotationResultsEXP().isEmpty())) {

          // verify if there is difference between number of results :
          Sequence<EXPDecoder.CotationResult> currentCotationResultsEXP;
          // As for 03 and 04, the sequence is fetched once, only when the decoder exists, and it
          // is definitely assigned for the loop.
          if ((currentGroupieResultsEXPDecoder != null) && ((currentCotationResultsEXP = currentGroupieResultsEXPDecoder.getAllCotationResults()).size() == rightResultSet.getCotationResultsEXP().size())) {

            // collect cotation results :
            for (int i = 0; i < currentCotationResultsEXP.size(); i++) {

              // get results :
              EXPDecoder.CotationResult rightCotationResultEXP = rightResultSet.getCotationResultsEXP().get(i);
              EXPDecoder.CotationResult currentCotationResultEXP = currentCotationResultsEXP.get(i);

              // build a result id :
              String resultModelValueSubID = "EXP/" + rightCotationResultEXP.getLoadIndex() + "/" + rightCotationResultEXP.getPileIndex() + "/" + rightCotationResultEXP.getElementIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightCotationResultEXP.getLoadIndex() == currentCotationResultEXP.getLoadIndex());
              // The ID is "EXP/<load>/<pile>/<element>", taken from the reference row.
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightCotationResultEXP.getLoadIndex(), currentCotationResultEXP.getLoadIndex(), validationContext);

              // evaluate and compare family number :
              validationCollector.collectCondition(rightCotationResultEXP.getFamilyIndex() == currentCotationResultEXP.getFamilyIndex());
              Validator.processValueReporting(resultModelValueSubID + "/famille", rightCotationResultEXP.getFamilyIndex(), currentCotationResultEXP.getFamilyIndex(), validationContext);

              // evaluate and compare pile number :
              validationCollector.collectCondition(rightCotationResultEXP.getPileIndex() == currentCotationResultEXP.getPileIndex());
              Validator.processValueReporting(resultModelValueSubID + "/pieu", rightCotationResultEXP.getPileIndex(), currentCotationResultEXP.getPileIndex(), validationContext);

              // evaluate and compare element number :
              validationCollector.collectCondition(rightCotationResultEXP.getElementIndex() == currentCotationResultEXP.getElementIndex());
              Validator.processValueReporting(resultModelValueSubID + "/element", rightCotationResultEXP.getElementIndex(), currentCotationResultEXP.getElementIndex(), validationContext);

              // evaluate and compare X values :
              double xMargin = Validator.calculateError(rightCotationResultEXP.getX(), currentCotationResultEXP.getX(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(xMargin);
              Validator.processValueReporting(resultModelValueSubID + "/x", rightCotationResultEXP.getX(), currentCotationResultEXP.getX(), GUIFactory.DECIMAL_FORMATTER_000, xMargin, tolerancePredicate, validationContext);

              // evaluate and compare TR values :
              double trMargin = Validator.calculateError(rightCotationResultEXP.getTr(), currentCotationResultEXP.getTr(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(trMargin);
              Validator.processValueReporting(resultModelValueSubID + "/tr", rightCotationResultEXP.getTr(), currentCotationResultEXP.getTr(), GUIFactory.DECIMAL_FORMATTER_000, trMargin, tolerancePredicate, validationContext);

              // evaluate and compare MR values :
              double mrMargin = Validator.calculateError(rightCotationResultEXP.getMr(), currentCotationResultEXP.getMr(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(mrMargin);
              Validator.processValueReporting(resultModelValueSubID + "/mr", rightCotationResultEXP.getMr(), currentCotationResultEXP.getMr(), GUIFactory.DECIMAL_FORMATTER_000, mrMargin, tolerancePredicate, validationContext);

              // evaluate and compare NZ values :
              double nzMargin = Validator.calculateError(rightCotationResultEXP.getNz(), currentCotationResultEXP.getNz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(nzMargin);
              Validator.processValueReporting(resultModelValueSubID + "/nz", rightCotationResultEXP.getNz(), currentCotationResultEXP.getNz(), GUIFactory.DECIMAL_FORMATTER_000, nzMargin, tolerancePredicate, validationContext);

              // evaluate and compare EXC1 values :
              double exc1Margin = Validator.calculateError(rightCotationResultEXP.getExc1(), currentCotationResultEXP.getExc1(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(exc1Margin);
              Validator.processValueReporting(resultModelValueSubID + "/exc1", rightCotationResultEXP.getExc1(), currentCotationResultEXP.getExc1(), GUIFactory.DECIMAL_FORMATTER_000, exc1Margin, tolerancePredicate, validationContext);

              // evaluate and compare EXC2 values :
              double exc2Margin = Validator.calculateError(rightCotationResultEXP.getExc2(), currentCotationResultEXP.getExc2(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(exc2Margin);
              Validator.processValueReporting(resultModelValueSubID + "/exc2", rightCotationResultEXP.getExc2(), currentCotationResultEXP.getExc2(), GUIFactory.DECIMAL_FORMATTER_000, exc2Margin, tolerancePredicate, validationContext);

              // evaluate and compare EXCR values :
              double excrMargin = Validator.calculateError(rightCotationResultEXP.getExcr(), currentCotationResultEXP.getExcr(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(excrMargin);
              Validator.processValueReporting(resultModelValueSubID + "/excr", rightCotationResultEXP.getExcr(), currentCotationResultEXP.getExcr(), GUIFactory.DECIMAL_FORMATTER_000, excrMargin, tolerancePredicate, validationContext);

              // evaluate and compare RATIOX values :
              double ratioxMargin = Validator.calculateError(rightCotationResultEXP.getRatiox(), currentCotationResultEXP.getRatiox(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(ratioxMargin);
              // Ratios are checked with the same tolerancePredicate as forces and eccentricities.
              Validator.processValueReporting(resultModelValueSubID + "/ratiox", rightCotationResultEXP.getRatiox(), currentCotationResultEXP.getRatiox(), GUIFactory.DECIMAL_FORMATTER_000, ratioxMargin, tolerancePredicate, validationContext);

              // evaluate and compare RATIOY values :
              double ratioyMargin = Validator.calculateError(rightCotationResultEXP.getRatioy(), currentCotationResultEXP.getRatioy(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(ratioyMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ratioy", rightCotationResultEXP.getRatioy(), currentCotationResultEXP.getRatioy(), GUIFactory.DECIMAL_FORMATTER_000, ratioyMargin, tolerancePredicate, validationContext);

              // evaluate and compare RATIOZ values :
              double ratiozMargin = Validator.calculateError(rightCotationResultEXP.getRatioz(), currentCotationResultEXP.getRatioz(), GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(ratiozMargin);
              Validator.processValueReporting(resultModelValueSubID + "/ratioz", rightCotationResultEXP.getRatioz(), currentCotationResultEXP.getRatioz(), GUIFactory.DECIMAL_FORMATTER_000, ratiozMargin, tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats EXP car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }

        // process comparison between SKF (TOTAL) results :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        SKFDecoder currentGroupieResultsSKFDecoder = groupieDecoders.getDecoder(SKFDecoder.class);
        // Same skip and count-mismatch rules as above, for the SKF results; only the number of
        // load results is checked, not the matrix sizes.
        if ((currentGroupieResultsSKFDecoder != null) || (!rightResultSet.getLoadResultsSKF().isEmpty())) {

          // verify if there is difference between number of results :
          if ((currentGroupieResultsSKFDecoder != null) && (currentGroupieResultsSKFDecoder.getLoadResultCount() == rightResultSet.getLoadResultsSKF().size())) {

            // collect loads :
            for (int i = 0; i < currentGroupieResultsSKFDecoder.getLoadResultCount(); i++) {

              // get results :
              SKFDecoder.LoadResult rightSKFLoadResult = rightResultSet.getLoadResultsSKF().get(i);
              // Paired by position, like the other load families.
              SKFDecoder.LoadResult currentSKFLoadResult = currentGroupieResultsSKFDecoder.getLoadResult(i);

              // build a result id :
              String resultModelValueSubID = "SKF/" + rightSKFLoadResult.getLoadIndex();

              // evaluate and compare case number :
              validationCollector.collectCondition(rightSKFLoadResult.getLoadIndex() == currentSKFLoadResult.getLoadIndex());
              // The ID is "SKF/<load>", taken from the reference; a load index difference flags
              // the row but its matrices are still compared.
              Validator.processValueReporting(resultModelValueSubID + "/charge", rightSKFLoadResult.getLoadIndex(), currentSKFLoadResult.getLoadIndex(), validationContext);

              // evaluate and compare KT matrix values :
              for (int row = 0; row < 6; row++) {
                // KT is read as a fixed 6 by 6 matrix on both sides. An array smaller than that
                // raises ArrayIndexOutOfBoundsException instead of producing a count-mismatch
                // line, and entries beyond 6 by 6 are never compared.
                for (int column = 0; column < 6; column++) {

                  // evaluate and compare KT values :
                  double ktMargin = Validator.calculateError(rightSKFLoadResult.getKt()[row][column], currentSKFLoadResult.getKt()[row][column], GUIFactory.DECIMAL_FORMATTER_000);
                  validationCollector.collectError(ktMargin);
                  // Row and column are reported 1-based. Row 0, column 2 of load 4 gives
                  // "SKF/4/matricekt/1/3".
                  Validator.processValueReporting(resultModelValueSubID + "/matricekt/" + (row + 1) + "/" + (column + 1), rightSKFLoadResult.getKt()[row][column], currentSKFLoadResult.getKt()[row][column],
                                        GUIFactory.DECIMAL_FORMATTER_000, ktMargin, tolerancePredicate, validationContext);
                }
              }

              // evaluate and compare F0 matrix values :
              for (int row = 0; row < 6; row++) {

                // evaluate and compare F0 values :
                double f0Margin = Validator.calculateError(rightSKFLoadResult.getF0AsVector()[row], currentSKFLoadResult.getF0AsVector()[row], GUIFactory.DECIMAL_FORMATTER_000);
                // F0 is read at exactly six entries on both sides, under the same fixed-size limit
                // as KT.
                validationCollector.collectError(f0Margin);
                // Row 5 of load 4 is reported as "SKF/4/matricef0/6".
                Validator.processValueReporting(resultModelValueSubID + "/matricef0/" + (row + 1), rightSKFLoadResult.getF0AsVector()[row], currentSKFLoadResult.getF0AsVector()[row], GUIFactory.DECIMAL_FORMATTER_000, f0Margin, tolerancePredicate, validationContext);
              }
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats SKF car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }

        // process comparison between MIN and MAX (TOTAL) results :

        // get current and right file decoders and check if there are results to compare and if current decoder is available :
        MINMAXDecoder currentGroupieResultsMINMAXDecoder = groupieDecoders.getDecoder(MINMAXDecoder.class);
        // Written as a negation, but equivalent to the other families' test: skip only when the
        // decoder is missing and the reference MIN array is empty. The reference getMin() must
        // return an array, never null, because its length is read unconditionally. One
        // MINMAXDecoder serves both MIN and MAX. A missing decoder with both reference arrays
        // non-empty therefore yields two separate #NOK# lines.
        if (!((currentGroupieResultsMINMAXDecoder == null) && (rightResultSet.getMin().length == 0))) {

          // verify if there is difference between number of results :
          if ((currentGroupieResultsMINMAXDecoder != null) && (currentGroupieResultsMINMAXDecoder.getMin().length == rightResultSet.getMin().length)) {

            // collect element results :
            for (int i = 0; i < currentGroupieResultsMINMAXDecoder.getMin().length; i++) {

              // evaluate and compare Min matrix values :
              double minMargin = Validator.calculateError(rightResultSet.getMin()[i], currentGroupieResultsMINMAXDecoder.getMin()[i], GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(minMargin);
              // MIN entries carry no identifier to check and are matched by array position only.
              // The first entry is reported as "MIN/1".
              Validator.processValueReporting("MIN/" + (i + 1), rightResultSet.getMin()[i], currentGroupieResultsMINMAXDecoder.getMin()[i], GUIFactory.DECIMAL_FORMATTER_000, minMargin,
                                    tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder currentReportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(currentReportLine, 8, "Impossible de comparer les résultats MIN car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(currentReportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), currentReportLine.toString());
          }
        }
        // Checked separately from MIN, so a MAX length mismatch fails the variant even when MIN
        // matched. The reference getMax() must not return null either.
        if (!((currentGroupieResultsMINMAXDecoder == null) && (rightResultSet.getMax().length == 0))) {

          // verify if there is difference between number of results :
          if ((currentGroupieResultsMINMAXDecoder != null) && (currentGroupieResultsMINMAXDecoder.getMax().length == rightResultSet.getMax().length)) {

            // collect element results :
            for (int i = 0; i < currentGroupieResultsMINMAXDecoder.getMax().length; i++) {

              // evaluate and compare Max values :
              double maxMargin = Validator.calculateError(rightResultSet.getMax()[i], currentGroupieResultsMINMAXDecoder.getMax()[i], GUIFactory.DECIMAL_FORMATTER_000);
              validationCollector.collectError(maxMargin);
              // As with MIN, entries are reported 1-based by position: the first is "MAX/1".
              Validator.processValueReporting("MAX/" + (i + 1), rightResultSet.getMax()[i], currentGroupieResultsMINMAXDecoder.getMax()[i], GUIFactory.DECIMAL_FORMATTER_000, maxMargin,
                                    tolerancePredicate, validationContext);
            }
          } else {

            // set variant calculation results as failed :
            validationCollector.collectCondition(false);

            // build a blank text line :
            StringBuilder reportLine = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));

            // write message :
            Validator.replaceString(reportLine, 8, "Impossible de comparer les résultats MAX car ils sont en nombre différent par rapport aux résultats de référence !");

            // write failure :
            Validator.replaceString(reportLine, 0, "#NOK#");

            // write current report line :
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), reportLine.toString());
          }
        }

        // check if current results are equal to the right :
        if (validationCollector.isEqual()) {

          // write Ok status in report file :
          if (validationContext.isReportTXTEnabled()) {
            // On success only the TXT line is written; the XML status attribute is left as it was.
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Ok");
          }
        } else {

          // write text report :
          if (validationContext.isReportTXTEnabled()) {
            // This reason covers any failed margin, identifier or count mismatch from the families
            // above; the individual failures are in the per-value and #NOK# lines.
            Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats différents !");
          }

          // modify current XML element for signal anomaly in results :
          if (validationContext.isReportXMLEnabled()) {
            // This expects the current case element to already carry a status attribute, which is
            // overwritten here. The reason attribute is added or replaced by the next line.
            validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
            validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
          }

          // increment anomaly counter :
          validationContext.incrementAnomalyCount();
        }

        // write current max error :
        if (validationContext.isReportXMLEnabled()) {
          // maxError is written for every compared variant, passing or failing. It uses
          // DECIMAL_FORMATTER_00, a different formatter from the one used for the per-value
          // margins. It is never written for the two unavailable-results branches below, which
          // create no collector.
          validationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
        }
      } else {
        // The result files are missing: nothing is decoded or compared, and the variant is
        // reported NOK with "résultats actuels indisponibles".
        if (validationContext.isReportTXTEnabled()) {
          Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
        }
        if (validationContext.isReportXMLEnabled()) {
          // Like the failure branch above, this expects an existing status attribute on the
          // current case element.
          validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
          validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
        }
        // Counted even when both the TXT and XML reports are disabled, so the anomaly count does
        // not depend on the report settings.
        validationContext.incrementAnomalyCount();
      }
    } else {
      if (validationContext.isReportTXTEnabled()) {
        Validator.writeReportLine(validationContext.getReportTXTFileWriter(), "    " + Validator.getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
      }
      if (validationContext.isReportXMLEnabled()) {
        // Same precondition: the current case element must already carry a status attribute.
        validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
        validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
      }
      // Counted regardless of the report settings, as in the other two NOK branches.
      validationContext.incrementAnomalyCount();
    }
  }

  private GroupieValidator() {
    // prevents instantiation
  }
}
