/*
 * Holds a read-only snapshot of what one painting pass needs from its view. The constructor is
 * package-private, and PaintInfoBuilder in this package creates instances after computing the
 * combined transform.
 */
package evrilio.foxta.business.paintinfo;

import java.awt.geom.AffineTransform;

import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;

/**
 * What a painting knows of its view: view type, zoom factor, transform, visible objects, current module and variant.
 */
public class PaintInfo {

	private final double zoomFactor;

	private final ViewType viewType;

	private final AffineTransform transform;

	private final double transparencyLevel;

	private final VisibilityProvider visibilityProvider;

	private final Module<?> currentModule;

	private final Variant<?> currentVariant;

	/**
	 * Values are stored as given, without checks; the transform passed in here is the one the
	 * builder has already composed from zoom, XY ratio and local transform.
	 */
	PaintInfo(double zoomFactor, ViewType viewType, AffineTransform transform, double transparencyLevel,
			VisibilityProvider visibilityProvider, Module<?> currentModule, Variant<?> currentVariant) {
		this.zoomFactor = zoomFactor;
		this.viewType = viewType;
		this.transform = transform;
		this.transparencyLevel = transparencyLevel;
		this.visibilityProvider = visibilityProvider;
		this.currentModule = currentModule;
		this.currentVariant = currentVariant;
	}

	public double getZoomFactor() {
		return this.zoomFactor;
	}

	public ViewType getViewType() {
		return this.viewType;
	}

	/**
	 * Returns a fresh copy on each call, so a caller that translates or scales it for its own
	 * drawing leaves the stored transform unchanged for later readers.
	 */
	public AffineTransform getTransform() {
		return new AffineTransform(this.transform);
	}

	public VisibilityProvider getVisibilityProvider() {
		return this.visibilityProvider;
	}

	public Module<?> getCurrentModule() {
		return this.currentModule;
	}

	public Variant<?> getCurrentVariant() {
		return this.currentVariant;
	}
}
