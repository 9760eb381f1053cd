package evrilio.foxta.business.foxtaobject;

/**
 * An object of a data panel with its visibility in the graphical view.
 */
public class DefaultFoxtaObjectVisibility implements FoxtaObjectVisibility {

	private final FoxtaObject foxtaObject;

	private final boolean visible;

	public DefaultFoxtaObjectVisibility(FoxtaObject foxtaObject, boolean visible) {
		this.foxtaObject = foxtaObject;
		this.visible = visible;
	}

	public FoxtaObject getFoxtaObject() {
		return this.foxtaObject;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
