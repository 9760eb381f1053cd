package evrilio.foxta.business.module.fondprof;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.StandardSoilLayer;

class FondprofVariantTest {

	@Test
	void xmlRoundTripKeepsVariantsAndSerials() throws Exception {
		Fondprof module = Fondprof.createNewFondprof();
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		soilLayer.setName( "Argile" );
		soilLayer.setLimitPressure( 800 );
		soilLayer.setLimitFriction( 40 );
		module.getCurrentVariant().addSoilLayer( soilLayer, -1 );
		module.getCurrentVariant().setCeQs_e( 1.8 );
		module.cloneCurrentVariant();
		String xml = new XMLOutputter().outputString( module.exportToXML( "Fondprof" ) );

		Fondprof imported = XMLUtils.importFromXML( Fondprof.class, module.exportToXML( "Fondprof" ), new DefaultReferenceContainer() );
		assertEquals( xml, new XMLOutputter().outputString( imported.exportToXML( "Fondprof" ) ) );
		assertEquals( 1, imported.getVariantAt( 1 ).getSerial() );
		assertEquals( "Argile", imported.getVariantAt( 1 ).getSoilLayerAt( 0 ).getName() );
		assertEquals( 2, imported.createVariant().getSerial() );
	}
}
