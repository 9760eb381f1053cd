package evrilio.foxta.business.foxtaobject;

/**
 * Why a stratigraphy map cannot be drawn.
 */
public enum KrigingError {

	NOT_ENOUGH_VALID_SURVEYS, NOT_ENOUGH_CORRECT_VALUES, INCORRECT_VALUE_RANGE
}
