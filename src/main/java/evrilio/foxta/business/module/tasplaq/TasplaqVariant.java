/*
 * Holds one Tasplaq case: the plate, its terrain, the entities that describe it and the
 * calculation options, plus the view categories that draw those entities. generateAutomaticMesh
 * turns the plate's zones into the mesh for the calculation, and the external loads are gathered
 * afresh on each call from the entities that are off the plate. Each option setter marks the
 * variant modified only when the value really changes. Export writes the options as attributes,
 * then the terrain and the entities; the importer reads back the same names and restores the
 * modification count last.
 */
package evrilio.foxta.business.module.tasplaq;

import java.awt.Color;
import java.util.Arrays;
import java.util.stream.DoubleStream;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Constants;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.DefaultZoneValue;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.EntityListProperty;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.entity.role.ImposedNode;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.entity.role.Plasticization;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.SurfaceEntityRenderer;
import evrilio.foxta.business.module.AbstractCountedVariant;
import evrilio.foxta.gui.XmlImporterProvider;

/**
 * A Tasplaq case: a plate (circular, strip or 3D) described by entities on its terrain, with the calculation options.
 */
public class TasplaqVariant extends AbstractCountedVariant<TasplaqVariant, Tasplaq, TasplaqResultManager> implements EntityContainer, XMLExportable<TasplaqVariant, TasplaqVariant.TasplaqVariantImporter> {

	/**
	 * A load acting in the soil away from the plate's level.
	 */
	public static class ExternalLoadValue {

		/**
		 * Only the zone's x and y extent is used: its minimum corner gives the load's position,
		 * and its x span gives the load's length.
		 */
		private final ZoneValue zone;

		/**
		 * z is the load's level and charge its density, both read from the load role when the
		 * value is built.
		 */
		private final double z, charge;

		public ExternalLoadValue(ZoneValue zone, double z, double charge) {
			this.zone = zone;
			this.z = z;
			this.charge = charge;
		}

		public Point3D getCoordinates() {
			// The point is the zone's minimum x and y corner at the load's own z, not at the
			// plate's level.
			return new DefaultPoint3D(this.zone.getMinX(), this.zone.getMinY(), this.z);
		}

		public double getXLength() {
			return this.zone.getMaxX() - this.zone.getMinX();
		}

		public double getCharge() {
			return this.charge;
		}
	}

	/**
	 * Every entity of the case; the external loads, the view categories and the XML export all
	 * read this one list.
	 */
	private final EntityListProperty entitiesProperty = new EntityListProperty("entitiesProperty", this);

	/**
	 * One discretization setting for the whole case; only its segment length is exported, as
	 * segmentLength.
	 */
	private final DiscretizationInfo discretizationInfo = new DiscretizationInfo().setParentModifiable(this);

	private final Plate plate = new Plate(this);

	private Terrain terrain = new Terrain();

	/**
	 * Flags of a new case: iterative calculation, direct resolution and external loads start on,
	 * and all the others start off.
	 */
	private boolean reprendreMatrice, calculIteratif = true, sauvegardeMatrice, initialConstraintEnabled, xkurDefined, avancesActive,
			directResolution = true, externalLoadsEnabled = true;

	/**
	 * Defaults of a new case; maximalStep bounds the element length of every automatic mesh.
	 */
	private double seuilDecollement = 1000, seuilPlastification = 1000, contrainteIni, xkur, maximalStep = 0.5;

	private int typeImpression = Constants.TYPE_IMPRESSION_REDUITE;

	/**
	 * Set to null each time generateAutomaticMesh builds a 3D grid.
	 */
	public TriangularMesh mesh1;

	/**
	 * The last 3D grid built by generateAutomaticMesh; left untouched when a circular plate or
	 * strip is meshed.
	 */
	public RectangularMesh mesh2;

