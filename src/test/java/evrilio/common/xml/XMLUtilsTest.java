package evrilio.common.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

class XMLUtilsTest {

	enum Kind implements XMLExportableEnum<Kind> {
		SMALL, LARGE;

		@Override
		public String toString() {
			return "label of " + name();
		}
	}

	static class Item implements XMLExportable<Item, Item.ItemImporter> {
		double size;
		long serial;
		Kind kind;
		Item child;

		@Override
		public SmartElement exportToXML( String elementName ) {
			SmartElement element = new DefaultSmartElement( elementName );
			element.setAttribute2( "size", Double.valueOf( this.size ) );
			element.setAttribute2( "serial", this.serial );
			element.setAttribute2( "kind", this.kind );
			if ( this.child != null ) {
				element.addContent2( this.child, "child" );
			}
			return element;
		}

		private static class ItemImporter implements XMLImporter<Item> {
			private ItemImporter() {
			}

			@Override
			public Item importFromXML( SmartElement element, ReferenceContainer refs ) throws Exception {
				Item item = new Item();
				item.size = element.getAttributeValue2( XMLExportablePrototype.DOUBLE, "size" );
				item.serial = element.getAttributeValue2( XMLExportablePrototype.LONG, "serial", 0L );
				item.kind = XMLUtils.importEnumFromXML( Kind.class, element.getAttributeValue2( "kind" ) );
				item.child = element.childExists2( "child" ) ? XMLUtils.importFromXML( Item.class, element.getChild2( "child" ), refs ) : null;
				return item;
			}
		}
	}

	@Test
	void roundTripThroughTextGivesBackWhatWasWritten() throws Exception {
		Item item = new Item();
		item.size = 0.1 + 0.2;
		item.serial = Long.MAX_VALUE;
		item.kind = Kind.LARGE;
		item.child = new Item();
		item.child.kind = Kind.SMALL;
		String text = new XMLOutputter().outputString( item.exportToXML( "item" ) );

		SmartElement root = XMLUtils.convertXMLTree( new SAXBuilder().build( new StringReader( text ) ).getRootElement() );
		Item read = XMLUtils.importFromXML( Item.class, root, new DefaultReferenceContainer() );

		assertEquals( item.size, read.size );
		assertEquals( Long.MAX_VALUE, read.serial );
		assertSame( Kind.LARGE, read.kind );
		assertSame( Kind.SMALL, read.child.kind );
		assertNull( read.child.child );
		assertEquals( 1, root.getChildren2( "child" ).size() );
	}

	@Test
	void unknownEnumNameGivesNull() {
		assertNull( XMLUtils.importEnumFromXML( Kind.class, "label of SMALL" ) );
	}

	@Test
	void defaultOnlyWhenAbsentAndMalformedValueThrows() {
		SmartElement element = new DefaultSmartElement( "e" );
		element.setAttribute2( "serial", "1.0" );
		assertEquals( 7L, element.getAttributeValue2( XMLExportablePrototype.LONG, "missing", 7L ) );
		assertThrows( NumberFormatException.class, () -> element.getAttributeValue2( XMLExportablePrototype.LONG, "serial", 0L ) );
		assertEquals( 1.0, element.getAttributeValue2( XMLExportablePrototype.DOUBLE, "serial", 0.0 ) );
	}

	@Test
	void missingReferenceThrows() {
		assertThrows( ReferenceNotFoundException.class, () -> new DefaultReferenceContainer().getReference( "parentModifiable" ) );
	}
}
