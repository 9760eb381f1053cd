/*
 * Returns null for every column, so each printed header keeps its model name.
 */
package evrilio.foxta.gui.print.block;

/**
 * Keeps every column name.
 */
public class NullHeaderReplacer implements HeaderReplacer {

    @Override
    public String getReplacementStringFor(final String columnName) {
        return null;
    }
}
