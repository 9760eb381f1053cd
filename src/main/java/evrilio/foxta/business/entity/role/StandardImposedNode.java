/*
 * The standard imposed node holds one double property, the cotation z, and passes its label key to
 * the base class for the type name.
 */
package evrilio.foxta.business.entity.role;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;

import evrilio.property.DoubleProperty;

public class StandardImposedNode extends AbstractRole implements ImposedNode {

    private final DoubleProperty zProperty = addDoubleProperty("z", "cote_m_tasplaq_tooltip", DECIMAL_FORMATTER_000);

    public StandardImposedNode() {
        super("noeud_impose");
    }

    @Override
    public DoubleProperty zProperty() {
        return zProperty;
    }
}
