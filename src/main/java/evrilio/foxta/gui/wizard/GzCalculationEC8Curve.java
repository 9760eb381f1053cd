/*
 * Defines the single Gz curve of the EC8 wizard chart: black, solid, unitless and unshaded, with
 * one fragment and no extra data. Its values are formatted with the same Gz formatter as the
 * soil-deforming data panel. The points themselves come from the fragment, which reads them from
 * the wizard.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.common.Formatter;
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
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;

public class GzCalculationEC8Curve implements Curve {

    private final GzCalculationEC8Wizard wizard;

    public GzCalculationEC8Curve(GzCalculationEC8Wizard wizard) {
        this.wizard = wizard;
    }

    public Naming getNaming() {
        return new GeneralNaming(null, new Script(Resource.getLabel("g_z2_m")));
    }

    public Unit getUnit() {
        return Units.NO_UNIT;
    }

    public Sequence<CurveFragment> getFragments() {
        // One fragment covers the whole profile; it reads its points from the wizard rather than
        // copying them.
        return new SmartList<CurveFragment>(1).add2(new GzCalculationEC8CurveFragment(wizard));
    }

    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    public Color getColor() {
        return Color.BLACK;
    }

    public CurveStyle getStyle() {
        return CurveStyle.SOLID;
    }

    public Formatter getFormatter() {
        // Shares the Gz formatter with PiecoefSoilDeformingDataPanel, so the chart and that panel
        // display the same number formatting.
        return PiecoefSoilDeformingDataPanel.GZ_FORMATTER;
    }

    public boolean isShady() {
        return false;
    }

    public Object getUserObject() {
        return null;
    }
}
