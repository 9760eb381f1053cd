/*
 * Holds every input of one Taspie case: a terrain and a pile built on it, scalar settings kept as
 * plain fields, and four lists (imposed settlements, the point by point tip law, and per-layer
 * pressiometric and point by point friction data). Setters flag the variant as modified only when
 * the value really changes, while each list edit flags it every time. exportToXML writes the
 * scalars as attributes named by three static arrays and the lists as child elements with
 * attributes v0, v1 and so on. The importer reads them back through the same arrays and by fixed
 * positions, so export, name arrays and importer must keep one index order.
 */
package evrilio.foxta.business.module.taspie;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.AbstractVariant;
import evrilio.foxta.gui.wizard.TasiriWizardData;

/**
 * A Taspie case: the pile in its terrain, the way it stands (alone, in an infinite or a finite network), the laws
 * mobilising its friction and tip stress, negative friction, imposed settlements, deep layer and geogrid.
 */
public class TaspieVariant extends AbstractVariant<TaspieVariant, Taspie, TaspieResultManager> implements XMLExportable<TaspieVariant, TaspieVariant.TaspieVariantImporter> {

	/**
	 * Shared all-zero placeholder, returned for layers without data and used to pad the list;
	 * FrottementPressio has only final fields and no setters, so one instance can sit at many
	 * indices.
	 */
	private static final FrottementPressio NO_FROTTEMENT_PRESSIO = new FrottementPressio(0, 0, 0, 0);

	/**
	 * Replaced on import, after which the pile is rebuilt on the new terrain so the two stay
	 * linked.
	 */
	private Terrain terrain = new Terrain();

	/**
	 * Built on this variant's own terrain: circular, with inclinaison and head load at zero, the
	 * order the importer also uses.
	 */
	private Pile pile = new Pile(this.terrain, true, 0, 0);

	private PileMode pileMode = PileMode.SINGLE_PILE;

	private LateralFrictionMobilisationLaw lateralFrictionMobilisationLaw = LateralFrictionMobilisationLaw.FRANK_ET_ZHAO;

	/**
	 * typeContrainte starts at 1 and nbPasCalcul at 10; codeRefoulement and pileCount start at
	 * zero, and import overwrites all four from the stored attributes.
	 */
	private int codeRefoulement, typeContrainte = 1, nbPasCalcul = 10, pileCount;

	/**
	 * moduleConstant and diametreConstant start true; every other flag starts false.
	 */
	private boolean incrementFreeDisplacementActive, deepLayerActivated, tassementImposeActive, geogridActivated, limitedExternalShear,
			negativeFrictionActive, moduleConstant = true, diametreConstant = true, sectionConstante, perimetreConstant;

	/**
	 * critereConvergence starts at 1E-4, moduleConstantValue at 2E7 and diametreConstantValue at
	 * 0.6; every other double starts at zero.
	 */
	private double critereConvergence = 1E-4, deepLayerLevel, deepLayerThickness, deepLayerElasticDeformationModulus, deepLayerPoissonCoefficient,
			xmaille, ymaille, chargeService, eqPieu, soleArea, solePerimeter, soleVerticalLoad, geogridLevel, geogridXSize, geogridYSize,
			geogridXRigidity, geogridYRigidity, moduleConstantValue = 2E7, diametreConstantValue = 0.6, sectionConstanteValue, perimetreConstantValue,
			contraintePointe, contraintePointeKq1, contraintePointeQp1, contraintePointeKq2, contraintePointeQp2;

	/**
	 * Starts as a localised label, so the stored text depends on the language active when the
	 * variant was made, and it is exported as that text.
	 */
	private String typeLoiSolContraintePointe = Resource.getLabel("sol_fin");

	private final List2<SettlementLevel> settlements = new SmartList<>();

	/**
	 * Each entry is {displacement, tip stress}; after import an entry has as many slots as its
	 * element had attributes.
	 */
	private final List2<double[]> contraintesPpP = new SmartList<>();

	/**
	 * Indexed by soil layer and possibly shorter than the layer count; setFrottementsPressioAt
	 * pads gaps with NO_FROTTEMENT_PRESSIO.
	 */
	private final List2<FrottementPressio> frottementsPressio = new SmartList<>();

	/**
	 * Indexed by soil layer and grown on demand with empty laws by getFrottementsDeplacementsAt.
	 */
	private final List2<FrottementsDeplacements> frottementsDeplacements = new SmartList<>();

