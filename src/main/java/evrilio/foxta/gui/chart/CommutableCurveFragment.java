/*
 * A curve fragment whose points take X either from one array or, per point, from the first entry
 * of that point's own array of X values, with Y taken from a parallel array. For the per-point
 * form the constructor also stores a five-value summary for each array: minimum, lower quartile,
 * median, upper quartile and maximum. Every point shares one style and one color, and the fragment
 * style and color are null.
 */
package evrilio.foxta.gui.chart;

import java.awt.Color;

import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.descriptive.rank.Max;
import org.apache.commons.math3.stat.descriptive.rank.Min;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;
import org.apache.commons.math3.stat.ranking.NaNStrategy;

import evrilio.common.Sequence;
import evrilio.foxta.gui.GUIConstants;

public class CommutableCurveFragment implements CurveFragment {

    private final double[] x;
    private final Sequence<double[]> xArrays;
    private final double[][] cache;
    private final double[] y;
    private final PointStyle pointStyle;
    private final Color pointColor;

    public CommutableCurveFragment(double[] x, double[] y) {
        this(x, y, PointStyle.NONE, GUIConstants.TRANSPARENT);
    }

    public CommutableCurveFragment(double[] x, double[] y, PointStyle pointStyle, Color pointColor) {
        this(x, null, y, pointStyle, pointColor);
    }

    public CommutableCurveFragment(Sequence<double[]> xArrays, double[] y, PointStyle pointStyle, Color pointColor) {
        this(null, xArrays, y, pointStyle, pointColor);
    }

    private CommutableCurveFragment(double[] x, Sequence<double[]> xArrays, double[] y, PointStyle pointStyle, Color pointColor) {
        this.x = x;
        this.xArrays = xArrays;
        // One summary row per array; with a single X array the cache has no rows.
        this.cache = new double[xArrays != null ? xArrays.size() : 0][];
        for (int i = 0; i < this.cache.length; i++) {
            double[] array = (double[]) xArrays.get(i);
            double min = new Min().evaluate(array);
            double max = new Max().evaluate(array);
            boolean monoValue = min == max;
            // A single repeated value is checked first and fills all five slots with that value.
            // Otherwise, arrays of at most four values use the mean instead of percentiles: {1, 2,
            // 3, 6} has mean 3, so the row is {1, 2, 3, 4.5, 6}.
            boolean littleArray = array.length <= 4;
            double mean=0;
            if (littleArray) mean = new Mean().evaluate(array);
            Percentile percentile = null;
            if ((!monoValue) && (!littleArray)) {
                percentile = new Percentile();
                percentile.setData(array);
                percentile.withNaNStrategy(NaNStrategy.REMOVED);
                percentile.withEstimationType(Percentile.EstimationType.LEGACY);
            }
            this.cache[i] = new double[]{
                min,
                monoValue ? min : littleArray ? (min + mean) / 2 : percentile.evaluate(25),
                monoValue ? min : littleArray ? mean : percentile.evaluate(50),
                monoValue ? min : littleArray ? (max + mean) / 2 : percentile.evaluate(75),
                max};
        }
        this.y = y;
        this.pointStyle = pointStyle;
        this.pointColor = pointColor;
    }

    @Override
    public int getPointCount() {
        // The point count comes from y alone, so the X array or sequence needs an entry for each y
        // index.
        return y.length;
    }

    @Override
    public double getX(int index) {
        // With per-point arrays the first element is used as X, not the median or any other
        // summary value.
        return xArrays != null ? ((double[]) xArrays.get(index))[0] : x[index];
    }

    @Override
    public double getY(int index) {
        return y[index];
    }

    @Override
    public PointStyle getPointStyle(int index) {
        return pointStyle;
    }

    @Override
    public Color getPointColor(int index) {
        return pointColor;
    }

    @Override
    public CurveStyle getFragmentStyle() {
        return null;
    }

    @Override
    public Color getFragmentColor() {
        return null;
    }

}
