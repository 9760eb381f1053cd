/*
 * Turns a soil layer's pieces into chart points, with a synthetic origin in front and a synthetic
 * end point after them, so the point count is the piece count plus two.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Color;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.CurveStyle;
import evrilio.foxta.gui.chart.PointStyle;

public class PieceCurveFragment implements CurveFragment
{
	private final SoilLayer soilLayer;

	public PieceCurveFragment( SoilLayer soilLayer )
	{
		this.soilLayer = soilLayer;
	}

	@Override
	public int getPointCount()
	{
		return soilLayer.getPieceCount() + 2;
	}

	@Override
	public double getX( int index )
	{
		if( index == 0 )
			return 0.0;

		// The last point repeats the final piece's P at 1.5 times its Y. For example, a last piece
		// with Y=0.02 and P=300 gives (0.03, 300). With no pieces, the curve runs from (0,0) to
		// (1,0).
		if( index == soilLayer.getPieceCount() + 1 )
		{
			if( soilLayer.getPieceCount() == 0 )
				return 1.0;

			return soilLayer.getPiece( soilLayer.getPieceCount() - 1 ).getY() * 1.5;
		}

		return soilLayer.getPiece( index - 1 ).getY();
	}

	@Override
	public double getY( int index )
	{
		if( index == 0 )
			return 0.0;

		if( index == soilLayer.getPieceCount() + 1 )
		{
			if( soilLayer.getPieceCount() == 0 )
				return 0.0;

			return soilLayer.getPiece( soilLayer.getPieceCount() - 1 ).getP();
		}

		return soilLayer.getPiece( index - 1 ).getP();
	}

	@Override
	public PointStyle getPointStyle( int index )
	{
		return PointStyle.LITTLE_POINT;
	}

	@Override
	public Color getPointColor( int index )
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
