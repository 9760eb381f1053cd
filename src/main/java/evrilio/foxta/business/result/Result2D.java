package evrilio.foxta.business.result;

/**
 * A named series of (x, y) points with the units of its axes.
 */
public interface Result2D {
    String getTitle();
    String getUniteX();
    String getUniteY();
    int size();
    double getX(int index);
    double getY(int index);

    /**
     * The smallest x, or +infinity without points.
     */
    default double getMinX() {
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < size(); i++) min = Math.min(min, getX(i));
        return min;
    }

    /**
     * The largest x, or -infinity without points.
     */
    default double getMaxX() {
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < size(); i++) max = Math.max(max, getX(i));
        return max;
    }
}
