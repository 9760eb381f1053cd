package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.module.tasseldo.Groundwater;
import evrilio.foxta.business.module.tasseldo.StratigraphyDefinitionType;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Writes the soil and the loads of a Tasseldo variant, beside its calculation points, as a tab-separated text: the
 * cotation of the first layer's top; the layers (base cotation, E, ν, γ, Cs, Cc, OCR); the surveys when the
 * stratigraphy is given by surveys (X, Y, top cotation, then each layer's base cotation there); the distributed loads
 * (corner X, Y, Z, length, width, orientation, density). Each block is a count line followed by its rows. Then three
 * lines of settings: the settlement type, the behaviour, σ'v, the water table's cotation and unit weight; the
 * consolidation dates switch, the instantaneous reconsolidation and consolidation under stresses switches, Δt, t final
 * and t1 to t4; the drainage switch, its type, the mesh and drain diameters.
 */
public class TasseldoSOLEncoder extends Encoder<TasseldoVariant> {

	public TasseldoSOLEncoder(TasseldoVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter bw = prepareWriting(file)) {
			Terrain terrain = variant.getTerrain();
			writeln(bw, terrain.getReferenceCotation() + "");
			writeln(bw, terrain.getSoilLayerCount() + "");
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer soilLayer = terrain.getSoilLayerAt(i);
				writeln(bw, terrain.getCotationAt(i) + "\t" + soilLayer.getYoungModulus() + "\t" + soilLayer.getPoissonCoefficient() + "\t" + soilLayer.getVolumicWeight()
						+ "\t" + soilLayer.getCompressibilityCoefficientInRecompression() + "\t" + soilLayer.getVirginCompressibilityCoefficient() + "\t" + soilLayer.getOverconsolidationCoefficient());
			}
			boolean bySurveys = variant.stratigraphyDefinitionTypeProperty().get() == StratigraphyDefinitionType.BY_SURVEYS;
			writeln(bw, (bySurveys ? variant.getSurveys().size() : 0) + "");
			if (bySurveys) {
				for (Survey survey : variant.getSurveys()) {
					StringBuilder line = new StringBuilder(survey.xProperty().get() + "\t" + survey.yProperty().get() + "\t" + survey.referenceCotationProperty().get());
					for (int i = 0; i < terrain.getSoilLayerCount(); i++)
						line.append("\t").append(variant.getRecordContainer().getRecord(survey, terrain.getSoilLayerAt(i)).baseCotationProperty().get());
					writeln(bw, line.toString());
				}
			}
			writeln(bw, variant.getSoilDistributedLoads().size() + "");
			for (SoilDistributedLoad load : variant.getSoilDistributedLoads()) {
				writeln(bw, load.getCoordinates().getX() + "\t" + load.getCoordinates().getY() + "\t" + load.getCoordinates().getZ() + "\t" + load.getXLength() + "\t"
						+ load.getYWidth() + "\t" + load.getOrientation() + "\t" + load.getLoad());
			}
			Groundwater groundwater = variant.groundwaterProperty().get();
			writeln(bw, variant.settlementTypeProperty().get().name() + "\t" + variant.behaviorTypeProperty().get().name() + "\t" + variant.effectiveVerticalConstraintProperty().get() + "\t"
					+ groundwater.cotationProperty().get() + "\t" + groundwater.volumicWeightProperty().get());
			writeln(bw, variant.consolidationEnabledProperty().get() + "\t" + variant.instantaneousReconsolidationTimeProperty().get() + "\t" + variant.constraintConsolidationProperty().get() + "\t"
					+ variant.consolidationStepTimeProperty().get() + "\t" + variant.consolidationFinalTimeProperty().get() + "\t" + variant.consolidationFirstIntermediateTimeProperty().get() + "\t"
					+ variant.consolidationSecondIntermediateTimeProperty().get() + "\t" + variant.consolidationThirdIntermediateTimeProperty().get() + "\t" + variant.consolidationFourthIntermediateTimeProperty().get());
			writeln(bw, variant.drainageEnabledProperty().get() + "\t" + variant.drainageTypeProperty().get().name() + "\t" + variant.drainageMeshDiameterProperty().get() + "\t"
					+ variant.equivalentDrainageDiameterProperty().get());
		}
	}
}
