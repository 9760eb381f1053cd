package evrilio.foxta.business.entity.geometry;

import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;

/**
 * A geometry that can be cut into straight edges.
 */
public interface Discretizable {

    Discretized discretize(DiscretizationInfo discretizationInfo);
}
