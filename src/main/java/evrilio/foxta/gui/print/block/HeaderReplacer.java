package evrilio.foxta.gui.print.block;

/**
 * Gives the printed header of a column, or null to keep the model's column name.
 */
public interface HeaderReplacer {
    String getReplacementStringFor(String columnName);
}
