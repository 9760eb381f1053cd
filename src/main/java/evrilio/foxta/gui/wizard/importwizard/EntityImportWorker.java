/*
 * Import handler for entities defined by one role class and one geometry class inside an entity
 * container. objectsExist and removeObjects select entities whose role class matches and which
 * carry at least one geometry of the exact geometry class. createObject builds an empty
 * AloneEntity by reflection. getFieldWorkers builds one such template entity to list its
 * DoubleProperty fields, each becoming a column worker. During import, each worker parses a cell
 * string and writes it into the property of the same name on the role or on the first geometry.
 */
package evrilio.foxta.gui.wizard.importwizard;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.file.Decoder;
import evrilio.property.DoubleProperty;
import evrilio.property.Property;

/**
 * This class defines import behavior for entities built from a given geometry class and role class.
 */
public class EntityImportWorker implements ImportWorker<Entity> {

    private final EntityContainer entityContainer;
    private final Class<? extends Geometry> geomClass;
    private final Class<? extends Role> roleClass;

    public EntityImportWorker(EntityContainer entityContainer, Class<? extends Geometry> geomClass, Class<? extends Role> roleClass) {
        this.entityContainer = entityContainer;
        this.geomClass = geomClass;
        this.roleClass = roleClass;
    }

    /**
     * Matching uses exact class equality, so subclasses of roleClass or geomClass do not count. An
     * entity needs the role match plus any one matching geometry.
     */
    private boolean isSameGeomAndRoleClasses(Entity entity) {
        return entity.getRole().getClass().equals(roleClass) && entity.getGeometries().stream().anyMatch(geom -> geom.getClass().equals(geomClass));
    }

    @Override
    public boolean objectsExist() {
        return entityContainer.entitiesProperty().stream().anyMatch(this::isSameGeomAndRoleClasses);
    }

    @Override
    public void removeObjects(ImportReport importReport) {
        // Matches are collected into a separate list before removal, so the container's list is
        // not changed while it is being streamed.
        List<Entity> toRemove = entityContainer.entitiesProperty().stream().filter(this::isSameGeomAndRoleClasses).collect(Collectors.toList());
        toRemove.forEach(entityContainer.entitiesProperty()::remove);
    }