	private TasiriWizardData tasiriWizardData;

	public TaspieVariant(Taspie module, int serial) {
		// TaspieResultManager::new gives the base class the factory for this variant's result
		// manager, using that class's protected constructor.
		super(module, serial, TaspieResultManager::new);
		// Lets terrain edits reach this variant as their parent; the importer repeats this after
		// swapping in the imported terrain.
		this.terrain.setParentModifiable(this);
	}

	public Terrain getTerrain() {
		return this.terrain;
	}

	public Pile getPile() {
		return this.pile;
	}

	public PileMode getPileMode() {
		return this.pileMode;
	}

	public LateralFrictionMobilisationLaw getLateralFrictionMobilisationLaw() {
		return this.lateralFrictionMobilisationLaw;
	}

	public void setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw lateralFrictionMobilisationLaw) {
		// Flags the change before storing and only when the constant differs; enum constants are
		// compared by identity.
		if (lateralFrictionMobilisationLaw != this.lateralFrictionMobilisationLaw) {
			setAsModified(this);
		}
		this.lateralFrictionMobilisationLaw = lateralFrictionMobilisationLaw;
	}

	public int getCodeRefoulement() {
		return this.codeRefoulement;
	}

	public int getTypeContrainte() {
		return this.typeContrainte;
	}

	public double getCritereConvergence() {
		return this.critereConvergence;
	}

	public int getNbPasCalcul() {
		return this.nbPasCalcul;
	}

	public boolean isIncrementFreeDisplacementActive() {
		return this.incrementFreeDisplacementActive;
	}

	public boolean isDeepLayerActivated() {
		return this.deepLayerActivated;
	}

	public double getDeepLayerLevel() {
		return this.deepLayerLevel;
	}

	public double getDeepLayerThickness() {
		return this.deepLayerThickness;
	}

	public double getDeepLayerElasticDeformationModulus() {
		return this.deepLayerElasticDeformationModulus;
	}

	public double getDeepLayerPoissonCoefficient() {
		return this.deepLayerPoissonCoefficient;
	}

	public boolean isTassementImposeActive() {
		return this.tassementImposeActive;
	}

	public int getSettlementCount() {
		return this.settlements.size();
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public Sequence<SettlementLevel> getSettlements() {
		return this.settlements;
	}

	public double getXmaille() {
		return this.xmaille;
	}

	public double getYmaille() {
		return this.ymaille;
	}

	public double getChargeService() {
		return this.chargeService;
	}

	public double getEQPieu() {
		return this.eqPieu;
	}

	public double getSoleArea() {
		return this.soleArea;
	}

	public double getSolePerimeter() {
		return this.solePerimeter;
	}

	public int getPileCount() {
		return this.pileCount;
	}

	public double getSoleVerticalLoad() {
		return this.soleVerticalLoad;
	}

	public boolean isGeogridActivated() {
		return this.geogridActivated;
	}

	public double getGeogridLevel() {
		return this.geogridLevel;
	}

	public double getGeogridXSize() {
		return this.geogridXSize;
	}

	public double getGeogridYSize() {
		return this.geogridYSize;
	}

	public double getGeogridXRigidity() {
		return this.geogridXRigidity;
	}

	public double getGeogridYRigidity() {
		return this.geogridYRigidity;
	}

	public boolean isLimitedExternalShear() {
		return this.limitedExternalShear;
	}

	public boolean isNegativeFrictionActive() {
		return this.negativeFrictionActive;
	}

	public void setNegativeFrictionActive(boolean negativeFrictionActive) {
		if (negativeFrictionActive != this.negativeFrictionActive) {
			setAsModified(this);
		}
		this.negativeFrictionActive = negativeFrictionActive;
	}

	/**
	 * The limit negative friction of layer i (imposed, or left to the kernel under BY_KTANDELTA).
	 */
	public double getQsn(int index) {
		// Reads straight from the terrain's soil layer at that index; this variant keeps no qsn of
		// its own.
		return this.terrain.getSoilLayerAt(index).getQsn();
	}

	public double getKtanDelta(int index) {
		return this.terrain.getSoilLayerAt(index).getKTanDelta();
	}

	public boolean isModuleConstant() {
		return this.moduleConstant;
	}

	/**
	 * Returns moduleConstantValue, the number paired with the isModuleConstant flag; the other
	 * three Constant getters pair the same way.
	 */
	public double getModuleConstant() {
		return this.moduleConstantValue;
	}

	public boolean isDiametreConstant() {
		return this.diametreConstant;
	}

	public double getDiametreConstant() {
		return this.diametreConstantValue;
	}

	public boolean isSectionConstante() {
		return this.sectionConstante;
	}

	public double getSectionConstante() {
		return this.sectionConstanteValue;
	}

	public boolean isPerimetreConstant() {
		return this.perimetreConstant;
	}

	public double getPerimetreConstant() {
		return this.perimetreConstantValue;
	}

	public double getContraintePointe() {
		return this.contraintePointe;
	}

	/**
	 * The soil type of the tip law, as its label ("sol_fin" for a fine soil).
	 */
	public String getTypeLoiSolContraintePointe() {
		return this.typeLoiSolContraintePointe;
	}

	public double getContraintePointeKq1() {
		return this.contraintePointeKq1;
	}

	public double getContraintePointeQp1() {
		return this.contraintePointeQp1;
	}

	public double getContraintePointeKq2() {
		return this.contraintePointeKq2;
	}

	public double getContraintePointeQp2() {
		return this.contraintePointeQp2;
	}

	public int getNbContraintesPpP() {
		return this.contraintesPpP.size();
	}

	/**
	 * Point j of the point by point tip law: {displacement, tip stress}.
	 */
	public double[] getContraintePpPAt(int index) {
		// Returns the stored array itself, not a copy.
		return this.contraintesPpP.get(index);
	}

	public void addContraintePpP(double deplacement, double contrainte) {
		// Appended at the end; list order is the order exported and read back.
		this.contraintesPpP.add(new double[] { deplacement, contrainte });
		setAsModified(this);
	}

	/**
	 * The pressiometric friction data of layer i (zero until given).
	 */
	public FrottementPressio getFrottementsPressioAt(int index) {
		// An index at or past the list size gives the zero placeholder instead of an error; with
		// two entries stored, index 5 returns all zeros.
		return index < this.frottementsPressio.size() ? this.frottementsPressio.get(index) : NO_FROTTEMENT_PRESSIO;
	}

	public void setFrottementsPressioAt(int index, FrottementPressio frottementPressio) {
		// Pads with the placeholder up to the index: setting index 3 on an empty list adds four
		// placeholders for slots 0 to 3, then overwrites slot 3.
		while (this.frottementsPressio.size() <= index) {
			this.frottementsPressio.add(NO_FROTTEMENT_PRESSIO);
		}
		this.frottementsPressio.set(index, frottementPressio);
		setAsModified(this);
	}

	/**
	 * The point by point friction law of layer i, to be filled by the caller.
	 */
	public FrottementsDeplacements getFrottementsDeplacementsAt(int index) {
		// Even a read grows the list with fresh empty laws, and no modification is flagged; asking
		// for layer 2 on an empty list adds three laws, all of which are then exported.
		while (this.frottementsDeplacements.size() <= index) {
			this.frottementsDeplacements.add(new FrottementsDeplacements());
		}
		return this.frottementsDeplacements.get(index);
	}

	/**
	 * The point by point friction law of layer i as table rows {number, displacement, friction}.
	 */
	public List2<Object[]> getFrottementPpPAt(int index) {
		// Goes through getFrottementsDeplacementsAt, so reading rows for a new layer also adds its
		// empty law.
		FrottementsDeplacements points = getFrottementsDeplacementsAt(index);
		List2<Object[]> rows = new SmartList<>();
		for (int j = 0; j < points.size(); j++) {
			// Rows number points from 1: point index 0 at displacement 0.01 becomes the row {1,
			// 0.01, friction}, with values boxed as Integer and Double.
			rows.add(new Object[] { j + 1, points.getDeplacementAt(j), points.getFrottementLateralAt(j) });
		}
		return rows;
	}

	public void setPileMode(PileMode pileMode) {
		// modifiedIf must run before the assignment, since it compares with the old value.
		modifiedIf(pileMode != this.pileMode);
		this.pileMode = pileMode;
	}

	public void setPileCircular(boolean circular) {
		// The flag is raised on this variant, comparing with the pile's current state before the
		// pile is changed.
		modifiedIf(circular != this.pile.isCircular());
		this.pile.setCircular(circular);
	}

	public void setPileInclinaison(double inclinaison) {
		// Doubles are compared with !=, so any difference, however small, counts as a change, and
		// a NaN argument always does.
		modifiedIf(inclinaison != this.pile.getInclinaison());
		this.pile.setInclinaison(inclinaison);
	}

	public void setPileHeadLoad(double headLoad) {
		modifiedIf(headLoad != this.pile.getHeadLoad());
		this.pile.setHeadLoad(headLoad);
	}

	public void setCodeRefoulement(int codeRefoulement) {
		modifiedIf(codeRefoulement != this.codeRefoulement);
		this.codeRefoulement = codeRefoulement;
	}

	public void setTypeContrainte(int typeContrainte) {
		modifiedIf(typeContrainte != this.typeContrainte);
		this.typeContrainte = typeContrainte;
	}

	public void setCritereConvergence(double critereConvergence) {
		modifiedIf(critereConvergence != this.critereConvergence);
		this.critereConvergence = critereConvergence;
	}

	public void setNbPasCalcul(int nbPasCalcul) {
		modifiedIf(nbPasCalcul != this.nbPasCalcul);
		this.nbPasCalcul = nbPasCalcul;
	}

	public void setIncrementFreeDisplacementActive(boolean incrementFreeDisplacementActive) {
		modifiedIf(incrementFreeDisplacementActive != this.incrementFreeDisplacementActive);
		this.incrementFreeDisplacementActive = incrementFreeDisplacementActive;
	}

	public void setDeepLayerActivated(boolean deepLayerActivated) {
		modifiedIf(deepLayerActivated != this.deepLayerActivated);
		this.deepLayerActivated = deepLayerActivated;
	}

	public void setDeepLayerLevel(double deepLayerLevel) {
		modifiedIf(deepLayerLevel != this.deepLayerLevel);
		this.deepLayerLevel = deepLayerLevel;
	}

	public void setDeepLayerThickness(double deepLayerThickness) {
		modifiedIf(deepLayerThickness != this.deepLayerThickness);
		this.deepLayerThickness = deepLayerThickness;
	}

	public void setDeepLayerElasticDeformationModulus(double deepLayerElasticDeformationModulus) {
		modifiedIf(deepLayerElasticDeformationModulus != this.deepLayerElasticDeformationModulus);
		this.deepLayerElasticDeformationModulus = deepLayerElasticDeformationModulus;
	}

	public void setDeepLayerPoissonCoefficient(double deepLayerPoissonCoefficient) {
		modifiedIf(deepLayerPoissonCoefficient != this.deepLayerPoissonCoefficient);
		this.deepLayerPoissonCoefficient = deepLayerPoissonCoefficient;
	}

	public void setTassementImposeActive(boolean tassementImposeActive) {
		modifiedIf(tassementImposeActive != this.tassementImposeActive);
		this.tassementImposeActive = tassementImposeActive;
	}

	public void setXmaille(double xmaille) {
		modifiedIf(xmaille != this.xmaille);
		this.xmaille = xmaille;
	}

	public void setYmaille(double ymaille) {
		modifiedIf(ymaille != this.ymaille);
		this.ymaille = ymaille;
	}

	public void setChargeService(double chargeService) {
		modifiedIf(chargeService != this.chargeService);
		this.chargeService = chargeService;
	}

	public void setEQPieu(double eqPieu) {
		modifiedIf(eqPieu != this.eqPieu);
		this.eqPieu = eqPieu;
	}

	public void setSoleArea(double soleArea) {
		modifiedIf(soleArea != this.soleArea);
		this.soleArea = soleArea;
	}

	public void setSolePerimeter(double solePerimeter) {
		modifiedIf(solePerimeter != this.solePerimeter);
		this.solePerimeter = solePerimeter;
	}

	public void setPileCount(int pileCount) {
		modifiedIf(pileCount != this.pileCount);
		this.pileCount = pileCount;
	}

	public void setSoleVerticalLoad(double soleVerticalLoad) {
		modifiedIf(soleVerticalLoad != this.soleVerticalLoad);
		this.soleVerticalLoad = soleVerticalLoad;
	}

	public void setGeogridActivated(boolean geogridActivated) {
		modifiedIf(geogridActivated != this.geogridActivated);
		this.geogridActivated = geogridActivated;
	}

	public void setGeogridLevel(double geogridLevel) {
		modifiedIf(geogridLevel != this.geogridLevel);
		this.geogridLevel = geogridLevel;
	}

	public void setGeogridXSize(double geogridXSize) {
		modifiedIf(geogridXSize != this.geogridXSize);
		this.geogridXSize = geogridXSize;
	}

	public void setGeogridYSize(double geogridYSize) {
		modifiedIf(geogridYSize != this.geogridYSize);
		this.geogridYSize = geogridYSize;
	}

	public void setGeogridXRigidity(double geogridXRigidity) {
		modifiedIf(geogridXRigidity != this.geogridXRigidity);
		this.geogridXRigidity = geogridXRigidity;
	}

	public void setGeogridYRigidity(double geogridYRigidity) {
		modifiedIf(geogridYRigidity != this.geogridYRigidity);
		this.geogridYRigidity = geogridYRigidity;
	}

	public void setLimitedExternalShear(boolean limitedExternalShear) {
		modifiedIf(limitedExternalShear != this.limitedExternalShear);
		this.limitedExternalShear = limitedExternalShear;
	}

	public void setModuleConstant(boolean moduleConstant) {
		modifiedIf(moduleConstant != this.moduleConstant);
		this.moduleConstant = moduleConstant;
	}

	public void setModuleConstantValue(double moduleConstantValue) {
		modifiedIf(moduleConstantValue != this.moduleConstantValue);
		this.moduleConstantValue = moduleConstantValue;
	}

	public void setDiametreConstant(boolean diametreConstant) {
		modifiedIf(diametreConstant != this.diametreConstant);
		this.diametreConstant = diametreConstant;
	}

	public void setDiametreConstantValue(double diametreConstantValue) {
		modifiedIf(diametreConstantValue != this.diametreConstantValue);
		this.diametreConstantValue = diametreConstantValue;
	}

	public void setSectionConstante(boolean sectionConstante) {
		modifiedIf(sectionConstante != this.sectionConstante);
		this.sectionConstante = sectionConstante;
	}

	public void setSectionConstanteValue(double sectionConstanteValue) {
		modifiedIf(sectionConstanteValue != this.sectionConstanteValue);
		this.sectionConstanteValue = sectionConstanteValue;
	}

	public void setPerimetreConstant(boolean perimetreConstant) {
		modifiedIf(perimetreConstant != this.perimetreConstant);
		this.perimetreConstant = perimetreConstant;
	}

	public void setPerimetreConstantValue(double perimetreConstantValue) {
		modifiedIf(perimetreConstantValue != this.perimetreConstantValue);
		this.perimetreConstantValue = perimetreConstantValue;
	}

	public void setContraintePointe(double contraintePointe) {
		modifiedIf(contraintePointe != this.contraintePointe);
		this.contraintePointe = contraintePointe;
	}

	public void setContraintePointeKq1(double contraintePointeKq1) {
		modifiedIf(contraintePointeKq1 != this.contraintePointeKq1);
		this.contraintePointeKq1 = contraintePointeKq1;
	}

	public void setContraintePointeQp1(double contraintePointeQp1) {
		modifiedIf(contraintePointeQp1 != this.contraintePointeQp1);
		this.contraintePointeQp1 = contraintePointeQp1;
	}

	public void setContraintePointeKq2(double contraintePointeKq2) {
		modifiedIf(contraintePointeKq2 != this.contraintePointeKq2);
		this.contraintePointeKq2 = contraintePointeKq2;
	}

	public void setContraintePointeQp2(double contraintePointeQp2) {
		modifiedIf(contraintePointeQp2 != this.contraintePointeQp2);
		this.contraintePointeQp2 = contraintePointeQp2;
	}

	public void setTypeLoiSolContraintePointe(String typeLoiSolContraintePointe) {
		// Calls equals on the new value, so a null argument throws here before anything is stored.
		modifiedIf(!typeLoiSolContraintePointe.equals(this.typeLoiSolContraintePointe));
		this.typeLoiSolContraintePointe = typeLoiSolContraintePointe;
	}

	public void addSettlement(SettlementLevel settlementLevel) {
		this.settlements.add(settlementLevel);
		// List edits flag the variant every time, even when the new content equals the old.
		setAsModified(this);
	}

	public void setSettlementAt(int index, SettlementLevel settlementLevel) {
		// Replaces the entry at that index with a new object; SettlementLevel has only final
		// fields, so every edit of a settlement goes through here.
		this.settlements.set(index, settlementLevel);
		setAsModified(this);
	}

	public void removeSettlementAt(int index) {
		this.settlements.remove(index);
		setAsModified(this);
	}

	public void setContraintePpPAt(int index, double deplacement, double contrainte) {
		// A new array replaces the old one, so arrays returned earlier by getContraintePpPAt keep
		// their former values.
		this.contraintesPpP.set(index, new double[] { deplacement, contrainte });
		setAsModified(this);
	}

	public void removeContraintePpPAt(int index) {
		this.contraintesPpP.remove(index);
		setAsModified(this);
	}

	public void addFrottementDeplacement(int layerIndex, double deplacement, double frottementLateral) {
		// Goes through getFrottementsDeplacementsAt, so adding to a layer beyond the list first
		// creates empty laws up to it.
		getFrottementsDeplacementsAt(layerIndex).add(deplacement, frottementLateral);
		setAsModified(this);
	}

	public void setFrottementDeplacementAt(int layerIndex, int index, double deplacement, double frottementLateral) {
		getFrottementsDeplacementsAt(layerIndex).set(index, deplacement, frottementLateral);
		setAsModified(this);
	}

	public void removeFrottementDeplacementAt(int layerIndex, int index) {
		getFrottementsDeplacementsAt(layerIndex).remove(index);
		setAsModified(this);
	}

	/**
	 * Shared by the setters: setting a value equal to the current one raises no flag.
	 */
	private void modifiedIf(boolean changed) {
		if (changed) {
			setAsModified(this);
		}
	}

	public TasiriWizardData getTasiriWizardData() {
		return this.tasiriWizardData;
	}

	/**
	 * Plain assignment with no modification flag, and this data is not written by exportToXML.
	 */
	public void setTasiriWizardData(TasiriWizardData tasiriWizardData) {
		this.tasiriWizardData = tasiriWizardData;
	}

	public SmartElement exportToXML(String elementName) {
		// The base export writes the common variant data first; the pile's three values follow as
		// attributes, from which the importer rebuilds the pile.
		SmartElement element = exportToXMLImpl(elementName);
		element.setAttribute2("pileCircular", this.pile.isCircular());
		element.setAttribute2("pileInclinaison", this.pile.getInclinaison());
		element.setAttribute2("pileHeadLoad", this.pile.getHeadLoad());
		// Enums are written with setAttribute2 and read back with XMLUtils.importEnumFromXML.
		element.setAttribute2("pileMode", this.pileMode);
		element.setAttribute2("lateralFrictionMobilisationLaw", this.lateralFrictionMobilisationLaw);
		element.setAttribute2("typeLoiSolContraintePointe", this.typeLoiSolContraintePointe);
		// These three arrays follow the order of INTEGERS, BOOLEANS and DOUBLES, and the loops
		// below pair them by index; a new field must take the same position in both arrays and in
		// the importer's index assignments.
		int[] integers = { this.codeRefoulement, this.typeContrainte, this.nbPasCalcul, this.pileCount };
		boolean[] booleans = { this.incrementFreeDisplacementActive, this.deepLayerActivated, this.tassementImposeActive, this.geogridActivated,
				this.limitedExternalShear, this.negativeFrictionActive, this.moduleConstant, this.diametreConstant, this.sectionConstante, this.perimetreConstant };
		double[] doubles = { this.critereConvergence, this.deepLayerLevel, this.deepLayerThickness, this.deepLayerElasticDeformationModulus,
				this.deepLayerPoissonCoefficient, this.xmaille, this.ymaille, this.chargeService, this.eqPieu, this.soleArea, this.solePerimeter,
				this.soleVerticalLoad, this.geogridLevel, this.geogridXSize, this.geogridYSize, this.geogridXRigidity, this.geogridYRigidity,
				this.moduleConstantValue, this.diametreConstantValue, this.sectionConstanteValue, this.perimetreConstantValue, this.contraintePointe,
				this.contraintePointeKq1, this.contraintePointeQp1, this.contraintePointeKq2, this.contraintePointeQp2 };
		// Bounded by the name arrays, so a value array longer than its names would have its extra
		// values dropped silently.
		for (int i = 0; i < INTEGERS.length; i++) {
			element.setAttribute2(INTEGERS[i], integers[i]);
		}
		for (int i = 0; i < BOOLEANS.length; i++) {
			element.setAttribute2(BOOLEANS[i], booleans[i]);
		}
		for (int i = 0; i < DOUBLES.length; i++) {
			element.setAttribute2(DOUBLES[i], doubles[i]);
		}
		// The terrain goes out as a child named terrain, which the importer reads back before
		// building the pile.
		element.addContent2(this.terrain, "terrain");
		for (SettlementLevel settlementLevel : this.settlements) {
			// Each settlement becomes an element whose v0, v1 and v2 hold the level, ys and sigv.
			element.addContent2(point("settlement", settlementLevel.getLevel(), settlementLevel.getYs(), settlementLevel.getSigv()));
		}
		for (double[] contrainte : this.contraintesPpP) {
			element.addContent2(point("contraintePpP", contrainte));
		}
		for (FrottementPressio frottementPressio : this.frottementsPressio) {
			// The int soil type is passed as a double and truncated back to an int on import; type
			// 1 goes out as 1.0.
			element.addContent2(point("frottementPressio", frottementPressio.getModule(), frottementPressio.getFrottement(), frottementPressio.getType(), frottementPressio.getAlpha()));
		}
		for (FrottementsDeplacements points : this.frottementsDeplacements) {
			// Every layer's law is written, empty ones included, so element order keeps the layer
			// index.
			SmartElement pointsElement = new DefaultSmartElement("frottementsDeplacements");
			for (int j = 0; j < points.size(); j++) {
				pointsElement.addContent2(point("point", points.getDeplacementAt(j), points.getFrottementLateralAt(j)));
			}
			element.addContent2(pointsElement);
		}
		return element;
	}

	/**
	 * Names in the order of the integers array in exportToXML and of positions 0 to 3 in the
	 * importer.
	 */
	private static final String[] INTEGERS = { "codeRefoulement", "typeContrainte", "nbPasCalcul", "pileCount" };

	/**
	 * Ten names, matching the booleans array in exportToXML and positions 0 to 9 in the importer.
	 */
	private static final String[] BOOLEANS = { "incrementFreeDisplacementActive", "deepLayerActivated", "tassementImposeActive", "geogridActivated",
			"limitedExternalShear", "negativeFrictionActive", "moduleConstant", "diametreConstant", "sectionConstante", "perimetreConstant" };

	/**
	 * Twenty-six names, critereConvergence at position 0 to contraintePointeQp2 at 25, matching
	 * the doubles array and the importer.
	 */
	private static final String[] DOUBLES = { "critereConvergence", "deepLayerLevel", "deepLayerThickness", "deepLayerElasticDeformationModulus",
			"deepLayerPoissonCoefficient", "xmaille", "ymaille", "chargeService", "eqPieu", "soleArea", "solePerimeter", "soleVerticalLoad",
			"geogridLevel", "geogridXSize", "geogridYSize", "geogridXRigidity", "geogridYRigidity", "moduleConstantValue", "diametreConstantValue",
			"sectionConstanteValue", "perimetreConstantValue", "contraintePointe", "contraintePointeKq1", "contraintePointeQp1", "contraintePointeKq2",
			"contraintePointeQp2" };

	/**
	 * An element holding the values v0, v1, ... as attributes.
	 */
	private static SmartElement point(String elementName, double... values) {
		// Attributes are named by position: point("point", 0.01, 50) gives v0 = 0.01 and v1 = 50.
		SmartElement element = new DefaultSmartElement(elementName);
		for (int i = 0; i < values.length; i++) {
			element.setAttribute2("v" + i, values[i]);
		}
		return element;
	}

	private static double[] values(SmartElement element) {
		// The array length is the element's attribute count, so this relies on point having
		// written only v0 to v(n-1); a settlement element read back gives three values.
		double[] values = new double[element.getAttributes().size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "v" + i);
		}
		return values;
	}

	public static class TaspieVariantImporter implements XMLImporter<TaspieVariant> {

		public TaspieVariant importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			// TaspieImporter registers the module under taspie before any variant is imported.
			Taspie module = (Taspie) refMap.getReference("taspie");
			TaspieVariant variant = new TaspieVariant(module, importSerial(xml, module));
			variant.identifier = xml.getAttributeValue2("identifier");
			// The terrain is read before the pile, which is built on it; setting the parent again
			// lets the imported terrain's edits flag this variant.
			variant.terrain = XMLUtils.importFromXML(Terrain.class, xml.getChild2("terrain"), refMap);
			variant.terrain.setParentModifiable(variant);
			// The pile is rebuilt from the three exported attributes, replacing the default one
			// made by the constructor.
			variant.pile = new Pile(variant.terrain, Boolean.parseBoolean(xml.getAttributeValue2("pileCircular")),
					xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileInclinaison"), xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, "pileHeadLoad"));
			variant.pileMode = XMLUtils.importEnumFromXML(PileMode.class, xml.getAttributeValue2("pileMode"));
			variant.lateralFrictionMobilisationLaw = XMLUtils.importEnumFromXML(LateralFrictionMobilisationLaw.class, xml.getAttributeValue2("lateralFrictionMobilisationLaw"));
			variant.typeLoiSolContraintePointe = xml.getAttributeValue2("typeLoiSolContraintePointe");
			int[] integers = new int[INTEGERS.length];
			for (int i = 0; i < integers.length; i++) {
				// Values are read by the same name arrays used on export and then spread into
				// fields by fixed positions below.
				integers[i] = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, INTEGERS[i]);
			}
			boolean[] booleans = new boolean[BOOLEANS.length];
			for (int i = 0; i < booleans.length; i++) {
				// Boolean.parseBoolean gives true only for the text true, ignoring case; any other
				// text, or null, gives false.
				booleans[i] = Boolean.parseBoolean(xml.getAttributeValue2(BOOLEANS[i]));
			}
			double[] doubles = new double[DOUBLES.length];
			for (int i = 0; i < doubles.length; i++) {
				doubles[i] = xml.getAttributeValue2(XMLExportablePrototype.DOUBLE, DOUBLES[i]);
			}
			// Each position must match the name's place in INTEGERS, BOOLEANS or DOUBLES; shifting
			// an array without these lines would load values into the wrong fields.
			variant.codeRefoulement = integers[0];
			variant.typeContrainte = integers[1];
			variant.nbPasCalcul = integers[2];
			variant.pileCount = integers[3];
			variant.incrementFreeDisplacementActive = booleans[0];
			variant.deepLayerActivated = booleans[1];
			variant.tassementImposeActive = booleans[2];
			variant.geogridActivated = booleans[3];
			variant.limitedExternalShear = booleans[4];
			variant.negativeFrictionActive = booleans[5];
			variant.moduleConstant = booleans[6];
			variant.diametreConstant = booleans[7];
			variant.sectionConstante = booleans[8];
			variant.perimetreConstant = booleans[9];
			variant.critereConvergence = doubles[0];
			variant.deepLayerLevel = doubles[1];
			variant.deepLayerThickness = doubles[2];
			variant.deepLayerElasticDeformationModulus = doubles[3];
			variant.deepLayerPoissonCoefficient = doubles[4];
			variant.xmaille = doubles[5];
			variant.ymaille = doubles[6];
			variant.chargeService = doubles[7];
			variant.eqPieu = doubles[8];
			variant.soleArea = doubles[9];
			variant.solePerimeter = doubles[10];
			variant.soleVerticalLoad = doubles[11];
			variant.geogridLevel = doubles[12];
			variant.geogridXSize = doubles[13];
			variant.geogridYSize = doubles[14];
			variant.geogridXRigidity = doubles[15];
			variant.geogridYRigidity = doubles[16];
			variant.moduleConstantValue = doubles[17];
			variant.diametreConstantValue = doubles[18];
			variant.sectionConstanteValue = doubles[19];
			variant.perimetreConstantValue = doubles[20];
			variant.contraintePointe = doubles[21];
			variant.contraintePointeKq1 = doubles[22];
			variant.contraintePointeQp1 = doubles[23];
			variant.contraintePointeKq2 = doubles[24];
			variant.contraintePointeQp2 = doubles[25];
			// Lists are appended in element order, so the per-layer lists come back with the same
			// layer indices as exported.
			for (SmartElement settlementElement : xml.getChildren2("settlement")) {
				double[] values = values(settlementElement);
				variant.settlements.add(new SettlementLevel(values[0], values[1], values[2]));
			}
			for (SmartElement contrainteElement : xml.getChildren2("contraintePpP")) {
				variant.contraintesPpP.add(values(contrainteElement));
			}
			for (SmartElement frottementElement : xml.getChildren2("frottementPressio")) {
				double[] values = values(frottementElement);
				// The soil type comes back from a double by truncation: 1.0 gives 1.
				variant.frottementsPressio.add(new FrottementPressio(values[0], values[1], (int) values[2], values[3]));
			}
			for (SmartElement pointsElement : xml.getChildren2("frottementsDeplacements")) {
				FrottementsDeplacements points = new FrottementsDeplacements();
				for (SmartElement pointElement : pointsElement.getChildren2("point")) {
					double[] values = values(pointElement);
					// A frottementsDeplacements element with no points yields an empty law, which
					// keeps later layers at their indices.
					points.add(values[0], values[1]);
				}
				variant.frottementsDeplacements.add(points);
			}
			return variant;
		}
	}
}
