/*
 * Keeps a variant's entities in order and reports every change to the parent modifiable passed at
 * construction, naming this list as the source. Added entities get that parent set before they are
 * inserted. Add, remove, clear and zwitch each call setAsModified after changing the list. Reads
 * such as get, stream and iterator work on the live list, while sequence returns a copy. For any
 * variant the list answers true to both modification questions, so each change counts and asks for
 * result files to be removed.
 */
package evrilio.foxta.business.entity;

import java.util.Iterator;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.module.Variant;
import evrilio.property.SwitchableListProperty;

/**
 * Ordered entities of a variant. Added entities are attached to the variant, and every change is
 * notified to it.
 */
public class EntityListProperty implements SwitchableListProperty<Entity>, Iterable<Entity>, ModificationSource {

    private final String name;
    private final Modifiable parentModifiable;
    private final List2<Entity> entities = new SmartList<>();

    public EntityListProperty(String name, Modifiable parentModifiable) {
        this.name = name;
        this.parentModifiable = parentModifiable;
    }

    @Override
    public String getPropertyName() {
        return name;
    }

    public Entity get(int index) {
        return entities.get(index);
    }

    public int count() {
        return entities.size();
    }

    public int indexOf2(Object entity) {
        return entities.indexOf(entity);
    }

    public void add(Entity entity) {
        add(entity, entities.size());
    }

    public void add(Entity entity, int index) {
        // setParentModifiable returns the entity itself, so the attached entity is what gets
        // inserted; index runs from 0 to count().
        entities.add(index, entity.setParentModifiable(parentModifiable));
        parentModifiable.setAsModified(this);
    }

    public boolean remove(Object entity) {
        boolean removed = entities.remove(entity);
        parentModifiable.setAsModified(this);
        return removed;
    }

    public void clear() {
        entities.clear();
        parentModifiable.setAsModified(this);
    }

    /**
     * A copy: later changes of the list do not show in it.
     */
    public Sequence<Entity> sequence() {
        return new SmartList<>(entities);
    }

    public Stream<Entity> stream() {
        return entities.stream();
    }

    @Override
    public Iterator<Entity> iterator() {
        return entities.iterator();
    }

    /**
     * Swaps the places of the two entities.
     */
    @Override
    public void zwitch(Entity entity1, Entity entity2) {
        // Example: with [A, B, C], zwitch(A, C) finds indices 0 and 2 and leaves [C, B, A]; both
        // entities must already be in the list.
        int index1 = entities.indexOf(entity1);
        int index2 = entities.indexOf(entity2);
        entities.set(index1, entity2);
        entities.set(index2, entity1);
        parentModifiable.setAsModified(this);
    }

    @Override
    public boolean shouldRemoveResultFiles(Variant<?> variant) {
        return true;
    }

    @Override
    public boolean shouldIncrementModificationCounter(Variant<?> variant) {
        return true;
    }
}
