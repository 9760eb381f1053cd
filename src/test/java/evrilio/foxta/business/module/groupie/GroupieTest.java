/*
 * Runs Groupie calculations in simple and advanced mode through input writing, the external kernel
 * and the result decoders. It checks the decoded files, the log's convergence check, the selective
 * reading of GP03 and GP04 records, and that results follow changes to the soil and the loads.
 * calculate skips the calling test unless PATH contains stubs/kernels. Unlike the other helpers,
 * it does not assert that result files exist. The first test reuses one variant for both modes, so
 * the XML round trip must keep the advanced flag set by the last pass.
 */
package evrilio.foxta.business.module.groupie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupieLOGDecoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;

public class GroupieTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** Writes the input, runs the kernel stand-in of the variant's mode (on PATH) and decodes its results. */
	public static DecoderSet calculate(GroupieVariant variant) throws Exception {
		// The kernel that runs depends on the variant's mode, which the module reports through
		// getKernelFileName.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	@Test
	void calculatesFourPilesInBothModesAndKeepsThemThroughXml() throws Exception {
		// Both passes use the module's current variant, so the second pass switches that same
		// variant to advanced mode and calculates it again.
		Groupie module = Groupie.createNewGroupie();
		for (boolean advanced : new boolean[] { false, true }) {
			GroupieVariant variant = module.getCurrentVariant();
			variant.setAdvancedMode(advanced);
			assertEquals(advanced ? "groupieplus_ldk.exe" : "groupie_ldk.exe", module.getKernelFileName(null));
			DecoderSet decoders = calculate(variant);
			assertTrue(variant.getResultManager().resultFilesExist());
			// 2 load cases x 4 piles
			assertEquals(8, decoders.getDecoder(GroupieSCIDecoder.class).getPileResultsCount());
			// GP02 pile result 7 is the last of the 8 load-pile pairs, and its getNel must be 12.
			assertEquals(2, decoders.getDecoder(GP01Decoder.class).getLoadResultCount());
			assertEquals(12, decoders.getDecoder(GP02Decoder.class).getPileResult(7).getNel());
			// GP03 and GP04 each hold 36 records for each of the 8 load-pile pairs, 288 in all.
			assertEquals(8 * 36, decoders.getDecoder(GP03Decoder.class).getAllCotationResults().size());
			assertEquals(8 * 36, decoders.getDecoder(GP04Decoder.class).getAllCotationResults().size());
			// Index 36 x 5 + 4 = 184 is record 4 of block 5. The indexes read back are 1-based:
			// load 2, family 1, pile 2, element 2. Blocks run load by load with piles inside,
			// since (2 - 1) x 4 + (2 - 1) = 5. With 36 records for 12 elements, three per element,
			// record 4 falls in element 2.
			EXPDecoder.CotationResult exp = decoders.getDecoder(EXPDecoder.class).getAllCotationResults().get(36 * 5 + 4);
			assertArrayEquals(new int[] { 2, 1, 2, 2 }, new int[] { exp.getLoadIndex(), exp.getFamilyIndex(), exp.getPileIndex(), exp.getElementIndex() });
			assertEquals(1.5, exp.getX(), 1e-9);
			assertEquals(6, decoders.getDecoder(SKFDecoder.class).getLoadResult(1).getKt().length);
			assertTrue(decoders.getDecoder(GroupieLOGDecoder.class).areAllLoadCasesConverged());
		}
		// The re-export of the imported module must equal the first export, and the import must
		// keep the advanced flag from the loop's last pass and the 4 piles.
		String xml = new XMLOutputter().outputString(module.exportToXML("Groupie"));
		Groupie imported = XMLUtils.importFromXML(Groupie.class, module.exportToXML("Groupie"), new DefaultReferenceContainer());
		assertEquals(xml, new XMLOutputter().outputString(imported.exportToXML("Groupie")));
		assertTrue(imported.getCurrentVariant().isAdvancedMode());
		assertEquals(4, imported.getCurrentVariant().getPileCount());
	}

	@Test
	void aLogWithDecimalIterationCountsFindsTheLoadCaseOverTheMaximum() throws Exception {
		// Each load case has a line with a decimal iteration count, such as 3.0. The second case's
		// count is one above getMaximalIterationCount, so the decoder must read the decimal counts
		// and report that not every case converged.
		GroupieVariant variant = Groupie.createNewGroupie().getCurrentVariant();
		String log = "  CHARGE 1\n     3.0    50.00 %\n  CHARGE 2\n  " + (variant.getMaximalIterationCount() + 1) + ".0    1.00 %\n";
		assertFalse(new GroupieLOGDecoder(new ByteArrayInputStream(log.getBytes()), variant).areAllLoadCasesConverged());
	}

	@Test
	void readsTheGp03AndGp04RecordsOfAChosenPile() throws Exception {
		GroupieVariant variant = Groupie.createNewGroupie().getCurrentVariant();
		DecoderSet decoders = calculate(variant);
		GP03Decoder gp03 = decoders.getDecoder(GP03Decoder.class);
		GP04Decoder gp04 = decoders.getDecoder(GP04Decoder.class);
		// Each pair is {load, pile}, 1-based: {1, 4} yields records with pile index 4, and {2, 3}
		// yields records for load 2, pile 3. One row of 36 records comes back for each pair, in
		// the order the pairs were given.
		GP03Decoder.CotationResult[][] records03 = gp03.getCotationResults(new int[][] { { 1, 4 }, { 2, 3 } });
		GP04Decoder.CotationResult[][] records04 = gp04.getCotationResults(new int[][] { { 2, 3 } });
		assertEquals(36, records03[1].length);
		assertEquals(36, records04[0].length);
		// The pair {2, 3} is block (2 - 1) x 4 + (3 - 1) = 6 of the flat list, so its last record
		// is 36 x 6 + 35 = 251. The selective read must give the same X and U1 there.
		GP03Decoder.CotationResult all03 = gp03.getAllCotationResults().get(36 * 6 + 35);
		assertEquals(4, records03[0][0].getPileIndex());
		assertEquals(3, records03[1][35].getPileIndex());
		assertEquals(2, records04[0][35].getLoadIndex());
		assertEquals(12, records04[0][35].getElementIndex());
		assertEquals(all03.getX(), records03[1][35].getX());
		assertEquals(all03.getU1(), records03[1][35].getU1());
		// The head of the pile carries its GP02 head forces (6 significant digits in GP02).
		GP02Decoder.PileResult head = decoders.getDecoder(GP02Decoder.class).getPileResult(6);
		// GP02 pile result 6 is the same load 2, pile 3 pair, and records04[0][0] is that pile's
		// first record. Nz is compared with T3, and T1 with T1.
		assertEquals(head.getT3(), records04[0][0].getNz(), 1e-2);
		assertEquals(head.getT1(), records04[0][0].getT1(), 1e-2);
	}

	@Test
	void followsTheSoilAndLoadsEntered() throws Exception {
		// The first calculation's first GP04 Qsl is kept so it can be compared after the soil and
		// the loads change.
		GroupieVariant variant = Groupie.createNewGroupie().getCurrentVariant();
		DecoderSet first = calculate(variant);
		double qsl = first.getDecoder(GP04Decoder.class).getAllCotationResults().get(0).getQsl();
		// a stiffer and stronger soil, twice the vertical load of the first case
		variant.setSoilModulus(2 * variant.getSoilModulus());
		// The load array is cloned and edited, then passed back through setLoadAt. The next line
		// expects that call to discard the stored results.
		variant.setLimitPressure(2 * variant.getLimitPressure());
		double[] load = variant.getLoadAt(0).clone();
		load[4] *= 2;
		variant.setLoadAt(0, load);
		assertFalse(variant.getResultManager().resultFilesExist());
		DecoderSet second = calculate(variant);
		// The stiffer soil must reduce Ux for load 0, while the doubled load must raise pile 0's
		// Tz and the first GP04 record's Qsl.
		assertTrue(second.getDecoder(GP01Decoder.class).getLoadResult(0).getUx() < first.getDecoder(GP01Decoder.class).getLoadResult(0).getUx());
		assertTrue(second.getDecoder(GroupieSCIDecoder.class).getPileResult(0).getTz() > first.getDecoder(GroupieSCIDecoder.class).getPileResult(0).getTz());
		assertTrue(second.getDecoder(GP04Decoder.class).getAllCotationResults().get(0).getQsl() > qsl);
	}
}
