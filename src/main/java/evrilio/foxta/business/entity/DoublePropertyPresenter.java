/*
 * Shows a read-only double property as a labelled, formatted string, and previews how typed text
 * would look once accepted. The current value goes straight through the formatter, while a future
 * value is first parsed by Decoder.
 */
package evrilio.foxta.business.entity;

import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.foxta.file.Decoder;
import evrilio.property.ReadOnlyDoubleProperty;

public class DoublePropertyPresenter implements PropertyPresenter {

    private final ReadOnlyDoubleProperty property;
    private final String nameAndUnit;
    private final Formatter formatter;
    private final String tooltip;

    public DoublePropertyPresenter(ReadOnlyDoubleProperty property, String nameAndUnit, String tooltip, Formatter formatter) {
        this.property = property;
        this.nameAndUnit = nameAndUnit;
        this.formatter = formatter;
        this.tooltip = tooltip;
    }

    @Override
    public String getNameAndUnit() {
        return nameAndUnit;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    @Override
    public String getFormattedValue() {
        return formatter.format(property.get());
    }

    /**
     * Text that cannot be parsed, the sharp-exclamation form and the star form all preview as a
     * formatted 0. Any other value is formatted, parsed back and formatted again, so the preview
     * shows the formatter's rounding; with a two-decimal formatter, for example, "1.236" becomes
     * "1.24". A ParseException during that round trip returns the input text unchanged.
     */
    @Override
    public String getFormattedFutureValue(String futureValue) {
        try {
            Decoder.ParsedDouble parsedDouble = Decoder.smartParseDouble2(futureValue);
            if (parsedDouble.isNotParsable()
                    || parsedDouble.isSharpValueExclamation()
                    || parsedDouble.isStar()) {
                return formatter.format(0.);
            } else {
                return formatter.format((Double) formatter.stringToValue(formatter.format(parsedDouble.doubleValue())));
            }
        } catch (ParseException e) {
            return futureValue;
        }
    }
}
