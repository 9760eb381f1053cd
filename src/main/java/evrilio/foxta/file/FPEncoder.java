package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondprof.EC7Combination;
import evrilio.foxta.business.module.fondprof.FondprofVariant;

/**
 * Writes the Fondprof kernel input (.fp): modification count, frame (1 = EC7), pile line (diameter,
 * perimeter, head and base cotations, step, EC7 class number or 0), group effect line (n, m, e, Ce,qs),
 * then the combination factors and the soil layers (cotation, pl*, qs, kp, kc min, kc max), each block
 * after its count.
 */
public class FPEncoder extends Encoder<FondprofVariant> {

	public FPEncoder(FondprofVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, variant.getModificationCount() + "");
			writeln(bw, (variant.getCadreCalcul().isEC7() ? 1 : 0) + "");
			writeln(bw, variant.getPileDiameter() + "\t" + variant.getPilePerimeter() + "\t" + variant.getPileHeadCotation() + "\t" + variant.getPileBaseCotation() + "\t" + variant.getCalculationStep() + "\t" + (variant.getPile().getPileClass() == null ? 0 : variant.getPile().getPileClass().ordinal() + 1));
			writeln(bw, variant.getCeQs_n() + "\t" + variant.getCeQs_m() + "\t" + variant.getCeQs_e() + "\t" + variant.getCeQs());
			if (variant.getCadreCalcul().isEC7()) {
				writeln(bw, EC7Combination.values().length + "");
				for (EC7Combination combination : EC7Combination.values()) {
					writeln(bw, combination.getCoefficient() + "");
				}
			} else {
				writeln(bw, variant.getCoefficientSet().getCombinationsCount() + "");
				for (int i = 0; i < variant.getCoefficientSet().getCombinationsCount(); i++) {
					writeln(bw, variant.getCoefficientSet().getCoefficient(i) + "");
				}
			}
			writeln(bw, variant.getSoilLayerCount() + "");
			for (int i = 0; i < variant.getSoilLayerCount(); i++) {
				SoilLayer layer = variant.getSoilLayerAt(i);
				writeln(bw, variant.getSoilLayerCotationAt(i) + "\t" + layer.getLimitPressure() + "\t" + layer.getLimitFriction() + "\t" + layer.getPressiometricalBearingCoefficient() + "\t"
						+ layer.getMinimalBearingCoefficient() + "\t" + layer.getMaximalBearingCoefficient());
			}
		}
	}
}
