/*
 * Turns one decoded kernel series into a Result3D. Each public method picks the series from the
 * decoder, the result name constant and the value unit, and passes them to a single shared
 * builder. The Tasdisq and Tasplan overloads differ only in the series they offer: radial and
 * tangential moments for the first, moments about X for the second.
 */
package evrilio.foxta.business.result;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;

/**
 * Result3D of the Tasdisq and Tasplan kernel results: each (x, value) pair of the decoder becomes
 * the point (x, 0, value) of a one-row grid.
 */
public final class ResultFactory {

    /**
     * Only static factories are offered, so no instance is made.
     */
    private ResultFactory() {
    }

    /**
     * Keeps the order in which the sequence yields its pairs; for example, the pair (1.5, 0.002)
     * becomes the point (1.5, 0, 0.002). Positions are always in metres, and the grid is as wide
     * as the pair count with a single row. An empty sequence gives a result of size 0 whose
     * extremes are all 0.
     */
    private static Result3D create(String name, String unitVal, Sequence<Pair<Double, Double>> pairs) {
        List2<Point3D> points = new SmartList<>();
        for (Pair<Double, Double> pair : pairs)
            points.add(new DefaultPoint3D(pair.getKey(), 0.0, pair.getValue()));
        return new DefaultResult3D(name, "m", unitVal, points, points.size(), 1);
    }

    public static Result3D createFleche(TasdisqSCIDecoder decoder) {
        return create(Result3D.FLECHE, "m", decoder.getFleches());
    }

    public static Result3D createTassement(TasdisqSCIDecoder decoder) {
        return create(Result3D.TASSEMENTS, "m", decoder.getTassement());
    }

    public static Result3D createReaction(TasdisqSCIDecoder decoder) {
        // Ground reactions are pressures in kPa; moments are per linear metre in kN.m/ml, and
        // shear forces are in kN/ml.
        return create(Result3D.REACTIONS_SOL, "kPa", decoder.getReactionMassifElastique());
    }

    public static Result3D createMomentRadial(TasdisqSCIDecoder decoder) {
        return create(Result3D.MOMENTS_RADIAUX, "kN.m/ml", decoder.getMomentsRadiaux());
    }

    public static Result3D createMomentTangentiel(TasdisqSCIDecoder decoder) {
        return create(Result3D.MOMENTS_TANGENTIELS, "kN.m/ml", decoder.getMomentsTangentiels());
    }

    public static Result3D createEffortTranchant(TasdisqSCIDecoder decoder) {
        return create(Result3D.EFFORTS_TRANCHANTS, "kN/ml", decoder.getEffortsTranchants());
    }

    public static Result3D createFleche(TasplanSCIDecoder decoder) {
        return create(Result3D.FLECHE, "m", decoder.getFleches());
    }

    public static Result3D createTassement(TasplanSCIDecoder decoder) {
        return create(Result3D.TASSEMENTS, "m", decoder.getTassement());
    }

    public static Result3D createReaction(TasplanSCIDecoder decoder) {
        return create(Result3D.REACTIONS_SOL, "kPa", decoder.getReactionMassifElastique());
    }

    public static Result3D createMomentX(TasplanSCIDecoder decoder) {
        return create(Result3D.MOMENTS_MX, "kN.m/ml", decoder.getMomentsFlechissants());
    }

    public static Result3D createEffortTranchant(TasplanSCIDecoder decoder) {
        return create(Result3D.EFFORTS_TRANCHANTS, "kN/ml", decoder.getEffortsTranchants());
    }
}
