/*
 * Holds everything one Tasseldo case needs and saves it to and loads it from XML. Each setting is
 * a TasseldoProperty owned by the variant, so a real change marks it modified, while surveys,
 * records, loads and calculation points are changed through methods that call setAsModified
 * themselves. The terrain, record container and groundwater get the variant as parent at
 * construction; surveys get it when added. Export writes the settings as attributes and everything
 * else as children. The importer reads the terrain before the surveys and their records, which
 * refer to layers by index, and restores the saved modification count last.
 */
package evrilio.foxta.business.module.tasseldo;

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
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.entity.EntityListProperty;
import evrilio.foxta.business.entity.group.GroupEntity;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.foxtaobject.CalculationPointGroup;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardSoilDistributedLoad;
import evrilio.foxta.business.module.AbstractCountedVariant;

/**
 * A Tasseldo case: the soil (by layers, or by surveys and what each found of each layer), the
 * water table, the behaviour and consolidation settings, the loads and the calculation points.
 */
public class TasseldoVariant extends AbstractCountedVariant<TasseldoVariant, Tasseldo, TasseldoResultManager> implements XMLExportable<TasseldoVariant, TasseldoVariant.TasseldoVariantImporter> {

	/**
	 * Not final, because the importer replaces it with the terrain read from XML and then
	 * reparents it.
	 */
	private Terrain terrain = new Terrain();

	private final List2<Survey> surveys = new SmartList<>();

	/**
	 * Records are keyed by survey and then by layer; removeSurvey keeps this container in step
	 * with the survey list.
	 */
	private final RecordContainer recordContainer = new RecordContainer();

	private final List2<SoilDistributedLoad> soilDistributedLoads = new SmartList<>();

	private final List2<SoilTriangularLoad> soilTriangularLoads = new SmartList<>();

	private final EntityListProperty entities = new EntityListProperty("entities", this);

	/**
	 * Changing the group in place bypasses the property's set, so the point methods below report
	 * the change themselves.
	 */
	private final TasseldoProperty<CalculationPointGroup> calculationPoints = new TasseldoProperty<>("calculationPoints", this, new CalculationPointGroup());

	/**
	 * Defaults to a cotation of 0 and a volumic weight of 10.
	 */
	private final TasseldoProperty<Groundwater> groundwater = new TasseldoProperty<>("groundwater", this, new Groundwater(0, 10));

	private final TasseldoProperty<String> calculationTitle = new TasseldoProperty<>("calculationTitle", this, "");

	private final TasseldoProperty<StratigraphyDefinitionType> stratigraphyDefinitionType = new TasseldoProperty<>("stratigraphyDefinitionType", this, StratigraphyDefinitionType.BY_LAYERS);

	private final TasseldoProperty<InterpolationMethod> interpolationMethod = new TasseldoProperty<>("interpolationMethod", this, InterpolationMethod.NON_LINEAR);

	private final TasseldoProperty<SettlementType> settlementType = new TasseldoProperty<>("settlementType", this, SettlementType.OEDOMETRIC);

	private final TasseldoProperty<TasseldoBehaviorType> behaviorType = new TasseldoProperty<>("behaviorType", this, TasseldoBehaviorType.LINEAR);

	private final TasseldoProperty<Double> effectiveVerticalConstraint = new TasseldoProperty<>("effectiveVerticalConstraint", this, 0.0);

	private final TasseldoProperty<Boolean> consolidationEnabled = new TasseldoProperty<>("consolidationEnabled", this, false);

	private final TasseldoProperty<Boolean> instantaneousReconsolidationTime = new TasseldoProperty<>("instantaneousReconsolidationTime", this, false);

	private final TasseldoProperty<Boolean> constraintConsolidation = new TasseldoProperty<>("constraintConsolidation", this, false);

	private final TasseldoProperty<Boolean> drainageEnabled = new TasseldoProperty<>("drainageEnabled", this, false);

	private final TasseldoProperty<DrainageType> drainageType = new TasseldoProperty<>("drainageType", this, DrainageType.SQUARE_MESH);

	private final TasseldoProperty<Double> drainageMeshDiameter = new TasseldoProperty<>("drainageMeshDiameter", this, 0.0);

	private final TasseldoProperty<Double> equivalentDrainageDiameter = new TasseldoProperty<>("equivalentDrainageDiameter", this, 0.0);

