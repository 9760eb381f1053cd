/*
 * Holds a type and a value for each horizontal bound of an axis. Each is...Defined method only
 * compares the bound's type with NO_BOUNDING. The values are returned as stored, so callers check
 * the matching is...Defined method before using one.
 */
package evrilio.foxta.gui.chart;

/**
 * Axis rules from a bounding type and a value per bound. A bound is defined unless its type is
 * NO_BOUNDING. ChartPanel reads only the horizontal bounds.
 */
public class DefaultAxisRules implements AxisRules {

    private final AxisBoundingType horizontalMinimumType;
    private final double horizontalMinimum;
    private final AxisBoundingType horizontalMaximumType;
    private final double horizontalMaximum;

    public DefaultAxisRules(
            AxisBoundingType horizontalMinimumType, double horizontalMinimum,
            AxisBoundingType horizontalMaximumType, double horizontalMaximum,
            AxisBoundingType verticalMinimumType, double verticalMinimum,
            AxisBoundingType verticalMaximumType, double verticalMaximum) {
        this.horizontalMinimumType = horizontalMinimumType;
        this.horizontalMinimum = horizontalMinimum;
        this.horizontalMaximumType = horizontalMaximumType;
        this.horizontalMaximum = horizontalMaximum;
    }

    @Override
    public boolean isHorizontalAxisMinimumDefined() {
        // A minimum typed NO_BOUNDING is undefined whatever its value; any other type, with a
        // value of 0 or not, makes it defined.
        return horizontalMinimumType != AxisBoundingType.NO_BOUNDING;
    }

    @Override
    public double getHorizontalAxisMinimum() {
        // Returned as stored, even when the minimum is not defined.
        return horizontalMinimum;
    }

    @Override
    public boolean isHorizontalAxisMaximumDefined() {
        return horizontalMaximumType != AxisBoundingType.NO_BOUNDING;
    }

    @Override
    public double getHorizontalAxisMaximum() {
        // Like the minimum, this value is meaningful only when isHorizontalAxisMaximumDefined is
        // true.
        return horizontalMaximum;
    }
}
