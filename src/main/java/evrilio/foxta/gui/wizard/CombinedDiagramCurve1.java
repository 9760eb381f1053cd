/*
 * Supplies the dashed black curve drawn between the points (va, ha) and (vb, hb). It holds the
 * four coordinate suppliers and passes them to a single fragment. A boolean supplier decides
 * whether the curve has a legend name. The curve carries no extra data, and its style matches the
 * fragment style, so the legend and the plot agree.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.util.function.BooleanSupplier;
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

public class CombinedDiagramCurve1 implements Curve {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;
    private final BooleanSupplier mattressEnabled;

    public CombinedDiagramCurve1(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider,
            DoubleSupplier hbProvider, BooleanSupplier mattressEnabled) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
        this.mattressEnabled = mattressEnabled;
    }

    @Override
    public Naming getNaming() {
        // The flag is read on every getNaming call. When it is true, the curve gets a labelled
        // name; when it is false, it gets a naming with a null name.
        if (mattressEnabled.getAsBoolean())
            return new GeneralNaming(new Script(Resource.getLabel("glissement_3")), null, false);
        return new GeneralNaming(null);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // Each call wraps the same suppliers in a new fragment, so the segment endpoints are read
        // at draw time and not here.
        return new SmartList<CurveFragment>(1)
                .add2(new CombinedDiagramCurve1Fragment(vaProvider, haProvider, vbProvider, hbProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        // There is no additional curve data, and a new empty list is returned each time.
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }

    @Override
    public CurveStyle getStyle() {
        // This is dashed, like the fragment style, so the curve-level style and the drawn segment
        // look the same.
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
