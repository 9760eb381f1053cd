/*
 * Reads a whitespace-separated results file into (x, value) series for deflection, shear force,
 * bending moment, surface support reaction, elastic mass reaction and settlement. The constructor
 * does all the parsing. It reads the node count on the first line, skips the second line, and then
 * matches (nodesCount - 1) * 3 five-column lines and (nodesCount - 1) * 4 three-column lines. Any
 * missing line, pattern mismatch or bad number is raised internally as NullPointerException and
 * rethrown as IOException, so a decoder is either fully filled or never built. The getters expose
 * each list through cloneSequence.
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

public class TasplanSCIDecoder extends Decoder {
	/**
	 * Node count from the first line; the element count is one less.
	 */
	private int nodesCount;
	
	// fleche
	private final List2<Pair<Double, Double>> fleches = new SmartList<>();
	
	// effort tranchant
	private final List2<Pair<Double, Double>> effortsTranchants = new SmartList<>();
	
	// reaction massif elastique
	private final List2<Pair<Double, Double>> reactionMassifElastique = new SmartList<>();
	
	// reaction appuis surfaciques
	private final List2<Pair<Double, Double>> reactionAppuisSurfaciques = new SmartList<>();
	
	// tassement
	private final List2<Pair<Double, Double>> tassement = new SmartList<>();
	
	// moment flechissant
	private final List2<Pair<Double, Double>> momentsFlechissants = new SmartList<>();

	// 3eme ligne {x, fleche, tranchant, moment flechissant, reaction appuis surfaciques}
	// 4eme ligne {x, reaction massif elastique, tassement}
	
	private static final String[] TAB_LIGNES = new String[]{
			"\\s*(\\d+)\\s*",
			"\\s*(\\d+)\\s*",
			"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"+
			"\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)",
			"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
	};

	/**
	 * Numbers must be in exponent form, such as "-1.234E+02" or ".5E-3", or be Infinity, -Infinity
	 * or NaN. A plain "1.0" fails to match and ends parsing with an IOException. The caller's
	 * stream is closed when the constructor ends, whether it succeeds or fails.
	 */
	public TasplanSCIDecoder(InputStream inputStream) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		
		try {
			// The inner try turns NumberFormatException into the same NullPointerException path,
			// so one outer catch produces the IOException.
			try {
				String ligne = reader.readLine();
				
				// A NullPointerException is thrown as the stop signal and turned into an
				// IOException below. A missing or malformed line ends parsing with that error.
				if (ligne == null || ligne.isEmpty())
					throw new NullPointerException("impossible de lire le nombre de noeuds");
				
				Pattern p = Pattern.compile(TAB_LIGNES[0]);
				Matcher m = p.matcher(ligne);
				
				if (!m.matches())
					throw new NullPointerException("impossible d'identifier le nombre de noeuds");
				
				// The first pattern allows surrounding spaces, and the digit group cannot hold a
				// sign, so a negative count fails to match.
				nodesCount = Integer.parseInt(m.group(1));
				
				// 2eme ligne, ignoree
				ligne = reader.readLine();
				
				// The second line is read without a check; if it is missing, the first data read
				// returns null and fails there.
				p = Pattern.compile(TAB_LIGNES[2]);

				// For example, with 11 nodes this reads 30 lines. With a node count of 0 or 1 the
				// loop does not run and the series stay empty.
				for (int i = 0; i < (nodesCount - 1) * 3; ++i) { // 3 blocs de n lignes (n = nombre de donnees)
					ligne = reader.readLine();
						
					if (ligne == null || ligne.isEmpty())
						throw new NullPointerException("impossible de lire les infos sur la 3e ligne");
						
					m = p.matcher(ligne);

					if (!m.matches())
						throw new NullPointerException("impossible d'identifier les infos sur la 3e ligne");
						
					// x, fleche, efforts tranchants, moment flechissant, reaction appuis surfaciques
					fleches.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(2))));
					// Column 1 is the x of each line and is shared by all four series filled from
					// that line, so they stay index-aligned.
					effortsTranchants.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(3))));
					momentsFlechissants.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(4))));
					reactionAppuisSurfaciques.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(5))));
				}

				p = Pattern.compile(TAB_LIGNES[3]);

				// With 11 nodes this reads 40 lines, each giving x, the elastic mass reaction and
				// the settlement.
				for (int i = 0; i < (nodesCount - 1) * 4; ++i) { // 4 blocs de n lignes (n = nombre de donnees)
					ligne = reader.readLine();
					
					if (ligne == null || ligne.isEmpty())
						throw new NullPointerException("impossible de lire les infos sur la 4e ligne");
					
					m = p.matcher(ligne);

					if (!m.matches())
						throw new NullPointerException("impossible d'identifier les infos sur la 4e ligne");
					
					reactionMassifElastique.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(2))));
					tassement.add(new Pair<>(smartParseDouble(m.group(1)), smartParseDouble(m.group(3))));
				}
			} catch (final NumberFormatException ex) {
				// Number errors are routed to the same stop as format errors.
				throw new NullPointerException("impossible de lire un nombre");
			}
		} catch (final NullPointerException ex) {
			// The message and the cause are kept so the caller sees which line type failed.
			throw new IOException(ex.getMessage(), ex);
		} finally {
			reader.close();
		}
	}

	public Sequence<Pair<Double, Double>> getEffortsTranchants() {
		return effortsTranchants.cloneSequence();
	}

	public Sequence<Pair<Double, Double>> getFleches() {
		return fleches.cloneSequence();
	}

	public Sequence<Pair<Double, Double>> getMomentsFlechissants() {
		return momentsFlechissants.cloneSequence();
	}

	public int getNodesCount() {
		return nodesCount;
	}

	/**
	 * Derived from the node count, for example 10 elements for 11 nodes.
	 */
	public int getElementCount() {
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
