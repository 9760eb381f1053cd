package evrilio.foxta.business.entity;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportableEnum;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.role.Role;
import evrilio.property.LongProperty;

/**
 * A role placed on one or several geometries of the model.
 */
public interface Entity extends Modifiable, XMLExportablePrototype {

    Role getRole();

    void setRole(Role role);

    Sequence<Geometry> getGeometries();

    Geometry getGeometryAt(double x, double y);

    Role computeRoleAt(double x, double y);

    boolean isValid();

    Entity setParentModifiable(Modifiable parentModifiable);

    Entity cloneEntity();

    LongProperty producibleSetSerialProperty();

    /**
     * Where a role applies on the entity; only a uniform role exists.
     */
    enum Vertex implements XMLExportableEnum<Vertex> {
        UNIFORM_ROLE
    }
}
