/*
 * Describes curve 1 of the chart as a green solid line in kilonewtons made of one fragment that
 * reads its points from strProvider. Naming, unit, colour and formatter are constants or resource
 * lookups. The point data is reached only through the fragment, which is created anew on each
 * getFragments call.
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

public class InclusionDiagramCurve1 implements Curve {

    private final Supplier<Sequence<Point2D>> strProvider;

    public InclusionDiagramCurve1(Supplier<Sequence<Point2D>> strProvider) {
        this.strProvider = strProvider;
    }

    // Curve

    @Override
    public Naming getNaming() {
        // The naming pairs the ir_str_xn label with a second script, the prettified h_ir label,
        // and passes false as the last flag. Curves 3 and 5 use the same second script.
        return new GeneralNaming(new Script(Resource.getLabel("ir_str_xn")), new Script(Tools.convertToPretty(Resource.getLabel("h_ir"))), false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // One fragment only. It is given strProvider itself rather than a copy of the points, so
        // each query sees the supplier's current data.
        return new SmartList<CurveFragment>(1).add2(new InclusionDiagramCurve1Fragment(strProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // The fragment sets its own green point and line colours separately, so changing this
        // value does not change them.
        return Color.GREEN;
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
