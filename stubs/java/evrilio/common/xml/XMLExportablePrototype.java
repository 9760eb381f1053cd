package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): an object that writes itself to XML.

public interface XMLExportablePrototype {

	Class<Double> DOUBLE = Double.class;
	Class<Integer> INTEGER = Integer.class;
	Class<Long> LONG = Long.class;

	SmartElement exportToXML(String elementName);
}
