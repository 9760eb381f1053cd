/*
 * Pairs a results file of five-field lines with the variant's imposed nodes. Each line becomes a
 * PointResult carrying that node's x, y and z, plus the fifth field as t. After reading, the
 * decoder records the bounding rectangle of all imposed points. When there are at least three
 * point results, it Delaunay-triangulates their plan positions, rescaled when large, into
 * DefaultElementResult triangles that carry the unscaled coordinates and t values. Everything is
 * computed in the constructor, and the getters only read the lists.
 */
package evrilio.foxta.file;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.mesh.DelaunayTriangulator;
import evrilio.foxta.business.Tuple3D;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.role.ImposedNode;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

public class RES08Decoder extends Decoder {
  private final List2<PointResult>   pointResults = new SmartList<>();
  private final List2<ElementResult> elementResults = new SmartList<>();
  /**
   * Covers every imposed point, not only the ones referenced by a line. With no imposed points the
   * min and max fall back to 0 and 1, giving the rectangle (0, 0, 1, 1).
   */
  private final Rectangle2D          imposedPointBounds;

  public RES08Decoder(InputStream is, TasplaqVariant variant) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    // Five whitespace-separated groups with the same field syntax as the other decoders. Only
    // groups 1 and 5 are read below, but groups 2 to 4 must still match.
    Pattern p = Pattern.compile("((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)");
    String line;
    int counter = 0;
    List2<Tuple3D> imposedPoints = new SmartList<>();

    // Collects every Punctual geometry of an ImposedNode entity, in entity order. A line numbered n
    // (or the n-th line, when its number overflowed) is paired with the n-th point collected here.
    for (Entity entity : variant.entitiesProperty()) {
      for (Geometry singleGeometry : entity.getGeometries()) {
        if (singleGeometry instanceof Punctual) {
          if (entity.getRole() instanceof ImposedNode) {
            Punctual        singlePunctual = (Punctual   )singleGeometry;
            ImposedNode aImposedNode  = (ImposedNode)entity.getRole();

            imposedPoints.add(new Tuple3D(singlePunctual.getX()
                                        , singlePunctual.getY()
                                        , aImposedNode.zProperty().get()));
          }
        }
      }
    }

    while ((line = reader.readLine()) != null) {
      counter += 1;
      Matcher m = p.matcher(line.trim());

      if (m.matches()) {
        int number;
        ParsedInteger intNumber = smartParseInteger2(m.group(1));

        if (intNumber.isStar()) {
          // An overflowed number takes the line position, so line n is paired with the n-th
          // imposed point.
          number = counter;
        } else {
          number = intNumber.get();
        }

        pointResults.add(new PointResult(number
                                       , imposedPoints.get(number - 1).getX()
                                       , imposedPoints.get(number - 1).getY()
                                       , imposedPoints.get(number - 1).getZ()
                                       , smartParseDouble(m.group(5))
                                       ));
      } else {
        throw new IOException("Bad point result found");
      }
    }

    reader.close();
    // Coordinates far from the origin are normalized before triangulation
    final double xMin = imposedPoints.stream().mapToDouble(Tuple3D::getX).min().orElse(0.0);
    final double xMax = imposedPoints.stream().mapToDouble(Tuple3D::getX).max().orElse(1.0);
    final double xDelta = xMax - xMin;
    final DoubleUnaryOperator kx;

    // Rescaling applies when the span exceeds 100 or either end lies beyond ±100, and maps x to (x
    // - xMin) / xDelta. For example, with xMin 1000 and xMax 1200, 1100 becomes 0.5. A null
    // operator means coordinates are used unchanged.
    if ((xDelta > 100.0) || (xMin < -100.0) || (xMax > 100.0)) {
      kx = x -> (x - xMin) / xDelta;
    } else {
      kx = null;
    }

    final double yMin = imposedPoints.stream().mapToDouble(Tuple3D::getY).min().orElse(0.0);
    final double yMax = imposedPoints.stream().mapToDouble(Tuple3D::getY).max().orElse(1.0);
    final double yDelta = yMax - yMin;
    final DoubleUnaryOperator ky;

    if ((yDelta > 100.0) || (yMin < -100.0) || (yMax > 100.0)) {
      ky = y -> (y - yMin) / yDelta;
    } else {
      ky = null;
    }

