/*
 * An entity made of exactly one geometry and one role, which can be written to XML and read back.
 * getGeometries wraps the single geometry in a one-item list, so the base validation runs once.
 * exportToXML writes the type, the serial, the geometry and the roles. The nested importer reads
 * the same layout and points "parentModifiable" at the new entity, so the geometry and role
 * importers attach to it, while the entity keeps the outer parent.
 */
package evrilio.foxta.business.entity;

import evrilio.common.Common;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.gui.XmlImporterProvider;

/**
 * Represents an entity which contains its geometry and its associated role.
 *
 * @see Geometry
 * @see Role
 */
public class AloneEntity extends AbstractEntity implements XMLExportable<AloneEntity, AloneEntity.AloneEntityImporter> {

    /**
     * Null until it is set or imported. While it is null, isValid returns false because the null
     * element is rejected.
     */
    private Geometry geometry = null;

    public AloneEntity() {
    }

    /**
     * Notifies the parent in the same way as setRole.
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
        parentModifiable.setAsModified(this);
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * The coordinates are ignored, because there is only one geometry.
     */
    @Override
    public Geometry getGeometryAt(double x, double y) {
        return geometry;
    }

    /**
     * Always a one-item list, even when the geometry is null.
     */
    @Override
    public Sequence<Geometry> getGeometries() {
        return new SmartList(1).add2(geometry);
    }

    /**
     * Requires a geometry, since cloneGeometry is called on it, and reparents the copied geometry
     * to the new entity. The new entity keeps the default parentModifiable, and cloneEntity adds
     * the role afterwards.
     */
    @Override
    protected AbstractEntity getClone() {
        AloneEntity entity = new AloneEntity();
        entity.geometry = geometry
                .cloneGeometry()
                .setParentModifiable(entity);
        return entity;
    }

    /**
     * The type attribute holds the runtime simple class name. This is the same attribute that the
     * geometry and role importers in this document are selected by.
     */
    @Override
    public SmartElement exportToXML(String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("producibleSetSerial", producibleSetSerialProperty().get());

        element.addContent2(geometry, "geometry");
        exportRolesToXML(element);

        return element;
    }

    /**
     * Calls getClass on both the role and the geometry, so both must be set.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                "{role=" + getRole().getClass().getSimpleName() +
                "/geometry=" + geometry.getClass().getSimpleName() +
                '}';
    }

    public static class AloneEntityImporter implements XMLImporter<AloneEntity> {
        @Override
        public AloneEntity importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
            AloneEntity entity = new AloneEntity();
            // Read before the addReference call below replaces the same key with this entity, so
            // this keeps the outer parent.
            entity.parentModifiable = (Modifiable) referenceContainer.getReference("parentModifiable");
            SmartElement geometryElement = element.getChild2("geometry");
            String type = geometryElement.getAttributeValue2("type");
            try {
                // A missing attribute gives 0. If the value is not an integer, it is read as a
                // double and truncated; for example, "1.0" becomes 1.
                entity.producibleSetSerialProperty.set(element.getAttributeValue2(XMLExportablePrototype.LONG, "producibleSetSerial", 0L));
            } catch (NumberFormatException e) {
                entity.producibleSetSerialProperty.set((long) (double) (element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "producibleSetSerial", 0.0)));
            }
            referenceContainer.addReference("parentModifiable", entity);
            // Runs after this entity has been registered as "parentModifiable", so the geometry
            // importer sees it as the parent.
            Geometry geometry = XmlImporterProvider.getImporter(type, Geometry.class).importFromXML(geometryElement, referenceContainer);
            // An unknown geometry type leaves the geometry null, and the roles are still imported.
            if (geometry != null) {
                entity.geometry = geometry;
            } else {
                Common.getLogger().warn("Unknown type of geometry found (" + type + ")");
            }
            entity.importRolesFromXML(element, referenceContainer);
            return entity;
        }
    }

}
