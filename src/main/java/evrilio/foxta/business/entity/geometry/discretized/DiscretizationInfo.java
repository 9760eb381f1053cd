/*
 * Holds the longest edge length, 1 m by default, that discretize implementations use to cut lines
 * and polygon sides and to count ring sides and spline pieces.
 */
package evrilio.foxta.business.entity.geometry.discretized;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AbstractEntityComponent;
import evrilio.property.DoubleProperty;

/**
 * How finely a geometry is cut: the longest edge allowed (m).
 */
public class DiscretizationInfo extends AbstractEntityComponent {

    private final DoubleProperty segmentLengthProperty = addDoubleProperty("segmentLength", "longueur_segment_m_tooltip", GUIFactory.DECIMAL_FORMATTER_000);

    public DiscretizationInfo() {
        segmentLengthProperty.set(1.);
    }

	/**
	 * Returns this, so the object can be attached and used in one expression.
	 */
	public DiscretizationInfo setParentModifiable(Modifiable parentModifiable) {
		this.parentModifiable = parentModifiable;
		return this;
	}

    public DoubleProperty segmentLengthProperty() {
        return segmentLengthProperty;
    }
}
