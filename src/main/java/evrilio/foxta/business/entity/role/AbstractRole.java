/*
 * Base for the standard roles: it keeps the key of the type's label, which getTypeName resolves
 * through Resource at each call. By default every role is valid, cloning goes through the
 * component's copy, and the group-number flag is ignored because a plain role shows only its own
 * presenters.
 */
package evrilio.foxta.business.entity.role;

import java.util.Map;

import evrilio.common.Resource;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AbstractEntityComponent;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.property.Property;

/**
 * Shared part of the standard roles.
 */
public abstract class AbstractRole extends AbstractEntityComponent implements Role {

    private final String typeKey;

    protected AbstractRole(String typeKey) {
        this.typeKey = typeKey;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Role cloneRole() {
        return (Role) copy();
    }

    @Override
    public Role setParentModifiable(Modifiable parentModifiable) {
        // Sets the parent field inherited from the component and returns this, so the call can be
        // chained after cloneRole.
        this.parentModifiable = parentModifiable;
        return this;
    }

    @Override
    public Map<Property, PropertyPresenter> getPropertyPresenters(boolean withGroupNumber) {
        return getPropertyPresenters();
    }

    @Override
    public String getTypeName() {
        return Resource.getLabel(typeKey);
    }
}
