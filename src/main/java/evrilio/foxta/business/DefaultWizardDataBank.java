/*
 * Keeps wizard values as strings in one Properties table, converting numbers with String.valueOf
 * on the way in and with Double.parseDouble or Integer.parseInt on the way out. copyToClipboard
 * writes the table in the Properties text format, and the boolean constructor loads that same text
 * back, so a bank can pass between screens through the system clipboard.
 */
package evrilio.foxta.business;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import evrilio.common.xml.ReferenceNotFoundException;

/**
 * Values kept as text; on the clipboard in the java.util.Properties format.
 */
public class DefaultWizardDataBank implements WizardDataBank {

    private final Properties values = new Properties();

    public DefaultWizardDataBank() {
    }

    /**
     * With true, reads the bank the clipboard holds.
     */
    public DefaultWizardDataBank(boolean fromClipboard) throws IOException {
        if (fromClipboard) {
            try {
                // The clipboard content is cast to String and parsed by Properties.load; content
                // with no string flavor raises UnsupportedFlavorException, and an unavailable
                // clipboard raises IllegalStateException, both rewrapped as IOException.
                values.load(new StringReader((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
            } catch (UnsupportedFlavorException | IllegalStateException e) {
                throw new IOException(e);
            }
        }
    }

    @Override
    public void addValue(String key, String value) {
        values.setProperty(key, value);
    }

    @Override
    public void addValue(String key, double value) {
        // String.valueOf gives text that parses back to the same double, e.g. 0.1 becomes "0.1",
        // so getDoubleValue returns exactly what was stored.
        values.setProperty(key, String.valueOf(value));
    }

    @Override
    public void addValue(String key, int value) {
        values.setProperty(key, String.valueOf(value));
    }

    @Override
    public String getStringValue(String key) throws ReferenceNotFoundException {
        String value = values.getProperty(key);
        // An absent key is an error rather than a default; a present but non-numeric value fails
        // later in the parse methods with NumberFormatException.
        if (value == null) {
            throw new ReferenceNotFoundException(key);
        }
        return value;
    }

    @Override
    public double getDoubleValue(String key) throws ReferenceNotFoundException {
        return Double.parseDouble(getStringValue(key));
    }

    @Override
    public int getIntegerValue(String key) throws ReferenceNotFoundException {
        return Integer.parseInt(getStringValue(key));
    }

    @Override
    public void copyToClipboard() {
        StringWriter writer = new StringWriter();
        try {
            values.store(writer, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(writer.toString()), null);
    }
}