	private final TasseldoProperty<Double> consolidationStepTime = new TasseldoProperty<>("consolidationStepTime", this, 1.0);

	private final TasseldoProperty<Double> consolidationFinalTime = new TasseldoProperty<>("consolidationFinalTime", this, 100.0);

	private final TasseldoProperty<Double> consolidationFirstIntermediateTime = new TasseldoProperty<>("consolidationFirstIntermediateTime", this, 0.0);

	private final TasseldoProperty<Double> consolidationSecondIntermediateTime = new TasseldoProperty<>("consolidationSecondIntermediateTime", this, 0.0);

	private final TasseldoProperty<Double> consolidationThirdIntermediateTime = new TasseldoProperty<>("consolidationThirdIntermediateTime", this, 0.0);

	private final TasseldoProperty<Double> consolidationFourthIntermediateTime = new TasseldoProperty<>("consolidationFourthIntermediateTime", this, 0.0);

	/**
	 * The settings saved as attributes of the variant element, under their property names.
	 */
	private final TasseldoProperty<?>[] settings = { this.calculationTitle, this.stratigraphyDefinitionType, this.interpolationMethod, this.settlementType, this.behaviorType,
			this.effectiveVerticalConstraint, this.consolidationEnabled, this.instantaneousReconsolidationTime, this.constraintConsolidation, this.drainageEnabled,
			this.drainageType, this.drainageMeshDiameter, this.equivalentDrainageDiameter, this.consolidationStepTime, this.consolidationFinalTime,
			this.consolidationFirstIntermediateTime, this.consolidationSecondIntermediateTime, this.consolidationThirdIntermediateTime,
			this.consolidationFourthIntermediateTime };

