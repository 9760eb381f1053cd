/*
 * Shows a read-only int property with its label and tooltip, giving the current value as decimal
 * text.
 */
package evrilio.foxta.business.entity;

import evrilio.property.ReadOnlyIntegerProperty;

public class IntegerPropertyPresenter implements PropertyPresenter {

    private final ReadOnlyIntegerProperty property;
    private final String nameAndUnit;
    private final String tooltip;

    public IntegerPropertyPresenter(ReadOnlyIntegerProperty property, String nameAndUnit, String tooltip) {
        this.property = property;
        this.nameAndUnit = nameAndUnit;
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
        return String.valueOf(property.get());
    }

    /**
     * Returns the text after it is parsed and printed again, so "007" previews as "7". Text that
     * is not a valid int, such as "1.5" or "3000000000", is returned unchanged.
     */
    @Override
    public String getFormattedFutureValue(String futureValue) {
        try {
            return String.valueOf(Integer.parseInt(futureValue));
        } catch (NumberFormatException e) {
            return futureValue;
        }
    }
}
