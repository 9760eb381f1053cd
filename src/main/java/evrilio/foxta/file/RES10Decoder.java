/*
 * Reads a plain-text listing of point results, each line giving a point number, x, y and three
 * values named mx, my and mxy, and turns it into three parallel lists of per-element results. The
 * constructor first parses every line into a PointResult, taking coordinates from the mesh nodes
 * for numbers within the node count. It then walks the records that follow the node records,
 * pairing each with the mesh element of the same ordinal. Each element result combines the
 * element's corner values, looked up through the node records, with that record's own values.
 */
package evrilio.foxta.file;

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
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.Triangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

public class RES10Decoder extends Decoder {

  /**
   * Selects mesh2 with rectangles (four corners plus one extra record per element) or mesh1 with
   * triangles (three corners plus one).
   */
  private final boolean rectangularMesh;
  /**
   * The three lists are filled together, so entry k of each refers to the same element and shares
   * the same coordinate arrays.
   */
  private final List2<ElementResult> mxElementResults;
  private final List2<ElementResult> myElementResults;
  private final List2<ElementResult> mxyElementResults;

  /**
   * One parsed line. x and y are the mesh node's coordinates when the number falls within the node
   * count, and the file's otherwise; pointNumber is renumbered from 1 for records beyond the
   * nodes.
   */
  private static class PointResult {
    private final int pointNumber;
    private final double x;
    private final double y;
    private final double mx;
    private final double my;
    private final double mxy;

    private PointResult(int pointNumber, double x, double y, double mx, double my, double mxy) {
      super();
      this.pointNumber = pointNumber;
      this.x = x;
      this.y = y;
      this.mx = mx;
      this.my = my;
      this.mxy = mxy;
    }

    @SuppressWarnings("unused")
    private int getPointNumber() {
      return pointNumber;
    }

    private double getX() {
      return x;
    }

    private double getY() {
      return y;
    }

    private double getMx() {
      return mx;
    }

    private double getMy() {
      return my;
    }

    private double getMxy() {
      return mxy;
    }

  }

