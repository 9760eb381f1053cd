/*
 * Groups point entities laid out by a geometry wizard. Setting a wizard asks it for positions and
 * builds one alone entity per position, each with a point geometry and a role tied to this group.
 * Modification notices run from each member's geometry and role to the member, from the member to
 * the group, and from the group to its own parent. Export writes the wizard and then the current
 * member geometries. Import rebuilds the members from those geometries rather than from the
 * wizard, so a member removed before saving stays removed.
 */
package evrilio.foxta.business.entity.group;

import java.awt.geom.Point2D;
import java.util.function.Supplier;

import evrilio.common.List2;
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
import evrilio.foxta.business.entity.AbstractEntity;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Point;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.role.StandardInGroupRole;
import evrilio.foxta.gui.XmlImporterProvider;

/**
 * Points laid out by a group geometry wizard that share the group's role. Each point is an alone
 * entity whose role stands for the group's role.
 */
public class GroupEntity extends AbstractEntity implements XMLExportable<GroupEntity, GroupEntity.GroupEntityImporter> {

    private GroupGeometryWizard groupGeometryWizard;
    private final List2<AloneEntity> aloneEntities = new SmartList<>();

    public GroupEntity() {
    }

    public GroupGeometryWizard getGroupGeometryWizard() {
        return groupGeometryWizard;
    }

    /**
     * Replaces the layout and the members: one point from the supplier at each position of the
     * layout.
     */
    public void setGroupGeometryWizard(GroupGeometryWizard groupGeometryWizard, Supplier<? extends Geometry> pointSupplier) {
        this.groupGeometryWizard = groupGeometryWizard.setParentModifiable(this);
        // Old members are dropped before the new layout is built, so calling this again replaces
        // the group instead of adding to it.
        aloneEntities.clear();
        for (Point2D position : groupGeometryWizard.computePositions()) {
            // The supplier must produce Point geometries; any other geometry fails the cast.
            Point point = (Point) pointSupplier.get();
            point.xProperty().set(position.getX());
            point.yProperty().set(position.getY());
            addMember(point);
        }
        // One notice after all members exist; the group's own parent must already be set.
        parentModifiable.setAsModified(this);
    }

    /**
     * Marks nothing as modified, so getClone and the importer can build members without notices;
     * callers that change a live group send the notice themselves.
     */
    private void addMember(Geometry geometry) {
        AloneEntity member = new AloneEntity();
        member.setGeometry(geometry.setParentModifiable(member));
        member.setRole(new StandardInGroupRole(this).setParentModifiable(member));
        aloneEntities.add(member);
        member.setParentModifiable(this);
    }

    public Sequence<AloneEntity> getAloneEntities() {
        return aloneEntities;
    }

    public void removeEntity(AloneEntity entity) {
        aloneEntities.remove(entity);
        parentModifiable.setAsModified(this);
    }

    @Override
    public Sequence<Geometry> getGeometries() {
        // A new list on every call, so changing the list leaves the members alone, though the
        // geometries in it are the members' own objects.
        List2<Geometry> geometries = new SmartList<>();
        aloneEntities.forEach(member -> geometries.add(member.getGeometry()));
        return geometries;
    }

    /**
     * The member point lying exactly at (x, y), or null.
     */
    @Override
    public Geometry getGeometryAt(double x, double y) {
        // Exact double equality: only a Punctual member whose coordinates equal x and y exactly is
        // found.
        return getGeometries().stream()
                .filter(geometry -> geometry instanceof Punctual && ((Punctual) geometry).getX() == x && ((Punctual) geometry).getY() == y)
                .findFirst().orElse(null);
    }

    @Override
    protected AbstractEntity getClone() {
        GroupEntity group = new GroupEntity();
        // The clone gets its own copy of the wizard and new members built from cloned geometries,
        // so their roles point at the clone, not at this group.
        group.groupGeometryWizard = groupGeometryWizard.cloneWizard().setParentModifiable(group);
        aloneEntities.forEach(member -> group.addMember(member.getGeometry().cloneGeometry()));
        return group;
    }

    /**
     * The layout, then each member's geometry, so that members removed from the group stay
     * removed.
     */
    @Override
    public SmartElement exportToXML(String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        // The simple class name goes into type, the same attribute the importer reads on the
        // wizard and geometry children to pick their importers.
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("producibleSetSerial", producibleSetSerialProperty().get());
        element.addContent2(groupGeometryWizard, "wizard");
        aloneEntities.forEach(member -> element.addContent2(member.getGeometry(), "geometry"));
        exportRolesToXML(element);
        return element;
    }

    public static class GroupEntityImporter implements XMLImporter<GroupEntity> {
        @Override
        public GroupEntity importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
            GroupEntity group = new GroupEntity();
            // The parent comes from the reference left by the enclosing import; the group then
            // registers itself under the same key, so imports nested below it read the group
            // there.
            group.parentModifiable = (Modifiable) referenceContainer.getReference("parentModifiable");
            // A missing serial is read as 0.
            group.producibleSetSerialProperty.set(element.getAttributeValue2(XMLExportablePrototype.LONG, "producibleSetSerial", 0L));
            referenceContainer.addReference("parentModifiable", group);
            SmartElement wizardElement = element.getChild2("wizard");
            group.groupGeometryWizard = XmlImporterProvider.getImporter(wizardElement.getAttributeValue2("type"), GroupGeometryWizard.class)
                    .importFromXML(wizardElement, referenceContainer);
            for (SmartElement geometryElement : element.getChildren2("geometry")) {
                group.addMember(XmlImporterProvider.getImporter(geometryElement.getAttributeValue2("type"), Geometry.class)
                        .importFromXML(geometryElement, referenceContainer));
            }
            group.importRolesFromXML(element, referenceContainer);
            return group;
        }
    }
}
