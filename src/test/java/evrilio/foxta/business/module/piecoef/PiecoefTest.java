/*
 * Builds a Piecoef variant with two soil layers of pieces and calculates it through input writing
 * and the external kernel. It checks the decoded result files, the XML round trip of the layers'
 * pieces, and the validator's comparison with stored references. Each test calls the variant
 * helper again, so the tests share no model state. calculate skips the test unless PATH contains
 * stubs/kernels and asserts that result files exist before decoding.
 */
package evrilio.foxta.business.module.piecoef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.StandardPiece;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefRes01Decoder;
import evrilio.foxta.file.PiecoefRes07Decoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.PiecoefResultSet;
import evrilio.foxta.gui.validation.PiecoefValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class PiecoefTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** A variant with two layers of pieces, the lower one moving by 1 mm. */
	private static PiecoefVariant variant() {
		// Layer i (0 or 1) gets two pieces whose second values are 100 and 200 times i + 1, so 200
		// and 400 in the lower layer. Its Gz is 0.001 x i, so only the lower layer moves. The
		// layers are placed at -4 and -8.
		PiecoefVariant variant = Piecoef.createNewPiecoef().getCurrentVariant();
		for (int i = 0; i < 2; i++) {
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			soilLayer.setName("Couche " + i);
			soilLayer.addPiece(new StandardPiece(0.005, 100 * (i + 1)));
			soilLayer.addPiece(new StandardPiece(0.02, 200 * (i + 1)));
			soilLayer.setGz(0.001 * i);
			variant.getTerrain().addSoilLayerAtCotation(soilLayer, -4 * (i + 1));
		}
		return variant;
	}

	/** Writes the input, runs the kernel stand-in (on PATH) and decodes the results packed into the variant. */
	private static DecoderSet calculate(PiecoefVariant variant) throws Exception {
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		assertTrue(variant.getResultManager().resultFilesExist());
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	@Test
	void calculationDecodesEveryResultAndPiecesSurviveXml() throws Exception {
		PiecoefVariant variant = variant();
		DecoderSet decoders = calculate(variant);
		PiecoefSCIDecoder sci = decoders.getDecoder(PiecoefSCIDecoder.class);
		// The 21 nodes give 20 res01 results. The last node's Gz of 0.001 is the lower layer's
		// movement. Kf 20000 for result 0 matches 100 / 0.005, the values of the top layer's first
		// piece. Pu 400 for the last result is the lower layer's largest piece value.
		assertEquals(21, sci.getNodesCount());
		assertEquals(100, sci.getT0());
		assertEquals(0.001, sci.getHeadLoadResult(0).getDeformeesGz()[20]);
		PiecoefRes01Decoder res01 = decoders.getDecoder(PiecoefRes01Decoder.class);
		assertEquals(20, res01.getResultCount());
		assertEquals(20000, res01.getResult(0).getKf(), 1e-6);
		assertEquals(400, res01.getResult(19).getPu(), 1e-6);
		assertEquals(5, decoders.getDecoder(PiecoefRes07Decoder.class).getResultStream().count());
		assertEquals(21, decoders.getDecoder(PDEFDecoder.class).getZs().length);

		// Changing a piece's P must discard the stored results. The export comes after the change,
		// so the import must read back P 250.
		variant.getTerrain().getSoilLayerAt(0).getPiece(1).setP(250);
		assertTrue(!variant.getResultManager().resultFilesExist());
		Piecoef imported = XMLUtils.importFromXML(Piecoef.class, variant.getEnclosingModule().exportToXML("Piecoef"), new DefaultReferenceContainer());
		PiecoefVariant importedVariant = imported.getCurrentVariant();
		assertEquals(2, importedVariant.getTerrain().getSoilLayerAt(0).getPieceCount());
		assertEquals(250, importedVariant.getTerrain().getSoilLayerAt(0).getPiece(1).getP());
		assertEquals(0.001, importedVariant.getTerrain().getSoilLayerAt(1).getGz());
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		// The reference set is calculated from the same variant and keyed by its serial, so the
		// first validation compares identical results and must find no anomaly.
		PiecoefVariant variant = variant();
		Map<Integer, PiecoefResultSet> references = new HashMap<>();
		references.put(variant.getSerial(), new PiecoefResultSet(calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		PiecoefValidator.performPiecoefVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		// The text edit changes the first 1.000000E-03 in .temp02, the form in which the 0.001
		// movement appears there, to twice that value. The next validation decodes the edited
		// store and counts one anomaly.
		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		contents.put(".temp02", new String(contents.get(".temp02")).replaceFirst("1.000000E-03", "2.000000E-03").getBytes());
		PiecoefValidator.performPiecoefVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
