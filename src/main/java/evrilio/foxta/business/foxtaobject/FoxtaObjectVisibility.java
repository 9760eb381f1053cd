package evrilio.foxta.business.foxtaobject;

/**
 * Whether an object of a data panel is shown in the graphical view.
 */
public interface FoxtaObjectVisibility {

	FoxtaObject getFoxtaObject();

	boolean isVisible();
}
