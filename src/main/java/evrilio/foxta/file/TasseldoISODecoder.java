/*
 * Decodes a little-endian binary stream of node results into Result objects, and indexes them by X
 * and then Y so that all the layers at one plan point can be looked up together. The constructor
 * reads everything at once and fills the flat list, the nested map and the two key lists together
 * through addToStructuredResults; after that the object is only queried. Point lookups turn X and
 * Y doubles into keys with String.valueOf, so callers should pass the truncated coordinates the
 * decoder holds, such as those from getXPoints and getYPoints. Z lookups stop at the first layer
 * below the requested Z, so they rely on Z decreasing along each point's list.
 */
package evrilio.foxta.file;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.common.io.LittleEndianDataInputStream;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;

/**
 * Reads and decodes a Tasseldo ISO file.
 */
public class TasseldoISODecoder extends Decoder {

    /**
     * Every node in file order; getResult(int), getResults and getResultStream all read from this
     * list.
     */
    private final List2<Result> results;
    /**
     * X key, then Y key, then the Results at that plan point in the order they were read; keys are
     * String.valueOf of the truncated coordinates.
     */
    private final Map<String, Map<String, List2<Result>>> structuredResults;
    /**
     * One entry per distinct X key, added the first time that key is seen.
     */
    private final List2<Double> xKeyValues;
    /**
     * One entry per new (X, Y) pair rather than per distinct Y, so the same Y repeats under
     * different X values.
     */
    private final List2<Double> yKeyValues;

    public TasseldoISODecoder(InputStream stream) throws IOException {
        results = new SmartList<>();
        structuredResults = new HashMap<>();
        xKeyValues = new SmartList<>();
        yKeyValues = new SmartList<>();

        // The 1 MiB buffer serves the many 4- and 8-byte reads; closing the wrapper at the end
        // also closes the caller's stream.
        try(LittleEndianDataInputStream data = new LittleEndianDataInputStream(new BufferedInputStream(stream, 1048576))) {
            // The header is a 4-byte node count; a count of zero or below reads nothing more. Each
            // node then takes 13 doubles, 104 bytes, in the field order of Result.
            int nodes = data.readInt();
            for(int i = 0; i < nodes; i++) {
                // Java evaluates arguments left to right, so the 13 reads fill the constructor
                // parameters in file order.
                results.add(new Result(data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble(),
                        data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble(),
                        data.readDouble(), data.readDouble(), data.readDouble()));
                // Adds the read result data into the structured results dictionary, with the key (X, Y) associating
                // all the results at different constraint layers (Z) at this point
                addToStructuredResults(results.getLast());
            }
        }
        catch(EOFException e) {
            // The file may hold less node data than announced; keep what has been read
        }
    }

    /**
     * Creates the inner map or list the first time an X or (X, Y) key appears, then appends the
     * result; keys come from the truncated getters so that they match the strings the lookup
     * methods build.
     */
    private void addToStructuredResults(Result result) {
        String xKey = String.valueOf(result.getX());
        String yKey = String.valueOf(result.getY());
        if(!structuredResults.containsKey(xKey)) {
            xKeyValues.add(result.getX());
            structuredResults.put(xKey, new HashMap<>());
        }
        if(!structuredResults.get(xKey).containsKey(yKey)) {
            yKeyValues.add(result.getY());
            structuredResults.get(xKey).put(yKey, new SmartList<>());
        }
        structuredResults.get(xKey).get(yKey).add(result);
    }

    public double[] getXPoints() {
        // Returns the X keys as an ascending array.
        return xKeyValues.stream().mapToDouble(Double::doubleValue).distinct().sorted().toArray();
    }

    public double[] getYPoints() {
        // distinct is needed here because yKeyValues holds a Y once for every X it occurs with.
        return yKeyValues.stream().mapToDouble(Double::doubleValue).distinct().sorted().toArray();
    }

    /**
     * Returns the Z levels shared by more than two nodes, ascending, or null when there are no
     * results or no level qualifies.
     */
    public double[] getZPoints() {
        double[] allZ = results.stream().mapToDouble(result -> result.getZ()).sorted().toArray();
        if(allZ.length == 0) {
            return null;
        }

        // Keep only the Z values occurring more than twice among all results
        List2<Double> finalZ = new SmartList<>();
        // Counts runs of near-equal values in the sorted array; e.g. Z values -2, -2, -1, -1, -1,
        // 0 give runs of 2, 3 and 1, so only -1 is kept.
        int zCount = 1;
        double lastZ = allZ[0];
        for(int i = 1; i < allZ.length; i++) {
            // Compares with the previous value rather than the run's first, so a chain of close
            // steps can merge into one run.
            if(Tools.areApproximatelyEqual(lastZ, allZ[i])) {
                zCount++;
            }
            else {
                if(zCount > 2) {
                    finalZ.add(lastZ);
                }
                zCount = 1;
            }
            // Because lastZ moves on every step, the value kept for a run is its last, largest
            // member.
            lastZ = allZ[i];
        }
        // Flushes the final run, which the loop never closes.
        if(zCount > 2) {
            finalZ.add(lastZ);
        }
        if(finalZ.size() == 0) {
            return null;
        }
        return finalZ.stream().mapToDouble(Double::doubleValue).distinct().sorted().toArray();
    }

