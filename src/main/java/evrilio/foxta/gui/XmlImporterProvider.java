package evrilio.foxta.gui;

import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.entity.AbstractEntityComponent;

/**
 * Finds the importer of a business object from the type written in its XML element.
 */
public final class XmlImporterProvider {

    private static final String[] PACKAGES = {"evrilio.foxta.business.entity.", "evrilio.foxta.business.entity.geometry.",
            "evrilio.foxta.business.entity.role.", "evrilio.foxta.business.entity.group.", "evrilio.foxta.business."};

    private XmlImporterProvider() {
    }

    /**
     * The importer of the class of that simple name that is a baseClass; for an unknown type, an
     * importer that yields null.
     */
    public static <T> XMLImporter<T> getImporter(String type, Class<T> baseClass) {
        for (String packageName : PACKAGES) {
            Class<? extends T> typeClass;
            try {
                typeClass = Class.forName(packageName + type).asSubclass(baseClass);
            } catch (ClassNotFoundException | ClassCastException e) {
                continue;
            }
            if (AbstractEntityComponent.class.isAssignableFrom(typeClass)) {
                return (element, referenceContainer) -> {
                    T object = typeClass.getDeclaredConstructor().newInstance();
                    ((AbstractEntityComponent) object).readFromXML(element, referenceContainer);
                    return object;
                };
            }
            return (element, referenceContainer) -> XMLUtils.importFromXML(typeClass, element, referenceContainer);
        }
        return (element, referenceContainer) -> null;
    }
}
