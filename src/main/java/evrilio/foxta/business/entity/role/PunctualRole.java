package evrilio.foxta.business.entity.role;

/**
 * A role that goes with a punctual geometry.
 */
public interface PunctualRole extends Role {
}