    @Override
    public Entity createObject(ImportReport importReport) {
        try {
            final AloneEntity entity = new AloneEntity();
            // Both classes need an accessible no-argument constructor. If reflection throws one of
            // the caught exceptions, null is returned instead of an entity.
            entity.setRole(roleClass.newInstance());
            entity.setGeometry(geomClass.newInstance());
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public void addObject(Entity entity, ImportReport importReport) {
        entityContainer.entitiesProperty().add(entity);
    }

    @Override
    public void finalizeImport(ImportReport importReport) {
        /* do nothing */
    }

    @Override
    public Sequence<FieldWorker<Entity>> getFieldWorkers() {
        final List2<FieldWorker<Entity>> list = new SmartList<>();
        // The template entity only supplies property and presenter lists. Passing a null report is
        // acceptable because createObject never reads it.
        final Entity tempEntity = createObject(null);

        Map<Property, PropertyPresenter> rolePresenters = tempEntity.getRole().getPropertyPresenters(true);
        tempEntity.getRole().getProperties().forEach(property -> {
            if (property instanceof DoubleProperty) {
                list.add(new DoublePropertyFieldWorker((DoubleProperty) property, rolePresenters.get(property), true));
            }
        });

        // Only the first geometry is examined, since a new AloneEntity holds the single geometry
        // set in createObject.
        Map<Property, PropertyPresenter> geometryPresenters = tempEntity.getGeometries().get(0).getPropertyPresenters();
        (tempEntity.getGeometries().get(0)).getProperties().forEach(property -> {
            if (property instanceof DoubleProperty) {
                list.add(new DoublePropertyFieldWorker((DoubleProperty) property, geometryPresenters.get(property), false));
            }
        });
        // Role columns come first, followed by geometry columns, each in the order getProperties
        // returns them.
        return list;
    }

    /**
     * This class defines import behavior for DoubleProperty instances.
     */
    private class DoublePropertyFieldWorker implements FieldWorker<Entity> {

        /**
         * The template's property is used only for its name. Values are written to the same-named
         * property of the target entity.
         */
        private final DoubleProperty property;
        private final PropertyPresenter presenter;
        /**
         * onRole is true for role columns and false for geometry columns, and selects which of the
         * two loops below does any work.
         */
        private final boolean onRole;

        public DoublePropertyFieldWorker(DoubleProperty property, PropertyPresenter presenter, boolean onRole) {
            this.property = property;
            this.presenter = presenter;
            this.onRole = onRole;
        }

        @Override
        public String getName() {
            // The column header is the presenter's name with its unit.
            return presenter.getNameAndUnit();
        }

        @Override
        public String formatValue(String previousValue) {
            return presenter.getFormattedFutureValue(previousValue);
        }

        @Override
        public Entity setValueOnObject(String value, Entity entity, ImportReport importReport) {
            // Properties are matched by name, not by identity, in the role or the geometry the
            // column comes from only (a Material's and a Ring's thickness share a name).
            Sequence<Property> props = onRole ? entity.getRole().getProperties() : new SmartList<>();
            // In the role pass, each property whose name matches receives the parsed value.
            props.forEach(prop -> {
                if (prop.getPropertyName().equals(property.getPropertyName())) {

                    Decoder.ParsedDouble parsedDouble = Decoder.smartParseDouble2(value);
                    // Unparsable text, the sharp/exclamation form and the star form all store 0.0
                    // and log a message, so the import continues.
                    if (parsedDouble.isNotParsable() || parsedDouble.isSharpValueExclamation() || parsedDouble.isStar()) {
                        ((DoubleProperty) prop).set(0.0);
                        importReport.addImportMessage(new DoubleNotParsableMessage(value));
                    } else {
                        // A valid value is first passed through the presenter's formatting and
                        // then parsed again. The stored number is therefore the formatted value,
                        // not the raw cell value.
                        parsedDouble = Decoder.smartParseDouble2(presenter.getFormattedFutureValue(value));
                        ((DoubleProperty) prop).set(parsedDouble.doubleValue());
                    }
                }
            });
            // Exactly one of the two lists is non-empty, so a column only ever writes to the role
            // or to the first geometry, never both.
            props = onRole ? new SmartList<>() : entity.getGeometries().get(0).getProperties();
            props.forEach(prop -> {
                if (prop.getPropertyName().equals(property.getPropertyName())) {

                    Decoder.ParsedDouble parsedDouble = Decoder.smartParseDouble2(value);
                    if (parsedDouble.isNotParsable() || parsedDouble.isSharpValueExclamation() || parsedDouble.isStar()) {
                        ((DoubleProperty) prop).set(0.0);
                        importReport.addImportMessage(new DoubleNotParsableMessage(value));
                    } else {
                        parsedDouble = Decoder.smartParseDouble2(presenter.getFormattedFutureValue(value));
                        ((DoubleProperty) prop).set(parsedDouble.doubleValue());
                    }
                }
            });
            // The same entity instance is returned after being changed in place.
            return entity;
        }

        /**
         * ImportMessage generated when a current field value is not parsable.
         */
        private class DoubleNotParsableMessage implements ImportMessage {

            /**
             * This is the raw cell text that could not be turned into a number.
             */
            private final String value;

            private DoubleNotParsableMessage(String value) {
                this.value = value;
            }

            @Override
            public String getMessage() {
                // The label's placeholders %v and %c are paired with the raw value and the
                // prettified column name of the enclosing worker.
                return Resource.getLabel("valeur_non_interpretable2",
                        new String[]{"%v", value, "%c", Tools.convertToPretty(DoublePropertyFieldWorker.this.getName())});
            }
        }
    }
}
