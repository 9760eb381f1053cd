/*
 * Declares what every placed shape offers: a validity check, cloning, attaching to a parent
 * modifiable with chaining, its editable properties with their presenters, and a type label.
 */
package evrilio.foxta.business.entity.geometry;

import java.util.Map;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.property.Property;

/**
 * The shape an entity's role is placed on.
 */
public interface Geometry extends Modifiable, XMLExportablePrototype {

    boolean isValid();

    Geometry cloneGeometry();

    Geometry setParentModifiable(Modifiable parentModifiable);

    Map<Property, PropertyPresenter> getPropertyPresenters();

    Sequence<Property> getProperties();

    String getTypeName();
}