    // The bounds stay in the original, unscaled coordinates.
    imposedPointBounds = new Rectangle2D.Double(xMin, yMin, xMax - xMin, yMax - yMin);

    // Fewer than three point results give no element results.
    if (pointResults.size() >= 3) {
      DelaunayTriangulator        delaunay = new DelaunayTriangulator(message -> Common.getLogger().warn(message));
      // Keys are the scaled points of the listed results, and the lookups below rely on the
      // triangulator returning points equal to those inserted. Point2D.Double compares by
      // coordinates, so two results at the same place share one key and the later one wins.
      Map<Point2D, PointResult> pointMap = new HashMap<>(pointResults.size());

      for (int i = 0; i < pointResults.size(); i += 1) {
        PointResult point = pointResults.get(i);
        // The point inserted and the map key are the same scaled object, so each triangle vertex
        // can be traced back to its result.
        Point2D p2D = new Point2D.Double(kx == null ? point.getX() : kx.applyAsDouble(point.getX()), ky == null ? point.getY() : ky.applyAsDouble(point.getY()));

        delaunay.insertNode(p2D);
        pointMap.put(p2D, point);
      }

      // Each array holds the three vertices of one triangle.
      List2<Point2D[]> trianglesPoints = delaunay.computeTriangles();

      for (int i = 0; i < trianglesPoints.size(); i += 1) {
        Point2D[]    triplet = trianglesPoints.get(i);
        // Each result carries the coordinates of the imposed node its number names.
        PointResult    point1 = pointMap.get(triplet[0]);
        PointResult    point2 = pointMap.get(triplet[1]);
        PointResult    point3 = pointMap.get(triplet[2]);

        // The element stores the results' original coordinates, not the scaled ones used for
        // triangulation.
        double[] x = new double[] { point1.getX(), point2.getX(), point3.getX()};
        double[] y = new double[] { point1.getY(), point2.getY(), point3.getY()};
        double[] v = new double[] { point1.getT(), point2.getT(), point3.getT()};

        // Elements are numbered 1 upward in the order the triangulator returns them.
        elementResults.add(new DefaultElementResult(i + 1, x, y, v));
      }
    }
  }

  public Rectangle2D getImposedPointBounds() {
    return imposedPointBounds;
  }

  public int getHorizontalElementResultCount() {
    return elementResults.size();
  }

  public ElementResult getHorizontalElementResult(int idx) {
    return elementResults.get(idx);
  }

  /**
   * Element numbers are i + 1 by construction, so for a number in range the entry at index number
   * - 1 matches directly. The scan and the null result cover any other case.
   */
  public ElementResult getHorizontalElementResultWithNumber(int number) {
    ElementResult elementResult = elementResults.get(number - 1);

    if (elementResult.getIdentifier() != number) {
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

  public Stream<ElementResult> getHorizontalElementResultStream() {
    return elementResults.stream();
  }

  public int getPointResultCount() {
    return pointResults.size();
  }

  public PointResult getPointResult(int idx) {
    return pointResults.get(idx);
  }

  /**
   * Point numbers come from the file and may not equal position plus one, so a mismatch falls back
   * to a linear scan, and null is returned when no result carries the number.
   */
  public PointResult getPointResultWithNumber(int number) {
    if (pointResults.get(number - 1).getPointNumber() == number) {
      return pointResults.get(number - 1);
    }

    for (PointResult result : pointResults) {
      if (result.getPointNumber() == number) {
        return result;
      }
    }

    return null;
  }

  public Stream<PointResult> getPointResultStream() {
    return pointResults.stream();
  }

  /**
   * Couples one imposed node's coordinates and elevation with the value t read from the fifth
   * column of its line.
   */
  public static class PointResult {
    private final int  pointNumber;
    private final double    x;
    private final double    y;
    private final double    z;
    private final double    t;

    private PointResult(int _pointNumber, double _x, double _y, double _z, double _t) {
      pointNumber = _pointNumber;
      x = _x;
      y = _y;
      z = _z;
      t = _t;
    }

    public int getPointNumber() {
      return pointNumber;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }

    public double getZ() {
      return z;
    }

    public double getT() {
      return t;
    }

  };

}
