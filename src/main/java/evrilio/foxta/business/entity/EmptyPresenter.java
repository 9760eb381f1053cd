/*
 * Placeholder presenter that shows only a header and its tooltip, with "-" as both the current
 * value and the preview for any input.
 */
package evrilio.foxta.business.entity;

public class EmptyPresenter implements PropertyPresenter {

    private final String header;
    private final String headerTooltip;

    public EmptyPresenter(String header, String headerTooltip) {
        this.header = header;
        this.headerTooltip = headerTooltip;
    }

    @Override
    public String getNameAndUnit() {
        return header;
    }

    @Override
    public String getTooltip() {
        return headerTooltip;
    }

    @Override
    public String getFormattedValue() {
        return "-";
    }

    @Override
    public String getFormattedFutureValue(String futureValue) {
        return "-";
    }
}
