/*
 * Describes the single pressure curve of a soil layer's piece diagram: a solid blue curve in
 * kilopascals, labelled with the localized pressure name and made of one PieceCurveFragment that
 * reads the layer directly. It has no extra data series and no user object.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveData;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.GeneralNaming;
import evrilio.foxta.gui.chart.Naming;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;

public class PieceCurve implements Curve
{
	private final SoilLayer soilLayer;

	public PieceCurve( SoilLayer soilLayer )
	{
		this.soilLayer = soilLayer;
	}

	@Override
	public Naming getNaming()
	{
		return new GeneralNaming( new Script( Resource.getLabel( "pression_kpa" ) ) );
	}

	@Override
	public Unit getUnit()
	{
		return Units.KILOPASCAL;
	}

	@Override
	public Sequence<CurveFragment> getFragments()
	{
		// The fragment is created per call and reads the layer on demand, so edits to its pieces
		// appear at the next redraw.
		return new SmartList<CurveFragment>( 1 )
				.add2( new PieceCurveFragment( soilLayer ) );
	}

	@Override
	public Sequence<CurveData> getDatas()
	{
		return new SmartList<>( 0 );
	}

	@Override
	public Color getColor()
	{
		return Color.BLUE;
	}

	@Override
	public CurveStyle getStyle()
	{
		return CurveStyle.SOLID;
	}

	@Override
	public Formatter getFormatter()
	{
		// Values on this curve are formatted in scientific notation.
		return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
	}

	@Override
	public boolean isShady()
	{
		return false;
	}

	@Override
	public Object getUserObject()
	{
		return null;
	}
}
