package evrilio.foxta.gui.chart;

/**
 * Unit systems of results; SI with forces in kN.
 */
public enum UnitSystem {
    SI_KN
}
