/*
 * Checks the Semiprof module: a calculation with layers given by reaction laws and personalised
 * face rates, the layer table models whose columns change with the soil definition mode, the face
 * table that follows the foundation shape, and the validator against stored references. lawVariant
 * builds its layers through the X, Y and tangential table models, so their column mapping is part
 * of what is covered. Several models built over one variant see each other's edits, and the
 * removal check relies on this. calculate skips the test unless PATH contains stubs/kernels.
 */
package evrilio.foxta.business.module.semiprof;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JSpinner;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES01Decoder;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.gui.datapanel.SemiprofDataPanel;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.tablemodel.SemiprofFaceTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontXTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontYTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerTangentialTableModel;
import evrilio.foxta.gui.validation.SemiprofResultSet;
import evrilio.foxta.gui.validation.SemiprofValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class SemiprofTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** Writes the input, runs the kernel stand-in (on PATH) and decodes the results packed into the variant. */
	private static DecoderSet calculate(SemiprofVariant variant) throws Exception {
		// The steps run in this order: write the input, run the kernel, assert that the result
		// files exist, then decode them.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		assertTrue(variant.getResultManager().resultFilesExist());
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	/** Two layers given by reaction laws, with personalised face rates. */
	private static SemiprofVariant lawVariant(Semiprof module) {
		// The mode is set before the models are used because their columns depend on it; the
		// tangential model has 8 columns in BY_REACTION_LAWS. Only the X model adds rows, and the
		// Y and tangential models then write to rows 0 and 1 of the same layers. Column 4 gets
		// 4000 and 8000 in X and 2000 and 4000 in Y. The tangential model gets 1000 in column 4
		// and 50 in column 5 for both rows.
		SemiprofVariant variant = module.getCurrentVariant();
		variant.setSoilDefinitionMode(SoilDefinitionMode.BY_REACTION_LAWS);
		SemiprofSoilLayerFrontXTableModel x = new SemiprofSoilLayerFrontXTableModel(variant);
		SemiprofSoilLayerFrontYTableModel y = new SemiprofSoilLayerFrontYTableModel(variant);
		SemiprofSoilLayerTangentialTableModel tangential = new SemiprofSoilLayerTangentialTableModel(variant);
		for (int row = 0; row < 2; row++) {
			x.addDefaultRow();
			x.setValueAt(4000.0 * (row + 1), row, 4);
			y.setValueAt(2000.0 * (row + 1), row, 4);
			tangential.setValueAt(1000.0, row, 4);
			tangential.setValueAt(50.0, row, 5);
		}
		variant.setPersonalizedReactionRate(true);
		// The rate is entered once personalised rates are on; faceOneFollowsTheShape shows that a
		// value entered while they are off does not show until they are turned on. The import
		// reads this cell back as getFace2ReactionRate, 3.
		new SemiprofFaceTableModel(variant).setValueAt(3.0, 0, 1);
		return variant;
	}

	@Test
	void calculationDecodesTheFourResultFilesAndTheVariantSurvivesXml() throws Exception {
		Semiprof module = Semiprof.createNewSemiprof();
		SemiprofVariant variant = lawVariant(module);
		// the terrain's top, entered in the panel's third option row, raises the first layer's top from 0 to 1
		Container options = (Container) new SemiprofDataPanel(variant).getComponent(0);
		((JSpinner) ((Container) options.getComponent(2)).getComponent(1)).setValue(1.0);
		// The panel is built only to reach its option spinner, whose value must reach the variant
		// before calculate writes the input.
		DecoderSet decoders = calculate(variant);
		assertEquals(2, decoders.getDecoder(SemiprofRES02Decoder.class).getResult(0).getZ(), 1e-9);
		SemiprofRES01Decoder res01 = decoders.getDecoder(SemiprofRES01Decoder.class);
		assertEquals(2, res01.getResultCount());
		// the second layer's front laws, twice the first's, give it the stiffer reaction
		assertTrue(res01.getResult(1).getKf1() > res01.getResult(0).getKf1());
		assertEquals(-2, res01.getResult(1).getXl(), 1e-9);
		assertEquals(2, decoders.getDecoder(SemiprofRES02Decoder.class).getResultCount());
		// pf1 was left at 0, so the front reaction is past its first plateau
		assertEquals(1, decoders.getDecoder(SemiprofRES03Decoder.class).getResult(1).getFState());

		String xml = new XMLOutputter().outputString(module.exportToXML("Semiprof"));
		Semiprof imported = XMLUtils.importFromXML(Semiprof.class, module.exportToXML("Semiprof"), new DefaultReferenceContainer());
		assertEquals(xml, new XMLOutputter().outputString(imported.exportToXML("Semiprof")));
		// Kf1X of the second layer is 8000, the value written in the X model's column 4 for row 1,
		// so that column sets Kf1X.
		assertEquals(8000, imported.getCurrentVariant().getTerrain().getSoilLayerAt(1).getKf1X());
		assertEquals(3, imported.getCurrentVariant().getFace2ReactionRate());
	}

	@Test
	void layerTablesFollowTheDefinitionMode() {
		// Column counts per mode: a new variant gives 8 front and 6 tangential columns,
		// BY_PENETROMETRICAL_SOIL_CHARACTERISTICS gives 6 and 5, and BY_REACTION_LAWS gives 8
		// tangential columns. The second default row gets -2.0 in column 3 and a name in column 1
		// that ends in " 2".
		SemiprofVariant variant = Semiprof.createNewSemiprof().getCurrentVariant();
		SemiprofSoilLayerFrontTableModel front = new SemiprofSoilLayerFrontTableModel(variant);
		SemiprofSoilLayerTangentialTableModel tangential = new SemiprofSoilLayerTangentialTableModel(variant);
		front.addDefaultRow();
		front.addDefaultRow();
		assertEquals(-2.0, front.getValueAt(1, 3));
		assertTrue(((String) front.getValueAt(1, 1)).endsWith(" 2"));
		assertEquals(8, front.getColumnCount());
		assertEquals(6, tangential.getColumnCount());
		assertEquals(SoilLayer.SoilType.class, tangential.getColumnClass(5));

		variant.setSoilDefinitionMode(SoilDefinitionMode.BY_PENETROMETRICAL_SOIL_CHARACTERISTICS);
		assertEquals(6, front.getColumnCount());
		// The soil type set through the front table in one mode is still on the layer after the
		// mode changes, so the columns are views of one layer rather than copies kept for each
		// mode.
		front.setValueAt(SoilLayer.SoilType.GRANULAR_SOIL, 0, 5);
		assertEquals(5, tangential.getColumnCount());
		variant.setSoilDefinitionMode(SoilDefinitionMode.BY_REACTION_LAWS);
		assertEquals(8, tangential.getColumnCount());
		assertEquals(SoilLayer.SoilType.GRANULAR_SOIL, variant.getTerrain().getSoilLayerAt(0).getSoilType());

		// listeners hear of a removal once the layer is gone, from either front table
		int[] rowsSeen = new int[2];
		// Each listener records its model's row count when an event arrives. front.removeRow(0)
		// leaves one layer, which a fresh Y model also sees; frontX.removeRow(0) then removes the
		// last one. The expected {1, 0} means front's listener last saw one row and frontX's
		// listener saw none.
		front.addTableModelListener(event -> rowsSeen[0] = front.getRowCount());
		SemiprofSoilLayerFrontXTableModel frontX = new SemiprofSoilLayerFrontXTableModel(variant);
		frontX.addTableModelListener(event -> rowsSeen[1] = frontX.getRowCount());
		front.removeRow(0);
		assertEquals(1, new SemiprofSoilLayerFrontYTableModel(variant).getRowCount());
		frontX.removeRow(0);
		assertArrayEquals(new int[] { 1, 0 }, rowsSeen);
	}

	@Test
	void faceOneFollowsTheShape() {
		SemiprofVariant variant = Semiprof.createNewSemiprof().getCurrentVariant();
		SemiprofFaceTableModel faces = new SemiprofFaceTableModel(variant);
		// While personalised rates are off, face 1 reads 1.0 whatever was entered. The entered 2.0
		// is kept and shows once the rates are on. A TRAPEZOIDAL shape then locks the cell and
		// makes it read 0.0.
		faces.setValueAt(2.0, 0, 0);
		assertEquals(1.0, faces.getValueAt(0, 0));
		variant.setPersonalizedReactionRate(true);
		assertEquals(2.0, faces.getValueAt(0, 0));
		variant.setFoundationShape(FoundationShape.TRAPEZOIDAL);
		assertFalse(faces.isCellEditable(0, 0));
		assertEquals(0.0, faces.getValueAt(0, 0));
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		// lawVariant is used so that the reference and both validations run on the same
		// reaction-law model. The reference set is keyed by the variant's serial, and the first
		// validation must find no anomaly.
		SemiprofVariant variant = lawVariant(Semiprof.createNewSemiprof());
		Map<Integer, SemiprofResultSet> references = new HashMap<>();
		references.put(variant.getSerial(), new SemiprofResultSet(calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		SemiprofValidator.performSemiprofVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		// The map is the variant's own store, so the edited .res04 is what the next validation
		// decodes. Adding one after doubling changes even a value of 0, which becomes 1.0, so the
		// reused context's count rises to 1.
		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		// the first value after the first line's index, whatever it is, becomes twice itself plus one
		contents.put(".res04", Pattern.compile("^(\\S+\\s+)(\\S+)").matcher(new String(contents.get(".res04")))
				.replaceFirst(value -> value.group(1) + (2 * Double.parseDouble(value.group(2)) + 1)).getBytes());
		SemiprofValidator.performSemiprofVariant(variant, references, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
