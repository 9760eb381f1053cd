/*
 * Finds the curve point closest on screen to the mouse, the named curves that pass through it, and
 * the tooltip lines for it. findNearestPoint picks the point, getCurvesAtPoint matches curves to
 * it by exact coordinates, and getTooltipLines formats the common coordinate and each curve's own
 * value. Curves without naming, such as MarginCurve, are left out of both searches.
 */
package evrilio.foxta.gui.chart;

import java.awt.geom.Point2D;

import evrilio.common.List2;
import evrilio.common.Selector;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Picks among the points of the named curves that the chart info's selector accepts. The first
 * tooltip line gives the common coordinate, then one line per curve gives its own coordinate: x
 * then each y for VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS, y then each x otherwise.
 */
public class DefaultTooltipFeeder implements TooltipFeeder {

    private final AxisOrder axisOrder;
    private final Selector<Point2D> pointSelector;

    public DefaultTooltipFeeder(AxisOrder axisOrder) {
        this(axisOrder, null);
    }

    public DefaultTooltipFeeder(AxisOrder axisOrder, evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
        this.axisOrder = axisOrder;
        // Without chart info, every point is accepted.
        this.pointSelector = chartInfo != null ? chartInfo.getPointSelector() : p -> true;
    }

    @Override
    public Point2D findNearestPoint(Chart chart, Point2D valuePoint, ValueToPixel valueToPixel) {
        // Distances are measured in pixels, so the axes' different value scales count equally on
        // screen.
        Point2D mouse = valueToPixel.convert(valuePoint.getX(), valuePoint.getY());
        Point2D nearest = null;
        double nearestDistance = Double.POSITIVE_INFINITY;
        for (Curve curve : chart.getCurves()) {
            // Unnamed curves are never offered for a tooltip here.
            if (curve.getNaming() == null)
                continue;
            for (CurveFragment fragment : curve.getFragments()) {
                for (int i = 0; i < fragment.getPointCount(); i++) {
                    Point2D point = new Point2D.Double(fragment.getX(i), fragment.getY(i));
                    if (Double.isNaN(point.getX()) || Double.isNaN(point.getY()) || !pointSelector.select(point))
                        continue;
                    double distance = valueToPixel.convert(point.getX(), point.getY()).distance(mouse);
                    // The strict comparison keeps the first point met when two are equally close.
                    // When no point qualifies, null is returned.
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearest = point;
                    }
                }
            }
        }
        return nearest;
    }

    @Override
    public Sequence<Curve> getCurvesAtPoint(Chart chart, Point2D point) {
        List2<Curve> curves = new SmartList<>();
        for (Curve curve : chart.getCurves()) {
            if (curve.getNaming() != null && hasPoint(curve, point))
                curves.add(curve);
        }
        return curves;
    }

    private static boolean hasPoint(Curve curve, Point2D point) {
        // Coordinates are compared with ==, so only a point built from fragment values, like those
        // findNearestPoint returns, matches.
        for (CurveFragment fragment : curve.getFragments())
            for (int i = 0; i < fragment.getPointCount(); i++)
                if (fragment.getX(i) == point.getX() && fragment.getY(i) == point.getY())
                    return true;
        return false;
    }

    @Override
    public Sequence<Script> getTooltipLines(Chart chart, Sequence<Curve> curves, Point2D point) {
        // Example with xFirst: the point (2.0, 5.0) gives a first line made from the horizontal
        // axis name and 2.0, then one line per curve made from its tooltip name and 5.0.
        boolean xFirst = axisOrder == AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS;
        List2<Script> lines = new SmartList<>();
        Script axisName = xFirst ? chart.getHorizontalAxisName() : chart.getVerticalAxisName();
        String common = xFirst
                ? chart.getHorizontalAxisUnit().present(point.getX(), chart.getHorizontalAxisFormatter())
                : chart.getVerticalAxisUnit().present(point.getY(), chart.getVerticalAxisFormatter());
        // A missing axis name leaves the line starting with " = ".
        lines.add((axisName != null ? axisName : new Script("")).append(new Script(" = " + common)));
        for (Curve curve : curves) {
            Script name = curve.getNaming().getTooltipName();
            // A curve without a tooltip name or a formatter gets no line, since present formats
            // through the formatter.
            if (name != null && curve.getFormatter() != null)
                lines.add(name.append(new Script(" = " + curve.getUnit().present(xFirst ? point.getY() : point.getX(), curve.getFormatter()))));
        }
        return lines;
    }
}