	/**
	 * Links the terrain, record container and groundwater to this variant as their parent, so
	 * changes inside them reach it; surveys are linked in addSurvey, and loads are added here with
	 * no parent link.
	 */
	public TasseldoVariant(Tasseldo module, int serial, int modificationCount) {
		super(module, serial, modificationCount, TasseldoResultManager::new);
		this.terrain.setParentModifiable(this);
		this.recordContainer.setParentModifiable(this);
		this.groundwater.get().setParentModifiable(this);
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public Sequence<Survey> getSurveys() {
		return this.surveys;
	}

	/**
	 * Sets the parent before adding, so later edits of the survey reach this variant.
	 */
	public void addSurvey(Survey survey) {
		survey.setParentModifiable(this);
		this.surveys.add(survey);
		setAsModified(this);
	}

	/**
	 * Also drops the survey's records, so a removed survey leaves no entries in the container.
	 */
	public void removeSurvey(Survey survey) {
		this.surveys.remove(survey);
		this.recordContainer.removeSurvey(survey);
		setAsModified(this);
	}

	public RecordContainer getRecordContainer() {
		return this.recordContainer;
	}

	public Sequence<SoilDistributedLoad> getSoilDistributedLoads() {
		return this.soilDistributedLoads;
	}

	public Sequence<SoilTriangularLoad> getSoilTriangularLoads() {
		return this.soilTriangularLoads;
	}

	/**
	 * Appends without clearing, so replacing the loads needs clearLoads first; one modification
	 * notice covers the whole batch.
	 */
	public void addLoads(Sequence<SoilDistributedLoad> distributedLoads, Sequence<SoilTriangularLoad> triangularLoads) {
		distributedLoads.forEach(this.soilDistributedLoads::add);
		triangularLoads.forEach(this.soilTriangularLoads::add);
		setAsModified(this);
	}

	/**
	 * Empties both load lists with a single modification notice.
	 */
	public void clearLoads() {
		this.soilDistributedLoads.clear();
		this.soilTriangularLoads.clear();
		setAsModified(this);
	}

	public EntityListProperty entitiesProperty() {
		return this.entities;
	}

	public TasseldoProperty<CalculationPointGroup> calculationPointsProperty() {
		return this.calculationPoints;
	}

	/**
	 * Each point method changes the group directly and then reports one modification.
	 */
	public void addCalculationPoint(CalculationPoint calculationPoint) {
		this.calculationPoints.get().add2(calculationPoint);
		setAsModified(this);
	}

	public void setCalculationPointAt(int index, CalculationPoint calculationPoint) {
		this.calculationPoints.get().set(index, calculationPoint);
		setAsModified(this);
	}

	public void removeCalculationPointAt(int index) {
		this.calculationPoints.get().remove(index);
		setAsModified(this);
	}

	public TasseldoProperty<Groundwater> groundwaterProperty() {
		return this.groundwater;
	}

	public TasseldoProperty<String> calculationTitleProperty() {
		return this.calculationTitle;
	}

	public TasseldoProperty<StratigraphyDefinitionType> stratigraphyDefinitionTypeProperty() {
		return this.stratigraphyDefinitionType;
	}

	public TasseldoProperty<InterpolationMethod> interpolationMethodProperty() {
		return this.interpolationMethod;
	}

	public TasseldoProperty<SettlementType> settlementTypeProperty() {
		return this.settlementType;
	}

	public TasseldoProperty<TasseldoBehaviorType> behaviorTypeProperty() {
		return this.behaviorType;
	}

	public TasseldoProperty<Double> effectiveVerticalConstraintProperty() {
		return this.effectiveVerticalConstraint;
	}

	public TasseldoProperty<Boolean> consolidationEnabledProperty() {
		return this.consolidationEnabled;
	}

	public TasseldoProperty<Boolean> instantaneousReconsolidationTimeProperty() {
		return this.instantaneousReconsolidationTime;
	}

	public TasseldoProperty<Boolean> constraintConsolidationProperty() {
		return this.constraintConsolidation;
	}

	public TasseldoProperty<Boolean> drainageEnabledProperty() {
		return this.drainageEnabled;
	}

	public TasseldoProperty<DrainageType> drainageTypeProperty() {
		return this.drainageType;
	}

	public TasseldoProperty<Double> drainageMeshDiameterProperty() {
		return this.drainageMeshDiameter;
	}

	public TasseldoProperty<Double> equivalentDrainageDiameterProperty() {
		return this.equivalentDrainageDiameter;
	}

	public TasseldoProperty<Double> consolidationStepTimeProperty() {
		return this.consolidationStepTime;
	}

	public TasseldoProperty<Double> consolidationFinalTimeProperty() {
		return this.consolidationFinalTime;
	}

	public TasseldoProperty<Double> consolidationFirstIntermediateTimeProperty() {
		return this.consolidationFirstIntermediateTime;
	}

	public TasseldoProperty<Double> consolidationSecondIntermediateTimeProperty() {
		return this.consolidationSecondIntermediateTime;
	}

	public TasseldoProperty<Double> consolidationThirdIntermediateTimeProperty() {
		return this.consolidationThirdIntermediateTime;
	}

	public TasseldoProperty<Double> consolidationFourthIntermediateTimeProperty() {
		return this.consolidationFourthIntermediateTime;
	}

	public SmartElement exportToXML(String elementName) {
		// Starts from the inherited variant element, then writes each setting under its property
		// name and the two groundwater values as flat attributes, not as a child element.
		SmartElement element = exportToXMLImpl(elementName);
		for (TasseldoProperty<?> setting : this.settings) {
			element.setAttribute2(setting.getPropertyName(), setting.get());
		}
		element.setAttribute2("groundwaterCotation", this.groundwater.get().cotationProperty().get());
		element.setAttribute2("groundwaterVolumicWeight", this.groundwater.get().volumicWeightProperty().get());
		element.addContent2(this.terrain, "terrain");
		for (Survey survey : this.surveys) {
			SmartElement surveyElement = survey.exportToXML("survey");
			// Uses hasRecord rather than getRecord, which would create and store a record for
			// every missing pair while saving. A layer is written by its index in the terrain, so
			// the third layer becomes soilLayerIndex 2.
			for (int i = 0; i < this.terrain.getSoilLayerCount(); i++) {
				if (this.recordContainer.hasRecord(survey, this.terrain.getSoilLayerAt(i))) {
					SmartElement recordElement = new DefaultSmartElement("record");
					recordElement.setAttribute2("soilLayerIndex", i);
					recordElement.setAttribute2("baseCotation", this.recordContainer.getRecord(survey, this.terrain.getSoilLayerAt(i)).baseCotationProperty().get());
					surveyElement.addContent2(recordElement);
				}
			}
			element.addContent2(surveyElement);
		}
		// Each point is saved by its x, y and z, and the importer rebuilds it from those three
		// attributes.
		for (CalculationPoint calculationPoint : this.calculationPoints.get()) {
			SmartElement pointElement = new DefaultSmartElement("calculationPoint");
			pointElement.setAttribute2("x", calculationPoint.getX());
			pointElement.setAttribute2("y", calculationPoint.getY());
			pointElement.setAttribute2("z", calculationPoint.getZ());
			element.addContent2(pointElement);
		}
		// Loads and entities are written by their own export under fixed tag names that the
		// importer reads back.
		this.soilDistributedLoads.forEach(load -> element.addContent2(load, "soilDistributedLoad"));
		this.soilTriangularLoads.forEach(load -> element.addContent2(load, "soilTriangularLoad"));
		this.entities.forEach(entity -> element.addContent2(entity, "entity"));
		return element;
	}

	public static class TasseldoVariantImporter implements XMLImporter<TasseldoVariant> {

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public TasseldoVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			Tasseldo module = (Tasseldo) refMap.getReference("tasseldo");
			// Relies on the module importer having registered the module under tasseldo in the
			// reference container.
			TasseldoVariant variant = new TasseldoVariant(module, importSerial(xml, module), xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount"));
			variant.identifier = xml.getAttributeValue2("identifier");
			// Raw types let one loop set values of different types. The attribute text is
			// converted by the type of the current default: an enum through its declaring class, a
			// Double or Boolean by valueOf, anything else kept as text; for example,
			// consolidationFinalTime, whose default is 100.0, reads "250.0" as 250.0.
			for (TasseldoProperty setting : variant.settings) {
				String value = xml.getAttributeValue2(setting.getPropertyName());
				Object current = setting.get();
				setting.set(current instanceof Enum ? XMLUtils.importEnumFromXML(((Enum) current).getDeclaringClass(), value)
						: current instanceof Double ? Double.valueOf(value) : current instanceof Boolean ? Boolean.valueOf(value) : value);
			}
			variant.groundwater.get().cotationProperty().set(xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "groundwaterCotation"));
			variant.groundwater.get().volumicWeightProperty().set(xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "groundwaterVolumicWeight"));
			// Replacing the terrain loses the parent link set in the constructor, hence the
			// reparenting next. This must happen before the surveys, whose records look up layers
			// in this terrain by index.
			variant.terrain = XMLUtils.importFromXML(Terrain.class, xml.getChild2("terrain"), refMap);
			variant.terrain.setParentModifiable(variant);
			for (SmartElement surveyElement : xml.getChildren2("survey")) {
				Survey survey = Survey.importFromXML(surveyElement);
				// addSurvey sets the parent and adds the survey before its records are read.
				variant.addSurvey(survey);
				for (SmartElement recordElement : surveyElement.getChildren2("record")) {
					SoilLayer soilLayer = variant.terrain.getSoilLayerAt(recordElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "soilLayerIndex"));
					// getRecord first creates the record with its base at the survey's top, and
					// the saved base cotation then overwrites that value.
					variant.recordContainer.getRecord(survey, soilLayer).baseCotationProperty().set(recordElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "baseCotation"));
				}
			}
			// Points go straight into the group, with no modification notice.
			for (SmartElement pointElement : xml.getChildren2("calculationPoint")) {
				variant.calculationPoints.get().add2(new CalculationPoint(pointElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "x"),
						pointElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"), pointElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "z")));
			}
			for (SmartElement loadElement : xml.getChildren2("soilDistributedLoad")) {
				variant.soilDistributedLoads.add(XMLUtils.importFromXML(StandardSoilDistributedLoad.class, loadElement, refMap));
			}
			for (SmartElement loadElement : xml.getChildren2("soilTriangularLoad")) {
				variant.soilTriangularLoads.add(SoilTriangularLoad.importFromXML(loadElement));
			}
			// Registered before the entity loop, so it is in the reference container while the
			// entities are imported.
			refMap.addReference("parentModifiable", variant);
			for (SmartElement entityElement : xml.getChildren2("entity")) {
				// Any type value other than GroupEntity is read as an AloneEntity.
				variant.entities.add("GroupEntity".equals(entityElement.getAttributeValue2("type")) ? XMLUtils.importFromXML(GroupEntity.class, entityElement, refMap)
						: XMLUtils.importFromXML(AloneEntity.class, entityElement, refMap));
			}
			// Reading back is no change of the case.
			variant.modificationCount = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "modificationCount");
			return variant;
		}
	}
}
