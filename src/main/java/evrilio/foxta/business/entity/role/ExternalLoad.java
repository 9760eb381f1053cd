package evrilio.foxta.business.entity.role;

import evrilio.property.DoubleProperty;

/**
 * A load spread over an area outside the plate, at a given cotation.
 */
public interface ExternalLoad extends SurfaceRole {

    DoubleProperty densityProperty();

    DoubleProperty zProperty();
}
