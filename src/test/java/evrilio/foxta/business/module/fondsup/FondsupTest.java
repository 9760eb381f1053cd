/*
 * Runs Fondsup calculations through input writing, the external kernel and the result decoders. It
 * checks how the normative context and the regulatory framework shape the results, how the res07
 * decoder maps combination codes, and how the validator compares results with stored references.
 * calculate skips the calling test unless PATH contains stubs/kernels. Changing the context is
 * expected to clear the variant's result files, so each check after a change calculates again. The
 * res07 helper decodes text held in memory against a new variant, with no kernel run.
 */
package evrilio.foxta.business.module.fondsup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DecodingException;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes07Decoder;
import evrilio.foxta.gui.datapanel.FondsupDataPanel;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.FondsupResultSet;
import evrilio.foxta.gui.validation.FondsupValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class FondsupTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** Writes the input, runs the kernel stand-in (on PATH) and decodes the results packed into the variant. */
	private static DecoderSet calculate(FondsupVariant variant) throws Exception {
		// An assumption that fails marks the test as skipped rather than failed.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		// The steps run in this order: the input is written, the kernel runs, the result files are
		// checked to exist, and only then are the decoders read.
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		assertTrue(variant.getResultManager().resultFilesExist());
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	/**
	 * The context is set before the decoder is built, because the combination code in each row is
	 * resolved against that context's list, as the res07 test shows.
	 */
	private static FondsupRes07Decoder res07(String text, NormativeContext context) throws Exception {
		FondsupVariant variant = Fondsup.createNewFondsup().getCurrentVariant();
		variant.setNormativeContext(context);
		return new FondsupRes07Decoder(new ByteArrayInputStream(text.getBytes()), variant);
	}

	@Test
	void calculationInEachContextGivesItsCombinationsAndSurvivesXml() throws Exception {
		// The new variant's default context gives 5 res01 results; the fifth, at index 4, is
		// SEISMIC, and res05 labels result 1 "Long terme".
		Fondsup module = Fondsup.createNewFondsup();
		FondsupVariant variant = module.getCurrentVariant();
		DecoderSet french = calculate(variant);
		assertEquals(5, french.getDecoder(FondsupRes01Decoder.class).getResultCount());
		assertEquals(Combination.SEISMIC, french.getDecoder(FondsupRes07Decoder.class).getResult(4).getCombination());
		assertEquals("Long terme", french.getDecoder(FondsupRes05Decoder.class).getResult(1).getRowHeader());

		variant.setNormativeContext(NormativeContext.UNITED_KINGDOM);
		// Changing the context must discard the stored results, so resultFilesExist turns false
		// before the second calculate.
		assertTrue(!variant.getResultManager().resultFilesExist());
		DecoderSet british = calculate(variant);
		assertEquals(3, british.getDecoder(FondsupRes01Decoder.class).getResultCount());
		assertEquals(2, british.getDecoder(FondsupRes01Decoder.class).getResult(2).getCombinationAsInt());
		// Under UNITED_KINGDOM there are 3 results, and result 2 has the integer code 2 and the
		// combination DA1_C2.
		assertEquals(Combination.DA1_C2, british.getDecoder(FondsupRes07Decoder.class).getResult(2).getCombination());

		// The export comes after the context change, so the imported variant must carry
		// UNITED_KINGDOM and keep the same serial.
		Fondsup imported = XMLUtils.importFromXML(Fondsup.class, module.exportToXML("Fondsup"), new DefaultReferenceContainer());
		assertEquals(NormativeContext.UNITED_KINGDOM, imported.getCurrentVariant().getNormativeContext());
		assertEquals(variant.getSerial(), imported.getCurrentVariant().getSerial());
	}

	/** F62 chosen on the panel gives a lower design resistance than EC7; the British context offers only BS. */
	@Test
	void frameworkChosenOnThePanelIsCalculatedSavedAndResetWithTheContext() throws Exception {
		// Building the panel binds its combo boxes to the variant. By position, component 3 is the
		// framework combo and component 1 is the context combo.
		Fondsup module = Fondsup.createNewFondsup();
		FondsupVariant variant = module.getCurrentVariant();
		FondsupDataPanel panel = new FondsupDataPanel(variant);
		double ec7 = calculate(variant).getDecoder(FondsupRes01Decoder.class).getResult(0).getQelu();
		((JComboBox<?>) panel.getComponent(3)).setSelectedItem(RegulatoryFramework.F62);
		// Selecting F62 in the combo must reach the variant, because the next calculation must
		// give a lower Qelu than the first run. The XML round trip must then keep F62.
		assertTrue(calculate(variant).getDecoder(FondsupRes01Decoder.class).getResult(0).getQelu() < ec7);
		assertEquals(RegulatoryFramework.F62, XMLUtils.importFromXML(Fondsup.class, module.exportToXML("Fondsup"), new DefaultReferenceContainer()).getCurrentVariant().getRegulatoryFramework());

		((JComboBox<?>) panel.getComponent(1)).setSelectedItem(NormativeContext.UNITED_KINGDOM);
		// Choosing UNITED_KINGDOM in the panel resets the framework to BS and leaves BS as the
		// only item in the framework combo.
		assertEquals(RegulatoryFramework.BS, variant.getRegulatoryFramework());
		assertEquals(1, ((JComboBox<?>) panel.getComponent(3)).getItemCount());
	}

	@Test
	void res07CombinationCodeIsAPositionInTheContextList() throws Exception {
		// The second field, 3, is read as the third entry of the context's combination list:
		// ELU_FOND in FRANCE and DA1_C2 in UNITED_KINGDOM. getCombinationAsInt returns the 0-based
		// 2. The third field, 2, gives STICKING.
		String row = "1 3 2 80 30 1.4 1 100 50\n";
		FondsupRes07Decoder.Result french = res07(row, NormativeContext.FRANCE).getResult(0);
		assertEquals(Combination.ELU_FOND, french.getCombination());
		assertEquals(2, french.getCombinationAsInt());
		assertEquals(InterfaceType.STICKING, french.getInterfaceType());
		assertEquals(Combination.DA1_C2, res07(row, NormativeContext.UNITED_KINGDOM).getResult(0).getCombination());
		// Code 4 has no fourth entry in the UNITED_KINGDOM list, so the decoder's constructor
		// throws IndexOutOfBoundsException.
		assertThrows(IndexOutOfBoundsException.class, () -> res07("1 4 1 80 30 1.4 1 100 50", NormativeContext.UNITED_KINGDOM));
	}

	@Test
	void res07BadLineFailsOutsideValidationMode() {
		// This row has eight fields, one short of the rows above, so the constructor throws
		// DecodingException. The test name ties this to the decoder not being in validation mode.
		assertThrows(DecodingException.class, () -> res07("1 3 2 80 30 1.4 1 100\n", NormativeContext.FRANCE));
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		// The references are keyed by the variant's serial, so performFondsupVariant finds the set
		// calculated from this very variant. With a 0.5 threshold, identical results must give no
		// anomaly.
		FondsupVariant variant = Fondsup.createNewFondsup().getCurrentVariant();
		Map<Integer, FondsupResultSet> references = new HashMap<>();
		references.put(variant.getSerial(), new FondsupResultSet(calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		FondsupValidator.performFondsupVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		// The test relies on the returned map being the variant's own store: putting a new .res04
		// there changes what the next validation decodes. Doubling and adding one changes even a
		// zero, since 0 becomes 1.0 and 0.25 becomes 1.5. The same context is reused, so its count
		// rises from 0 to 1.
		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		// the first value after the first line's index, whatever it is, becomes twice itself plus one
		contents.put(".res04", Pattern.compile("^(\\S+\\s+)(\\S+)").matcher(new String(contents.get(".res04")))
				.replaceFirst(value -> value.group(1) + (2 * Double.parseDouble(value.group(2)) + 1)).getBytes());
		FondsupValidator.performFondsupVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
