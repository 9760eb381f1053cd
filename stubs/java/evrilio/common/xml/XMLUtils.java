package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): XML import helpers.

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jdom.Attribute;
import org.jdom.Content;
import org.jdom.Element;

public final class XMLUtils {

	private XMLUtils() {
	}

	// Deep copy of a plain JDOM tree into SmartElements.
	public static SmartElement convertXMLTree(Element root) {
		SmartElement copy = new DefaultSmartElement(root.getName());
		copy.setNamespace(root.getNamespace());
		for (Object attribute : root.getAttributes()) {
			copy.setAttribute((Attribute) ((Attribute) attribute).clone());
		}
		for (Object content : root.getContent()) {
			copy.addContent(content instanceof Element ? convertXMLTree((Element) content) : (Content) ((Content) content).clone());
		}
		return copy;
	}

	// Imports with the importer that the class names in its XMLExportable<T, I> declaration.
	@SuppressWarnings("unchecked")
	public static <T> T importFromXML(Class<T> type, SmartElement element, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
		Class<?> importerClass = findImporterClass(type);
		if (importerClass == null) {
			throw new IllegalArgumentException(type.getName() + " declares no XMLImporter");
		}
		Constructor<?> constructor = importerClass.getDeclaredConstructor();
		constructor.setAccessible(true);
		return ((XMLImporter<T>) constructor.newInstance()).importFromXML(element, referenceContainer);
	}

	private static Class<?> findImporterClass(Type type) {
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterized = (ParameterizedType) type;
			if (parameterized.getRawType() == XMLExportable.class) {
				Type importer = parameterized.getActualTypeArguments()[1];
				return importer instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) importer).getRawType() : importer instanceof Class ? (Class<?>) importer : null;
			}
			type = parameterized.getRawType();
		}
		if (!(type instanceof Class)) {
			return null;
		}
		Class<?> cls = (Class<?>) type;
		for (Type superInterface : cls.getGenericInterfaces()) {
			Class<?> found = findImporterClass(superInterface);
			if (found != null) {
				return found;
			}
		}
		return cls.getGenericSuperclass() == null ? null : findImporterClass(cls.getGenericSuperclass());
	}

	// The constant with that name, or null if there is none.
	public static <E extends Enum<E>> E importEnumFromXML(Class<E> type, String value) {
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equals(value)) {
				return constant;
			}
		}
		return null;
	}
}
