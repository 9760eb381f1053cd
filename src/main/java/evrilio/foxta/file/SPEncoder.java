package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;

/**
 * Writes the Semiprof input: the mode, shape and face reaction rates as the face table shows them,
 * the reference cotation and layer count, then one line per layer holding all its data.
 */
public class SPEncoder extends Encoder<SemiprofVariant> {

	public SPEncoder(SemiprofVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter writer = prepareWriting(file)) {
			boolean personalized = variant.isPersonalizedReactionRate();
			writeln(writer, variant.getSoilDefinitionMode().getCode() + " " + variant.getFoundationShape().getCode() + " " + (personalized ? 1 : 0) + " "
					+ (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? 0.0 : personalized ? variant.getFace1ReactionRate() : 1.0) + " "
					+ (personalized ? variant.getFace2ReactionRate() : 1.0) + " " + (personalized ? variant.getFace3ReactionRate() : 1.0) + " "
					+ (personalized ? variant.getFace4ReactionRate() : 1.0));
			writeln(writer, variant.getTerrain().getReferenceCotation() + " " + variant.getTerrain().getSoilLayerCount());
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				SoilLayer layer = variant.getTerrain().getSoilLayerAt(i);
				// The soil type is written as the factor its mode applies to the tangential reaction.
				double soilFactor = variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS
						? layer.getSoilType().getTangentialSoilType().getFactorPmt() : layer.getSoilType().getTangentialSoilType().getFactorCpt();
				writeln(writer, variant.getTerrain().getCotationAt(i) + " " + layer.getYoungModulus() + " " + layer.getCreepPressure() + " " + layer.getLimitPressure() + " "
						+ layer.getRheologicalCoefficient() + " " + layer.getPenetrometricalPointResistance() + " " + soilFactor + " " + layer.getLimitFriction() + " "
						+ layer.getKf1X() + " " + layer.getPf1X() + " " + layer.getKf2X() + " " + layer.getPf2X() + " "
						+ layer.getKf1Y() + " " + layer.getPf1Y() + " " + layer.getKf2Y() + " " + layer.getPf2Y() + " "
						+ layer.getKt1() + " " + layer.getPt1() + " " + layer.getKt2() + " " + layer.getPt2());
			}
		}
	}
}
