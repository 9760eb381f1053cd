package evrilio.foxta.business.entity.role;

import evrilio.property.DoubleProperty;

/**
 * A node held at a given cotation.
 */
public interface ImposedNode extends PunctualRole {

    DoubleProperty zProperty();
}
