/*
 * Stands for a group member's role by delegating to its group's role, read through group.getRole()
 * at each call. Validity, type name, properties and presenters all come from that role, so a
 * change to the group's role shows on every member. The member adds only its group number, placed
 * first in the properties, and first in the presenters when asked for.
 */
package evrilio.foxta.business.entity.role;

import java.util.LinkedHashMap;
import java.util.Map;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.foxta.business.entity.group.GroupEntity;
import evrilio.property.Property;

/**
 * The role of a point of a group: the group's role, shown with the group's number.
 */
public class StandardInGroupRole extends AbstractRole implements InGroupRole, PunctualRole {

    private final GroupEntity group;
    private final IntegerValue groupNumberProperty = addIntegerProperty("groupNumber", "numero_groupe");

    public StandardInGroupRole(GroupEntity group) {
        // No label key is given, because getTypeName is overridden to return the group role's
        // name.
        super(null);
        this.group = group;
    }

    @Override
    public GroupEntity getGroup() {
        return group;
    }

    @Override
    public Role getRole() {
        return group.getRole();
    }

    @Override
    public IntegerValue groupNumberProperty() {
        return groupNumberProperty;
    }

    @Override
    public boolean isValid() {
        // The null check comes first: while the group has no role, the member is invalid.
        return getRole() != null && getRole().isValid();
    }

    /**
     * A copy of the group's role: the copy belongs to no group.
     */
    @Override
    public Role cloneRole() {
        return getRole().cloneRole();
    }

    @Override
    public Map<Property, PropertyPresenter> getPropertyPresenters(boolean withGroupNumber) {
        Map<Property, PropertyPresenter> presenters = new LinkedHashMap<>();
        if (withGroupNumber) {
            // The group-number presenter goes in first, and the LinkedHashMap keeps that order
            // when the role's presenters are added after it.
            presenters.putAll(getPropertyPresenters());
        }
        presenters.putAll(getRole().getPropertyPresenters(withGroupNumber));
        return presenters;
    }

    @Override
    public Sequence<Property> getProperties() {
        // The member's own properties, meaning its group number, come first and the role's
        // properties follow.
        SmartList<Property> properties = new SmartList<>(super.getProperties());
        properties.addAll(getRole().getProperties());
        return properties;
    }

    @Override
    public String getTypeName() {
        return getRole().getTypeName();
    }
}
