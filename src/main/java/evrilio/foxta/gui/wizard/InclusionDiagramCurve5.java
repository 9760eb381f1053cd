/*
 * Describes curve 5 as a blue solid line in kilonewtons whose points come from envelopeProvider
 * through one fragment. The curve holds presentation settings only. Its naming uses the
 * ir_enveloppe_xn label with the prettified h_ir label, like curves 1 and 3.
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

public class InclusionDiagramCurve5 implements Curve {

    private final Supplier<Sequence<Point2D>> envelopeProvider;

    public InclusionDiagramCurve5(Supplier<Sequence<Point2D>> envelopeProvider) {
        this.envelopeProvider = envelopeProvider;
    }

    // Curve

    @Override
    public Naming getNaming() {
        return new GeneralNaming(new Script(Resource.getLabel("ir_enveloppe_xn")), new Script(Tools.convertToPretty(Resource.getLabel("h_ir"))), false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // Each call builds a new fragment object and passes it envelopeProvider itself rather than
        // a snapshot of its points.
        return new SmartList<CurveFragment>(1).add2(new InclusionDiagramCurve5Fragment(envelopeProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // Blue sets this curve apart from the green, red, darker cyan and black of curves 1 to 4.
        return Color.BLUE;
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
        // No user object is attached; all five curves of this chart return null here.
        return null;
    }
}
