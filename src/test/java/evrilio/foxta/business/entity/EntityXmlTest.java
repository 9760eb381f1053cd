/*
 * Round-trips entities through XML: each entity is exported to an element and read back by the
 * importer registered for the element's type attribute, with the parent passed as a reference. The
 * tests check that an alone entity keeps its geometry, role and serial. They check that a group
 * keeps its layout and only the members left after a removal. They also check that an unknown
 * geometry type yields an entity with no geometry that is not valid.
 */
package evrilio.foxta.business.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.group.GroupEntity;
import evrilio.foxta.business.entity.group.SegmentGroupGeometryWizard;
import evrilio.foxta.business.entity.role.InGroupRole;
import evrilio.foxta.business.entity.role.StandardImposedNode;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.gui.XmlImporterProvider;

class EntityXmlTest {

    private static Entity reimport(Entity entity, Modifiable parent) throws Exception {
        SmartElement element = entity.exportToXML("entity");
        ReferenceContainer references = new DefaultReferenceContainer();
        // Importers look up the parent under the key parentModifiable, and every test here passes
        // the null modifiable.
        references.addReference("parentModifiable", parent);
        return XmlImporterProvider.getImporter(element.getAttributeValue2("type"), Entity.class).importFromXML(element, references);
    }

    @Test
    void aloneEntityComesBackWithItsGeometryRoleAndSerial() throws Exception {
        StandardRectangle rectangle = new StandardRectangle();
        rectangle.widthProperty().set(2.5);
        rectangle.orientationProperty().set(30);
        StandardMaterial material = new StandardMaterial();
        material.youngModulusProperty().set(3e7);
        material.poissonCoefficientProperty().set(0.2);
        AloneEntity entity = new AloneEntity();
        entity.setGeometry(rectangle);
        entity.setRole(material);
        entity.producibleSetSerialProperty().set(7);

        AloneEntity copy = (AloneEntity) reimport(entity, Modifiable.NULL_MODIFIABLE);

        assertEquals(2.5, ((StandardRectangle) copy.getGeometry()).widthProperty().get());
        assertEquals(30, ((StandardRectangle) copy.getGeometry()).orientationProperty().get());
        assertEquals(3e7, ((StandardMaterial) copy.getRole()).youngModulusProperty().get());
        assertEquals(0.2, ((StandardMaterial) copy.getRole()).poissonCoefficientProperty().get());
        assertEquals(7, copy.producibleSetSerialProperty().get());
    }

    @Test
    void groupKeepsItsLayoutRoleAndOnlyTheRemainingMembers() throws Exception {
        SegmentGroupGeometryWizard segment = new SegmentGroupGeometryWizard();
        segment.x2Property().set(4);
        // With x2 = 4 and n = 3 the group gets three points. Removing the point at index 1 leaves
        // two, and the point now at index 1 is the former last point, at x = 4.
        segment.nProperty().set(3);
        GroupEntity group = new GroupEntity();
        group.setRole(new StandardImposedNode());
        group.setGroupGeometryWizard(segment, StandardPoint::new);
        group.removeEntity(group.getAloneEntities().get(1));

        GroupEntity copy = (GroupEntity) reimport(group, Modifiable.NULL_MODIFIABLE);

        // n stays 3 although only two members remain, which shows that the layout and the member
        // list are restored separately.
        assertEquals(3, ((SegmentGroupGeometryWizard) copy.getGroupGeometryWizard()).nProperty().get());
        assertEquals(2, copy.getAloneEntities().size());
        assertEquals(4, ((StandardPoint) copy.getGeometries().get(1)).getX());
        assertTrue(copy.getRole() instanceof StandardImposedNode);
        // The members' roles must point back to the reimported group.
        assertSame(copy, ((InGroupRole) copy.getAloneEntities().get(0).getRole()).getGroup());
        assertTrue(copy.isValid());
    }

    @Test
    void unknownGeometryTypeLeavesTheEntityWithoutGeometry() throws Exception {
        AloneEntity entity = new AloneEntity();
        entity.setGeometry(new StandardPoint());
        entity.setRole(new StandardImposedNode());
        SmartElement element = entity.exportToXML("entity");
        // Only the geometry type is changed, so the role still imports normally and the failure is
        // confined to the geometry.
        element.getChild2("geometry").setAttribute2("type", "Hexagon");
        ReferenceContainer references = new DefaultReferenceContainer();
        references.addReference("parentModifiable", Modifiable.NULL_MODIFIABLE);

        // The alone-entity importer is called directly here, so the element's type attribute is
        // not used to choose it.
        AloneEntity copy = new AloneEntity.AloneEntityImporter().importFromXML(element, references);

        assertNull(copy.getGeometry());
        assertTrue(copy.getRole() instanceof StandardImposedNode);
        assertFalse(copy.isValid());
    }
}
