/*
 * Sorts entities into two levels: first by role key (the role class plus, for group members, the
 * class of the group's geometry wizard), then by geometry class, where each leaf lists AloneEntity
 * instances. Alone entities use a null wizard class. A group entity contributes each of its
 * members, and as a side effect each member's InGroupRole gets the group's number, counted from 1
 * in iteration order. Entities with a null role, and entities of any other type, are skipped.
 * Entries keep the order in which they were first seen, and lookups scan the list.
 */
package evrilio.foxta.business.entity;

import java.util.AbstractMap;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.group.GroupEntity;
import evrilio.foxta.business.entity.group.GroupGeometryWizard;
import evrilio.foxta.business.entity.role.InGroupRole;
import evrilio.foxta.business.entity.role.Role;

public class EntityProcessor {

    /**
     * A list used as an ordered map: a key is added only after noneMatch shows it is absent, so
     * each key appears at most once.
     */
    private final List2<RoleEntry> entries = new SmartList<>();

    public EntityProcessor(Iterable<Entity> entities) {
        // Incremented only after a group with a non-null role is processed. For example, groups
        // G1, G2 (null role) and G3 are numbered 1, skipped and 2.
        int numGroup = 1;
        for (Entity entity : entities) {
            if (entity instanceof AloneEntity) {
                AloneEntity aloneEntity = (AloneEntity) entity;
                Role role = entity.getRole();
                if (role == null) {
                    continue;
                }
                // The null wizard class keeps alone entities apart from group members that have
                // the same role class.
                RoleKey currentKey = new RoleKey(role.getClass(), null);
                // The role entry is created before the geometry check, so an entity with a null
                // geometry still leaves an empty role entry behind.
                if (entries.stream().noneMatch(entry -> entry.getKey().equals(currentKey))) {
                    entries.add(new RoleEntry(currentKey, new GeometryEntries()));
                }
                Geometry geom = aloneEntity.getGeometry();
                if (geom == null) {
                    continue;
                }
                // Find or create the geometry entry for this class, then append the entity. Both
                // lookups target entries that were just ensured to exist, so orElse(null) does not
                // return null here.
                if (entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().stream().noneMatch(entry -> entry.getKey().equals(geom.getClass()))) {
                    entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().add(new GeometryEntry(geom.getClass()));
                }
                entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().stream().filter(entry -> entry.getKey().equals(geom.getClass())).findAny().orElse(null).getValue().add(aloneEntity);
            } else if (entity instanceof GroupEntity) {
                GroupEntity groupEntity = (GroupEntity) entity;
                Iterable<AloneEntity> groupMembers = groupEntity.getAloneEntities();
                Role role = entity.getRole();
                if (role == null) {
                    continue;
                }
                // Copied into an effectively final local so the lambda can use it.
                int groupNum = numGroup;
                groupMembers.forEach(groupMember -> {
                    Geometry geom = groupMember.getGeometry();
                    // Each member is expected to hold an InGroupRole, because the cast throws
                    // otherwise.
                    InGroupRole groupRole = (InGroupRole) groupMember.getRole();
                    // The key takes its role class from the group entity, not from the member, and
                    // pairs it with the wizard class of the member's group.
                    RoleKey currentKey = new RoleKey(role.getClass(), groupRole.getGroup().getGroupGeometryWizard().getClass());
                    if (entries.stream().noneMatch(entry -> entry.getKey().equals(currentKey))) {
                        entries.add(new RoleEntry(currentKey, new GeometryEntries()));
                    }
                    // Set before the geometry check, so members without a geometry are still
                    // numbered.
                    groupRole.groupNumberProperty().set(groupNum);
                    if (geom == null) {
                        // Leaves only this member's lambda and moves on to the next member, like
                        // continue.
                        return;
                    }
                    if (entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().stream().noneMatch(entry -> entry.getKey().equals(geom.getClass()))) {
                        entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().add(new GeometryEntry(geom.getClass()));
                    }
                    entries.stream().filter(entry -> entry.getKey().equals(currentKey)).findAny().orElse(null).getValue().stream().filter(entry -> entry.getKey().equals(geom.getClass())).findAny().orElse(null).getValue().add(groupMember);
                });
                numGroup++;
            }
        }
    }

    public Sequence<RoleEntry> getMarshaledEntries() {
        return entries.cloneSequence();
    }

    public static class RoleEntry extends AbstractMap.SimpleEntry<RoleKey, GeometryEntries> {

        public RoleEntry(RoleKey key, GeometryEntries value) {
            super(key, value);
        }
    }

    /**
     * Pair equality compares both classes and treats two null wizard classes as equal, which is
     * what makes the noneMatch and filter lookups work.
     */
    public static class RoleKey extends Pair<Class<? extends Role>, Class<? extends GroupGeometryWizard>> {

        public RoleKey(Class<? extends Role> roleClass, Class<? extends GroupGeometryWizard> wizardClass) {
            super(roleClass, wizardClass);
        }
    }

    public static class GeometryEntries extends SmartList<GeometryEntry> {

        public GeometryEntries() {
        }

        public GeometryEntries(int initialCapacity) {
            super(initialCapacity);
        }
    }

    public static class GeometryEntry extends AbstractMap.SimpleEntry<Class<? extends Geometry>, GeometryEntities> {

        public GeometryEntry(Class<? extends Geometry> key) {
            super(key, new GeometryEntities());
        }
    }

    public static class GeometryEntities extends SmartList<AloneEntity> {}
}
