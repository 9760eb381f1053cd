/*
 * Supplies the envelope curve, drawn as a solid dark red line. Its single fragment reads the
 * envelope points from the supplier. The curve has a legend name and a separate tooltip name that
 * is passed through Tools.convertToPretty. The curve style and colour match the fragment's line
 * and point colours, so the legend and the plot agree.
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

public class CombinedDiagramCurve2 implements Curve {

    private final Supplier<Sequence<Point2D>> envelopeProvider;

    public CombinedDiagramCurve2(Supplier<Sequence<Point2D>> envelopeProvider) {
        this.envelopeProvider = envelopeProvider;
    }

    @Override
    public Naming getNaming() {
        // The first Script is the legend name and the second is the name shown in tooltips. The
        // tooltip name prefixes the formatted Y value in the chart's custom tooltip.
        return new GeneralNaming(new Script(Resource.getLabel("semelle_enveloppe")), new Script(Tools.convertToPretty(Resource.getLabel("h_semelle"))), false);
    }

    @Override
    public Unit getUnit() {
        return Units.KILONEWTON;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // Each call returns a new fragment around the same supplier, so the envelope is read again
        // at draw time.
        return new SmartList<CurveFragment>(1)
                .add2(new CombinedDiagramCurve2Fragment(envelopeProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        // RED.darker() gives the same colour as the fragment's point and line colours, so all
        // parts of the envelope match.
        return Color.RED.darker();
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
