package evrilio.foxta.business.module.fondsup;

import evrilio.common.Resource;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.ModificationSource;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.Variant;

/**
 * A Fondsup case: the normative context its foundation is calculated in.
 */
public class FondsupVariant implements Variant<FondsupVariant>, XMLExportable<FondsupVariant, FondsupVariant.FondsupVariantImporter> {

	private final Fondsup module;

	private final int serial;

	private final FondsupResultManager resultManager = new FondsupResultManager( this );

	private String identifier;

	private NormativeContext normativeContext = NormativeContext.FRANCE;

	public FondsupVariant( Fondsup module, int serial ) {
		this.module = module;
		this.serial = serial;
		this.identifier = Resource.getLabel( "variante" ) + " " + ( serial + 1 );
	}

	public Fondsup getEnclosingModule() {
		return this.module;
	}

	public FondsupResultManager getResultManager() {
		return this.resultManager;
	}

	public int getSerial() {
		return this.serial;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public CalculationAnimation getCalculationAnimation() {
		return new CalculationAnimation();
	}

	public void setAsModified( ModificationSource source ) {
		if ( source.shouldRemoveResultFiles( this ) ) {
			this.resultManager.removeResultFiles();
		}
	}

	public boolean shouldRemoveResultFiles( Variant<?> variant ) {
		return true;
	}

	public boolean shouldIncrementModificationCounter( Variant<?> variant ) {
		return true;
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
		SmartElement element = new DefaultSmartElement( elementName );
		element.setAttribute2( "serial", this.serial );
		element.setAttribute2( "identifier", this.identifier );
		element.setAttribute2( "normativeContext", this.normativeContext );
		return element;
	}

	public static class FondsupVariantImporter implements XMLImporter<FondsupVariant> {

		public FondsupVariant importFromXML( SmartElement xml, ReferenceContainer refMap ) throws Exception {
			Fondsup module = (Fondsup) refMap.getReference( "fondsup" );
			// A clone has no serial yet.
			FondsupVariant variant = new FondsupVariant( module,
					xml.attributeExists2( "serial" ) ? xml.getAttributeValue2( XMLExportablePrototype.INTEGER, "serial" ) : module.generateNextSerial() );
			variant.identifier = xml.getAttributeValue2( "identifier" );
			variant.normativeContext = XMLUtils.importEnumFromXML( NormativeContext.class, xml.getAttributeValue2( "normativeContext" ) );
			return variant;
		}
	}
}
