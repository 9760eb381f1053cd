/*
 * Describes curve 4 as a black dashed straight segment in kilonewtons between two end points
 * supplied as separate scalars. It has the same structure as curve 2, with its own suppliers, the
 * glissement_2 label and a dashed style. The curve forwards the suppliers to a new fragment on
 * each getFragments call.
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

public class InclusionDiagramCurve4 implements Curve {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;


    public InclusionDiagramCurve4(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
    }

    // Curve

    @Override
    public Naming getNaming() {
        // The second script is null and the flag false, as in curve 2.
        return new GeneralNaming(new Script(Resource.getLabel("glissement_2")), null, false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // The fragment reads va and ha as the first end and vb and hb as the second, so the
        // argument order fixes which end is which.
        return new SmartList<CurveFragment>(1).add2(new InclusionDiagramCurve4Fragment(vaProvider, haProvider, vbProvider, hbProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }

    @Override
    public CurveStyle getStyle() {
        // DASHED is set here and again in the fragment's getFragmentStyle. The two settings are
        // separate, so changing one leaves the other as it is.
        return CurveStyle.DASHED;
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
