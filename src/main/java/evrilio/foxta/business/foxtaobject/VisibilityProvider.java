package evrilio.foxta.business.foxtaobject;

/**
 * Tells whether an object of the model is to be painted.
 */
public interface VisibilityProvider {

	VisibilityProvider ALL_VISIBLE = foxtaObject -> true;

	boolean isFoxtaObjectVisible(FoxtaObject foxtaObject);
}
