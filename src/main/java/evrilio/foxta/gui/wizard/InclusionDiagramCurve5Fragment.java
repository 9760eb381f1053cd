/*
 * Exposes a supplied sequence of points as one chart curve fragment, drawn as a solid blue line
 * with small blue point markers. Each accessor asks the supplier anew instead of keeping a copy,
 * so the drawn curve follows whatever sequence the supplier returns at drawing time.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class InclusionDiagramCurve5Fragment implements CurveFragment
{
	private final Supplier<Sequence<Point2D>> envelopeProvider;

	public InclusionDiagramCurve5Fragment(Supplier<Sequence<Point2D>> envelopeProvider)
	{
		this.envelopeProvider = envelopeProvider;
	}

	@Override
	public int getPointCount()
	{
		return envelopeProvider.get().size();
	}


	@Override
	public double getX(int index)
	{
		// The index goes straight to the supplied sequence, so the valid range is zero to
		// getPointCount minus one.
		return envelopeProvider.get().get(index).getX();
	}

	@Override
	public double getY(int index)
	{
		return envelopeProvider.get().get(index).getY();
	}

	@Override
	public PointStyle getPointStyle(int index)
	{
		return PointStyle.LITTLE_POINT;
	}

	@Override
	public Color getPointColor(int index)
	{
		return Color.BLUE;
	}

	@Override
	public CurveStyle getFragmentStyle()
	{
		return CurveStyle.SOLID;
	}

	@Override
	public Color getFragmentColor()
	{
		return Color.BLUE;
	}
}
