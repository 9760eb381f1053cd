/*
 * Supplies what the standard geometries share: a localized type label looked up from the key on
 * each call, cloning through copy(), and a setParentModifiable that returns the geometry itself so
 * calls can be chained.
 */
package evrilio.foxta.business.entity.geometry;

import evrilio.common.Resource;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AbstractEntityComponent;

/**
 * Shared part of the standard geometries.
 */
public abstract class AbstractGeometry extends AbstractEntityComponent implements Geometry {

    private final String typeKey;

    protected AbstractGeometry(String typeKey) {
        this.typeKey = typeKey;
    }

    @Override
    public Geometry cloneGeometry() {
        return (Geometry) copy();
    }

    @Override
    public Geometry setParentModifiable(Modifiable parentModifiable) {
        this.parentModifiable = parentModifiable;
        return this;
    }

    @Override
    public String getTypeName() {
        return Resource.getLabel(typeKey);
    }
}
