/*
 * Wraps one soil layer as chart results holding a single PieceChart, in the SI kN unit system. A
 * new chart is built on each getCharts call, so it reads the layer's current state.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;

public class PieceResults implements Results
{
	private final SoilLayer soilLayer;

	public PieceResults(SoilLayer soilLayer)
	{
		this.soilLayer = soilLayer;
	}

	@Override
	public Sequence<Chart> getCharts()
	{
		return new SmartList<Chart>( 1 )
				.add2( new PieceChart( soilLayer ) );
	}

	@Override
	public UnitSystem getUnitSystem()
	{
		return UnitSystem.SI_KN;
	}
}
