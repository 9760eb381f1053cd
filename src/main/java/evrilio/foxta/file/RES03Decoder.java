/*
 * Reads a text stream of result lines, each holding six numeric fields, into ElementResult records
 * (element number, x, y, Mx, My, Mxy) kept in file order. The constructor does all the parsing and
 * closes the reader, and the getters then only read the list. Any line that does not match the
 * six-field pattern stops construction with an IOException. Each element is expected to take 3
 * consecutive lines, or 4 when the mesh is rectangular. That block size is used both to recover
 * overflowed element numbers and to bound getElementResultsWithNumber.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class RES03Decoder extends Decoder {
  private final boolean       rectangularMesh;
  private final List2<ElementResult> elementResults;

  public RES03Decoder(InputStream is, boolean _rectangularMesh) throws IOException {
    rectangularMesh = _rectangularMesh;
    elementResults = new SmartList<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    // Each of the six whitespace-separated groups accepts a signed decimal with a dot or comma
    // separator and an optional exponent, or Infinity, NaN, #VALUE!, or a run of asterisks.
    Pattern p = Pattern.compile("((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)");
    String line;
    int counter = 0;

    while ((line = reader.readLine()) != null) {
      counter += 1;
      // The line is trimmed because matches() must cover the whole line, so surrounding blanks
      // would otherwise reject it.
      Matcher m = p.matcher(line.trim());

      if (m.matches()) {
        int number;
        ParsedInteger intNumber = smartParseInteger2(m.group(1));

        if (intNumber.isStar()) {
          number = (counter + (rectangularMesh ? 3 : 2)) / (rectangularMesh ? 4 : 3);
        } else {
          number = intNumber.get();
        }

        elementResults.add(new ElementResult(number
                                           , smartParseDouble(m.group(2))
                                           , smartParseDouble(m.group(3))
                                           , smartParseDouble(m.group(4))
                                           , smartParseDouble(m.group(5))
                                           , smartParseDouble(m.group(6))
                                             ));
      } else {
        // Any non-matching line, blank lines included, ends parsing.
        throw new IOException("Bad element result found");
      }
    }

    reader.close();
  }

  public boolean isRectangularMesh() {
    return rectangularMesh;
  }

  public int getElementResultCount() {
    return elementResults.size();
  }

  public ElementResult getElementResult(int idx) {
    return elementResults.get(idx);
  }

  /**
   * Scans in file order and keeps the lines carrying this element number. It stops once a full
   * block of 3 or 4 lines is found, and returns an empty sequence when none match.
   */
  public Sequence<ElementResult> getElementResultsWithNumber(int number) {
    List2<ElementResult>   elementResultsWithNumber = new SmartList<>(rectangularMesh ? 4 : 3);

    for (ElementResult elementResult : elementResults) {
      if (elementResult.getElementNumber() == number) {
        elementResultsWithNumber.add(elementResult);

        if (elementResultsWithNumber.size() == (rectangularMesh ? 4 : 3)) {
          break;
        }
      }
    }

    return elementResultsWithNumber;
  }

  public Stream<ElementResult> getElementResultStream() {
    return elementResults.stream();
  }

  public static class ElementResult implements ResultCoordinates {
    private final int  elementNumber;
    private final double    x;
    private final double    y;
    private final double    Mx;
    private final double    My;
    private final double    Mxy;

    private ElementResult(int _elementNumber, double _x, double _y, double _Mx, double _My, double _Mxy) {
      elementNumber = _elementNumber;
      x = _x;
      y = _y;
      Mx = _Mx;
      My = _My;
      Mxy = _Mxy;
    }

    public int getElementNumber() {
      return elementNumber;
    }

    @Override
    public double getX() {
      return x;
    }

    @Override
    public double getY() {
      return y;
    }

    public double getMx() {
      return Mx;
    }

    public double getMy() {
      return My;
    }

    public double getMxy() {
      return Mxy;
    }

  };

}