  public RES10Decoder(InputStream inputStream, TasplaqVariant variant, boolean rectangularMesh) throws IOException {
    super();

    this.rectangularMesh = rectangularMesh;
    mxElementResults = new SmartList<>();
    myElementResults = new SmartList<>();
    mxyElementResults = new SmartList<>();

    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    String fileLine;

    // Each of the six fields accepts a signed decimal with a dot or comma and an optional
    // exponent, a signed Infinity, NaN, #VALUE! or a run of asterisks. A line with any other
    // layout aborts the decode with an IOException.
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
    // The node sequence decides both which point numbers take mesh coordinates and where the
    // element records start in pointResults.
    Sequence<Node> nodes = rectangularMesh ? variant.mesh2.getNodes() : variant.mesh1.getNodes();
    List2<PointResult> pointResults = new SmartList<>();
    while ((fileLine = bufferedReader.readLine()) != null) {
      ++lineCounter;
      Matcher matcher = pattern.matcher(fileLine.trim());
      if (!matcher.matches()) {
        throw new IOException("Bad point result found");
      }

      ParsedInteger parsedPointNumber = smartParseInteger2(matcher.group(1));
      int pointNumber;
      // An asterisk point number is replaced by the 1-based line position.
      if (parsedPointNumber.isStar()) {
        pointNumber = lineCounter;
      } else {
        pointNumber = parsedPointNumber.get();
      }

      double nodeXRes, nodeYRes;
      // With 100 nodes, point 42 takes node 42's coordinates, while point 105 keeps the file's x
      // and y and is stored with number 5.
      if (pointNumber <= nodes.size()) {
        nodeXRes = nodes.get(pointNumber - 1).getX();
        nodeYRes = nodes.get(pointNumber - 1).getY();
      } else {
        nodeXRes = smartParseDouble(matcher.group(2));
        nodeYRes = smartParseDouble(matcher.group(3));
      }

      pointResults.add(new PointResult(pointNumber > nodes.size() ? pointNumber - nodes.size()
                                                                 : pointNumber,
                                       nodeXRes,
                                       nodeYRes,
                                       smartParseDouble(matcher.group(4)),
                                       smartParseDouble(matcher.group(5)),
                                       smartParseDouble(matcher.group(6))));
    }

    bufferedReader.close();

    // Only the sequence for the chosen mesh type is fetched; the other stays null, and every
    // access to it is guarded by rectangularMesh.
    Sequence<Triangle> triangles = rectangularMesh ? null : variant.mesh1.getTriangles();
    Sequence<Rectangle> rectangles = rectangularMesh ? variant.mesh2.getRectangles() : null;

    double[] nodeXResA = null;
    double[] nodeYResA = null;
    double[] mxA = null;
    double[] myA = null;
    double[] mxyA = null;
    // Records at list positions from nodes.size() onward are element records, with position i
    // matched to element i - nodes.size(). With 100 nodes and 80 rectangles, positions 100 to 179
    // give elements 1 to 80, and any further records are skipped because elemResLoaded stays
    // false. The list position, not the parsed point number, drives this pairing.
    for (int i = nodes.size(); i < pointResults.size(); i++) {
      boolean elemResLoaded = false;
      if (rectangularMesh) {
        if ((i - nodes.size()) < rectangles.size()) {
          Rectangle rectangle = rectangles.get(i - nodes.size());
          // Fresh arrays are made per element because the finished results keep references to
          // them; slots 0 to 3 hold the corners in the order node1, node4, node2, node3, and slot
          // 4 holds the element's own record.
          nodeXResA = new double[5];
          nodeYResA = new double[5];
          mxA = new double[5];
          myA = new double[5];
          mxyA = new double[5];
          nodeXResA[0] = rectangle.getNode1().getX();
          nodeXResA[1] = rectangle.getNode4().getX();
          nodeXResA[2] = rectangle.getNode2().getX();
          nodeXResA[3] = rectangle.getNode3().getX();
          nodeXResA[4] = pointResults.get(i).getX();
          nodeYResA[0] = rectangle.getNode1().getY();
          nodeYResA[1] = rectangle.getNode4().getY();
          nodeYResA[2] = rectangle.getNode2().getY();
          nodeYResA[3] = rectangle.getNode3().getY();
          nodeYResA[4] = pointResults.get(i).getY();

          // Corner values come from pointResults at each node's index in the mesh, which requires
          // the first nodes.size() lines to list the nodes in mesh order.
          PointResult pointResult1 = pointResults.get(nodes.indexOf2(rectangle.getNode1()));
          PointResult pointResult2 = pointResults.get(nodes.indexOf2(rectangle.getNode4()));
          PointResult pointResult3 = pointResults.get(nodes.indexOf2(rectangle.getNode2()));
          PointResult pointResult4 = pointResults.get(nodes.indexOf2(rectangle.getNode3()));

          mxA[0] = pointResult1.getMx();
          mxA[1] = pointResult2.getMx();
          mxA[2] = pointResult3.getMx();
          mxA[3] = pointResult4.getMx();
          mxA[4] = pointResults.get(i).getMx();

          myA[0] = pointResult1.getMy();
          myA[1] = pointResult2.getMy();
          myA[2] = pointResult3.getMy();
          myA[3] = pointResult4.getMy();
          myA[4] = pointResults.get(i).getMy();

          mxyA[0] = pointResult1.getMxy();
          mxyA[1] = pointResult2.getMxy();
          mxyA[2] = pointResult3.getMxy();
          mxyA[3] = pointResult4.getMxy();
          mxyA[4] = pointResults.get(i).getMxy();

          elemResLoaded = true;
        }
      } else {
        if ((i - nodes.size()) < triangles.size()) {
          Triangle triangle = triangles.get(i - nodes.size());
          // Triangle arrays have three corner slots in node1, node2, node3 order, plus slot 3 for
          // the element's own record.
          nodeXResA = new double[4];
          nodeYResA = new double[4];
          mxA = new double[4];
          myA = new double[4];
          mxyA = new double[4];
          nodeXResA[0] = triangle.getNode1().getX();
          nodeXResA[1] = triangle.getNode2().getX();
          nodeXResA[2] = triangle.getNode3().getX();
          nodeXResA[3] = pointResults.get(i).getX();
          nodeYResA[0] = triangle.getNode1().getY();
          nodeYResA[1] = triangle.getNode2().getY();
          nodeYResA[2] = triangle.getNode3().getY();
          nodeYResA[3] = pointResults.get(i).getY();

          PointResult pointResult1 = pointResults.get(nodes.indexOf2(triangle.getNode1()));
          PointResult pointResult2 = pointResults.get(nodes.indexOf2(triangle.getNode2()));
          PointResult pointResult3 = pointResults.get(nodes.indexOf2(triangle.getNode3()));

          mxA[0] = pointResult1.getMx();
          mxA[1] = pointResult2.getMx();
          mxA[2] = pointResult3.getMx();
          mxA[3] = pointResults.get(i).getMx();

          myA[0] = pointResult1.getMy();
          myA[1] = pointResult2.getMy();
          myA[2] = pointResult3.getMy();
          myA[3] = pointResults.get(i).getMy();

          mxyA[0] = pointResult1.getMxy();
          mxyA[1] = pointResult2.getMxy();
          mxyA[2] = pointResult3.getMxy();
          mxyA[3] = pointResults.get(i).getMxy();

          elemResLoaded = true;
        }
      }

      // All three results receive the same nodeXResA and nodeYResA arrays and differ only in the
      // value array; the identifier is the 1-based element number.
      if (elemResLoaded) {
        mxElementResults.add(new DefaultElementResult(i - nodes.size() + 1, nodeXResA, nodeYResA, mxA));
        myElementResults.add(new DefaultElementResult(i - nodes.size() + 1, nodeXResA, nodeYResA, myA));
        mxyElementResults.add(new DefaultElementResult(i - nodes.size() + 1, nodeXResA, nodeYResA, mxyA));
      }
    }
  }