	// The categories of the view; those of roles this program lacks stay empty, points are not drawn.
	private final FoxtaObject materialEntities = category("materiau", Material.class, true, new Color(150, 150, 150)),
			distributedLoadEntities = category("charge_repartie", ExternalLoad.class, true, Color.RED),
			distributedStiffnessEntities = category("raideur_repartie", null, true, Color.GREEN),
			nothingEntities = category("zone_desactivee", null, true, Color.WHITE),
			unstickingEntities = category("decollement", null, true, Color.ORANGE),
			plasticizationEntities = category("plastification", Plasticization.class, true, Color.MAGENTA),
			externalLoadEntities = category("charge_exterieure", ExternalLoad.class, false, Color.RED),
			lineicLoadEntities = category("charge_lineique", null, true, Color.RED),
			lineicStiffnessEntities = category("raideur_lineique", null, true, Color.GREEN),
			imposedEdgeEntities = category("arete_imposee", null, true, Color.BLUE),
			localizedLoadEntities = category("charge_localisee", null, true, Color.RED),
			localizedStiffnessEntities = category("raideur_localisee", null, true, Color.GREEN),
			imposedNodeEntities = category("noeud_impose", ImposedNode.class, true, Color.BLUE),
			soilFreeDisplacementEntities = category("deplacement_libre_sol", null, true, Color.CYAN),
			refinementEntities = category("raffinement", null, true, Color.GRAY),
			plateZone = category("materiau", Material.class, true, new Color(150, 150, 150)),
			distributedLoadZone = category("charge_repartie", ExternalLoad.class, true, Color.RED),
			concentratedLoadZone = category("charge_ponctuelle", null, true, Color.RED),
			plasticizedNodeZone = category("plastification", Plasticization.class, true, Color.MAGENTA),
			unstuckNodeZone = category("decollement", null, true, Color.ORANGE),
			disablingZone = category("zone_desactivee", null, true, Color.WHITE),
			externalLoadsGroup = category("charge_exterieure", ExternalLoad.class, false, Color.RED);

	public TasplaqVariant(Tasplaq module, int serial, int modificationCount) {
		// The terrain is attached to this variant here, and attached again on import, where a new
		// terrain replaces this one.
		super(module, serial, modificationCount, TasplaqResultManager::new);
		this.terrain.setParentModifiable(this);
	}

	public EntityListProperty entitiesProperty() {
		return this.entitiesProperty;
	}

