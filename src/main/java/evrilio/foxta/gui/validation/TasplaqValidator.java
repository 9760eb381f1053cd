/*
 * Compares the decoded results of one TASPLAQ variant against a stored reference result set, value
 * by value, and writes each comparison plus one verdict per variant into the reports.
 * performTasplaqVariant looks up the reference set by the variant serial and asks the variant's
 * result manager for a decoder set. It then walks a fixed sequence of result families: the
 * numbered files 01 to 10, then the curve sequences from the TASDISQ and TASPLAN SCI decoders.
 * Every family feeds its errors and exact-match checks into one ValidationCollector and passes
 * each value to the static Validator reporting helpers with the ValidationContext that holds the
 * text and XML report targets. Once all families have run, the collector's isEqual and getMaxError
 * decide the summary line, the XML case status and the anomaly count.
 */
package evrilio.foxta.gui.validation;

import static evrilio.foxta.gui.validation.Validator.calculateError;
import static evrilio.foxta.gui.validation.Validator.getCompleteVariantIdentifier;
import static evrilio.foxta.gui.validation.Validator.processValueReporting;
import static evrilio.foxta.gui.validation.Validator.replaceString;
import static evrilio.foxta.gui.validation.Validator.writeReportLine;

import java.util.Map;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.math3.util.Pair;

import evrilio.common.GUIFactory;
import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.foxta.business.module.tasplaq.TasplaqResultManager;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.ElementResult;
import evrilio.foxta.file.RES01Decoder;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES03Decoder;
import evrilio.foxta.file.RES04Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES06Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.file.RES09Decoder;
import evrilio.foxta.file.RES10Decoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;

/**
 * Holds only static code, and the private constructor keeps it from being instantiated. All state
 * for one call lives in the ValidationContext passed in and in a ValidationCollector created for
 * that call, so separate variants never share comparison state through this class.
 */
public class TasplaqValidator {
	
	// Constructeur privé pour une classe utilitaire
	private TasplaqValidator() {
	}

