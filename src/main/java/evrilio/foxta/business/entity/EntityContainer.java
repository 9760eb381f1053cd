/*
 * Gives access to a variant's ordered entity list and to the discretization settings used for a
 * given geometry.
 */
package evrilio.foxta.business.entity;

import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;

/**
 * A variant holding entities.
 */
public interface EntityContainer {

    EntityListProperty entitiesProperty();

    DiscretizationInfo getDiscretizationInfoFor(Discretizable discretizable);
}