	/**
	 * The argument is ignored, so every discretizable gets the same instance.
	 */
	public DiscretizationInfo getDiscretizationInfoFor(Discretizable discretizable) {
		return this.discretizationInfo;
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public Plate getPlate() {
		return this.plate;
	}

	/**
	 * The mesh of the calculation: along x for a circular plate (from its axis) or a strip, a grid over the
	 * material (kept as mesh2) for a 3D plate.
	 */
	public Mesh generateAutomaticMesh() {
		// 3D-capable modes mesh only the bounding box of the material zones; with no material
		// zone, the box falls back to 0..1 on both axes.
		if (this.plate.getPlateMode().isUsableInTasplaq3D()) {
			Sequence<ZoneValue> zones = this.plate.getZonesMateriau();
			this.mesh1 = null;
			// Each bound is a separate pass over the zones: zones 0..4 by 0..2 and 3..6 by 1..3
			// give a box 0..6 by 0..3, which step 0.5 cuts into 12 by 6 cells.
			this.mesh2 = new RectangularMesh(zones.stream().mapToDouble(ZoneValue::getMinX).min().orElse(0),
					zones.stream().mapToDouble(ZoneValue::getMinY).min().orElse(0), zones.stream().mapToDouble(ZoneValue::getMaxX).max().orElse(1),
					zones.stream().mapToDouble(ZoneValue::getMaxY).max().orElse(1), this.maximalStep);
			return this.mesh2;
		}
		// Other modes mesh along x only: every x bound of the material, disabled,
		// distributed-load, node-load, unstuck and plasticized zones becomes a node, so each zone
		// edge falls on a node.
		List2<ZoneValue> zones = new SmartList<>();
		zones.addAll(this.plate.getZonesMateriau());
		zones.addAll(this.plate.getZonesDesactivees());
		zones.addAll(this.plate.getZonesChargementsRepartis());
		zones.addAll(this.plate.getZonesChargementsNoeuds());
		zones.addAll(this.plate.getZonesNoeudsDecolles());
		zones.addAll(this.plate.getZonesNoeudsPlastifies());
		// Repeated bounds can stay here, because the 2D mesh sorts the bounds and drops the
		// repeats.
		double[] bounds = zones.stream().flatMapToDouble(zone -> DoubleStream.of(zone.getMinX(), zone.getMaxX())).toArray();
		if (this.plate.getPlateMode() == Plate.PlateMode.CIRCULAR_PLATE) {
			// Adding 0 puts the first node at x=0: one zone 1..2 at step 0.5 gives the nodes 0,
			// 0.5, 1, 1.5 and 2.
			bounds = DoubleStream.concat(DoubleStream.of(0), Arrays.stream(bounds)).toArray();
		}
		// This 2D mesh is returned to the caller but not stored in the variant.
		return new Automatic2DMesh(bounds, this.maximalStep);
	}

	public boolean isExternalLoadsEnabled() {
		return this.externalLoadsEnabled;
	}

	/**
	 * Rebuilt from the entities on each call, with one value for each geometry of every external
	 * load that is not on the plate; loads on the plate are left out.
	 */
	private Sequence<ExternalLoadValue> getExternalLoads() {
		List2<ExternalLoadValue> loads = new SmartList<>();
		for (Entity entity : this.entitiesProperty) {
			if (entity.getRole() instanceof ExternalLoad && !this.plate.isOnPlate((ExternalLoad) entity.getRole())) {
				ExternalLoad load = (ExternalLoad) entity.getRole();
				for (Geometry geometry : entity.getGeometries()) {
					// Each geometry gives its own zone, so a load with two geometries yields two
					// values that share its z and density.
					DefaultZoneValue zone = this.plate.zoneOf(geometry);
					loads.add(new ExternalLoadValue(zone, load.zProperty().get(), load.densityProperty().get()));
				}
			}
		}
		return loads;
	}

	/**
	 * Each call rebuilds the whole list, so reading every load by index rebuilds the list once per
	 * index.
	 */
	public int getExternalLoadCount() {
		return getExternalLoads().size();
	}

	public ExternalLoadValue getExternalLoad(int index) {
		return getExternalLoads().get(index);
	}

	public double getZP() {
		return this.plate.getCoordinates().getZ();
	}

	public double getXP() {
		return this.plate.getCoordinates().getX();
	}

	public boolean needsReprendreMatrice() {
		return this.reprendreMatrice;
	}

	/**
	 * Gives 1 when the flag is set and 0 otherwise; getCalculIteratif and getSauvegardeMatrice
	 * follow the same rule.
	 */
	public int getReprendreMatrice() {
		return this.reprendreMatrice ? 1 : 0;
	}

	public boolean needsCalculIteratif() {
		return this.calculIteratif;
	}

	public int getCalculIteratif() {
		return this.calculIteratif ? 1 : 0;
	}

	public boolean needsSauvegardeMatrice() {
		return this.sauvegardeMatrice;
	}

	public int getSauvegardeMatrice() {
		return this.sauvegardeMatrice ? 1 : 0;
	}

	public double getSeuilDecollement() {
		return this.seuilDecollement;
	}

	public double getSeuilPlastification() {
		return this.seuilPlastification;
	}

	public boolean isInitialConstraintEnabled() {
		return this.initialConstraintEnabled;
	}

	public double getContrainteIni() {
		return this.contrainteIni;
	}

	public boolean isXkurDefined() {
		return this.xkurDefined;
	}

	public double getXkur() {
		return this.xkur;
	}

	public double getMaximalStep() {
		return this.maximalStep;
	}

	public boolean isAvancesActive() {
		return this.avancesActive;
	}

	public boolean isDirectResolution() {
		return this.directResolution;
	}

	public int getTypeImpression() {
		return this.typeImpression;
	}

	/** The new value of an option, the variant being modified when it differs from the old one. */
	private <T> T changed(T oldValue, T newValue) {
		// Compares through equals on the boxed values, so for doubles 0.0 and -0.0 count as
		// different and NaN equals NaN; setAsModified is called only when the value changes.
		if (!newValue.equals(oldValue)) {
			setAsModified(this);
		}
		return newValue;
	}

	public void setReprendreMatrice(boolean reprendreMatrice) {
		// Each setter stores the value returned by changed, so the field is updated whether or not
		// the variant gets marked modified.
		this.reprendreMatrice = changed(this.reprendreMatrice, reprendreMatrice);
	}

	public void setCalculIteratif(boolean calculIteratif) {
		this.calculIteratif = changed(this.calculIteratif, calculIteratif);
	}

	public void setSauvegardeMatrice(boolean sauvegardeMatrice) {
		this.sauvegardeMatrice = changed(this.sauvegardeMatrice, sauvegardeMatrice);
	}

	public void setSeuilDecollement(double seuilDecollement) {
		this.seuilDecollement = changed(this.seuilDecollement, seuilDecollement);
	}

	public void setSeuilPlastification(double seuilPlastification) {
		this.seuilPlastification = changed(this.seuilPlastification, seuilPlastification);
	}

	public void setInitialConstraintEnabled(boolean initialConstraintEnabled) {
		this.initialConstraintEnabled = changed(this.initialConstraintEnabled, initialConstraintEnabled);
	}

	public void setContrainteIni(double contrainteIni) {
		this.contrainteIni = changed(this.contrainteIni, contrainteIni);
	}

	public void setXkurDefined(boolean xkurDefined) {
		this.xkurDefined = changed(this.xkurDefined, xkurDefined);
	}

	public void setXkur(double xkur) {
		this.xkur = changed(this.xkur, xkur);
	}

	public void setMaximalStep(double maximalStep) {
		this.maximalStep = changed(this.maximalStep, maximalStep);
	}

	public void setExternalLoadsEnabled(boolean externalLoadsEnabled) {
		this.externalLoadsEnabled = changed(this.externalLoadsEnabled, externalLoadsEnabled);
	}

	public void setDirectResolution(boolean directResolution) {
		this.directResolution = changed(this.directResolution, directResolution);
	}

	public void setTypeImpression(int typeImpression) {
		this.typeImpression = changed(this.typeImpression, typeImpression);
	}

	/**
	 * The entities of a role (none when null) whose geometries are all surfaces or paths, at the plate's level or
	 * off it, drawn in one colour.
	 */
	private FoxtaObject category(String key, Class<?> roleClass, boolean onPlate, Color color) {
		// The filter runs again each time the iterable is iterated, so the category follows later
		// changes to the entity list. An entity with any geometry that is not Discretizable is
		// left out entirely. External loads are kept only when their place on the plate matches
		// onPlate; other roles pass whatever onPlate is.
		Iterable<Entity> entities = () -> this.entitiesProperty.stream().filter(entity -> roleClass != null && roleClass.isInstance(entity.getRole())
				&& (!(entity.getRole() instanceof ExternalLoad) || this.plate.isOnPlate((ExternalLoad) entity.getRole()) == onPlate)
				&& entity.getGeometries().stream().allMatch(Discretizable.class::isInstance)).iterator();
		// The outline uses the darker shade, and the fill uses the same colour at alpha 80 out of
		// 255.
		return new SurfaceEntityRenderer(Resource.getLabel(key), entities, color.darker(), new Color(color.getRed(), color.getGreen(), color.getBlue(), 80), false);
	}

	public FoxtaObject getMaterialEntityFoxtaObject() {
		return this.materialEntities;
	}

	public FoxtaObject getDistributedLoadEntityFoxtaObject() {
		return this.distributedLoadEntities;
	}

	public FoxtaObject getDistributedStiffnessEntityFoxtaObject() {
		return this.distributedStiffnessEntities;
	}

	public FoxtaObject getNothingEntityFoxtaObject() {
		return this.nothingEntities;
	}

	public FoxtaObject getUnstickingEntityFoxtaObject() {
		return this.unstickingEntities;
	}

	public FoxtaObject getPlasticizationEntityFoxtaObject() {
		return this.plasticizationEntities;
	}

	public FoxtaObject getExternalLoadEntityFoxtaObject() {
		return this.externalLoadEntities;
	}

	public FoxtaObject getLineicLoadEntityFoxtaObject() {
		return this.lineicLoadEntities;
	}

	public FoxtaObject getLineicStiffnessEntityFoxtaObject() {
		return this.lineicStiffnessEntities;
	}

	public FoxtaObject getImposedEdgeEntityFoxtaObject() {
		return this.imposedEdgeEntities;
	}

	public FoxtaObject getLocalizedLoadEntityFoxtaObject() {
		return this.localizedLoadEntities;
	}

	public FoxtaObject getLocalizedStiffnessEntityFoxtaObject() {
		return this.localizedStiffnessEntities;
	}

	public FoxtaObject getImposedNodeEntityFoxtaObject() {
		return this.imposedNodeEntities;
	}

	public FoxtaObject getSoilFreeDisplacementEntityFoxtaObject() {
		return this.soilFreeDisplacementEntities;
	}

	public FoxtaObject getRefinementEntityFoxtaObject() {
		return this.refinementEntities;
	}

	/**
	 * plateZone is built exactly like materialEntities, and externalLoadsGroup like
	 * externalLoadEntities, so each pair shows the same entities through separate objects.
	 */
	public FoxtaObject getPlateZone() {
		return this.plateZone;
	}

	public FoxtaObject getDistributedLoadZone() {
		return this.distributedLoadZone;
	}

	public FoxtaObject getConcentratedLoadZone() {
		return this.concentratedLoadZone;
	}

	public FoxtaObject getPlasticizedNodeZone() {
		return this.plasticizedNodeZone;
	}

	public FoxtaObject getUnstuckNodeZone() {
		return this.unstuckNodeZone;
	}

	public FoxtaObject getDisablingZone() {
		return this.disablingZone;
	}

	public FoxtaObject getExternalLoadsGroup() {
		return this.externalLoadsGroup;
	}

	/**
	 * Every option field is written as an attribute, then the terrain as one child and each entity
	 * as an "entity" child in list order; the importer reads back these same names.
	 */
	public SmartElement exportToXML(String elementName) {
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("plateMode", this.plate.getPlateMode());
		element.setAttribute2("decollementPlastificationManuel", this.plate.isDecollementPlastificationManuel());
		element.setAttribute2("reprendreMatrice", this.reprendreMatrice);
		element.setAttribute2("calculIteratif", this.calculIteratif);
		element.setAttribute2("sauvegardeMatrice", this.sauvegardeMatrice);
		element.setAttribute2("initialConstraintEnabled", this.initialConstraintEnabled);
		element.setAttribute2("xkurDefined", this.xkurDefined);
		element.setAttribute2("avancesActive", this.avancesActive);
		element.setAttribute2("directResolution", this.directResolution);
		element.setAttribute2("externalLoadsEnabled", this.externalLoadsEnabled);
		element.setAttribute2("seuilDecollement", this.seuilDecollement);
		element.setAttribute2("seuilPlastification", this.seuilPlastification);
		element.setAttribute2("contrainteIni", this.contrainteIni);
		element.setAttribute2("xkur", this.xkur);
		element.setAttribute2("maximalStep", this.maximalStep);
		element.setAttribute2("typeImpression", this.typeImpression);
		// The segment length is the only part of the shared discretization that is saved.
		element.setAttribute2("segmentLength", this.discretizationInfo.segmentLengthProperty().get());
		element.addContent2(this.terrain, "terrain");
		for (Entity entity : this.entitiesProperty) {
			element.addContent2(entity, "entity");
		}
		return element;
	}

	public static class TasplaqVariantImporter implements XMLImporter<TasplaqVariant> {

		/**
		 * The module comes from the "tasplaq" reference, which the module importer registers
		 * before it reads any variant.
		 */
		public TasplaqVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Tasplaq module = (Tasplaq) refMap.getReference("tasplaq");
			// The saved modification count is given to the constructor here and assigned again at
			// the end.
			TasplaqVariant variant = new TasplaqVariant(module, importSerial(xml, module), xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount"));
			variant.identifier = xml.getAttributeValue2("identifier");
			variant.plate.setPlateMode(XMLUtils.importEnumFromXML(Plate.PlateMode.class, xml.getAttributeValue2("plateMode")));
			variant.plate.setDecollementPlastificationManuel(Boolean.parseBoolean(xml.getAttributeValue2("decollementPlastificationManuel")));
			// Boolean.parseBoolean yields true only for "true", in any case, so any other text
			// turns a flag off; this includes calculIteratif, directResolution and
			// externalLoadsEnabled, whose defaults are true.
			variant.reprendreMatrice = Boolean.parseBoolean(xml.getAttributeValue2("reprendreMatrice"));
			variant.calculIteratif = Boolean.parseBoolean(xml.getAttributeValue2("calculIteratif"));
			variant.sauvegardeMatrice = Boolean.parseBoolean(xml.getAttributeValue2("sauvegardeMatrice"));
			variant.initialConstraintEnabled = Boolean.parseBoolean(xml.getAttributeValue2("initialConstraintEnabled"));
			variant.xkurDefined = Boolean.parseBoolean(xml.getAttributeValue2("xkurDefined"));
			variant.avancesActive = Boolean.parseBoolean(xml.getAttributeValue2("avancesActive"));
			variant.directResolution = Boolean.parseBoolean(xml.getAttributeValue2("directResolution"));
			variant.externalLoadsEnabled = Boolean.parseBoolean(xml.getAttributeValue2("externalLoadsEnabled"));
			// The numeric options are assigned straight to the fields and bypass changed, so
			// importing them never calls setAsModified.
			variant.seuilDecollement = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "seuilDecollement");
			variant.seuilPlastification = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "seuilPlastification");
			variant.contrainteIni = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "contrainteIni");
			variant.xkur = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "xkur");
			variant.maximalStep = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "maximalStep");
			variant.typeImpression = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "typeImpression");
			variant.discretizationInfo.segmentLengthProperty().set(xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "segmentLength"));
			// The imported terrain replaces the one made at construction, so it has to be attached
			// to this variant again.
			variant.terrain = XMLUtils.importFromXML(Terrain.class, xml.getChild2("terrain"), refMap);
			variant.terrain.setParentModifiable(variant);
			for (SmartElement entityElement : xml.getChildren2("entity")) {
				// Registered again before every entity, so each entity importer finds this variant
				// under that key.
				refMap.addReference("parentModifiable", variant);
				// The importer is chosen by the element's type attribute; a null entity is skipped
				// rather than added.
				Entity entity = XmlImporterProvider.getImporter(entityElement.getAttributeValue2("type"), Entity.class).importFromXML(entityElement, refMap);
				if (entity != null) {
					variant.entitiesProperty.add(entity);
				}
			}
			// Set last so that the saved count wins over any change the import steps above made.
			variant.modificationCount = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount");
			return variant;
		}
	}
}