    /**
     * Gives an empty sequence rather than null for an unknown point, unlike getResult and
     * getInterpolatedResult.
     */
    public Sequence<Result> getCalculationPointResults(double xPoint, double yPoint) {
        if(structuredResults == null || !structuredResults.containsKey(String.valueOf(xPoint)) ||
                !structuredResults.get(String.valueOf(xPoint)).containsKey(String.valueOf(yPoint))) {
            return new SmartList<>();
        }
        return structuredResults.get(String.valueOf(xPoint)).get(String.valueOf(yPoint)).cloneSequence();
    }

    /**
     * Looks up the layer within 0.001 of zCotation; returns null when the point is unknown or no
     * layer matches.
     */
    public Result getResult(double xPoint, double yPoint, double zCotation) {
        String xKey = String.valueOf(xPoint);
        String yKey = String.valueOf(yPoint);
        if(!structuredResults.containsKey(xKey)) {
            return null;
        }
        Map<String, List2<Result>> map = structuredResults.get(xKey);
        if(!map.containsKey(yKey)) {
            return null;
        }
        Sequence<Result> resultForPoint = map.get(yKey);
        int index = 0;
        // With layers at Z 0, -1 and -2, a query of -1.0005 returns the second layer, while -1.5
        // stops at -2 (below it and not near it) and returns null.
        while(index < resultForPoint.size() && (resultForPoint.get(index).getZ() >= zCotation ||
                Tools.areApproximatelyEqual(zCotation, resultForPoint.get(index).getZ(), 0.001))) {
            if(Tools.areApproximatelyEqual(zCotation, resultForPoint.get(index).getZ(), 0.001)) {
                return resultForPoint.get(index);
            }
            index++;
        }
        return null;
    }

    /**
     * Interpolates every quantity linearly between the two layers around zCotation; outside the
     * stored range it returns the end layer unchanged.
     */
    public Result getInterpolatedResult(double xPoint, double yPoint, double zCotation) {
        String xKey = String.valueOf(xPoint);
        String yKey = String.valueOf(yPoint);
        if(!structuredResults.containsKey(xKey)) {
            return null;
        }
        Map<String, List2<Result>> map = structuredResults.get(xKey);
        if(!map.containsKey(yKey)) {
            return null;
        }
        Sequence<Result> resultForPoint = map.get(yKey);
        int index = 0;
        // Leaves index on the first layer clearly below zCotation, or at size when there is none.
        while(index < resultForPoint.size() && (resultForPoint.get(index).getZ() >= zCotation ||
                Tools.areApproximatelyEqual(zCotation, resultForPoint.get(index).getZ(), 0.001))) {
            index++;
        }
        // Every layer lies at or above zCotation, so the deepest one is returned.
        if(index == resultForPoint.size()) {
            return resultForPoint.get(index - 1);
        }
        // The first layer is already below zCotation, so it is returned.
        if(index == 0) {
            return resultForPoint.get(index);
        }
        // Uses the two-argument overload's default tolerance, not the 0.001 used in the loop.
        if(Tools.areApproximatelyEqual(zCotation, resultForPoint.get(index - 1).getZ())) {
            return resultForPoint.get(index - 1);
        }

        // Weight of the previous layer: 0 at Z of index, 1 at Z of index - 1
        double ratio = (resultForPoint.get(index).getZ() - zCotation) /
                (resultForPoint.get(index).getZ() - resultForPoint.get(index - 1).getZ());

        // Each value is v[index] minus its change times ratio; e.g. Z 0 and -2 holding 10 and 2,
        // at zCotation -0.5, give ratio 0.75 and 2 - (2 - 10) * 0.75 = 8.
        return new Result(xPoint, yPoint, zCotation,
                resultForPoint.get(index).getVerticalSettlement() -
                        (resultForPoint.get(index).getVerticalSettlement() - resultForPoint.get(index - 1).getVerticalSettlement()) * ratio,
                resultForPoint.get(index).getLateralXDisplacement() -
                        (resultForPoint.get(index).getLateralXDisplacement() - resultForPoint.get(index - 1).getLateralXDisplacement()) * ratio,
                resultForPoint.get(index).getLateralYDisplacement() -
                        (resultForPoint.get(index).getLateralYDisplacement() - resultForPoint.get(index - 1).getLateralYDisplacement()) * ratio,
                resultForPoint.get(index).getEffectiveConstraint() -
                        (resultForPoint.get(index).getEffectiveConstraint() - resultForPoint.get(index - 1).getEffectiveConstraint()) * ratio,
                resultForPoint.get(index).getConstraintIncrement1D() -
                        (resultForPoint.get(index).getConstraintIncrement1D() - resultForPoint.get(index - 1).getConstraintIncrement1D()) * ratio,
                resultForPoint.get(index).getConstraintIncrement3D() -
                        (resultForPoint.get(index).getConstraintIncrement3D() - resultForPoint.get(index - 1).getConstraintIncrement3D()) * ratio,
                resultForPoint.get(index).getHorizontalXXConstraint() -
                        (resultForPoint.get(index).getHorizontalXXConstraint() - resultForPoint.get(index - 1).getHorizontalXXConstraint()) * ratio,
                resultForPoint.get(index).getHorizontalYYConstraint() -
                        (resultForPoint.get(index).getHorizontalYYConstraint() - resultForPoint.get(index - 1).getHorizontalYYConstraint()) * ratio,
                resultForPoint.get(index).getShearXYConstraint() -
                        (resultForPoint.get(index).getShearXYConstraint() - resultForPoint.get(index - 1).getShearXYConstraint()) * ratio,
                resultForPoint.get(index).getDeformationModulus() -
                        (resultForPoint.get(index).getDeformationModulus() - resultForPoint.get(index - 1).getDeformationModulus()) * ratio);
    }

