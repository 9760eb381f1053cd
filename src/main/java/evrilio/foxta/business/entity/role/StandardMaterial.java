/*
 * The standard plate material: four double properties for Young's modulus, Poisson's coefficient,
 * thickness and base cotation, each with its own tooltip key and number format, the modulus shown
 * in scientific form. Validity overrides the base default and depends on only two of these
 * properties.
 */
package evrilio.foxta.business.entity.role;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.SCIENTIFIC_FORMATTER_00E00;

import evrilio.property.DoubleProperty;

public class StandardMaterial extends AbstractRole implements Material {

    private final DoubleProperty youngModulusProperty = addDoubleProperty("youngModulus", "module_young_kpa_tooltip", SCIENTIFIC_FORMATTER_00E00);
    private final DoubleProperty poissonCoefficientProperty = addDoubleProperty("poissonCoefficient", "coefficient_poisson_sans_unite_tooltip", DECIMAL_FORMATTER_00);
    private final DoubleProperty thicknessProperty = addDoubleProperty("thickness", "epaisseur_m_tooltip", DECIMAL_FORMATTER_000);
    private final DoubleProperty baseCotationProperty = addDoubleProperty("baseCotation", "cote_base_m_tooltip", DECIMAL_FORMATTER_000);

    public StandardMaterial() {
        super("materiau");
    }

    @Override
    public DoubleProperty youngModulusProperty() {
        return youngModulusProperty;
    }

    @Override
    public DoubleProperty poissonCoefficientProperty() {
        return poissonCoefficientProperty;
    }

    @Override
    public DoubleProperty thicknessProperty() {
        return thicknessProperty;
    }

    @Override
    public DoubleProperty baseCotationProperty() {
        return baseCotationProperty;
    }

    /**
     * A plate needs a stiffness and a thickness.
     */
    @Override
    public boolean isValid() {
        // Both values must be strictly positive: zero or a negative value in either makes the
        // material invalid, and Poisson's coefficient and base cotation are not checked. Example:
        // a modulus of 3e4 with a thickness of 0 gives false.
        return youngModulusProperty.get() > 0 && thicknessProperty.get() > 0;
    }
}
