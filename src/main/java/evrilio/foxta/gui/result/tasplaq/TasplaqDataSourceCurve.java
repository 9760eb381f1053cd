/*
 * Presents one series of a cross-section as a chart curve. Each series fragment is wrapped as a
 * curve fragment, while the look is fixed to a solid black line with no unit and no extra curve
 * data.
 */
package evrilio.foxta.gui.result.tasplaq;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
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
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.result.Series;

/**
 * @see Curve
 */

public class TasplaqDataSourceCurve implements Curve {

    private final PhysicalQuantity physicalQuantity;

    private final CrossSectionType crossSectionType;

    private final Series series;



    public TasplaqDataSourceCurve(final PhysicalQuantity physicalQuantity, 
                                  final CrossSectionType crossSectionType, 
                                  final Series series) {
        this.physicalQuantity = physicalQuantity;
        this.crossSectionType = crossSectionType;
        this.series = series;
    }


    @Override
    public Naming getNaming() {
        // physicalQuantity may be null here, as in the chart; the name is then left empty.
        return new GeneralNaming(null,
                                 new Script(this.physicalQuantity == null
                                         ? ""
                                         : Tools.convertToPretty(this.physicalQuantity.toString())));
    }

    @Override
    public Unit getUnit() {
        // The curve carries no unit of its own; the chart's vertical axis title is where the
        // quantity's unit appears.
        return Units.NO_UNIT;
    }


    @Override
    public Sequence<CurveFragment> getFragments() {
        // Fragments are wrapped anew on each call, in the series' fragment order, so the curve
        // keeps no state beyond the series reference.
        return new SmartList(this.series.getFragmentStream()
                .map(TasplaqDataSourceCurveFragment::new)
                .toArray(CurveFragment[]::new)); 
    }


    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList(0);
    }

    @Override
    public Color getColor() {
        return Color.BLACK ;
    }

    @Override
    public CurveStyle getStyle() {
        return CurveStyle.SOLID;
    }

    @Override
    public Formatter getFormatter() {
        return GUIFactory.DECIMAL_FORMATTER_000;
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
