package evrilio.foxta.business.module.fondsup;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.AbstractVariant;

/**
 * A Fondsup case: the normative context its foundation is calculated in.
 */
public class FondsupVariant extends AbstractVariant<FondsupVariant, Fondsup, FondsupResultManager> implements XMLExportable<FondsupVariant, FondsupVariant.FondsupVariantImporter> {

	private NormativeContext normativeContext = NormativeContext.FRANCE;

	public FondsupVariant( Fondsup module, int serial ) {
		super( module, serial, FondsupResultManager::new );
	}

	public NormativeContext getNormativeContext() {
		return this.normativeContext;
	}

	public void setNormativeContext( NormativeContext normativeContext ) {
		if ( normativeContext != this.normativeContext ) {
			setAsModified( this );
		}
		this.normativeContext = normativeContext;
	}

	public SmartElement exportToXML( String elementName ) {
		SmartElement element = exportToXMLImpl( elementName );
		element.setAttribute2( "normativeContext", this.normativeContext );
		return element;
	}

	public static class FondsupVariantImporter implements XMLImporter<FondsupVariant> {

		public FondsupVariant importFromXML( SmartElement xml, ReferenceContainer refMap ) throws Exception {
			Fondsup module = (Fondsup) refMap.getReference( "fondsup" );
			FondsupVariant variant = new FondsupVariant( module, importSerial( xml, module ) );
			variant.identifier = xml.getAttributeValue2( "identifier" );
			variant.normativeContext = XMLUtils.importEnumFromXML( NormativeContext.class, xml.getAttributeValue2( "normativeContext" ) );
			return variant;
		}
	}
}
