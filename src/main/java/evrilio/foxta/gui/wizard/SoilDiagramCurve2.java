/*
 * Describes a dashed violet chart curve in kilonewtons made of one straight segment whose two end
 * points come from four number suppliers. The suppliers are only stored here and handed to a new
 * SoilDiagramCurve2Fragment in getFragments, which reads them on every coordinate query. The
 * curve's color reuses the fragment's VIOLET constant, so the curve and its segment share one
 * color.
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

public class SoilDiagramCurve2 implements Curve {

    private final DoubleSupplier vaProvider;
    private final DoubleSupplier haProvider;
    private final DoubleSupplier vbProvider;
    private final DoubleSupplier hbProvider;

    /**
     * The suppliers pair as (va, ha) for the first end point and (vb, hb) for the second; passing
     * them in another order moves the ends of the segment.
     */
    public SoilDiagramCurve2(DoubleSupplier vaProvider, DoubleSupplier haProvider, DoubleSupplier vbProvider, DoubleSupplier hbProvider) {
        this.vaProvider = vaProvider;
        this.haProvider = haProvider;
        this.vbProvider = vbProvider;
        this.hbProvider = hbProvider;
    }

    @Override
    public Naming getNaming() {
        // Unlike the other two curves of this diagram, this naming passes null as its second
        // argument.
        return new GeneralNaming(new Script(Resource.getLabel("glissement_1")), null, false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        return new SmartList<CurveFragment>(1).add2(new SoilDiagramCurve2Fragment(vaProvider, haProvider, vbProvider, hbProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        return SoilDiagramCurve2Fragment.VIOLET;
    }

    @Override
    public CurveStyle getStyle() {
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
