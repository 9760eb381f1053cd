/*
 * Collects view settings through chained setters, starting from a zoom factor that cannot change
 * afterwards, and turns them into a PaintInfo in build. Unset fields keep their defaults: XY ratio
 * 1, transparency level 1, the default local transform, all objects visible, and no view type,
 * module or variant.
 */
package evrilio.foxta.business.paintinfo;

import java.awt.geom.AffineTransform;

import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;

/**
 * Builds a PaintInfo; the transform is the zoom (the vertical scale divided by the XY ratio) followed by the local transform.
 */
public class PaintInfoBuilder {

	private final double zoomFactor;

	private ViewType viewType;

	private double xyRatio = 1.0;

	private double transparencyLevel = 1.0;

	private LocalTransformSpecification localTransformSpecification = LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;

	private VisibilityProvider visibilityProvider = VisibilityProvider.ALL_VISIBLE;

	private Module<?> currentModule;

	private Variant<?> currentVariant;

	private PaintInfoBuilder(double zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	public static PaintInfoBuilder builder(double zoomFactor) {
		return new PaintInfoBuilder(zoomFactor);
	}

	public PaintInfoBuilder setViewType(ViewType viewType) {
		this.viewType = viewType;
		return this;
	}

	public PaintInfoBuilder setXYRatio(double xyRatio) {
		this.xyRatio = xyRatio;
		return this;
	}

	public PaintInfoBuilder setTransparencyLevel(double transparencyLevel) {
		this.transparencyLevel = transparencyLevel;
		return this;
	}

	public PaintInfoBuilder setLocalTransformSpecification(LocalTransformSpecification localTransformSpecification) {
		this.localTransformSpecification = localTransformSpecification;
		return this;
	}

	public PaintInfoBuilder setVisibilityProvider(VisibilityProvider visibilityProvider) {
		this.visibilityProvider = visibilityProvider;
		return this;
	}

	/**
	 * Reads the variant from the module at this moment, so a later change of the module's current
	 * variant is not seen by this builder. A null module clears both fields.
	 */
	public PaintInfoBuilder setCurrentModule(Module<?> currentModule) {
		this.currentModule = currentModule;
		this.currentVariant = currentModule == null ? null : currentModule.getCurrentVariant();
		return this;
	}

	public PaintInfo build() {
		// With zoom 2 and XY ratio 4 the scale is (2, 0.5), so the vertical axis is drawn at a
		// quarter of the horizontal one. The default ratio of 1 scales both axes alike.
		AffineTransform transform = AffineTransform.getScaleInstance(this.zoomFactor, this.zoomFactor / this.xyRatio);
		// Concatenation makes the local transform act first: a point is mapped by it and then
		// scaled, not the other way round.
		transform.concatenate(this.localTransformSpecification.getTransform());
		return new PaintInfo(this.zoomFactor, this.viewType, transform, this.transparencyLevel, this.visibilityProvider,
				this.currentModule, this.currentVariant);
	}
}
