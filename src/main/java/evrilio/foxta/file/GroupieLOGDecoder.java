/*
 * Scans a text log line by line and records, for each load case number, whether its run converged,
 * so that areAllLoadCasesConverged can report on the whole run. A CHARGE line opens a load case,
 * and iteration lines, warning lines and a closing FIN line then decide its state. Only the first
 * state stored for a load case counts, because every insertion first checks that the number is not
 * yet in the list.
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
import evrilio.common.SmartList;
import evrilio.foxta.business.module.groupie.GroupieVariant;

public class GroupieLOGDecoder
  extends Decoder
{

  /**
   * Pairs of load case number and converged flag, in the order the states were decided, with at
   * most one pair per number.
   */
  private final List2<Pair<Integer, Boolean>> convergedStates = new SmartList<>();

  private static final boolean VERBOSE = false;

  public GroupieLOGDecoder(
    final InputStream inputStream,
    final GroupieVariant variant
  ) throws IOException
  {
    try (final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
      final Pattern loadPattern = Pattern.compile("\\s+CHARGE\\s+(\\d+).*");

      // Two floating point numbers (or overflow stars), the second one followed by a percentage sign.
      final Pattern iterationPattern =
          Pattern.compile("\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+) %.*");

      final Pattern notConvergedPattern = Pattern.compile("\\s+ATTENTION.*convergé !.*");
      final Pattern endPattern = Pattern.compile("\\s+FIN.*Fermeture.*");

      String line;
      Matcher matcher;

      // Zero means no load case is open; iteration, warning and end lines are ignored while it is
      // zero.
      int currentLoadCase = 0;
      int iterationCount = 0;

      while((line = reader.readLine()) != null) {
        matcher = loadPattern.matcher(line);

        if(matcher.matches()) {
          final int previousLoadCase = currentLoadCase;

          // A new CHARGE line closes the previous load case, which is stored as converged unless
          // something already marked it as failed.
          if(currentLoadCase != 0) {
            if(convergedStates.stream().noneMatch(state -> state.getKey() == previousLoadCase)) {
              convergedStates.add(new Pair<>(previousLoadCase, true));
            }
          }

          currentLoadCase = Integer.parseInt(matcher.group(1));
          iterationCount = 0;

          continue;
        }

        matcher = iterationPattern.matcher(line);

        if((currentLoadCase > 0) && matcher.matches()) {
          final String iterationToken = matcher.group(1);

          // A token of stars stands for a number too wide for its column, so the count advances by
          // one from the last known value. It stays zero if no numeric count has been seen yet;
          // for example, 9999 followed by stars gives 10000.
          if((iterationToken.length() >= 1) && (iterationToken.substring(0, 1).equals("*"))) {
            if(iterationCount > 0) {
              iterationCount++;
            }
          }
          else {
            // The parsed value is truncated to an int.
            iterationCount = (int) smartParseDouble(iterationToken);
          }

          final int loadCaseNumber = currentLoadCase;

          // Going past the variant's maximal iteration count marks the load case as not converged,
          // and a later CHARGE or FIN line cannot change that.
          if(iterationCount > variant.getMaximalIterationCount()) {
            if(convergedStates.stream().noneMatch(state -> state.getKey() == loadCaseNumber)) {
              convergedStates.add(new Pair<>(loadCaseNumber, false));
            }
          }

          continue;
        }

        matcher = notConvergedPattern.matcher(line);

        // The warning line only counts when the optimized algorithm is off.
        if(!variant.getUseOptimizedAlgorithm() && (currentLoadCase > 0) && matcher.matches()) {
          final int loadCaseNumber = currentLoadCase;

          if(convergedStates.stream().noneMatch(state -> state.getKey() == loadCaseNumber)) {
            convergedStates.add(new Pair<>(loadCaseNumber, false));
          }

          continue;
        }

        matcher = endPattern.matcher(line);

        // A FIN line closes the open load case, storing it as converged unless it was already
        // marked otherwise. It then resets the state, so later lines are ignored until the next
        // CHARGE.
        if((currentLoadCase > 0) && matcher.matches()) {
          final int previousLoadCase = currentLoadCase;

          if(convergedStates.stream().noneMatch(state -> state.getKey() == previousLoadCase)) {
            convergedStates.add(new Pair<>(previousLoadCase, true));
          }

          currentLoadCase = 0;
          iterationCount = 0;
        }
      }
    }
  }

  /**
   * Returns true when every stored state is converged, including when no load case was stored at
   * all. A load case whose log ends before another CHARGE or FIN line, and that never failed, is
   * not stored.
   */
  public boolean areAllLoadCasesConverged()
  {
    return convergedStates.stream().allMatch(state -> state.getValue());
  }

}
