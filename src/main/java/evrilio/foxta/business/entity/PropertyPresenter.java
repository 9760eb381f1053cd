/*
 * Display contract for one property row: a label with its unit, a tooltip, the current value as
 * text, and a preview for candidate input.
 */
package evrilio.foxta.business.entity;

public interface PropertyPresenter {

    String getNameAndUnit();

    String getTooltip();

    String getFormattedValue();

    String getFormattedFutureValue(String futureValue);
}
