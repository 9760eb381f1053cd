/*
 * A surface role exposing four double properties: Young's modulus, Poisson's coefficient,
 * thickness and base cotation.
 */
package evrilio.foxta.business.entity.role;

import evrilio.property.DoubleProperty;

public interface Material extends SurfaceRole {

    DoubleProperty youngModulusProperty();

    DoubleProperty poissonCoefficientProperty();

    DoubleProperty thicknessProperty();

    DoubleProperty baseCotationProperty();
}
