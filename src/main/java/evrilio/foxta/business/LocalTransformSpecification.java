package evrilio.foxta.business;

import java.awt.geom.AffineTransform;

/**
 * A transformation of a data panel's drawing, applied on top of the view's own.
 */
public class LocalTransformSpecification {

    public static final LocalTransformSpecification DEFAULT_LOCAL_TRANSFORM_SPECIFICATION = new LocalTransformSpecification(new AffineTransform());

    private final AffineTransform transform;

    public LocalTransformSpecification(AffineTransform transform) {
        this.transform = new AffineTransform(transform);
    }

    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }
}
