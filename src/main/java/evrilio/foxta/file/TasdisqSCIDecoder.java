/*
 * Parses a result file entirely in the constructor, filling seven lists of pairs that the getters
 * return through cloneSequence. The node count N read from the first line sets the length of each
 * block: 3(N-1) lines, then 4(N-1) lines, then one skipped line followed by 2N lines. Every data
 * line must fully match its TAB_LIGNES pattern. Group 1 of each match is the abscissa shared by
 * all pairs built from that line. Any failure surfaces as an IOException, and the reader is closed
 * in every case.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Reads the result file line by line. A missing line or a format failure ends decoding with an
 * IOException, as does an IOException from reading.
 */
public class TasdisqSCIDecoder extends Decoder {
	private int nodesCount;
	private final List2<Pair<Double, Double>> fleches = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> effortsTranchants = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> reactionMassifElastique = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> reactionAppuisSurfaciques = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> tassement = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> momentsRadiaux = new SmartList<Pair<Double, Double>>();
	private final List2<Pair<Double, Double>> momentsTangentiels = new SmartList<Pair<Double, Double>>();
	/**
	 * A numeric field needs a mantissa with at most one digit before the point and an exponent,
	 * e.g. "-.15E+02" or "1.5E+01", or must be Infinity or NaN. A plain "15.0" does not match.
	 */
	private static final String[] TAB_LIGNES = {
			// nombre de noeuds
			"\\s*(\\d+)\\s*",
			// nombre d'elements
			"\\s*(\\d+)\\s*",
			// 3e ligne
			"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)",
			// 4e ligne
			"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)",
			// 5e ligne (contenu indifferent)
			"\\s*(\\d+)\\s*",
			// 6e lignes
			"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)",
	};

	public TasdisqSCIDecoder(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		try {
			try {
				String ligne;

				// 1: nombre de noeuds
				ligne = reader.readLine();
				// A NullPointerException is the stop signal, turned into an IOException below.
				if ((ligne == null) || ligne.isEmpty()) {
					throw new NullPointerException("impossible de lire le nombre de noeuds");
				}
				Pattern pattern = Pattern.compile(TAB_LIGNES[0]);
				Matcher matcher = pattern.matcher(ligne);
				if (!matcher.matches()) {
					throw new NullPointerException("impossible d'identifier le nombre de noeuds");
				}
				// A digit string too large for an int throws NumberFormatException, which the
				// inner catch turns into the same stop signal.
				nodesCount = Integer.parseInt(matcher.group(1));
				// 2: nb d'elements
				ligne = reader.readLine();

				// 3: fleches, efforts tranchants et reactions des appuis surfaciques
				pattern = Pattern.compile(TAB_LIGNES[2]);
				// With N = 11 this block reads 30 lines. Group 5 of each line is matched but not
				// stored.
				for (int i = 0; i < (nodesCount - 1) * 3; i++) {
					ligne = reader.readLine();
					if ((ligne == null) || ligne.isEmpty()) {
						throw new NullPointerException("impossible de lire les infos sur la 3e ligne");
					}
					matcher = pattern.matcher(ligne);
					if (!matcher.matches()) {
						throw new NullPointerException("impossible d'identifier les infos sur la 3e ligne");
					}
					fleches.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(2))));
					effortsTranchants.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(3))));
					reactionAppuisSurfaciques.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(4))));
				}

				// 4: reactions du massif elastique et tassements
				pattern = Pattern.compile(TAB_LIGNES[3]);
				// With N = 11 this block reads 40 lines, and only groups 1 to 3 are used.
				for (int i = 0; i < (nodesCount - 1) * 4; i++) {
					ligne = reader.readLine();
					if ((ligne == null) || ligne.isEmpty()) {
						throw new NullPointerException("impossible de lire les infos sur la 4e ligne");
					}
					matcher = pattern.matcher(ligne);
					if (!matcher.matches()) {
						throw new NullPointerException("impossible d'identifier les infos sur la 4e ligne");
					}
					reactionMassifElastique.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(2))));
					tassement.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(3))));
				}

				// 5: ligne ignoree, puis moments radiaux et tangentiels
				ligne = reader.readLine();
				// The line read just before this one is not checked, so its content and even its
				// absence are accepted.
				pattern = Pattern.compile(TAB_LIGNES[5]);
				// With N = 11 this block reads 22 lines.
				for (int i = 0; i < nodesCount * 2; i++) {
					ligne = reader.readLine();
					if ((ligne == null) || ligne.isEmpty()) {
						throw new NullPointerException("impossible de lire les infos sur la 6e ligne");
					}
					matcher = pattern.matcher(ligne);
					if (!matcher.matches()) {
						throw new NullPointerException("impossible d'identifier les infos sur la 6e ligne");
					}
					momentsRadiaux.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(2))));
					momentsTangentiels.add(new Pair<Double,Double>(smartParseDouble(matcher.group(1)),
								smartParseDouble(matcher.group(3))));
				}
			} catch (NumberFormatException e) {
				// The conversion lets the outer catch wrap number failures into IOException like
				// the other failures.
				throw new NullPointerException("impossible de lire un nombre");
			}

		} catch (NullPointerException e1) {
			// arret du decodage
			throw new IOException(e1.getMessage(), e1);
		} finally {
			// Closing the reader also closes the supplied InputStream.
			reader.close();
		}
	}

	/**
	 * @return the effortsTranchants
	 */
	public Sequence<Pair<Double, Double>> getEffortsTranchants() {
		return effortsTranchants.cloneSequence();
	}

	/**
	 * @return the fleches
	 */
	public Sequence<Pair<Double, Double>> getFleches() {
		return fleches.cloneSequence();
	}

	/**
	 * @return the moments radiaux.
	 */
	public Sequence<Pair<Double, Double>> getMomentsRadiaux() {
		return momentsRadiaux.cloneSequence();
	}

	/**
	 * @return the moments tangentiels.
	 */
	public Sequence<Pair<Double, Double>> getMomentsTangentiels() {
		return momentsTangentiels.cloneSequence();
	}

	/**
	 * @return the nodesCount
	 */
	public int getNodesCount() {
		return nodesCount;
	}

	public int getElementCount() {
		// The element count is derived as N - 1 rather than read from the second line, e.g. 11
		// nodes give 10 elements.
		return nodesCount - 1;
	}

	public Sequence<Pair<Double, Double>> getReactionAppuisSurfaciques() {
		return reactionAppuisSurfaciques.cloneSequence();
	}

	public Sequence<Pair<Double, Double>> getReactionMassifElastique() {
		return reactionMassifElastique.cloneSequence();
	}

	public Sequence<Pair<Double, Double>> getTassement() {
		return tassement.cloneSequence();
	}
}
