/*
 * Parses lines of four numeric fields into one DefaultElementResult per element. Each element
 * takes a block of 7 lines, or 9 for a rectangular mesh. The x, y and value arrays are filled one
 * line at a time, and the result is emitted when the last line of the block is read. At some
 * positions within the block, the coordinates are taken from the matching element of the variant's
 * mesh instead of the file, when the element number lies within that mesh. All parsing happens in
 * the constructor, and the getters then read the list.
 */
package evrilio.foxta.file;

import java.awt.geom.Point2D;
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
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.Triangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

public class RES05Decoder extends Decoder {
  private final boolean      rectangularMesh;
  private final List2<ElementResult> elementResults;

  public RES05Decoder(InputStream is, TasplaqVariant variant, boolean _rectangularMesh) throws IOException {
    rectangularMesh = _rectangularMesh;
    elementResults = new SmartList<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    // The four groups share the field syntax of the other decoders: signed decimals with a dot or
    // comma, an exponent, Infinity, NaN, #VALUE!, or asterisks.
    Pattern p = Pattern.compile("((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)");
    String line;
    int counter = 0;
    // Only the mesh selected by the flag is fetched. The other stays null, and every later use is
    // guarded by the same flag.
    Sequence<Triangle> trianglesOfMesh1 = !rectangularMesh ? variant.mesh1.getTriangles() : null;
    Sequence<Rectangle> rectanglesOfMesh2 = rectangularMesh ? variant.mesh2.getRectangles() : null;
    // Null arrays mean no block is open. They are allocated on the first line of a block and
    // cleared once it is emitted.
    double x[] = null;
    double y[] = null;
    double v[] = null;

    while ((line = reader.readLine()) != null) {
      counter += 1;
      Matcher m = p.matcher(line.trim());

      if (m.matches()) {
        int number;
        ParsedInteger intNumber = smartParseInteger2(m.group(1));

        if (intNumber.isStar()) {
          number = (counter + (rectangularMesh ? 8 : 6)) / (rectangularMesh ? 9 : 7);
        } else {
          number = intNumber.get();
        }

        // Position of this line within the current element's block of lines
        int nodeNumber = counter - (number - 1) * (rectangularMesh ? 9 : 7);
        final double   xx;
        final double   yy;

        if (nodeNumber == 1) {
          if (rectangularMesh) {
            // Elements numbered beyond the mesh size fall back to the coordinates written in the
            // file.
            if (number <= rectanglesOfMesh2.size()) {
              xx = rectanglesOfMesh2.get(number - 1).getNode1().getX();
              yy = rectanglesOfMesh2.get(number - 1).getNode1().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          } else {
            if (number <= trianglesOfMesh1.size()) {
              xx = trianglesOfMesh1.get(number - 1).getNode1().getX();
              yy = trianglesOfMesh1.get(number - 1).getNode1().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          }
        } else if (nodeNumber == 2) {
          if (rectangularMesh) {
            if (number <= rectanglesOfMesh2.size()) {
              xx = rectanglesOfMesh2.get(number - 1).getNode4().getX();
              yy = rectanglesOfMesh2.get(number - 1).getNode4().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          } else {
            if (number <= trianglesOfMesh1.size()) {
              xx = trianglesOfMesh1.get(number - 1).getNode2().getX();
              yy = trianglesOfMesh1.get(number - 1).getNode2().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          }
        } else if (nodeNumber == 3) {
          if (rectangularMesh) {
            if (number <= rectanglesOfMesh2.size()) {
              xx = rectanglesOfMesh2.get(number - 1).getNode2().getX();
              yy = rectanglesOfMesh2.get(number - 1).getNode2().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          } else {
            if (number <= trianglesOfMesh1.size()) {
              xx = trianglesOfMesh1.get(number - 1).getNode3().getX();
              yy = trianglesOfMesh1.get(number - 1).getNode3().getY();
            } else {
              xx = smartParseDouble(m.group(2));
              yy = smartParseDouble(m.group(3));
            }
          }
        } else if ((rectangularMesh) && (nodeNumber == 4)) {
          if (number <= rectanglesOfMesh2.size()) {
            xx = rectanglesOfMesh2.get(number - 1).getNode3().getX();
            yy = rectanglesOfMesh2.get(number - 1).getNode3().getY();
          } else {
            xx = smartParseDouble(m.group(2));
            yy = smartParseDouble(m.group(3));
          }
        } else if ((rectangularMesh) && (nodeNumber == 7)) {
          if (number <= rectanglesOfMesh2.size()) {
            Point2D center = rectanglesOfMesh2.get(number - 1).computeCenter();
            xx = center.getX();
            yy = center.getY();
          } else {
            xx = smartParseDouble(m.group(2));
            yy = smartParseDouble(m.group(3));
          }
        } else {
          // The remaining positions (5, 6, 8 and 9 for rectangles, and 4 to 7 for triangles)
          // always use the file coordinates.
          xx = smartParseDouble(m.group(2));
          yy = smartParseDouble(m.group(3));
        }

        if (x == null) {
          x = new double[rectangularMesh ? 9 : 7];
          y = new double[rectangularMesh ? 9 : 7];
          v = new double[rectangularMesh ? 9 : 7];
        }

        // An explicit number that disagrees with the line position gives a nodeNumber outside 1 to
        // the block size, and indexing then throws ArrayIndexOutOfBoundsException.
        x[nodeNumber - 1] = xx;
        y[nodeNumber - 1] = yy;
        v[nodeNumber - 1] = smartParseDouble(m.group(4));

        // The arrays are handed to the result and then nulled, so the next block gets fresh ones.
        // A file ending partway through a block drops that incomplete block.
        if (nodeNumber == (rectangularMesh ? 9 : 7)) {
          elementResults.add(new DefaultElementResult(number, x, y, v));
          x = null;
          y = null;
          v = null;
        }
      } else {
        throw new IOException("Bad element result found");
      }
    }

    reader.close();
  }

  public int getElementResultCount() {
    return elementResults.size();
  }

  public ElementResult getElementResult(int idx) {
    return elementResults.get(idx);
  }

  /**
   * The fast path assumes element numbers run 1 to n in order and checks index number - 1.
   * Otherwise it scans by identifier and returns null when nothing matches.
   */
  public ElementResult getElementResultWithNumber(int number) {
    ElementResult elementResult = (number >= 1 && number <= elementResults.size()) ? elementResults.get(number - 1) : null;

    if (elementResult == null || elementResult.getIdentifier() != number) {
      elementResult = null;

      for (ElementResult result : elementResults) {
        if (result.getIdentifier() == number) {
          elementResult = result;
          break;
        }
      }
    }

    return elementResult;
  }

  public Stream<ElementResult> getElementResultStream() {
    return elementResults.stream();
  }

}
