package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.NormativeContext;

/**
 * Writes the Fondsup kernel input: one tab-separated line with the normative context (1 France, 2 United
 * Kingdom), then the codes of the variant's regulatory framework and of its dimensioning data origin.
 */
public class FSEncoder extends Encoder<FondsupVariant> {

	public FSEncoder(final FondsupVariant variant) {
		super(variant);
	}

	@Override
	public void encode(final File file) throws IOException {
		final NormativeContext context = variant.getNormativeContext();
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, (context == NormativeContext.FRANCE ? 1 : 2) + "\t" +
					variant.getRegulatoryFramework().getCode() + "\t" +
					variant.getDimensioningDataOrigin().getCode());
		}
	}
}
