/*
 * Exercises Tasseldo. run writes the input, runs the kernel and decodes the result files.
 * calculate first adds two calculation points, a layer of modulus 10000 and one load to the
 * variant, so each call adds them again. The first test checks the counts across six result
 * decoders and then an XML round trip. The second fills the input panel's tabs through their add
 * buttons and table models, then recalculates after each change and compares the first point's
 * settlement or the consolidation results. The third validates a calculation against itself, then
 * against an altered .resupoint text.
 */
package evrilio.foxta.business.module.tasseldo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardSoilDistributedLoad;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.TasseldoResultSet;
import evrilio.foxta.gui.validation.TasseldoValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class TasseldoTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** Two calculation points, a layer and a load; then {@link #run}. */
	private static DecoderSet calculate(TasseldoVariant variant) throws Exception {
		// add2 returns the list, which allows the two points (0, 0, 0) and (10, 5, -1) to be added
		// in one chain.
		variant.calculationPointsProperty().get().add2(new CalculationPoint(0, 0, 0)).add2(new CalculationPoint(10, 5, -1));
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		soilLayer.setYoungModulus(10000);
		variant.getTerrain().addSoilLayerAtCotation(soilLayer, -10);
		// The second, empty list is passed alongside the one distributed load.
		variant.addLoads(new SmartList<SoilDistributedLoad>().add2(new StandardSoilDistributedLoad("", new DefaultPoint3D(-5, -5, 0), 10, 10, 0, 100)), new SmartList<>());
		return run(variant);
	}

	/** Writes the input, runs the kernel stand-in (on PATH) and decodes the packed results. */
	private static DecoderSet run(TasseldoVariant variant) throws Exception {
		// The test is skipped, not failed, when PATH does not contain stubs/kernels.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		assertTrue(variant.getResultManager().resultFilesExist());
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	@Test
	void calculationDecodesEveryResultFileAndTheVariantSurvivesXml() throws Exception {
		Tasseldo module = Tasseldo.createNewTasseldo();
		TasseldoVariant variant = module.getCurrentVariant();
		// Enabling consolidation before the calculation is what produces the TSCS results checked
		// below.
		variant.consolidationEnabledProperty().set(true);
		DecoderSet decoders = calculate(variant);
		TasseldoRESUPOINTDecoder points = decoders.getDecoder(TasseldoRESUPOINTDecoder.class);
		assertEquals(2, points.getResultCount());
		// Result 1 is the second point, (10, 5, -1).
		assertEquals(10, points.getResult(1).getX(), 1e-9);
		assertEquals(-1, points.getResult(1).getZ(), 1e-9);
		TasseldoTASSDecoder tass = decoders.getDecoder(TasseldoTASSDecoder.class);
		// 22 results are 2 points times 11 depths, the same 11 that the ISO decoder reports for z.
		assertEquals(22, tass.getResultCount());
		// the settlement at the top is the one of the point, and decreases with depth
		assertEquals(points.getResult(0).getSettlement(), tass.getResult(0).getVerticalSettlement(), 1e-9);
		assertTrue(tass.getResult(1).getVerticalSettlement() < tass.getResult(0).getVerticalSettlement());
		// Result 11 is the first result of the second point, which is numbered 2 in the output.
		assertEquals(2, tass.getResult(11).getCalculationPointIndex());
		assertEquals(22, decoders.getDecoder(TasseldoDEGRDecoder.class).getResultCount());
		assertEquals(22, decoders.getDecoder(TasseldoDGCSDecoder.class).getResultCount());
		assertEquals(2, decoders.getDecoder(TasseldoTSCSDecoder.class).getResultCount());
		TasseldoISODecoder iso = decoders.getDecoder(TasseldoISODecoder.class);
		assertEquals(3, iso.getXPoints().length);
		assertEquals(11, iso.getZPoints().length);

		// The module is exported twice, once for the reference text and once as the element handed
		// to the import.
		String xml = new XMLOutputter().outputString(module.exportToXML("Tasseldo"));
		Tasseldo imported = XMLUtils.importFromXML(Tasseldo.class, module.exportToXML("Tasseldo"), new DefaultReferenceContainer());
		assertEquals(xml, new XMLOutputter().outputString(imported.exportToXML("Tasseldo")));
		assertEquals(true, imported.getCurrentVariant().consolidationEnabledProperty().get());
		assertEquals(2, imported.getCurrentVariant().calculationPointsProperty().get().size());
	}

	/**
	 * Reruns the whole calculation and returns the settlement of the first calculation point only.
	 */
	private static double firstSettlement(TasseldoVariant variant) throws Exception {
		return run(variant).getDecoder(TasseldoRESUPOINTDecoder.class).getResult(0).getSettlement();
	}

	/** The table of a tab, given rows added with its Ajouter button. */
	private static XTable tab(InputPanel inputPanel, int index, int rows) {
		JComponent panel = (JComponent) inputPanel.getCurrentVariantPanel().getDataPanelAt(index);
		for (int i = 0; i < rows; i++)
			((ARMIEButtonsPanel) ((Container) panel.getComponent(1)).getComponent(0)).addButton.doClick();
		return (XTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	/**
	 * Layers, surveys and points entered in the tabs reach the kernel: the settlement follows a modulus, the loads, the
	 * settlement type, Cs, Cc and OCR (shown when the behaviour is not linear) and the water table; the consolidation
	 * comes at the dates entered, faster with drains, and not at all with the dates off.
	 */
	@Test
	void dataEnteredInTheTabsGiveSettlementsFollowingTheModulusAndTheLoads() throws Exception {
		Tasseldo module = Tasseldo.createNewTasseldo();
		TasseldoVariant variant = module.getCurrentVariant();
		InputPanel inputPanel = new InputPanel();
		inputPanel.setModule(module);
		// The point tab gets 2 rows, the layer tab 2 and the survey tab 3, so the setValueAt calls
		// below have rows to write to.
		XTable pointTable = tab(inputPanel, 4, 2);
		DirectTableModel layers = tab(inputPanel, 2, 2).getDirectTableModel(), surveys = tab(inputPanel, 3, 3).getDirectTableModel(), points = pointTable.getDirectTableModel();
		for (int i = 0; i < 2; i++) {
			// Layer moduli are 10000 and 20000, and point column 0 gets 0 and 4.
			layers.setValueAt(10000.0 * (i + 1), i, 2);
			points.setValueAt(4.0 * i, i, 0);
			for (int j = 0; j < 3; j++) {
				// For survey i, column 1 + i gets 0, 10 and 20, and column 4 + i gets -3, -4 and
				// -5 for i = 0 and -9, -10 and -11 for i = 1.
				surveys.setValueAt(10.0 * j, j, 1 + i);
				surveys.setValueAt(-3.0 - j - 6 * i, j, 4 + i);
			}
		}
		// Without BY_SURVEYS, the survey table filled above would not define the layers.
		variant.stratigraphyDefinitionTypeProperty().set(StratigraphyDefinitionType.BY_SURVEYS);
		variant.addLoads(new SmartList<SoilDistributedLoad>().add2(new StandardSoilDistributedLoad("", new DefaultPoint3D(-2, -2, 0), 4, 4, 0, 100))
				.add2(new StandardSoilDistributedLoad("", new DefaultPoint3D(2, -2, 0), 4, 4, 30, 50)), new SmartList<>());
		double settlement = firstSettlement(variant);
		assertTrue(settlement > 0);
		// Only layer 0 becomes stiffer, going from 10000 to 40000.
		layers.setValueAt(40000.0, 0, 2);
		double stifferSettlement = firstSettlement(variant);
		assertTrue(stifferSettlement < settlement);
		// A further addLoads call adds a 2 m square load with density 100.
		variant.addLoads(new SmartList<SoilDistributedLoad>().add2(new StandardSoilDistributedLoad("", new DefaultPoint3D(-1, -1, 0), 2, 2, 0, 100)), new SmartList<>());
		assertTrue(firstSettlement(variant) > stifferSettlement);

		for (int i = 0; i < 2; i++) {
			layers.setValueAt(0.3, i, 3);
			layers.setValueAt(20.0, i, 4);
		}
		// Columns 3 and 4 are set on both layers before the first settlement-type comparison.
		double oedometric = firstSettlement(variant);
		variant.settlementTypeProperty().set(SettlementType.ELASTIC);
		assertTrue(firstSettlement(variant) < oedometric);
		variant.behaviorTypeProperty().set(TasseldoBehaviorType.NON_LINEAR);
		for (int i = 0; i < 2; i++) {
			// Both layers get 0.02, 0.2 and 1.0 in columns 5 to 7; the OCR column 7 then goes from
			// 1.0 to 4.0 on layer 0.
			layers.setValueAt(0.02, i, 5);
			layers.setValueAt(0.2, i, 6);
			layers.setValueAt(1.0, i, 7);
		}
		double normallyConsolidated = firstSettlement(variant);
		layers.setValueAt(4.0, 0, 7);
		double overconsolidated = firstSettlement(variant);
		assertTrue(0 < overconsolidated && overconsolidated < normallyConsolidated);
		// Lowers the water table level to -20.
		variant.groundwaterProperty().get().cotationProperty().set(-20);
		assertTrue(firstSettlement(variant) < overconsolidated);

		variant.consolidationEnabledProperty().set(true);
		variant.consolidationFirstIntermediateTimeProperty().set(10.0);
		variant.consolidationFinalTimeProperty().set(200.0);
		// Consolidation runs with 10 as the first intermediate time and 200 as the final time.
		TasseldoTSCSDecoder consolidation = run(variant).getDecoder(TasseldoTSCSDecoder.class);
		assertEquals(8, consolidation.getResultCount());
		// The first two results fall at 10 and at 200, and the degree of consolidation must rise
		// between them.
		assertEquals(10, consolidation.getResult(0).getTime());
		assertEquals(200, consolidation.getResult(1).getTime());
		double degree = consolidation.getResult(0).getConsolidationDegree();
		assertTrue(degree < consolidation.getResult(1).getConsolidationDegree());
		variant.drainageEnabledProperty().set(true);
		variant.drainageMeshDiameterProperty().set(2.0);
		variant.equivalentDrainageDiameterProperty().set(0.2);
		// With drains of mesh diameter 2.0 and equivalent diameter 0.2, the degree at time 10 must
		// exceed the one without drains.
		assertTrue(run(variant).getDecoder(TasseldoTSCSDecoder.class).getResult(0).getConsolidationDegree() > degree);
		variant.consolidationEnabledProperty().set(false);
		// With consolidation off, the decoder set holds no TSCS decoder, so getDecoder returns
		// null.
		assertNull(run(variant).getDecoder(TasseldoTSCSDecoder.class));
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		TasseldoVariant variant = Tasseldo.createNewTasseldo().getCurrentVariant();
		Map<Integer, TasseldoResultSet> references = new HashMap<>();
		// calculate adds the points, layer and load to this new variant before computing its
		// reference.
		references.put(variant.getSerial(), new TasseldoResultSet(calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		TasseldoValidator.performTasseldoVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		// The regex escapes the plus sign and replaces the first value of 10 in the .resupoint
		// text with 12. The second validation then counts one anomaly.
		contents.put(".resupoint", new String(contents.get(".resupoint")).replaceFirst(" 1.000000E\\+01", " 1.200000E+01").getBytes());
		TasseldoValidator.performTasseldoVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