	/**
	 * Ends each variant in one of three ways: no reference set under the variant serial, no
	 * current result files, or a full comparison. The first two write an unavailable message, mark
	 * the XML case NOK and count one anomaly without requesting any decoder. The third compares
	 * every family present on either side and finishes with an Ok or a difference verdict.
	 * equalityPredicate goes both to the collector and to each numeric processValueReporting call,
	 * so both receive the same test. Exceptions from decoding or report writing propagate to the
	 * caller unchanged.
	 */
	public static void performTasplaqVariant(TasplaqVariant variant, Map<Integer, TasplaqResultSet> tasplaqResultSets, ValidationContext validationContext, DoublePredicate equalityPredicate) throws Exception {
		// Reference sets are keyed by variant serial. A serial absent from the map gives null here
		// and falls through to the reference-unavailable branch at the very end of the method.
		TasplaqResultSet resultSet = tasplaqResultSets.get(variant.getSerial());
		if (resultSet != null) {
			// The result manager is consulted twice: first to learn whether result files exist,
			// then to build the decoders, and only after the first check passes.
			TasplaqResultManager resultManager = variant.getResultManager();
			// Tested before any decoder is built, so a variant whose run left no result files is
			// reported as current results unavailable instead of being compared against an empty
			// decoder set.
			if (resultManager.resultFilesExist()) {
				// The decoder set is built once and read by every family below. Each family tests
				// its getDecoder result for null and treats null as having no current data for
				// that family.
				DecoderSet decoders = resultManager.getDecoders(null, new ProgressMonitor());
				// One collector accumulates every error and every condition for the whole variant,
				// across all families. The summary at the end therefore reflects all families
				// together, and getMaxError covers the largest error recorded in any of them.
				ValidationCollector validationCollector = new ValidationCollector(equalityPredicate);
				// 01 - Résultats par élément
				RES01Decoder decoder01 = decoders.getDecoder(RES01Decoder.class);
				// A family is examined when either side has something: a current decoder or a
				// non-empty reference list. When both are absent the family is skipped with
				// nothing recorded. When only the reference has rows the decoder is null, the
				// count test fails, and the family is reported as a count mismatch.
				if ((decoder01 != null) || !resultSet.getElementResults01().isEmpty()) {
					// Rows are paired by position, so values are compared only when both sides
					// hold the same number of rows. The null test comes first, so the count is
					// never requested from a missing decoder. Example: 120 reference rows against
					// 118 current rows take the else branch, and no row of family 01 is compared.
					if ((decoder01 != null) && (decoder01.getElementResultCount() == resultSet.getElementResults01().size())) {
						// The bound comes from the decoder, but it equals the reference list size
						// at this point, so get(i) on the reference list stays in range.
						for (int i = 0; i < decoder01.getElementResultCount(); i++) {
							// Reference and current rows share the nested RES01Decoder type, so
							// both expose the same getters. Pairing is by index i, not by element
							// number.
							evrilio.foxta.file.RES01Decoder.ElementResult referenceResult = resultSet.getElementResults01().get(i);
							evrilio.foxta.file.RES01Decoder.ElementResult currentResult = decoder01.getElementResult(i);
							// The report key uses the reference element number, so element 17
							// yields keys such as 01/17/x and 01/17/etat. A current row at the
							// same index with another number is still reported under the reference
							// number.
							String identifier = "01/" + referenceResult.getElementNumber();
							// The element numbers are checked as an exact condition before any
							// values. A difference here means the two files list elements in a
							// different order, so the value comparisons for this index pair two
							// different elements.
							validationCollector.collectCondition((referenceResult.getElementNumber() == currentResult.getElementNumber()));
							processValueReporting(identifier + "/element", referenceResult.getElementNumber(), currentResult.getElementNumber(), validationContext);
							// Each numeric field follows the same three steps: compute the error
							// with DECIMAL_FORMATTER_000, add it to the collector, then report
							// reference value, current value and that error under the field key
							// together with the equality predicate.
							double error = calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/z", referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getInertiaProduct(), currentResult.getInertiaProduct(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							// The inertia product, the Poisson coefficient and the area are
							// reported under the keys produitinertie, coefficientpoisson and
							// surface. A report consumer must match these key names, not the
							// getter names.
							processValueReporting(identifier + "/produitinertie", referenceResult.getInertiaProduct(), currentResult.getInertiaProduct(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getPoissonCoefficient(), currentResult.getPoissonCoefficient(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/coefficientpoisson", referenceResult.getPoissonCoefficient(), currentResult.getPoissonCoefficient(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getArea(), currentResult.getArea(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/surface", referenceResult.getArea(), currentResult.getArea(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// Status is compared as an integer through getStatusAsInt and goes
							// through the same exact-match path as the element number, not through
							// the error path.
							validationCollector.collectCondition((referenceResult.getStatusAsInt() == currentResult.getStatusAsInt()));
							processValueReporting(identifier + "/etat", referenceResult.getStatusAsInt(), currentResult.getStatusAsInt(), validationContext);
						}
					} else {
						// Recording a false condition makes this family count against the variant
						// even though no individual value of it was compared.
						validationCollector.collectCondition(false);
						// The line starts as 150 spaces. The message is placed from offset 8 and
						// the #NOK# marker from offset 0. The longest message in this method, the
						// REACTIONAPPUISSURFACIQUES one, is 136 characters long, so it ends at
						// offset 144, inside the template.
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 01 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						// Only the text report receives this detail line. The XML report learns of
						// the mismatch only through the NOK status set in the summary.
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 02 - Résultats aux noeuds
				RES02Decoder decoder02 = decoders.getDecoder(RES02Decoder.class);
				// Same entry rule as family 01, applied to node results: the block runs when the
				// 02 decoder exists or reference node rows exist, and a reference-only case
				// becomes a count mismatch.
				if ((decoder02 != null) || !resultSet.getNodeResults02().isEmpty()) {
					// Node rows are matched by index, so both files must list the same nodes in
					// the same order for the values to mean anything. Only the counts are verified
					// before the loop.
					if ((decoder02 != null) && (decoder02.getNodeResultCount() == resultSet.getNodeResults02().size())) {
						for (int i = 0; i < decoder02.getNodeResultCount(); i++) {
							evrilio.foxta.file.RES02Decoder.NodeResult referenceResult = resultSet.getNodeResults02().get(i);
							evrilio.foxta.file.RES02Decoder.NodeResult currentResult = decoder02.getNodeResult(i);
							// Keys follow the reference node number, for example 02/35/noeud and
							// then 02/35/x and onward for node 35.
							String identifier = "02/" + referenceResult.getNodeNumber();
							// The node-number condition plays the same role as the element check
							// of family 01: it flags index pairing that lands on different nodes.
							validationCollector.collectCondition((referenceResult.getNodeNumber() == currentResult.getNodeNumber()));
							processValueReporting(identifier + "/noeud", referenceResult.getNodeNumber(), currentResult.getNodeNumber(), validationContext);
							double error = calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// Getter names and report keys differ from here on: getW is reported
							// as fleche, getThetaX and getThetaY as rotationx and rotationy, and
							// getYsol as tassement.
							error = calculateError(referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/fleche", referenceResult.getW(), currentResult.getW(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getThetaX(), currentResult.getThetaX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rotationx", referenceResult.getThetaX(), currentResult.getThetaX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getThetaY(), currentResult.getThetaY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rotationy", referenceResult.getThetaY(), currentResult.getThetaY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getYsol(), currentResult.getYsol(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/tassement", referenceResult.getYsol(), currentResult.getYsol(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// The last three node fields keep their getter names in lower case as
							// keys: rsol, ks and sn.
							error = calculateError(referenceResult.getRsol(), currentResult.getRsol(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rsol", referenceResult.getRsol(), currentResult.getRsol(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getKs(), currentResult.getKs(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/ks", referenceResult.getKs(), currentResult.getKs(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getSn(), currentResult.getSn(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/sn", referenceResult.getSn(), currentResult.getSn(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A node-count mismatch records one false condition for the whole 02
						// family and writes one detail line. No single node is reported.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 02 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 03 - Moments par élément et par sommet (4 sommets en maillage rectangulaire, 3 sinon)
				RES03Decoder decoder03 = decoders.getDecoder(RES03Decoder.class);
				// The 03 decoder lists one row per element vertex, so an element contributes four
				// rows on a rectangular mesh and three otherwise, as the identifier below relies
				// on.
				if ((decoder03 != null) || !resultSet.getElementResults03().isEmpty()) {
					// The total row count is compared before any vertex index is derived. This
					// keeps the modulo below meaningful only when both files hold the same flat
					// list of vertex rows.
					if ((decoder03 != null) && (decoder03.getElementResultCount() == resultSet.getElementResults03().size())) {
						for (int i = 0; i < decoder03.getElementResultCount(); i++) {
							evrilio.foxta.file.RES03Decoder.ElementResult referenceResult = resultSet.getElementResults03().get(i);
							evrilio.foxta.file.RES03Decoder.ElementResult currentResult = decoder03.getElementResult(i);
							// The vertex number is derived from the row position alone. With a
							// rectangular mesh, row i = 5 gives 5 % 4 + 1 = 2, so the key is
							// 03/<element>/2. With a triangular mesh the same row gives 5 % 3 + 1
							// = 3. This holds only when the rows of each element are consecutive
							// and the list starts at the first vertex of an element.
							String identifier = "03/" + referenceResult.getElementNumber() + "/" + ((i % (decoder03.isRectangularMesh() ? 4 : 3)) + 1);
							// Several consecutive rows share one element number here, so the
							// element condition is checked once per vertex row rather than once
							// per element.
							validationCollector.collectCondition((referenceResult.getElementNumber() == currentResult.getElementNumber()));
							processValueReporting(identifier + "/element", referenceResult.getElementNumber(), currentResult.getElementNumber(), validationContext);
							double error = calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// The three moments are reported under mx, my and mxy after the vertex
							// coordinates, all on the same error path.
							error = calculateError(referenceResult.getMx(), currentResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/mx", referenceResult.getMx(), currentResult.getMx(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getMy(), currentResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/my", referenceResult.getMy(), currentResult.getMy(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getMxy(), currentResult.getMxy(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/mxy", referenceResult.getMxy(), currentResult.getMxy(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A mismatch in the total row count records one false condition for family
						// 03, whatever the difference in elements or vertices.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 03 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 04 - Résultats par élément (tx, ty)
				RES04Decoder decoder04 = decoders.getDecoder(evrilio.foxta.file.RES04Decoder.class);
				// The 04 decoder is requested by its fully qualified name, which names the same
				// class as the imported RES04Decoder. The block uses the same entry rule as the
				// other numbered families.
				if ((decoder04 != null) || !resultSet.getElementResults04().isEmpty()) {
					if ((decoder04 != null) && (decoder04.getElementResultCount() == resultSet.getElementResults04().size())) {
						for (int i = 0; i < decoder04.getElementResultCount(); i++) {
							evrilio.foxta.file.RES04Decoder.ElementResult referenceResult = resultSet.getElementResults04().get(i);
							evrilio.foxta.file.RES04Decoder.ElementResult currentResult = decoder04.getElementResult(i);
							// Keys follow the same element-number pattern as family 01, for
							// example 04/8/tx, with x and y placed before the tx and ty values.
							String identifier = "04/" + referenceResult.getElementNumber();
							validationCollector.collectCondition((referenceResult.getElementNumber() == currentResult.getElementNumber()));
							processValueReporting(identifier + "/element", referenceResult.getElementNumber(), currentResult.getElementNumber(), validationContext);
							double error = calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// tx and ty go through the same error path as the coordinates, so
							// their error also feeds the variant's maximum error.
							error = calculateError(referenceResult.getTx(), currentResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/tx", referenceResult.getTx(), currentResult.getTx(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getTy(), currentResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/ty", referenceResult.getTy(), currentResult.getTy(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Count mismatch handling for family 04 matches the other numbered
						// families: one false condition and one text line.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 04 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 05 - Réactions d'appuis surfaciques par élément et par sommet
				RES05Decoder decoder05 = decoders.getDecoder(RES05Decoder.class);
				// Family 05 uses the shared ElementResult type. Each row carries an identifier and
				// a variable number of ranks, each rank with its own x, y and value.
				if ((decoder05 != null) || !resultSet.getElementResults05().isEmpty()) {
					if ((decoder05 != null) && (decoder05.getElementResultCount() == resultSet.getElementResults05().size())) {
						for (int i = 0; i < decoder05.getElementResultCount(); i++) {
							// The reference and the current row share the ElementResult type, so
							// getRankCount, getX, getY and getValue are read the same way on both
							// sides.
							evrilio.foxta.file.ElementResult referenceResult = resultSet.getElementResults05().get(i);
							evrilio.foxta.file.ElementResult currentResult = decoder05.getElementResult(i);
							// The key takes getIdentifier instead of an element number, for
							// example 05/12, before the rank suffixes are appended.
							String identifier = "05/" + referenceResult.getIdentifier();
							// Identifiers are compared with ==, like the element numbers of the
							// other families, and the result is recorded as an exact condition.
							validationCollector.collectCondition((referenceResult.getIdentifier() == currentResult.getIdentifier()));
							processValueReporting(identifier + "/element", referenceResult.getIdentifier(), currentResult.getIdentifier(), validationContext);
							// Rank counts are compared per element. An element with a different
							// number of ranks is reported on its own, while the other elements of
							// the family are still compared.
							if (currentResult.getRankCount() == referenceResult.getRankCount()) {
								// Ranks are numbered from 1 to getRankCount inclusive. With 4
								// ranks on element 12, the keys run from 05/12/x/1 to
								// 05/12/reactionappuissurfaciques/4, with x, y and value
								// interleaved per rank.
								for (int j = 1; j <= currentResult.getRankCount(); j++) {
									double error = calculateError(referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/x/" + j, referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/y/" + j, referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									// The rank value is reported as reactionappuissurfaciques.
									// Families 09 and 10 use the same three getters with other key
									// names.
									processValueReporting(identifier + "/reactionappuissurfaciques/" + j, referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
								}
							} else {
								// This records the rank mismatch of a single element. The loop
								// then continues with the next element, so one bad element does
								// not hide the others.
								validationCollector.collectCondition(false);
								StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
								// The message says sous-résultats to separate a rank-count
								// mismatch inside one element from a row-count mismatch of the
								// whole family.
								replaceString(stringBuilder, 8, "Impossible de comparer les sous-résultats 05 par sommet car ils sont en nombre différent par rapport aux résultats de référence !");
								replaceString(stringBuilder, 0, "#NOK#");
								writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
							}
						}
					} else {
						// This branch covers the outer count. A row-count mismatch stops every
						// element of family 05, unlike the per-element rank mismatch above.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 05 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 06 - Coefficients alpha et k.alpha par élément
				RES06Decoder decoder06 = decoders.getDecoder(RES06Decoder.class);
				// Family 06 holds coefficient rows per element. The entry rule and the count check
				// are the same as for the other numbered families.
				if ((decoder06 != null) || !resultSet.getElementResults06().isEmpty()) {
					if ((decoder06 != null) && (decoder06.getElementResultCount() == resultSet.getElementResults06().size())) {
						for (int i = 0; i < decoder06.getElementResultCount(); i++) {
							evrilio.foxta.file.RES06Decoder.ElementResult referenceResult = resultSet.getElementResults06().get(i);
							evrilio.foxta.file.RES06Decoder.ElementResult currentResult = decoder06.getElementResult(i);
							// Keys follow the element number, with an index suffix appended per
							// coefficient in the loops below, for example 06/3/alpha/7.
							String identifier = "06/" + referenceResult.getElementNumber();
							validationCollector.collectCondition((referenceResult.getElementNumber() == currentResult.getElementNumber()));
							processValueReporting(identifier + "/element", referenceResult.getElementNumber(), currentResult.getElementNumber(), validationContext);
							// Exactly 12 alpha values are read per element, at indices 1 to 12,
							// with no count taken from the row. Both rows are therefore expected
							// to answer getAlphaN for all twelve indices.
							for (int j = 1; j <= 12; j++) {
								double error = calculateError(referenceResult.getAlphaN(j), currentResult.getAlphaN(j), GUIFactory.DECIMAL_FORMATTER_000);
								validationCollector.collectError(error);
								processValueReporting(identifier + "/alpha/" + j, referenceResult.getAlphaN(j), currentResult.getAlphaN(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							}
							// The k.alpha values come in a second pass over the same 12 indices.
							// In the report, all alpha keys of an element precede its kalpha keys.
							for (int j = 1; j <= 12; j++) {
								double error = calculateError(referenceResult.getKAlphaN(j), currentResult.getKAlphaN(j), GUIFactory.DECIMAL_FORMATTER_000);
								validationCollector.collectError(error);
								processValueReporting(identifier + "/kalpha/" + j, referenceResult.getKAlphaN(j), currentResult.getKAlphaN(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							}
						}
					} else {
						// A count mismatch here skips all 24 coefficient comparisons of every
						// element and records one false condition.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 06 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 07/ELEM - Raideurs par élément
				// 07/NODE - Raideurs aux noeuds
				RES07Decoder decoder07 = decoders.getDecoder(RES07Decoder.class);
				// The RES07 decoder supplies two separate lists. This block handles its element
				// rows, and the next block handles its node rows.
				if ((decoder07 != null) || !resultSet.getElementResults07().isEmpty()) {
					if ((decoder07 != null) && (decoder07.getElementResultCount() == resultSet.getElementResults07().size())) {
						for (int i = 0; i < decoder07.getElementResultCount(); i++) {
							evrilio.foxta.file.RES07Decoder.ElementResult referenceResult = resultSet.getElementResults07().get(i);
							evrilio.foxta.file.RES07Decoder.ElementResult currentResult = decoder07.getElementResult(i);
							// The ELEM segment in the key keeps the element stiffness keys apart
							// from the node keys of the same family, for example 07/ELEM/4 versus
							// 07/NODE/4.
							String identifier = "07/ELEM/" + referenceResult.getElementNumber();
							validationCollector.collectCondition((referenceResult.getElementNumber() == currentResult.getElementNumber()));
							processValueReporting(identifier + "/element", referenceResult.getElementNumber(), currentResult.getElementNumber(), validationContext);
							// Five element stiffness values are compared, one rkzs and the
							// numbered rkzl1 to rkzl4, each on the error path under its lower-case
							// getter name.
							double error = calculateError(referenceResult.getRkzs(), currentResult.getRkzs(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkzs", referenceResult.getRkzs(), currentResult.getRkzs(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRkzl1(), currentResult.getRkzl1(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkzl1", referenceResult.getRkzl1(), currentResult.getRkzl1(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRkzl2(), currentResult.getRkzl2(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkzl2", referenceResult.getRkzl2(), currentResult.getRkzl2(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRkzl3(), currentResult.getRkzl3(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkzl3", referenceResult.getRkzl3(), currentResult.getRkzl3(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRkzl4(), currentResult.getRkzl4(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkzl4", referenceResult.getRkzl4(), currentResult.getRkzl4(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// This mismatch concerns only the element list of family 07. The node
						// block below still runs its own test.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 07/ELEM car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// Same decoder as above, with its own entry test and count check, so a count
				// mismatch in the element rows does not stop the node rows from being compared.
				if ((decoder07 != null) || !resultSet.getNodeResults07().isEmpty()) {
					if ((decoder07 != null) && (decoder07.getNodeResultCount() == resultSet.getNodeResults07().size())) {
						for (int i = 0; i < decoder07.getNodeResultCount(); i++) {
							evrilio.foxta.file.RES07Decoder.NodeResult referenceResult = resultSet.getNodeResults07().get(i);
							evrilio.foxta.file.RES07Decoder.NodeResult currentResult = decoder07.getNodeResult(i);
							// Keys take the reference node number with the NODE segment, for
							// example 07/NODE/21/rkz.
							String identifier = "07/NODE/" + referenceResult.getNodeNumber();
							validationCollector.collectCondition((referenceResult.getNodeNumber() == currentResult.getNodeNumber()));
							processValueReporting(identifier + "/noeud", referenceResult.getNodeNumber(), currentResult.getNodeNumber(), validationContext);
							// Three node stiffness values are compared: rkz, rcx and rcy, each
							// with its own error entry.
							double error = calculateError(referenceResult.getRkz(), currentResult.getRkz(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rkz", referenceResult.getRkz(), currentResult.getRkz(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRcx(), currentResult.getRcx(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rcx", referenceResult.getRcx(), currentResult.getRcx(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getRcy(), currentResult.getRcy(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/rcy", referenceResult.getRcy(), currentResult.getRcy(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A node-count mismatch in family 07 records one false condition,
						// independent of the element-list outcome above.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 07/NODE car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 08 - Tassements aux points
				RES08Decoder decoder08 = decoders.getDecoder(RES08Decoder.class);
				// Family 08 lists point rows, counted with getPointResultCount and read with
				// getPointResult, with the same entry rule as the other families.
				if ((decoder08 != null) || !resultSet.getPointResults08().isEmpty()) {
					if ((decoder08 != null) && (decoder08.getPointResultCount() == resultSet.getPointResults08().size())) {
						for (int i = 0; i < decoder08.getPointResultCount(); i++) {
							evrilio.foxta.file.RES08Decoder.PointResult referenceResult = resultSet.getPointResults08().get(i);
							evrilio.foxta.file.RES08Decoder.PointResult currentResult = decoder08.getPointResult(i);
							// Keys take the reference point number, for example 08/5/point
							// followed by x, y, z and tassement.
							String identifier = "08/" + referenceResult.getPointNumber();
							validationCollector.collectCondition((referenceResult.getPointNumber() == currentResult.getPointNumber()));
							processValueReporting(identifier + "/point", referenceResult.getPointNumber(), currentResult.getPointNumber(), validationContext);
							double error = calculateError(referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getX(), currentResult.getX(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/y", referenceResult.getY(), currentResult.getY(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/z", referenceResult.getZ(), currentResult.getZ(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							// getT is reported under the key tassement, after the three
							// coordinates.
							error = calculateError(referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/tassement", referenceResult.getT(), currentResult.getT(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A point-count mismatch records one false condition for family 08 and
						// writes its detail line.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 08 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 09 - Flèches par élément et par sommet
				RES09Decoder decoder09 = decoders.getDecoder(RES09Decoder.class);
				// Family 09 uses the same rank-based ElementResult layout as family 05. Only the
				// prefix and the key of the value differ.
				if ((decoder09 != null) || !resultSet.getElementResults09().isEmpty()) {
					if ((decoder09 != null) && (decoder09.getElementResultCount() == resultSet.getElementResults09().size())) {
						for (int i = 0; i < decoder09.getElementResultCount(); i++) {
							evrilio.foxta.file.ElementResult referenceResult = resultSet.getElementResults09().get(i);
							evrilio.foxta.file.ElementResult currentResult = decoder09.getElementResult(i);
							// Keys take the element identifier, for example 09/12, with rank
							// suffixes appended in the inner loop.
							String identifier = "09/" + referenceResult.getIdentifier();
							validationCollector.collectCondition((referenceResult.getIdentifier() == currentResult.getIdentifier()));
							processValueReporting(identifier + "/element", referenceResult.getIdentifier(), currentResult.getIdentifier(), validationContext);
							// As in family 05, the rank counts must match per element before its
							// ranks are compared.
							if (currentResult.getRankCount() == referenceResult.getRankCount()) {
								// Ranks run from 1 to getRankCount, and each rank's value is
								// reported as fleche, for example 09/12/fleche/3.
								for (int j = 1; j <= currentResult.getRankCount(); j++) {
									double error = calculateError(referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/x/" + j, referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/y/" + j, referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/fleche/" + j, referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
								}
							} else {
								// Records the rank mismatch of this element only, and the outer
								// loop then moves on to the next element.
								validationCollector.collectCondition(false);
								StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
								replaceString(stringBuilder, 8, "Impossible de comparer les sous-résultats 09 par sommet car ils sont en nombre différent par rapport aux résultats de référence !");
								replaceString(stringBuilder, 0, "#NOK#");
								writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
							}
						}
					} else {
						// The whole-family count mismatch for 09 records one false condition and
						// skips every element.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 09 car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// 10/MX, 10/MY, 10/MXY - Moments par élément et par sommet
				RES10Decoder decoder10 = decoders.getDecoder(RES10Decoder.class);
				// The RES10 decoder holds three rank-based lists, MX, MY and MXY. Each gets its
				// own block with its own entry test and count check, so a problem in one list
				// leaves the other two compared.
				if ((decoder10 != null) || !resultSet.getMxElementResults10().isEmpty()) {
					// The MX list is counted with getMxElementResultCount and compared with the
					// reference MX list only.
					if ((decoder10 != null) && (decoder10.getMxElementResultCount() == resultSet.getMxElementResults10().size())) {
						for (int i = 0; i < decoder10.getMxElementResultCount(); i++) {
							evrilio.foxta.file.ElementResult referenceResult = resultSet.getMxElementResults10().get(i);
							evrilio.foxta.file.ElementResult currentResult = decoder10.getMxElementResult(i);
							// Keys carry the MX segment, for example 10/MX/12/mx/2 for the value
							// of rank 2 of element 12.
							String identifier = "10/MX/" + referenceResult.getIdentifier();
							validationCollector.collectCondition((referenceResult.getIdentifier() == currentResult.getIdentifier()));
							processValueReporting(identifier + "/element", referenceResult.getIdentifier(), currentResult.getIdentifier(), validationContext);
							// Rank counts are checked per element before the ranks are read, as in
							// families 05 and 09.
							if (currentResult.getRankCount() == referenceResult.getRankCount()) {
								for (int j = 1; j <= currentResult.getRankCount(); j++) {
									double error = calculateError(referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/x/" + j, referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/y/" + j, referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/mx/" + j, referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
								}
							} else {
								// Records a rank-count mismatch for one MX element, and comparison
								// goes on with the next element.
								validationCollector.collectCondition(false);
								StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
								replaceString(stringBuilder, 8, "Impossible de comparer les sous-résultats 10/MX par sommet car ils sont en nombre différent par rapport aux résultats de référence !");
								replaceString(stringBuilder, 0, "#NOK#");
								writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
							}
						}
					} else {
						// An MX row-count mismatch records one false condition and leaves the MY
						// and MXY blocks unaffected.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 10/MX car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// Second RES10 list: the MY rows, with their own count from
				// getMyElementResultCount.
				if ((decoder10 != null) || !resultSet.getMyElementResults10().isEmpty()) {
					if ((decoder10 != null) && (decoder10.getMyElementResultCount() == resultSet.getMyElementResults10().size())) {
						for (int i = 0; i < decoder10.getMyElementResultCount(); i++) {
							evrilio.foxta.file.ElementResult referenceResult = resultSet.getMyElementResults10().get(i);
							evrilio.foxta.file.ElementResult currentResult = decoder10.getMyElementResult(i);
							// Keys carry the MY segment, and the rank value is reported as my.
							String identifier = "10/MY/" + referenceResult.getIdentifier();
							validationCollector.collectCondition((referenceResult.getIdentifier() == currentResult.getIdentifier()));
							processValueReporting(identifier + "/element", referenceResult.getIdentifier(), currentResult.getIdentifier(), validationContext);
							// Same per-element rank check as for MX. The rank loop runs from 1 to
							// getRankCount.
							if (currentResult.getRankCount() == referenceResult.getRankCount()) {
								for (int j = 1; j <= currentResult.getRankCount(); j++) {
									double error = calculateError(referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/x/" + j, referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/y/" + j, referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/my/" + j, referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
								}
							} else {
								// A rank mismatch on one MY element is reported alone, and the
								// next element is still compared.
								validationCollector.collectCondition(false);
								StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
								replaceString(stringBuilder, 8, "Impossible de comparer les sous-résultats 10/MY par sommet car ils sont en nombre différent par rapport aux résultats de référence !");
								replaceString(stringBuilder, 0, "#NOK#");
								writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
							}
						}
					} else {
						// The MY count mismatch is independent of the MX outcome above and the MXY
						// outcome below.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 10/MY car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// Third RES10 list: the MXY rows, with their own count from
				// getMxyElementResultCount.
				if ((decoder10 != null) || !resultSet.getMxyElementResults10().isEmpty()) {
					if ((decoder10 != null) && (decoder10.getMxyElementResultCount() == resultSet.getMxyElementResults10().size())) {
						for (int i = 0; i < decoder10.getMxyElementResultCount(); i++) {
							evrilio.foxta.file.ElementResult referenceResult = resultSet.getMxyElementResults10().get(i);
							evrilio.foxta.file.ElementResult currentResult = decoder10.getMxyElementResult(i);
							String identifier = "10/MXY/" + referenceResult.getIdentifier();
							validationCollector.collectCondition((referenceResult.getIdentifier() == currentResult.getIdentifier()));
							// In this list the identifier key ends with /elem, whereas the other
							// rank-based families use /element. Anything that matches report keys
							// must use this exact suffix here.
							processValueReporting(identifier + "/elem", referenceResult.getIdentifier(), currentResult.getIdentifier(), validationContext);
							// Same per-element rank check. The rank values are reported as mxy,
							// for example 10/MXY/12/mxy/1.
							if (currentResult.getRankCount() == referenceResult.getRankCount()) {
								for (int j = 1; j <= currentResult.getRankCount(); j++) {
									double error = calculateError(referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/x/" + j, referenceResult.getX(j), currentResult.getX(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/y/" + j, referenceResult.getY(j), currentResult.getY(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
									error = calculateError(referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000);
									validationCollector.collectError(error);
									processValueReporting(identifier + "/mxy/" + j, referenceResult.getValue(j), currentResult.getValue(j), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
								}
							} else {
								// A rank mismatch on one MXY element records one false condition,
								// and the loop continues.
								validationCollector.collectCondition(false);
								StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
								replaceString(stringBuilder, 8, "Impossible de comparer les sous-résultats 10/MXY par sommet car ils sont en nombre différent par rapport aux résultats de référence !");
								replaceString(stringBuilder, 0, "#NOK#");
								writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
							}
						}
					} else {
						// The MXY count mismatch ends the numbered families. The curve comparisons
						// from the SCI decoders follow.
						validationCollector.collectCondition(false);
						StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
						replaceString(stringBuilder, 8, "Impossible de comparer les résultats 10/MXY car ils sont en nombre différent par rapport aux résultats de référence !");
						replaceString(stringBuilder, 0, "#NOK#");
						writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
					}
				}
				// Courbes issues du fichier SCI de TASDISQ
				TasdisqSCIDecoder tasdisqDecoder = decoders.getDecoder(TasdisqSCIDecoder.class);
				// The curves are sequences of (abscissa, value) pairs. This block compares the
				// deflection curve of the TASDISQ decoder with the reference deflection curve.
				if ((tasdisqDecoder != null) || !resultSet.getFleches().isEmpty()) {
					// Initialised to null here, while the later curve blocks declare the same
					// variables without a value. Both compile because the loop reads them only
					// after the condition has assigned both.
					Sequence<Pair<Double, Double>> referencePoints = null;
					Sequence<Pair<Double, Double>> currentPoints = null;
					// Both sequences are assigned inside the condition, current first, then
					// reference. When the decoder is null, && stops the evaluation and neither
					// assignment happens, which is why the else branch does not use them.
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getFleches()).size() == (referencePoints = resultSet.getFleches()).size())) {
						// The bound is the current size, which equals the reference size at this
						// point.
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// The key is the reference abscissa formatted with
							// DECIMAL_FORMATTER_000. Two points whose abscissas format to the same
							// text therefore share a report key.
							String identifier = "FLECHES/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							// The abscissa itself is added as an error value rather than as an
							// exact condition like the element numbers, so a shifted sample point
							// shows up in the maximum error.
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/fleche", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Unlike the numbered families, a null SCI decoder with a non-empty
						// reference curve records nothing here. The reference-only case passes the
						// entry test but leaves the verdict unaffected.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats FLECHES car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Shear-force curve from the TASDISQ decoder, compared with the same pattern. The
				// value key is efforttranchant.
				if ((tasdisqDecoder != null) || !resultSet.getEffortsTranchants().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					// The sizes must match exactly. Example: 41 reference points against 40
					// current points give the mismatch line, and no point of this curve is
					// compared.
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getEffortsTranchants()).size() == (referencePoints = resultSet.getEffortsTranchants()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// Keys are formed as EFFORTSTRANCHANTS/ followed by the formatted
							// reference abscissa, then /x or /efforttranchant.
							String identifier = "EFFORTSTRANCHANTS/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/efforttranchant", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch counts only when the TASDISQ decoder exists, as for the
						// deflection curve above.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats EFFORTSTRANCHANTS car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Curve of the elastic-medium reaction from the TASDISQ decoder. Its value key is
				// reaction.
				if ((tasdisqDecoder != null) || !resultSet.getReactionMassifElastique().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getReactionMassifElastique()).size() == (referencePoints = resultSet.getReactionMassifElastique()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// The prefix REACTIONMASSIFELASTIQUE keeps these keys apart from the
							// surface-support reaction curve, which also uses the value key
							// reaction.
							String identifier = "REACTIONMASSIFELASTIQUE/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/reaction", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch is recorded only when the decoder exists, so a
						// reference-only curve passes silently.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats REACTIONMASSIFELASTIQUE car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Surface-support reaction curve from the TASDISQ decoder. Its value key is
				// reaction, and the prefix tells it apart from the previous curve.
				if ((tasdisqDecoder != null) || !resultSet.getReactionAppuisSurfaciques().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getReactionAppuisSurfaciques()).size() == (referencePoints = resultSet.getReactionAppuisSurfaciques()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// The prefix REACTIONAPPUISSURFACIQUES is the longest in this method,
							// and its mismatch message below is the longest one placed into the
							// 150-character line.
							String identifier = "REACTIONAPPUISSURFACIQUES/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/reaction", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Recorded only when the TASDISQ decoder exists. A reference curve with no
						// decoder leaves no trace here.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats REACTIONAPPUISSURFACIQUES car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Settlement curve from the TASDISQ decoder. Its value key is tassement, which is
				// also used by families 02 and 08 under other prefixes.
				if ((tasdisqDecoder != null) || !resultSet.getTassement().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getTassement()).size() == (referencePoints = resultSet.getTassement()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// Keys are formed as TASSEMENT/ followed by the formatted abscissa,
							// distinct from the 08/<point>/tassement keys of the numbered files.
							String identifier = "TASSEMENT/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/tassement", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch counts only with a decoder present, as in the other
						// curve blocks.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats TASSEMENT car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Radial-moment curve, read only from the TASDISQ decoder. Its value key is
				// moment.
				if ((tasdisqDecoder != null) || !resultSet.getMomentsRadiaux().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getMomentsRadiaux()).size() == (referencePoints = resultSet.getMomentsRadiaux()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// MOMENTSRADIAUX and MOMENTSTANGENTIELS both report their value under
							// moment, so the prefix alone tells the two curves apart.
							String identifier = "MOMENTSRADIAUX/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/moment", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch is recorded only when the TASDISQ decoder exists.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats MOMENTSRADIAUX car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Tangential-moment curve, the last curve read from the TASDISQ decoder. Its value
				// key is moment.
				if ((tasdisqDecoder != null) || !resultSet.getMomentsTangentiels().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasdisqDecoder != null) && ((currentPoints = tasdisqDecoder.getMomentsTangentiels()).size() == (referencePoints = resultSet.getMomentsTangentiels()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// Keys are formed as MOMENTSTANGENTIELS/ followed by the formatted
							// abscissa, then /x or /moment.
							String identifier = "MOMENTSTANGENTIELS/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/moment", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// As in every curve block, a reference curve without a decoder records no
						// condition.
						if (tasdisqDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats MOMENTSTANGENTIELS car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Courbes issues du fichier SCI de TASPLAN
				TasplanSCIDecoder tasplanDecoder = decoders.getDecoder(TasplanSCIDecoder.class);
				// The TASPLAN curves are compared against the same reference sequences from
				// resultSet as the TASDISQ curves, with identical keys. If both decoders are
				// present for one variant, each shared reference curve is compared twice and its
				// report keys appear twice.
				if ((tasplanDecoder != null) || !resultSet.getFleches().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					// Deflection curve from the TASPLAN decoder, assigned inside the condition in
					// the same order as the TASDISQ blocks: current first, then reference.
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getFleches()).size() == (referencePoints = resultSet.getFleches()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							String identifier = "FLECHES/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/fleche", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Recorded only when the TASPLAN decoder exists. With only the TASDISQ
						// decoder present, this block passes the entry test but compares and
						// records nothing.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats FLECHES car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Shear-force curve from the TASPLAN decoder, against the same reference sequence
				// as the TASDISQ block above.
				if ((tasplanDecoder != null) || !resultSet.getEffortsTranchants().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getEffortsTranchants()).size() == (referencePoints = resultSet.getEffortsTranchants()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							String identifier = "EFFORTSTRANCHANTS/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/efforttranchant", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch counts only with the TASPLAN decoder present.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats EFFORTSTRANCHANTS car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Elastic-medium reaction curve from the TASPLAN decoder, sharing its reference
				// sequence and its keys with the TASDISQ block.
				if ((tasplanDecoder != null) || !resultSet.getReactionMassifElastique().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getReactionMassifElastique()).size() == (referencePoints = resultSet.getReactionMassifElastique()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							String identifier = "REACTIONMASSIFELASTIQUE/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/reaction", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Same rule: without a TASPLAN decoder, nothing is recorded for this
						// curve.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats REACTIONMASSIFELASTIQUE car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Surface-support reaction curve from the TASPLAN decoder, against the shared
				// reference sequence.
				if ((tasplanDecoder != null) || !resultSet.getReactionAppuisSurfaciques().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getReactionAppuisSurfaciques()).size() == (referencePoints = resultSet.getReactionAppuisSurfaciques()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							String identifier = "REACTIONAPPUISSURFACIQUES/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/reaction", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// Recorded only when the TASPLAN decoder exists.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats REACTIONAPPUISSURFACIQUES car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Settlement curve from the TASPLAN decoder, compared with the same shared
				// reference settlement sequence.
				if ((tasplanDecoder != null) || !resultSet.getTassement().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getTassement()).size() == (referencePoints = resultSet.getTassement()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							String identifier = "TASSEMENT/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/tassement", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// A size mismatch is recorded only with the TASPLAN decoder present.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats TASSEMENT car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Bending-moment curve, read only from the TASPLAN decoder, in place of the radial
				// and tangential moments of the TASDISQ path. Its value key is moment.
				if ((tasplanDecoder != null) || !resultSet.getMomentsFlechissants().isEmpty()) {
					Sequence<Pair<Double, Double>> referencePoints;
					Sequence<Pair<Double, Double>> currentPoints;
					if ((tasplanDecoder != null) && ((currentPoints = tasplanDecoder.getMomentsFlechissants()).size() == (referencePoints = resultSet.getMomentsFlechissants()).size())) {
						for (int i = 0; i < currentPoints.size(); i++) {
							Pair<Double, Double> referenceResult = referencePoints.get(i);
							Pair<Double, Double> currentResult = currentPoints.get(i);
							// The prefix MOMENTSFLECHISSANTS keeps these keys apart from the two
							// moment curves of the TASDISQ path, which use the same value key.
							String identifier = "MOMENTSFLECHISSANTS/" + GUIFactory.DECIMAL_FORMATTER_000.format(referenceResult.getKey().doubleValue());
							double error = calculateError(referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/x", referenceResult.getKey(), currentResult.getKey(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
							error = calculateError(referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000);
							validationCollector.collectError(error);
							processValueReporting(identifier + "/moment", referenceResult.getValue(), currentResult.getValue(), GUIFactory.DECIMAL_FORMATTER_000, error, equalityPredicate, validationContext);
						}
					} else {
						// This is the last curve block. The collector now holds every error and
						// condition of the variant.
						if (tasplanDecoder != null) {
							validationCollector.collectCondition(false);
							StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
							replaceString(stringBuilder, 8, "Impossible de comparer les résultats MOMENTSFLECHISSANTS car ils sont en nombre différent par rapport aux résultats de référence !");
							replaceString(stringBuilder, 0, "#NOK#");
							writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString());
						}
					}
				}
				// Résumé
				if (validationCollector.isEqual()) {
					// An equal verdict gives one Ok line in the text report. The XML case status
					// is not changed on this path.
					if (validationContext.isReportTXTEnabled()) {
						writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Ok");
					}
				} else {
					// A difference verdict writes its text line only when the text report is
					// enabled. The detail lines from the families have already been written above.
					if (validationContext.isReportTXTEnabled()) {
						writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats différents !");
					}
					if (validationContext.isReportXMLEnabled()) {
						// The status attribute is read with getAttribute before its value is set,
						// so the current case element must already carry a status attribute when
						// this runs.
						validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
						// The reason attribute is set directly rather than read first, so it may
						// be absent beforehand.
						validationContext.getCurrentCaseElement().setAttribute("reason", "résultats différents");
					}
					// Incremented once per failing variant, however many values differed, so the
					// anomaly count counts variants and not mismatched values.
					validationContext.incrementAnomalyCount();
				}
				if (validationContext.isReportXMLEnabled()) {
					// The maximum error is written for equal and different verdicts alike. It is
					// formatted with DECIMAL_FORMATTER_00 rather than the DECIMAL_FORMATTER_000
					// used for the individual values.
					validationContext.getCurrentCaseElement().setAttribute("maxError", GUIFactory.DECIMAL_FORMATTER_00.format(validationCollector.getMaxError()));
				}
			} else {
				// This branch is reached when the reference set exists but the result manager
				// reports no result files. No decoder is built and no collector is created.
				if (validationContext.isReportTXTEnabled()) {
					writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats actuels indisponibles !");
				}
				// As in the difference verdict, the status attribute must already exist on the
				// current case element before its value is set to NOK.
				if (validationContext.isReportXMLEnabled()) {
					validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
					validationContext.getCurrentCaseElement().setAttribute("reason", "résultats actuels indisponibles");
				}
				// A missing set of current results counts as one anomaly, the same as a variant
				// whose results differ.
				validationContext.incrementAnomalyCount();
			}
		} else {
			// No reference set was stored under this serial. The variant cannot be compared, and
			// the result manager is never consulted.
			if (validationContext.isReportTXTEnabled()) {
				writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !");
			}
			// Marks the XML case NOK with its own reason text, so the three failure kinds stay
			// apart in the XML report.
			if (validationContext.isReportXMLEnabled()) {
				validationContext.getCurrentCaseElement().getAttribute("status").setValue("NOK");
				validationContext.getCurrentCaseElement().setAttribute("reason", "résultats de référence indisponibles");
			}
			// A missing reference counts as an anomaly too, so every variant that does not end
			// with Ok adds exactly one to the count.
			validationContext.incrementAnomalyCount();
		}
	}


}