  public int getMxElementResultCount() {
    return mxElementResults.size();
  }

  /**
   * index is the 0-based list position, not the element number.
   */
  public ElementResult getMxElementResult(int index) {
    return mxElementResults.get(index);
  }

  /**
   * Checks list position elementNumber - 1 only when it is in range, then falls back to a linear
   * scan by identifier. Returns null if no result has that number.
   */
  public ElementResult getMxElementResultWithNumber(int elementNumber) {
    ElementResult elementResult = elementNumber >= 1 && elementNumber <= mxElementResults.size()
        ? mxElementResults.get(elementNumber - 1) : null;
    if (elementResult == null || elementResult.getIdentifier() != elementNumber) {
      elementResult = null;
      Iterator<ElementResult> it = mxElementResults.iterator();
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

  public Stream<ElementResult> getMxElementResultStream() {
    return mxElementResults.stream();
  }

  public int getMyElementResultCount() {
    return myElementResults.size();
  }

  public ElementResult getMyElementResult(int index) {
    return myElementResults.get(index);
  }

  /**
   * Same position-then-scan lookup as for mx, over the my list, with null when absent.
   */
  public ElementResult getMyElementResultWithNumber(int elementNumber) {
    ElementResult elementResult = elementNumber >= 1 && elementNumber <= myElementResults.size()
        ? myElementResults.get(elementNumber - 1) : null;
    if (elementResult == null || elementResult.getIdentifier() != elementNumber) {
      elementResult = null;
      Iterator<ElementResult> it = myElementResults.iterator();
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

  public Stream<ElementResult> getMyElementResultStream() {
    return myElementResults.stream();
  }

  public int getMxyElementResultCount() {
    return mxyElementResults.size();
  }

  public ElementResult getMxyElementResult(int index) {
    return mxyElementResults.get(index);
  }

  /**
   * Same position-then-scan lookup as for mx, over the mxy list, with null when absent.
   */
  public ElementResult getMxyElementResultWithNumber(int elementNumber) {
    ElementResult elementResult = elementNumber >= 1 && elementNumber <= mxyElementResults.size()
        ? mxyElementResults.get(elementNumber - 1) : null;
    if (elementResult == null || elementResult.getIdentifier() != elementNumber) {
      elementResult = null;
      Iterator<ElementResult> it = mxyElementResults.iterator();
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

  public Stream<ElementResult> getMxyElementResultStream() {
    return mxyElementResults.stream();
  }

}
