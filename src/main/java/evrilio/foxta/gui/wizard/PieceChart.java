/*
 * Describes the chart for one soil layer's piece table: a title built from the layer's name, one
 * curve from PieceCurve, no zones, and linear axes with displacement in metres horizontally and
 * pressure in kilopascals vertically. The layer is held by reference and the curve is rebuilt on
 * each call, so the chart shows the layer's current pieces.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.AxisRules;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartType;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.DefaultTooltipFeeder;
import evrilio.foxta.gui.chart.Script;
import evrilio.foxta.gui.chart.ScriptPair;
import evrilio.foxta.gui.chart.TooltipFeeder;
import evrilio.foxta.gui.chart.Unit;
import evrilio.foxta.gui.chart.Units;
import evrilio.foxta.gui.chart.Zone;

public class PieceChart implements Chart
{
	private final SoilLayer soilLayer;

	public PieceChart( SoilLayer soilLayer )
	{
		this.soilLayer = soilLayer;
	}

	@Override
	public ScriptPair getTitle() 
	{
		// The title is the localized prefix, a space and the layer name, read at the moment the
		// title is requested.
		return new ScriptPair( new Script( Resource.getLabel( "paliers_de" ) + " " + soilLayer.getName() ) );
	}

	@Override
	public ChartType getChartType()
	{
		return ChartType.UNKNOWN;
	}

	@Override
	public Sequence<Curve> getCurves()
	{
		// A new curve is built per call around the same layer, so nothing is cached between
		// redraws.
		return new SmartList<Curve>( 1 )
				.add2( new PieceCurve( soilLayer ) );
	}

	@Override
	public Sequence<Zone> getZones()
	{
		return new SmartList<>( 0 );
	}

	@Override
	public Script getHorizontalAxisName()
	{
		return new Script( Resource.getLabel( "deplacement_m2" ) );
	}

	@Override
	public Unit getHorizontalAxisUnit()
	{
		return Units.METER;
	}

	@Override
	public Formatter getHorizontalAxisFormatter()
	{
		return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
	}

	@Override
	public Script getVerticalAxisName()
	{
		return new Script( Resource.getLabel( "pression_kpa" ) );
	}

	@Override
	public Unit getVerticalAxisUnit()
	{
		return Units.KILOPASCAL;
	}

	@Override
	public Formatter getVerticalAxisFormatter()
	{
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public boolean isHorizontalAxisLogarithmic()
	{
		return false;
	}

	@Override
	public boolean isVerticalAxisLogarithmic()
	{
		return false;
	}

	@Override
	public AxisRules getAxisRules()
	{
		// Returns null rather than an AxisRules object, so callers of getAxisRules must handle
		// that case.
		return null;
	}

	@Override
	public TooltipFeeder getTooltipFeeder()
	{
		// The point selector accepts every point, so tooltips can be offered for all plotted
		// points, given as the vertical value against the horizontal value.
		return new DefaultTooltipFeeder( AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS,
										 ChartInfoBuilder
												 .instance()
												 .setChartLayout( ChartLayout.RAW_CHART )
												 .setPointSelector( ( point ) -> true )
												 .build() );
	}
}
