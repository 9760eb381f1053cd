package evrilio.foxta.gui.result.tasplaq;

/**
 * The direction of a cross-section: along X (constant y), along Y (constant x), or any angle.
 */
public enum CrossSectionType {
    HORIZONTAL, VERTICAL, ARBITRARY
}
