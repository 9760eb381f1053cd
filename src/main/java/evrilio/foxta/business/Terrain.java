/*
 * Keeps a terrain as a reference cotation plus two parallel lists, one of soil layers and one of
 * their base cotations; every insertion, removal and import changes both lists at the same index,
 * so entry i of one always pairs with entry i of the other. The placement, size, naming, thumbnail
 * and paint members hand off to an inner anonymous box object, whose paint draws one translucent
 * band per layer in front views only. Changes to the reference cotation, to a cotation or to the
 * layer list call setAsModified. Export writes each layer's cotation as an attribute on that
 * layer's element, and the importer reads them back in document order without sorting.
 */
package evrilio.foxta.business;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.foxtaobject.AbstractFoxtaObject;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.O3DReference;
import evrilio.foxta.business.foxtaobject.ThumbnailProvider;
import evrilio.foxta.business.foxtaobject.thumbnail.SurfaceThumbnail;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * The soil of a variant: from the reference cotation down, layers each given by its base cotation. Front views
 * draw the layers as horizontal bands.
 */
public class Terrain extends AbstractModifiable implements FoxtaObject, XMLExportable<Terrain, Terrain.TerrainImporter> {

	private final AbstractFoxtaObject box = new AbstractFoxtaObject(Resource.getLabel("sol")) {

		// Returns without drawing in non-front views or when the graphics has no clip, because
		// each band spans the clip's full width. A band's top is minus its top cotation times 15
		// and its height is its thickness times 15: with reference 0 and bases -2 and -5, layer 0
		// is drawn at y 0 with height 30 and layer 1 at y 30 with height 45, so the bands stack
		// downwards.
		public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
			Rectangle clip = g2d.getClipBounds();
			if (!paintInfo.getViewType().isFrontView() || clip == null) {
				return;
			}
			double[] cotationList = getCotationList();
			g2d.setStroke(new AdaptiveStroke(paintInfo));
			for (int i = 0; i < getSoilLayerCount(); i++) {
				Rectangle2D band = new Rectangle2D.Double(clip.getX(), -cotationList[i] * 15, clip.getWidth(), getThicknessAt(i) * 15);
				Color color = getSoilLayerAt(i).getColor();
				// Alpha 80 of 255 keeps the layer colour translucent, and the dark gray outline
				// drawn after it separates adjacent bands.
				g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 80));
				g2d.fill(band);
				g2d.setColor(Color.DARK_GRAY);
				g2d.draw(band);
			}
		}

		public LabelModel getNameProvider(PaintInfo paintInfo) {
			return new SimpleNameProvider() {
			};
		}

		public Image getThumbnail(PaintInfo paintInfo) {
			// The thumbnail takes the colour of the first, topmost layer and falls back to light
			// gray when there are none, so getSoilLayerAt(0) is never reached on an empty list.
			return new SurfaceThumbnail(Color.DARK_GRAY, isEmpty() ? Color.LIGHT_GRAY : getSoilLayerAt(0).getColor(), null).render(paintInfo);
		}
	};

	private double referenceCotation;

	private final List2<SoilLayer> soilLayers = new SmartList<>();

	/**
	 * cotations.get(i) is the base of soilLayers.get(i); addSoilLayerAtCotation keeps these bases
	 * in non-increasing order, while setCotationAt and the importer store values as given.
	 */
	private final List2<Double> cotations = new SmartList<>();

	public double getReferenceCotation() {
		return this.referenceCotation;
	}

	public void setReferenceCotation(double referenceCotation) {
		// The value is stored either way, but only a real change is reported; because the test
		// uses != on doubles, setting NaN always reports a change, since NaN != NaN.
		if (referenceCotation != this.referenceCotation) {
			setAsModified(this);
		}
		this.referenceCotation = referenceCotation;
	}

	public int getSoilLayerCount() {
		return this.soilLayers.size();
	}

	/**
	 * Returns the internal list itself, typed as a Sequence.
	 */
	public Sequence<SoilLayer> getSoilLayers2() {
		return this.soilLayers;
	}

	public SoilLayer getSoilLayerAt(int index) {
		return this.soilLayers.get(index);
	}

	public boolean isEmpty() {
		return this.soilLayers.isEmpty();
	}

	public int getIndexOf(SoilLayer soilLayer) {
		return this.soilLayers.indexOf(soilLayer);
	}

	public SoilLayer getLastSoilLayer() {
		// Returns null instead of throwing when there are no layers.
		return this.soilLayers.isEmpty() ? null : this.soilLayers.get(this.soilLayers.size() - 1);
	}

	/** The reference cotation, then the base cotation of each layer: layer i lies between entries i and i + 1. */
	public double[] getCotationList() {
		// The array is one longer than the base cotations: reference 0 with bases -2 and -5 gives
		// [0, -2, -5].
		double[] cotationList = new double[this.cotations.size() + 1];
		cotationList[0] = this.referenceCotation;
		for (int i = 0; i < this.cotations.size(); i++)
			cotationList[i + 1] = this.cotations.get(i);
		return cotationList;
	}

	public double getCotationAt(int index) {
		return this.cotations.get(index);
	}

	/**
	 * From the top of the layer (the reference cotation for the first, the base of the previous otherwise) to its base.
	 */
	public double getThicknessAt(int index) {
		// With reference 0 and bases -2 and -5, layer 0 is 0 - (-2) = 2 thick and layer 1 is -2 -
		// (-5) = 3; the thickness stays positive while the bases go down, and an index out of
		// range throws from the list's get.
		return (index == 0 ? this.referenceCotation : this.cotations.get(index - 1)) - this.cotations.get(index);
	}

	public void setCotationAt(int index, double cotation) {
		// The stored Double is unboxed, so values are compared by number and not by identity.
		if (cotation != this.cotations.get(index)) {
			setAsModified(this);
		}
		this.cotations.set(index, cotation);
	}

	/**
	 * Inserts the layer among the others so that the base cotations keep going down.
	 */
	public void addSoilLayerAtCotation(StandardSoilLayer soilLayer, double cotation) {
		int index = 0;
		// Skips every base at or above the new one, so a tie goes after the existing layers: with
		// bases [-2, -5], cotation -3 gives index 1 and [-2, -3, -5], and cotation -2 also gives
		// index 1.
		while (index < this.cotations.size() && this.cotations.get(index) >= cotation) {
			index++;
		}
		soilLayer.setParentModifiable(this);
		this.soilLayers.add(index, soilLayer);
		this.cotations.add(index, cotation);
		setAsModified(this);
	}

	public void removeSoilLayerAt(int index) {
		// Both lists lose the same index so the pairing of layers and cotations holds.
		this.soilLayers.remove(index);
		this.cotations.remove(index);
		setAsModified(this);
	}

	public String getName() {
		return this.box.getName();
	}

	public double getOrientation() {
		return this.box.getOrientation();
	}

	public void setOrientation(double orientation) {
		this.box.setOrientation(orientation);
	}

	public Point3D getCoordinates() {
		return this.box.getCoordinates();
	}

	public void setCoordinates(Point3D coordinates) {
		this.box.setCoordinates(coordinates);
	}

	public void setCoordinates(double x, double y, double z) {
		this.box.setCoordinates(x, y, z);
	}

	public double getXLength() {
		return this.box.getXLength();
	}

	public void setXLength(double xLength) {
		this.box.setXLength(xLength);
	}

	public double getYWidth() {
		return this.box.getYWidth();
	}

	public void setYWidth(double yWidth) {
		this.box.setYWidth(yWidth);
	}

	public double getZHeight() {
		return this.box.getZHeight();
	}

	public void setZHeight(double zHeight) {
		this.box.setZHeight(zHeight);
	}

	public Point2D[] getCorners() {
		return this.box.getCorners();
	}

	public boolean contains(double x, double y) {
		return this.box.contains(x, y);
	}

	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return this.box.getNameProvider(paintInfo);
	}

	public Image getThumbnail(PaintInfo paintInfo) {
		return this.box.getThumbnail(paintInfo);
	}

	public ThumbnailProvider getThumbnailProvider() {
		return this.box.getThumbnailProvider();
	}

	public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
		this.box.paint(g2d, o3dReference, paintInfo);
	}

	public SmartElement exportToXML(String elementName) {
		SmartElement element = new DefaultSmartElement(elementName);
		element.setAttribute2("referenceCotation", this.referenceCotation);
		for (int i = 0; i < this.soilLayers.size(); i++) {
			// The cast holds because the add paths in this class only insert StandardSoilLayer
			// instances; any other layer type would raise ClassCastException here.
			SmartElement soilLayerElement = ((StandardSoilLayer) this.soilLayers.get(i)).exportToXML("soilLayer");
			soilLayerElement.setAttribute2("cotation", this.cotations.get(i));
			element.addContent2(soilLayerElement);
		}
		return element;
	}

	public static class TerrainImporter implements XMLImporter<Terrain> {

		public Terrain importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Terrain terrain = new Terrain();
			// Fields are set directly rather than through the setters, so building the terrain
			// reports no modification.
			terrain.referenceCotation = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "referenceCotation");
			for (SmartElement soilLayerElement : xml.getChildren2("soilLayer")) {
				StandardSoilLayer soilLayer = XMLUtils.importFromXML(StandardSoilLayer.class, soilLayerElement, refMap);
				// Each imported layer gets the new terrain as parent, just as
				// addSoilLayerAtCotation does for a layer added later.
				soilLayer.setParentModifiable(terrain);
				terrain.soilLayers.add(soilLayer);
				terrain.cotations.add(soilLayerElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "cotation"));
			}
			return terrain;
		}
	}
}
