/*
 * Describes curve 2 as a red solid straight segment in kilonewtons whose two end points come from
 * four scalar suppliers. The curve itself holds only presentation settings. It forwards the
 * suppliers, in a fixed order, to a new fragment on each getFragments call, and the fragment is
 * where they are read.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.DoubleSupplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;

public class InclusionDiagramCurve2 implements Curve {

    private final DoubleSupplier vgeoaProvider;
    private final DoubleSupplier hgeoaProvider;
    private final DoubleSupplier vgeobProvider;
    private final DoubleSupplier hgeobProvider;


    public InclusionDiagramCurve2(DoubleSupplier vgeoaProvider, DoubleSupplier hgeoaProvider, DoubleSupplier vgeobProvider, DoubleSupplier hgeobProvider) {
        this.vgeoaProvider = vgeoaProvider;
        this.hgeoaProvider = hgeoaProvider;
        this.vgeobProvider = vgeobProvider;
        this.hgeobProvider = hgeobProvider;
    }

    // Curve

    @Override
    public Naming getNaming() {
        // Passes null as the second script, where curves 1, 3 and 5 pass the prettified h_ir
        // label, and false as the flag.
        return new GeneralNaming(new Script(Resource.getLabel("ir_geo_xn")), null, false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // Argument order matters. The fragment treats the first two suppliers as the x and y of
        // the first end and the last two as the x and y of the second end.
        return new SmartList<CurveFragment>(1).add2(new InclusionDiagramCurve2Fragment(vgeoaProvider, hgeoaProvider, vgeobProvider, hgeobProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // Matches the red that the fragment uses for its points and line, which are set separately
        // there.
        return Color.RED;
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
