package evrilio.foxta.business.result;

/**
 * A named set of values at positions x. Its name is one of the constants below.
 */
public interface Result3D {
    String FLECHE = "fleche";
    String TASSEMENTS = "tassements";
    String REACTIONS_SOL = "reactions_sol";
    String MOMENTS_RADIAUX = "moments_radiaux";
    String MOMENTS_TANGENTIELS = "moments_tangentiels";
    String MOMENTS_MX = "moments_mx";
    String EFFORTS_TRANCHANTS = "efforts_tranchants";
    String REACTION_APPUIS_SURFACIQUES = "reaction_appuis_surfaciques";

    int size();
    double getX(int index);
    double getVal(int index);
    double getMinVal();
    double getMaxVal();

    /**
     * The smallest non-zero value, or 0 if all are zero.
     */
    double getMinValNotZero();

    /**
     * The largest non-zero value, or 0 if all are zero.
     */
    double getMaxValNotZero();
}
