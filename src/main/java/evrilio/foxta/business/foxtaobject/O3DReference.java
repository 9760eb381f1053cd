package evrilio.foxta.business.foxtaobject;

import com.threed.jpct.Object3D;

/**
 * Receives the 3D object that a FoxtaObject builds of itself when painted in the 3D view.
 */
public class O3DReference {

	private Object3D object3D;

	public void set(Object3D object3D) {
		this.object3D = object3D;
	}

	public Object3D get() {
		return object3D;
	}
}
