// Plain stand-in for the jPCT 3D renderer's Object3D (not available): keeps what the program sets.
package com.threed.jpct;

public class Object3D {
	private boolean envmapped;
	private Object userObject;

	public static Object3D createDummyObj() {
		return new Object3D();
	}

	public void setEnvmapped(boolean envmapped) {
		this.envmapped = envmapped;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
