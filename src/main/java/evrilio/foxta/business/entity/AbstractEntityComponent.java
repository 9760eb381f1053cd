/*
 * Gives subclasses registration methods that each create a named number property, append it to an
 * ordered list and map it to a presenter labelled from one resource key. That list drives copying
 * and XML handling: copy builds a new instance of the runtime class and transfers values by
 * position, exportToXML writes each value as an attribute named after its property next to a
 * "type" attribute holding the simple class name, and readFromXML reads the values back by name.
 * Modification notices go to the parent modifiable, which readFromXML replaces from the reference
 * container.
 */
package evrilio.foxta.business.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.module.Variant;
import evrilio.property.DoubleProperty;
import evrilio.property.Property;
import evrilio.property.ReadOnlyIntegerProperty;

/**
 * Base of roles, geometries and group layouts: named number properties, each with its presenter,
 * written to XML as attributes of one element.
 */
public abstract class AbstractEntityComponent implements Modifiable, XMLExportablePrototype {

    /**
     * Default parent until readFromXML or a subclass assigns one; setAsModified forwards every
     * notice to whichever parent is held at the time.
     */
    protected Modifiable parentModifiable = NULL_MODIFIABLE;
    private final List2<Property> properties = new SmartList<>();
    /**
     * A LinkedHashMap keeps the presenters in registration order, the same order as the properties
     * list.
     */
    private final Map<Property, PropertyPresenter> presenters = new LinkedHashMap<>();

    protected DoubleValue addDoubleProperty(String name, String labelKey, Formatter formatter) {
        DoubleValue property = new DoubleValue(name);
        properties.add(property);
        presenters.put(property, new DoublePropertyPresenter(property, Resource.getLabel(labelKey), Resource.getLabel(labelKey), formatter));
        return property;
    }

    protected IntegerValue addIntegerProperty(String name, String labelKey) {
        IntegerValue property = new IntegerValue(name);
        properties.add(property);
        presenters.put(property, new IntegerPropertyPresenter(property, Resource.getLabel(labelKey), Resource.getLabel(labelKey)));
        return property;
    }

    public Sequence<Property> getProperties() {
        return properties;
    }

    public Map<Property, PropertyPresenter> getPropertyPresenters() {
        return presenters;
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
     * A new object of the same class with the same values and no parent.
     */
    protected AbstractEntityComponent copy() {
        try {
            // Requires an accessible no-argument constructor; without one, the
            // ReflectiveOperationException is rethrown as IllegalStateException. Pairing values by
            // index works only if the new instance registers the same properties in the same
            // order, as happens when registration runs during construction. The copy keeps its
            // default parent.
            AbstractEntityComponent copy = getClass().getDeclaredConstructor().newInstance();
            for (int i = 0; i < properties.size(); i++) {
                ((Value) copy.properties.get(i)).setNumber(((Value) properties.get(i)).getNumber());
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", getClass().getSimpleName());
        for (Property property : properties) {
            // The attribute name is the property name given at registration, so two properties
            // registered with one name would write to the same attribute.
            element.setAttribute2(property.getPropertyName(), ((Value) property).getNumber());
        }
        return element;
    }

    /**
     * Reads back what exportToXML wrote; a missing attribute keeps its value. The parent is the
     * "parentModifiable" reference.
     */
    public void readFromXML(SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException {
        // The parent is replaced before any value is read; a reference that isn't a Modifiable
        // fails the cast with ClassCastException.
        parentModifiable = (Modifiable) referenceContainer.getReference("parentModifiable");
        for (Property property : properties) {
            Value value = (Value) property;
            // The current value is the default, so a missing attribute leaves it as it was; every
            // value is read as a double and narrowed by setNumber, so an IntegerValue given 3.7
            // becomes 3.
            value.setNumber(element.getAttributeValue2(DOUBLE, property.getPropertyName(), value.getNumber().doubleValue()));
        }
    }

    /**
     * Lets copy, export and import reach any property's value as a Number without knowing its
     * type; the cast to Value elsewhere always holds, because the private list is filled only by
     * the two add methods, and both create Value subclasses.
     */
    protected abstract static class Value implements Property {

        private final String name;

        protected Value(String name) {
            this.name = name;
        }

        @Override
        public String getPropertyName() {
            return name;
        }

        protected abstract Number getNumber();

        protected abstract void setNumber(Number number);
    }

    public static class DoubleValue extends Value implements DoubleProperty {

        private double value;

        public DoubleValue(String name) {
            super(name);
        }

        @Override
        public double get() {
            return value;
        }

        @Override
        public void set(double value) {
            this.value = value;
        }

        @Override
        protected Number getNumber() {
            return value;
        }

        @Override
        protected void setNumber(Number number) {
            value = number.doubleValue();
        }
    }

    public static class IntegerValue extends Value implements ReadOnlyIntegerProperty {

        private int value;

        public IntegerValue(String name) {
            super(name);
        }

        @Override
        public int get() {
            return value;
        }

        public void set(int value) {
            this.value = value;
        }

        @Override
        protected Number getNumber() {
            return value;
        }

        @Override
        protected void setNumber(Number number) {
            // intValue truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
            value = number.intValue();
        }
    }
}