    public int getResultCount() {
        return results.size();
    }

    public Result getResult(int index) {
        return results.get(index);
    }

    public Sequence<Result> getResults() {
        return results.cloneSequence();
    }

    public Stream<Result> getResultStream() {
        // Streams the internal list directly, whereas getResults goes through cloneSequence.
        return results.stream();
    }

    /**
     * Holder for each node result retrieved from the Tasseldo ISO file.
     * Notice that this class is immutable.
     */
    public static class Result {

        private final double x;
        private final double y;
        private final double z;
        private final double verticalSettlement;
        private final double lateralXDisplacement;
        private final double lateralYDisplacement;
        private final double effectiveConstraint;
        private final double constraintIncrement1D;
        private final double constraintIncrement3D;
        private final double horizontalXXConstraint;
        private final double horizontalYYConstraint;
        private final double shearXYConstraint;
        private final double deformationModulus;

        /**
         * Private, so Results are only created inside this file; x, y and z go through
         * Tools.truncateValue so that map keys and Z comparisons use the truncated coordinates,
         * while the other values are stored as read.
         */
        private Result(double x, double y, double z, double verticalSettlement, double lateralXDisplacement,
                double lateralYDisplacement, double effectiveConstraint, double constraintIncrement1D,
                double constraintIncrement3D, double horizontalXXConstraint, double horizontalYYConstraint,
                double shearXYConstraint, double deformationModulus) {
            this.x = Tools.truncateValue(x, GUIFactory.DECIMAL_FORMATTER_000000);
            this.y = Tools.truncateValue(y, GUIFactory.DECIMAL_FORMATTER_000000);
            this.z = Tools.truncateValue(z, GUIFactory.DECIMAL_FORMATTER_000000);
            this.verticalSettlement = verticalSettlement;
            this.lateralXDisplacement = lateralXDisplacement;
            this.lateralYDisplacement = lateralYDisplacement;
            this.effectiveConstraint = effectiveConstraint;
            this.constraintIncrement1D = constraintIncrement1D;
            this.constraintIncrement3D = constraintIncrement3D;
            this.horizontalXXConstraint = horizontalXXConstraint;
            this.horizontalYYConstraint = horizontalYYConstraint;
            this.shearXYConstraint = shearXYConstraint;
            this.deformationModulus = deformationModulus;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getZ() {
            return z;
        }

        public double getVerticalSettlement() {
            return verticalSettlement;
        }

        public double getLateralXDisplacement() {
            return lateralXDisplacement;
        }

        public double getLateralYDisplacement() {
            return lateralYDisplacement;
        }

        public double getEffectiveConstraint() {
            return effectiveConstraint;
        }

        public double getConstraintIncrement1D() {
            return constraintIncrement1D;
        }

        public double getConstraintIncrement3D() {
            return constraintIncrement3D;
        }

        public double getHorizontalXXConstraint() {
            return horizontalXXConstraint;
        }

        public double getHorizontalYYConstraint() {
            return horizontalYYConstraint;
        }

        public double getShearXYConstraint() {
            return shearXYConstraint;
        }

        public double getDeformationModulus() {
            return deformationModulus;
        }

        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + ", verticalSettlement=" + verticalSettlement +
                    ", lateralXDisplacement=" + lateralXDisplacement + ", lateralYDisplacement=" + lateralYDisplacement +
                    ", effectiveConstraint=" + effectiveConstraint + ", constraintIncrement1D=" + constraintIncrement1D +
                    ", constraintIncrement3D=" + constraintIncrement3D + ", horizontalXXConstraint=" + horizontalXXConstraint +
                    ", horizontalYYConstraint=" + horizontalYYConstraint + ", shearXYConstraint=" + shearXYConstraint +
                    ", deformationModulus=" + deformationModulus + '}';
        }
    }
}
