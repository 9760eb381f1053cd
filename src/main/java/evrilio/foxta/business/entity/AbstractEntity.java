/*
 * Base class for entities that pair one role with the geometries a subclass returns from
 * getGeometries. An entity is valid only if each geometry is non-null and valid, the role is
 * non-null and valid, and the role kind matches the geometry kind (punctual, path or surface).
 * Role changes are reported upward through parentModifiable, which stays at NULL_MODIFIABLE until
 * setParentModifiable attaches a parent. Cloning takes a subclass copy from getClone and gives it
 * a cloned role whose parent is the copy. The role is written to and read from XML through
 * "vertex" child elements.
 */
package evrilio.foxta.business.entity;

import evrilio.common.Common;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Path;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.geometry.Surface;
import evrilio.foxta.business.entity.role.PathRole;
import evrilio.foxta.business.entity.role.PunctualRole;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.SurfaceRole;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.XmlImporterProvider;
import evrilio.property.DefaultLongProperty;
import evrilio.property.LongProperty;

/**
 * Represents all common attributes for entity objects.
 *
 * @see GroupEntity
 * @see AloneEntity
 */
public abstract class AbstractEntity implements Entity {

    private Role role;

    /**
     * Receives modification notices from setRole and setAsModified. Holds NULL_MODIFIABLE until
     * setParentModifiable is called, so those calls work before the entity is attached.
     */
    protected Modifiable parentModifiable = NULL_MODIFIABLE;

    /**
     * Starts at 0. AloneEntity writes it as the producibleSetSerial attribute and its importer
     * reads it back.
     */
    protected final LongProperty producibleSetSerialProperty = new DefaultLongProperty("producibleSetSerialProperty", 0);

    protected AbstractEntity() {
    }

    @Override
    public LongProperty producibleSetSerialProperty() {
        return producibleSetSerialProperty;
    }

    /**
     * The role is checked once per geometry, so an entity whose getGeometries yields nothing is
     * valid even with a null role. One failing geometry makes the whole entity invalid.
     */
    @Override
    public boolean isValid() {
        for (Geometry geometry : getGeometries()) {
            if (!isRoleValidWithGeometry(geometry)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAsModified(ModificationSource source) {
        parentModifiable.setAsModified(source);
    }

    @Override
    public boolean shouldRemoveResultFiles(Variant<?> variant) {
        return true;
    }

    @Override
    public boolean shouldIncrementModificationCounter(Variant<?> variant) {
        return true;
    }

    /**
     * The null checks come before the isValid calls so that no method is called on null. For
     * example, a Path geometry with a PunctualRole passes the first four checks and fails only at
     * the final kind match.
     */
    private boolean isRoleValidWithGeometry(Geometry geometry) {
        if (geometry == null) {
            return false;
        }
        if (!geometry.isValid()) {
            return false;
        }
        if (role == null) {
            return false;
        }
        if (!role.isValid()) {
            return false;
        }
        return ((geometry instanceof Punctual) && (role instanceof PunctualRole)) ||
                ((geometry instanceof Path) && (role instanceof PathRole)) ||
                ((geometry instanceof Surface) && (role instanceof SurfaceRole));
    }

    @Override
    public Entity setParentModifiable(Modifiable parentModifiable) {
        this.parentModifiable = parentModifiable;
        return this;
    }

    @Override
    public Role getRole() {
        return role;
    }

    /**
     * Notifies the parent with this entity as the source. The new role's own parent is not changed
     * here.
     */
    @Override
    public void setRole(Role role) {
        this.role = role;
        this.parentModifiable.setAsModified(this);
    }

    /**
     * The coordinates are ignored, because a single role covers the whole entity.
     */
    @Override
    public Role computeRoleAt(double x, double y) {
        return role;
    }

    protected abstract AbstractEntity getClone();

    /**
     * getClone runs first so the cloned role can be reparented to the new copy rather than to this
     * entity. This expects a role to be set, since cloneRole is called on it.
     */
    @Override
    public Entity cloneEntity() {
        AbstractEntity clone = getClone();
        clone.role = role
                .cloneRole()
                .setParentModifiable(clone);
        return clone;
    }

    /**
     * Appends one "vertex" element named Vertex.UNIFORM_ROLE, with the role as its "role" child,
     * to the given element.
     */
    public void exportRolesToXML(SmartElement element) {
        // Marshal only uniform roles for now.
        SmartElement vertexElement = new DefaultSmartElement("vertex");
        vertexElement.setAttribute2("name", Vertex.UNIFORM_ROLE);
        vertexElement.addContent2(role, "role");
        element.addContent2(vertexElement);
    }

    /**
     * Vertex children are read in document order, and unknown vertex names or role types are
     * logged and skipped. A later readable vertex overwrites the role from an earlier one, so the
     * last readable one wins.
     */
    public void importRolesFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
        for (SmartElement vertexElement : element.getChildren2("vertex")) {
            String name = vertexElement.getAttributeValue2("name");
            Vertex vertex = (Vertex) XMLUtils.importEnumFromXML(Vertex.class, name);
            if (vertex == null) {
                Common.getLogger().warn("Unknown type of vertex found (" + name + ")");
                continue;
            }

            SmartElement roleElement = vertexElement.getChild2("role");
            String type = roleElement.getAttributeValue2("type");
            // Registers this entity under "parentModifiable" before the role importer runs, so the
            // importer can find this entity as its parent.
            referenceContainer.addReference("parentModifiable", this);
            Role role = XmlImporterProvider.getImporter(type, Role.class).importFromXML(roleElement, referenceContainer);
            if (role == null) {
                Common.getLogger().warn("Unknown type of role found (" + type + ")");
                continue;
            }

            // The role is assigned directly instead of through setRole, so no modification notice
            // is sent during import.
            this.role = role;
        }
    }

}
