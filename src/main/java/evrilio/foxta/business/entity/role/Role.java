package evrilio.foxta.business.entity.role;

import java.util.Map;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.property.Property;

/**
 * What an entity does on its geometry (material, load, support...).
 */
public interface Role extends Modifiable, XMLExportablePrototype {

    boolean isValid();

    Role cloneRole();

    Role setParentModifiable(Modifiable parentModifiable);

    /**
     * The flag adds the group number of a group member's role.
     */
    Map<Property, PropertyPresenter> getPropertyPresenters(boolean withGroupNumber);

    Sequence<Property> getProperties();

    String getTypeName();
}
