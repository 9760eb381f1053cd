/*
 * Lists the panel's five views; every view except the 3D one counts as 2D, and the three front
 * variants count as front views.
 */
package evrilio.foxta.business;

/**
 * The views of the graphical panel.
 */
public enum ViewType {
    GLOBAL_TOP_REAL_VIEW,
    GLOBAL_X_FRONT_REAL_VIEW,
    GLOBAL_Y_FRONT_REAL_VIEW,
    GLOBAL_FRONT_REAL_VIEW,
    GLOBAL_3D_VIEW;

    public boolean is2D() {
        return this != GLOBAL_3D_VIEW;
    }

    public boolean isFrontView() {
        return this == GLOBAL_X_FRONT_REAL_VIEW || this == GLOBAL_Y_FRONT_REAL_VIEW || this == GLOBAL_FRONT_REAL_VIEW;
    }
}
