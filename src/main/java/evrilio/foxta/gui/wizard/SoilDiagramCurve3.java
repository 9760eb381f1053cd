/*
 * Describes a solid magenta chart curve in kilonewtons whose points come from a supplied Point2D
 * sequence. It is built the same way as SoilDiagramCurve1 but has its own label and color. The
 * curve keeps only the supplier, and getFragments wraps it in one SoilDiagramCurve3Fragment that
 * fetches the points whenever the chart queries them. No extra data and no user object are
 * attached.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;

public class SoilDiagramCurve3 implements Curve {
    
    /**
     * This class never reads the supplier; each getFragments call hands the same supplier to a
     * fresh fragment, so every fragment sees the same live sequence.
     */
    private final Supplier<Sequence<Point2D>> envelopeProvider;

    public SoilDiagramCurve3(Supplier<Sequence<Point2D>> envelopeProvider) {
        this.envelopeProvider = envelopeProvider;
    }

    @Override
    public Naming getNaming() {
        return new GeneralNaming(
                new Script(Resource.getLabel("sol_enveloppe")),
                new Script(Tools.convertToPretty(Resource.getLabel("h_sol"))),
                false
        );
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // A new list and a new fragment are built on every call; none is kept between calls.
        return new SmartList<CurveFragment>(1).add2(new SoilDiagramCurve3Fragment(envelopeProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return Color.MAGENTA;
    }

    @Override
    public CurveStyle getStyle() {
        return CurveStyle.SOLID;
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
