/*
 * The standard external load holds two double properties, a density and a cotation z, each with
 * its own tooltip key and number format. The label key it passes to the base class gives its type
 * name.
 */
package evrilio.foxta.business.entity.role;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardExternalLoad extends AbstractRole implements ExternalLoad {

    private final DoubleProperty densityProperty = addDoubleProperty("density", "densite_kpa_tooltip", DECIMAL_FORMATTER_00);
    private final DoubleProperty zProperty = addDoubleProperty("z", "cote_m_tasplaq_tooltip", DECIMAL_FORMATTER_000);

    public StandardExternalLoad() {
        super("charge_exterieure");
    }

    @Override
    public DoubleProperty densityProperty() {
        return densityProperty;
    }

    @Override
    public DoubleProperty zProperty() {
        return zProperty;
    }
}
