package evrilio.foxta.business.entity.role;

import evrilio.property.DoubleProperty;

/**
 * A load spread over an area, or put on a point, at a given cotation.
 */
public interface ExternalLoad extends SurfaceRole, PunctualRole {

    DoubleProperty densityProperty();

    DoubleProperty zProperty();
}
