/*
 * Builds one single-point fragment for each V-H point. Each point is coloured by getVHState, which
 * tests it against the envelope: darker green for OK, red for NOK and orange for UNDEFINED. The
 * curve itself has no line style and a transparent colour, so only the coloured markers show. The
 * state test is public and static so it can be used without an instance.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;

public class CombinedDiagramCurve3 implements Curve {

    private final Supplier<Sequence<Point2D>> vhDataProvider;
    private final Supplier<Sequence<Point2D>> envelopeProvider;
    private static final Color OK_COLOR = Color.GREEN.darker();
    private static final Color NOK_COLOR = Color.RED;
    private static final Color UNDEFINED_COLOR = Color.ORANGE;

    public CombinedDiagramCurve3(Supplier<Sequence<Point2D>> vhDataProvider, Supplier<Sequence<Point2D>> envelopeProvider) {
        this.vhDataProvider = vhDataProvider;
        this.envelopeProvider = envelopeProvider;
    }

    @Override
    public Naming getNaming() {
        return new GeneralNaming(null, new Script(Tools.convertToPretty(Resource.getLabel("h"))), false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // The capacity equals the number of V-H points. vhDataProvider is called here and again
        // below, so both calls are expected to return the same sequence.
        List2<CurveFragment> list = new SmartList<>(vhDataProvider.get().size());
        Sequence<Point2D> points = envelopeProvider.get();
        // envelope points taken in reverse order
        List2<Point2D> reversedPoints = new SmartList<>(points.size());
        // Copies the list from the last index to index 0. getVHState below scans forward for the
        // first point whose x is greater than vh.x, which finds the enclosing segment when the
        // list runs in increasing x.
        for (int i = points.size() - 1; i >= 0; i--)
            reversedPoints.add(points.get(i));
        vhDataProvider.get().stream()
                .map(point -> new CombinedDiagramCurve3Fragment(point, getColor(point, reversedPoints)))
                .forEach(list::add);
        return list;
    }

    /**
     * Maps the three states to the three static colours, with UNDEFINED as the fallback branch.
     */
    private Color getColor(Point2D vh, Sequence<Point2D> envelope) {
        VHState vhState = getVHState(vh, envelope);
        return vhState == VHState.OK ? OK_COLOR : vhState == VHState.NOK ? NOK_COLOR : UNDEFINED_COLOR;
    }

    /**
     * Classifies a point against an envelope polyline. Fewer than two points gives UNDEFINED.
     * Outside the envelope's x range gives NOK. An exact x match with an envelope point compares
     * the y values. Otherwise the point is tested against the segment that encloses it.
     */
    public static VHState getVHState(Point2D vh, Sequence<Point2D> envelope) {
        if (envelope.size() < 2)
            return VHState.UNDEFINED;
        // The orElse defaults are never used here, because the size check above guarantees at
        // least two points. For example, with an envelope x range of 0 to 200, vh.x = 250 gives
        // NOK.
        if (vh.getX() < envelope.stream().mapToDouble(point2D -> point2D.getX()).min().orElse(0.) || vh.getX() > envelope.stream().mapToDouble(point2D -> point2D.getX()).max().orElse(1.))
            return VHState.NOK;
        // The first envelope point with the same x decides the result. For example, envelope point
        // (100, 50) with vh (100, 40) gives OK, and with vh (100, 60) gives NOK.
        for (int i = 0; i < envelope.size(); i++) {
            if (vh.getX() == envelope.get(i).getX())
                return vh.getY() <= envelope.get(i).getY() ? VHState.OK : VHState.NOK;
        }
        // first envelope point lying to the right of vh
        int i = 1;
        // The search starts at 1 so that i - 1 is always a valid left endpoint.
        for (; i < envelope.size(); i++) {
            if (envelope.get(i).getX() > vh.getX())
                break;
        }
        // This case is reached when no point after index 0 lies to the right of vh. For example,
        // an envelope with x values [200, 0] and vh.x = 100 gives UNDEFINED.
        if (i == envelope.size())
            return VHState.UNDEFINED;
        // A result of 0 or more counts as OK, and this includes a point lying on the segment. For
        // example, with the segment (0,100) to (200,0) and vh (100,20), relativeCCW returns 1
        // because the point is below the line and so OK; vh (100,80) returns -1 and so NOK.
        return Line2D.relativeCCW(
                envelope.get(i - 1).getX(), envelope.get(i - 1).getY(),
                envelope.get(i).getX(), envelope.get(i).getY(),
                vh.getX(), vh.getY()) >= 0 ? VHState.OK : VHState.NOK;
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // The transparent curve colour and the NONE style keep the curve invisible, so only the
        // per-point marker colours show.
        return FoxtaSubstanceSkin.TRANSPARENT_WHITE;
    }

    @Override
    public CurveStyle getStyle() {
        return CurveStyle.NONE;
    }

    @Override
    public Formatter getFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_00;
    }

    @Override
    public boolean isShady() {
        return false;
    }

    @Override
    public Object getUserObject() {
        return null;
    }
}
