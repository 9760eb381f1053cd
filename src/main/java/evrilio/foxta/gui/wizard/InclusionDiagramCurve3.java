/*
 * Describes curve 3 as a solid darker-cyan line in kilonewtons drawn from the points of
 * matProvider, with a legend naming that depends on mattressEnabled. The flag is read each time
 * getNaming runs. getFragments adds the fragment whatever the flag says, so the data plotted
 * depends only on what matProvider returns.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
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

public class InclusionDiagramCurve3 implements Curve {

    private final Supplier<Sequence<Point2D>> matProvider;
    private final BooleanSupplier mattressEnabled;


    public InclusionDiagramCurve3(Supplier<Sequence<Point2D>> matProvider, BooleanSupplier mattressEnabled) {
        this.matProvider = matProvider;
        this.mattressEnabled = mattressEnabled;
    }

    // Curve

    @Override
    public Naming getNaming() {
        // When the flag is true, the naming holds the ir_mat_xn label plus the prettified h_ir
        // label. Otherwise it is built with null through the one-argument GeneralNaming
        // constructor.
        if (mattressEnabled.getAsBoolean())
            return new GeneralNaming(new Script(Resource.getLabel("ir_mat_xn")), new Script(Tools.convertToPretty(Resource.getLabel("h_ir"))), false);
        else
            return new GeneralNaming(null);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // The fragment is built unconditionally and reads matProvider on demand.
        return new SmartList<CurveFragment>(1).add2(new InclusionDiagramCurve3Fragment(matProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // darker() creates a new Color on each call. The fragment uses the same expression for its
        // points and line, so all three shades match.
        return Color.CYAN.darker();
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
