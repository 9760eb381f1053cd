/*
 * Adapts one Result2D to the CurveFragment a chart draws, asking the supplier for the result on
 * every call so nothing is cached. Point count and coordinates come straight from the result. The
 * line style and colour come from a CurveBridge built over the same index and result suppliers.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;
import java.awt.Stroke;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import evrilio.common.Sequence;
import evrilio.foxta.business.result.Result2D;

/**
 * The points of one Result2D, drawn in the colour and style of its series, without markers.
 */
public class CurveFragmentBridge implements CurveFragment {

    private final Supplier<Result2D> resultProvider;
    private final CurveBridge series;

    public CurveFragmentBridge(
            IntSupplier indexProvider, Supplier<Result2D> resultProvider,
            Supplier<Sequence<Color>> seriesColorsProvider, Supplier<Sequence<Stroke>> seriesStrokesProvider) {
        this.resultProvider = resultProvider;
        // Shares the index and result suppliers with this bridge, so the fragment and its series
        // read the same result.
        this.series = new CurveBridge(indexProvider, resultProvider, null, seriesColorsProvider, seriesStrokesProvider);
    }

    @Override
    public int getPointCount() {
        return resultProvider.get().size();
    }

    @Override
    public double getX(int index) {
        return resultProvider.get().getX(index);
    }

    @Override
    public double getY(int index) {
        return resultProvider.get().getY(index);
    }

    @Override
    public PointStyle getPointStyle(int index) {
        // NONE draws each point without a marker.
        return PointStyle.NONE;
    }

    @Override
    public Color getPointColor(int index) {
        // Null lets each point fall back to the fragment's colour.
        return null;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return series.getStyle();
    }

    @Override
    public Color getFragmentColor() {
        return series.getColor();
    }
}
