/*
 * Reads a plain-text result listing in which each line carries an element number, an x and y
 * coordinate and one result value, and groups the lines into per-element blocks of 9 lines for
 * rectangular meshes or 7 for triangular ones. The constructor does all the parsing. For corner
 * and centre positions it takes coordinates from the variant's mesh when the element exists there,
 * and from the file otherwise. It stores one ElementResult per completed block, and the accessors
 * then only read that list.
 */
package evrilio.foxta.file;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.Triangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

public class RES09Decoder extends Decoder {

  /**
   * Chooses between the rectangle layout (mesh2, 9 lines per element) and the triangle layout
   * (mesh1, 7 lines per element) for both coordinate lookup and block size.
   */
  private final boolean rectangularMesh;
  /**
   * Filled in file order by the constructor, one entry per complete block; entries normally sit in
   * element order, which the fast path of getElementResultWithNumber relies on.
   */
  private final List2<ElementResult> elementResults;

  public RES09Decoder(InputStream inputStream, TasplaqVariant variant, boolean rectangularMesh) throws IOException {
    super();

    this.rectangularMesh = rectangularMesh;
    elementResults = new SmartList<>();

    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    String fileLine;

    // Matches exactly four whitespace-separated fields after trimming. Each field may be a signed
    // decimal with a dot or comma and an optional exponent, a signed Infinity, NaN, #VALUE! or a
    // run of asterisks. A line with any other layout aborts the whole decode with an IOException.
    Pattern pattern =
        Pattern.compile("((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?" +
                        "|(?:\\+|-)?Infinity" +
                        "|NaN" +
                        "|#VALUE!" +
                        "|\\*+)" +
                        "\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?" +
                        "|(?:\\+|-)?Infinity" +
                        "|NaN" +
                        "|#VALUE!" +
                        "|\\*+)" +
                        "\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?" +
                        "|(?:\\+|-)?Infinity" +
                        "|NaN" +
                        "|#VALUE!" +
                        "|\\*+)" +
                        "\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?" +
                        "|(?:\\+|-)?Infinity" +
                        "|NaN" +
                        "|#VALUE!" +
                        "|\\*+)");
    int lineCounter = 0;
    // Only the sequence for the chosen mesh type is fetched; the other stays null and is never
    // read, because every access below is guarded by the same flag.
    Sequence<Triangle> triangles = rectangularMesh ? null : variant.mesh1.getTriangles();
    Sequence<Rectangle> rectangles = rectangularMesh ? variant.mesh2.getRectangles() : null;

    double[] nodeXResA = null;
    double[] nodeYResA = null;
    double[] resA = null;
    while ((fileLine = bufferedReader.readLine()) != null) {
      ++lineCounter;
      Matcher matcher = pattern.matcher(fileLine.trim());
      if (!matcher.matches()) {
        throw new IOException("Bad element result found");
      }

      ParsedInteger parsedIndexElement = smartParseInteger2(matcher.group(1));
      int indexElement;
      if (parsedIndexElement.isStar()) {
        // Each element spans 9 lines (rectangles) or 7 lines (triangles)
        indexElement = (lineCounter + (rectangularMesh ? 8 : 6)) / (rectangularMesh ? 9 : 7);
      } else {
        indexElement = parsedIndexElement.get();
      }
      int indexNode = lineCounter - ((indexElement - 1) * (rectangularMesh ? 9 : 7));

      double nodeXRes, nodeYRes;
      // Positions 1 to 4 of a rectangle block map to its corners in the order node1, node4, node2,
      // node3, and positions 1 to 3 of a triangle block map to node1, node2, node3. Mesh
      // coordinates replace the file's columns whenever the element number is within the mesh.
      if (indexNode == 1) {
        if (rectangularMesh) {
          if (indexElement <= rectangles.size()) {
            nodeXRes = rectangles.get(indexElement - 1).getNode1().getX();
            nodeYRes = rectangles.get(indexElement - 1).getNode1().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        } else {
          if (indexElement <= triangles.size()) {
            nodeXRes = triangles.get(indexElement - 1).getNode1().getX();
            nodeYRes = triangles.get(indexElement - 1).getNode1().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        }
      } else if (indexNode == 2) {
        if (rectangularMesh) {
          if (indexElement <= rectangles.size()) {
            nodeXRes = rectangles.get(indexElement - 1).getNode4().getX();
            nodeYRes = rectangles.get(indexElement - 1).getNode4().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        } else {
          if (indexElement <= triangles.size()) {
            nodeXRes = triangles.get(indexElement - 1).getNode2().getX();
            nodeYRes = triangles.get(indexElement - 1).getNode2().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        }
      } else if (indexNode == 3) {
        if (rectangularMesh) {
          if (indexElement <= rectangles.size()) {
            nodeXRes = rectangles.get(indexElement - 1).getNode2().getX();
            nodeYRes = rectangles.get(indexElement - 1).getNode2().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        } else {
          if (indexElement <= triangles.size()) {
            nodeXRes = triangles.get(indexElement - 1).getNode3().getX();
            nodeYRes = triangles.get(indexElement - 1).getNode3().getY();
          } else {
            nodeXRes = smartParseDouble(matcher.group(2));
            nodeYRes = smartParseDouble(matcher.group(3));
          }
        }
      } else if (rectangularMesh && (indexNode == 4)) {
        if (indexElement <= rectangles.size()) {
          nodeXRes = rectangles.get(indexElement - 1).getNode3().getX();
          nodeYRes = rectangles.get(indexElement - 1).getNode3().getY();
        } else {
          nodeXRes = smartParseDouble(matcher.group(2));
          nodeYRes = smartParseDouble(matcher.group(3));
        }
      } else if (rectangularMesh && (indexNode == 7)) {
        if (indexElement <= rectangles.size()) {
          Point2D center = rectangles.get(indexElement - 1).computeCenter();
          nodeXRes = center.getX();
          nodeYRes = center.getY();
        } else {
          nodeXRes = smartParseDouble(matcher.group(2));
          nodeYRes = smartParseDouble(matcher.group(3));
        }
      } else {
        nodeXRes = smartParseDouble(matcher.group(2));
        nodeYRes = smartParseDouble(matcher.group(3));
      }

      // Arrays are allocated at the first line of each block and handed over when the block ends,
      // so each ElementResult keeps its own arrays; a trailing block with too few lines is never
      // added.
      if (nodeXResA == null) {
        nodeXResA = new double[rectangularMesh ? 9 : 7];
        nodeYResA = new double[rectangularMesh ? 9 : 7];
        resA = new double[rectangularMesh ? 9 : 7];
      }
      nodeXResA[indexNode - 1] = nodeXRes;
      nodeYResA[indexNode - 1] = nodeYRes;
      // The fourth column is this position's result value, parsed even when the coordinates come
      // from the mesh.
      resA[indexNode - 1] = smartParseDouble(matcher.group(4));

      if (indexNode == (rectangularMesh ? 9 : 7)) {
        elementResults.add(new DefaultElementResult(indexElement, nodeXResA, nodeYResA, resA));
        nodeXResA = null;
        nodeYResA = null;
        resA = null;
      }
    }

    bufferedReader.close();
  }

  public int getElementResultCount() {
    return elementResults.size();
  }

  public ElementResult getElementResult(int index) {
    return elementResults.get(index);
  }

  /**
   * Tries list position elementNumber - 1 first, which holds the match when results are stored in
   * element order from 1, and falls back to a linear scan by identifier. Returns null when no
   * result carries that number.
   */
  public ElementResult getElementResultWithNumber(int elementNumber) {
    ElementResult elementResult = elementResults.get(elementNumber - 1);
    if (elementResult.getIdentifier() != elementNumber) {
      elementResult = null;
      Iterator<ElementResult> it = elementResults.iterator();
      for (; it.hasNext();) {
        ElementResult elRes = it.next();
        if (elRes.getIdentifier() == elementNumber) {
          elementResult = elRes;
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
