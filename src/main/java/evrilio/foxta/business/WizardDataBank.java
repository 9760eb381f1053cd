package evrilio.foxta.business;

import evrilio.common.xml.ReferenceNotFoundException;

/**
 * Named inputs of a wizard, kept to fill it again later or passed through the clipboard.
 */
public interface WizardDataBank {

    void addValue(String key, String value);

    void addValue(String key, double value);

    void addValue(String key, int value);

    String getStringValue(String key) throws ReferenceNotFoundException;

    double getDoubleValue(String key) throws ReferenceNotFoundException;

    int getIntegerValue(String key) throws ReferenceNotFoundException;

    void copyToClipboard();

    class InvalidDataBankException extends Exception {

        public InvalidDataBankException(String message) {
            super(message);
        }
    }
}
