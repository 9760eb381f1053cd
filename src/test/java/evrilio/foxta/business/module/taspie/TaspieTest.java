/*
 * Exercises Taspie pile variants from input to results. Each test builds a fresh three-layer pile
 * with threeLayerPile, and calculate writes its input file, runs the kernel found on PATH and
 * decodes the result files. The first two tests then export the enclosing module to XML and import
 * it back, to show that values set directly or typed into the Swing data panel survive. The
 * encoder tests read the written .tpi file line by line to check the layout for each friction law
 * and for negative friction. The validator test compares a fresh calculation with a reference
 * result set, first unchanged and then with one result file altered in memory.
 */
package evrilio.foxta.business.module.taspie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TPIv3Encoder;
import evrilio.foxta.file.TaspieRes01Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.datapanel.TaspieDataPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.TaspieResultSet;
import evrilio.foxta.gui.validation.TaspieValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class TaspieTest {

	static {
		// Runs when the class is initialised, before any test method. putIfAbsent leaves in place
		// a foxta.settings value already given to the JVM, so the temporary path applies only by
		// default.
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** A single pile of 0.6 m through three layers (bases at -3, -7 and -12 m, 10 subdivisions each), 50 kPa of friction each. */
	static TaspieVariant threeLayerPile() {
		// The current variant of a newly created Taspie module is the starting point, and the
		// layers below are added to its terrain.
		TaspieVariant variant = Taspie.createNewTaspie().getCurrentVariant();
		for (int i = 0; i < 3; i++) {
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			soilLayer.setName("C" + i);
			// The inline array picks the base level for layer i: -3, -7 and then -12, giving
			// layers 3, 4 and 5 m thick.
			variant.getTerrain().addSoilLayerAtCotation(soilLayer, new double[] { -3, -7, -12 }[i]);
			// The encoder test later reads 10000 and 50 back as the first two fields of the
			// written friction line, and the last argument 0.5 as the third field under the Monnet
			// law.
			variant.setFrottementsPressioAt(i, new FrottementPressio(10000, 50, 1, 0.5));
		}
		return variant;
	}

	/**
	 * The order is required: the kernel reads the input file written just before it, and the
	 * decoders read the files the kernel produced. Both tasks are run with a direct run() call, so
	 * they finish on this thread before decoding starts.
	 */
	private static DecoderSet calculate(TaspieVariant variant) throws Exception {
		// assumeTrue marks the test as skipped rather than failed when PATH does not contain
		// stubs/kernels.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		assertTrue(variant.getResultManager().resultFilesExist());
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	/**
	 * Each call writes the same taspie.tpi name in the test's temporary directory and returns its
	 * lines, so the list reflects the variant's state at the time of the call.
	 */
	private static List<String> encode(TaspieVariant variant, Path dir) throws Exception {
		File file = dir.resolve("taspie.tpi").toFile();
		new TPIv3Encoder(variant).encode(file);
		return Files.readAllLines(file.toPath());
	}

	@Test
	void calculationDecodesEveryFileAndSurvivesXml() throws Exception {
		TaspieVariant variant = threeLayerPile();
		DecoderSet decoders = calculate(variant);
		// 30 results are 3 layers times 10 subdivisions each.
		assertEquals(30, decoders.getDecoder(TaspieRes01Decoder.class).getResultCount());
		// -12 is the base of the deepest layer.
		assertEquals(-12, decoders.getDecoder(TaspieRes06Decoder.class).getPortanceZmax(), 1E-9);
		assertEquals(10, decoders.getDecoder(TaspieRes04Decoder.class).getResultCount());

		// Exports the whole enclosing module, then imports it into a new Taspie with a fresh
		// reference container, so the copy shares no references with the original.
		Taspie imported = XMLUtils.importFromXML(Taspie.class, variant.getEnclosingModule().exportToXML("Taspie"), new DefaultReferenceContainer());
		TaspieVariant copy = imported.getCurrentVariant();
		assertEquals(3, copy.getTerrain().getSoilLayerCount());
		assertEquals(50, copy.getFrottementsPressioAt(2).getFrottement());
		// The serial must survive the round trip; the validator test keys its reference results by
		// it.
		assertEquals(variant.getSerial(), copy.getSerial());
	}

	/** The first component under the root that passes the test, or null. */
	private static Component find(Container root, Predicate<Component> test) {
		// Depth-first search in child order. A child that passes is returned before its own
		// children are searched, and a failing child that is a Container is searched recursively.
		for (Component child : root.getComponents()) {
			Component found = test.test(child) ? child : child instanceof Container ? find((Container) child, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The control beside the label of the given key. */
	private static Component control(Container root, String labelKey) {
		// Compares the label text with the resource label for the key, so the match follows the
		// current language's wording.
		Component label = find(root, child -> child instanceof JLabel && Resource.getLabel(labelKey).equals(((JLabel) child).getText()));
		// Depends on each control directly following its label within the same parent. If the
		// label is the parent's last child, the loop finds no next component and null is returned.
		Container form = label.getParent();
		for (int i = 0; i < form.getComponentCount(); i++)
			if (form.getComponent(i) == label)
				return form.getComponent(i + 1);
		return null;
	}

	@Test
	void pileAndSettlementsEnteredInTheDataPanelAreCalculatedAndSaved() throws Exception {
		TaspieVariant variant = threeLayerPile();
		TaspieDataPanel panel = new TaspieDataPanel(variant);
		// The spinner is edited through the panel, so the variant's head load only changes if the
		// panel passes the edit on.
		JSpinner headLoad = (JSpinner) control(panel, "taspie_charge_tete_kn");
		double[] settlements = new double[2];
		for (int i = 0; i < 2; i++) {
			// Sets 800 kN and then 1600 kN; the second value is the one checked after the XML
			// round trip.
			headLoad.setValue(800.0 * (i + 1));
			TaspieRes04Decoder res04 = calculate(variant).getDecoder(TaspieRes04Decoder.class);
			// Takes Ytete from the last entry of .res04.
			settlements[i] = res04.getResult(res04.getResultCount() - 1).getYtete();
		}
		assertTrue(settlements[1] > settlements[0]);

		// Picks the settlements table by its column 1 header. Climbing four parents from it
		// reaches the container that holds the activation checkbox clicked on the next line.
		XTable table = (XTable) find(panel, child -> child instanceof XTable && ((XTable) child).getColumnName(1).equals(Resource.getLabel("taspie_ys_m")));
		((JCheckBox) control(table.getParent().getParent().getParent().getParent(), "taspie_activee")).doClick();
		DirectTableModel model = table.getDirectTableModel();
		// A default row must exist before column 1 of row 0 can be set; the 0.01 entered there
		// comes back as getYs of the first settlement.
		model.addDefaultRow();
		model.setValueAt(0.01, 0, 1);
		// Only values that reached the variant through the panel can appear in this imported copy.
		TaspieVariant copy = XMLUtils.importFromXML(Taspie.class, variant.getEnclosingModule().exportToXML("Taspie"), new DefaultReferenceContainer())
				.getCurrentVariant();
		assertEquals(1600, copy.getPile().getHeadLoad());
		assertTrue(copy.isTassementImposeActive());
		assertEquals(0.01, copy.getSettlements().get(0).getYs());
		// In réseau infini the head load reaches no file, nor Eq pieu with the type de contrainte 1.
		variant.setPileMode(PileMode.PILE_ON_INFINITE_NETWORK);
		// The variant was changed directly, so updateDataPanel is needed for the panel to
		// recompute which controls are enabled.
		panel.updateDataPanel();
		assertFalse(headLoad.isEnabled());
		assertFalse(control(panel, "taspie_eq_pieu").isEnabled());
		// Type 2 enables Eq pieu again while the pile stays in infinite-network mode, unlike type
		// 1 above.
		variant.setTypeContrainte(2);
		panel.updateDataPanel();
		assertTrue(control(panel, "taspie_eq_pieu").isEnabled());
	}

	@Test
	void frictionLawsAreEncodedInTheirOwnLayout(@TempDir Path dir) throws Exception {
		TaspieVariant variant = threeLayerPile();
		List<String> lines = encode(variant, dir);
		// Frank et Zhao: module, friction, soil type + 1; the tip block starts with 2.
		assertEquals("10000.0\t50.0\t2\t", lines.get(10));
		assertEquals("2", lines.get(17));

		// Under Monnet the third field becomes 0.5 from the FrottementPressio, and the tip block
		// line changes from 2 to 10.
		variant.setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw.MONNET);
		lines = encode(variant, dir);
		assertEquals("10000.0\t50.0\t0.5\t", lines.get(10));
		assertEquals("10", lines.get(17));

		variant.setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw.POINT_PAR_POINT);
		variant.getFrottementsDeplacementsAt(0).add(0.002, 20);
		variant.getFrottementsDeplacementsAt(0).add(0.01, 60);
		variant.addContraintePpP(0.05, 3000);
		lines = encode(variant, dir);
		assertEquals(List.of("2\t", "0.002\t0.01\t", "20.0\t60.0\t", "0\t"), lines.subList(10, 14));
		// One point of the tip law: its count, the displacement row and the stress row.
		assertEquals(List.of("1\t", "0.05\t", "3000.0\t"), lines.subList(23, 26));

		variant.setLateralFrictionMobilisationLaw(LateralFrictionMobilisationLaw.SAISIE_ASSISTEE);
		((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(0)).setKt1(3);
		lines = encode(variant, dir);
		assertEquals("3.0\t0.0\t0.0\t0.0\t", lines.get(10));
		assertEquals("4", lines.get(17));
	}

	@Test
	void negativeFrictionModeIsWrittenOnlyWhenActive(@TempDir Path dir) throws Exception {
		TaspieVariant variant = threeLayerPile();
		// Only layer 1 uses the k tan delta mode, with 0.25 as its value.
		variant.getTerrain().getSoilLayerAt(1).setQsnMode(QsnMode.BY_KTANDELTA);
		variant.getTerrain().getSoilLayerAt(1).setKTanDelta(0.25);
		assertEquals("1\t0.0\t0.25", encode(variant, dir).get(15));
		variant.setNegativeFrictionActive(true);
		assertEquals("2\t0.0\t0.25", encode(variant, dir).get(15));
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		TaspieVariant variant = threeLayerPile();
		Map<Integer, TaspieResultSet> references = new HashMap<>();
		// The reference for this variant's serial comes from a fresh calculation, so the first
		// validation compares the results with themselves.
		references.put(variant.getSerial(), new TaspieResultSet(calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		// The predicate accepts any error up to 0.5.
		TaspieValidator.performTaspieVariant(variant, references, context, error -> error <= 0.5);
		// The count is read from the same context after each call, so after the second validation
		// a count of 1 means exactly one new anomaly.
		assertEquals(0, context.getAnomalyCount());

		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		// Inserts a 9 after the first space of the stored .res04 text, turning a value such as 1.5
		// into 91.5. The result is put back under the same key in the map of result file contents.
		contents.put(".res04", new String(contents.get(".res04")).replaceFirst(" ", " 9").getBytes());
		TaspieValidator.performTaspieVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
