/*
 * Packages the inputs of an inclusion diagram as chart results and declares the SI kN unit system.
 * Fourteen suppliers arrive through the constructor, are stored untouched and are forwarded to a
 * single InclusionDiagramChart. Because only suppliers are kept, no value is read here; the chart
 * reads them when it draws, so later changes to the underlying data show up without rebuilding
 * this object.
 */
package evrilio.foxta.gui.wizard;

import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.chart.UnitSystem;

public class InclusionDiagramResults implements Results
{
	private final Supplier<Sequence<Point2D>> strProvider;
	private final DoubleSupplier vgeoaProvider;
	private final DoubleSupplier hgeoaProvider;
	private final DoubleSupplier vgeobProvider;
	private final DoubleSupplier hgeobProvider;

	private final Supplier<Sequence<Point2D>> matProvider;
	/**
	 * Stored next to the matProvider sequence and forwarded with it; this class applies no on/off
	 * rule itself, the chart does.
	 */
	private final BooleanSupplier mattressEnabled;

	private final DoubleSupplier vaProvider;
	private final DoubleSupplier haProvider;
	private final DoubleSupplier vbProvider;
	private final DoubleSupplier hbProvider;

	private final Supplier<Sequence<Point2D>> envelopeProvider;

	private final DoubleSupplier xmaxProvider;
	private final DoubleSupplier ymaxProvider;

	public InclusionDiagramResults( Supplier<Sequence<Point2D>> strProvider,
								    DoubleSupplier vgeoaProvider, DoubleSupplier hgeoaProvider,
								    DoubleSupplier vgeobProvider, DoubleSupplier hgeobProvider,

								    Supplier<Sequence<Point2D>> matProvider, BooleanSupplier mattressEnabled,

								    DoubleSupplier vaProvider, DoubleSupplier haProvider,
								    DoubleSupplier vbProvider, DoubleSupplier hbProvider,

								    Supplier<Sequence<Point2D>> envelopeProvider,
								    DoubleSupplier xmaxProvider, DoubleSupplier ymaxProvider )
	{
		this.strProvider = strProvider;

		this.vgeoaProvider = vgeoaProvider;
		this.hgeoaProvider = hgeoaProvider;
		this.vgeobProvider = vgeobProvider;
		this.hgeobProvider = hgeobProvider;

		this.matProvider = matProvider;
		this.mattressEnabled = mattressEnabled;

		this.vaProvider = vaProvider;
		this.haProvider = haProvider;
		this.vbProvider = vbProvider;
		this.hbProvider = hbProvider;

		this.envelopeProvider = envelopeProvider;

		this.xmaxProvider = xmaxProvider;
		this.ymaxProvider = ymaxProvider;
	}

	@Override
	public Sequence<Chart> getCharts()
	{
		// Builds a fresh chart on every call. The argument order must match
		// InclusionDiagramChart's constructor, since ten of the fourteen parameters share the
		// DoubleSupplier type and a swap would still compile.
		return new SmartList<Chart>( 1 )
				.add2( new InclusionDiagramChart( strProvider, vgeoaProvider, hgeoaProvider, vgeobProvider, hgeobProvider,
												  matProvider, mattressEnabled, vaProvider, haProvider, vbProvider, hbProvider,
												  envelopeProvider, xmaxProvider, ymaxProvider ) );
	}

	@Override
	public UnitSystem getUnitSystem()
	{
		// Fixed unit system reported to the chart layer.
		return UnitSystem.SI_KN;
	}
}
