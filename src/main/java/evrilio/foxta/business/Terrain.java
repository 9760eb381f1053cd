package evrilio.foxta.business;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;

/**
 * The soil of a variant: from the reference cotation down, layers each given by its base cotation.
 */
public class Terrain extends AbstractModifiable implements XMLExportable<Terrain, Terrain.TerrainImporter> {

	private double referenceCotation;

	private final List2<SoilLayer> soilLayers = new SmartList<>();

	private final List2<Double> cotations = new SmartList<>();

	public double getReferenceCotation() {
		return this.referenceCotation;
	}

	public int getSoilLayerCount() {
		return this.soilLayers.size();
	}

	public Sequence<SoilLayer> getSoilLayers2() {
		return this.soilLayers;
	}

	public SoilLayer getSoilLayerAt( int index ) {
		return this.soilLayers.get( index );
	}

	public boolean isEmpty() {
		return this.soilLayers.isEmpty();
	}

	public int getIndexOf( SoilLayer soilLayer ) {
		return this.soilLayers.indexOf( soilLayer );
	}

	public SoilLayer getLastSoilLayer() {
		return this.soilLayers.isEmpty() ? null : this.soilLayers.get( this.soilLayers.size() - 1 );
	}

	/** The reference cotation, then the base cotation of each layer: layer i lies between entries i and i + 1. */
	public double[] getCotationList() {
		double[] cotationList = new double[this.cotations.size() + 1];
		cotationList[0] = this.referenceCotation;
		for ( int i = 0; i < this.cotations.size(); i++ )
			cotationList[i + 1] = this.cotations.get( i );
		return cotationList;
	}

	public double getCotationAt( int index ) {
		return this.cotations.get( index );
	}

	/**
	 * From the top of the layer (the reference cotation for the first, the base of the previous otherwise) to its base.
	 */
	public double getThicknessAt( int index ) {
		return ( index == 0 ? this.referenceCotation : this.cotations.get( index - 1 ) ) - this.cotations.get( index );
	}

	public void setCotationAt( int index, double cotation ) {
		if ( cotation != this.cotations.get( index ) ) {
			setAsModified( this );
		}
		this.cotations.set( index, cotation );
	}

	/**
	 * Inserts the layer among the others so that the base cotations keep going down.
	 */
	public void addSoilLayerAtCotation( StandardSoilLayer soilLayer, double cotation ) {
		int index = 0;
		while ( index < this.cotations.size() && this.cotations.get( index ) >= cotation ) {
			index++;
		}
		soilLayer.setParentModifiable( this );
		this.soilLayers.add( index, soilLayer );
		this.cotations.add( index, cotation );
		setAsModified( this );
	}

	public void removeSoilLayerAt( int index ) {
		this.soilLayers.remove( index );
		this.cotations.remove( index );
		setAsModified( this );
	}

	public SmartElement exportToXML( String elementName ) {
		SmartElement element = new DefaultSmartElement( elementName );
		element.setAttribute2( "referenceCotation", this.referenceCotation );
		for ( int i = 0; i < this.soilLayers.size(); i++ ) {
			SmartElement soilLayerElement = ( (StandardSoilLayer) this.soilLayers.get( i ) ).exportToXML( "soilLayer" );
			soilLayerElement.setAttribute2( "cotation", this.cotations.get( i ) );
			element.addContent2( soilLayerElement );
		}
		return element;
	}

	public static class TerrainImporter implements XMLImporter<Terrain> {

		public Terrain importFromXML( SmartElement xml, ReferenceContainer refMap ) throws Exception {
			Terrain terrain = new Terrain();
			terrain.referenceCotation = xml.getAttributeValue2( XMLExportablePrototype.DOUBLE, "referenceCotation" );
			for ( SmartElement soilLayerElement : xml.getChildren2( "soilLayer" ) ) {
				StandardSoilLayer soilLayer = XMLUtils.importFromXML( StandardSoilLayer.class, soilLayerElement, refMap );
				soilLayer.setParentModifiable( terrain );
				terrain.soilLayers.add( soilLayer );
				terrain.cotations.add( soilLayerElement.getAttributeValue2( XMLExportablePrototype.DOUBLE, "cotation" ) );
			}
			return terrain;
		}
	}
}
