/*
 * Drives a Fondprof variant through its data panel and checks the calculated results, then checks
 * that XML export and import keep the variants, their serials and their settings. The panel test
 * reaches its Swing widgets by their position in the component tree and enters two soil layers
 * through the table. It then calculates again after each change to the pile class, the frame and
 * the factors and compares each result set with the one before. The same variant is reused
 * throughout, so each step depends on the state that the previous step left.
 */
package evrilio.foxta.business.module.fondprof;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.ProjectTest;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.gui.datapanel.FondprofDataPanel;

class FondprofVariantTest {

	static {
		// putIfAbsent keeps any foxta.settings value that is already set and otherwise points the
		// settings at a file under the temp directory. The static block runs when the class loads,
		// before the tests.
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/**
	 * Runs the calculation through ProjectTest.calculate, then returns only the FondprofSCIDecoder
	 * from the decoders of the variant's results.
	 */
	private static FondprofSCIDecoder calculate(FondprofVariant variant) throws Exception {
		ProjectTest.calculate(variant);
		return variant.getResultManager().getDecoders(null, new ProgressMonitor()).getDecoder(FondprofSCIDecoder.class);
	}

	/** Two layers, pile diameter and base entered on the panel; then Ce,qs, the pile class and the frame's factors change the results. */
	@Test
	void pileAndLayersEnteredOnThePanelAreCalculatedAndTextIsRefused() throws Exception {
		// The indexes follow the panel's layout. The first child holds the pile panel and the
		// geometry panel as its first two children, the second child is a scroll pane around the
		// layer table, and the third child has the add-row button first. Reordering the panel's
		// components breaks these casts.
		FondprofVariant variant = Fondprof.createNewFondprof().getCurrentVariant();
		FondprofDataPanel panel = new FondprofDataPanel(variant);
		Container pilePanel = (Container) ((Container) panel.getComponent(0)).getComponent(0);
		Container geometryPanel = (Container) ((Container) panel.getComponent(0)).getComponent(1);
		JTable table = (JTable) ((JScrollPane) panel.getComponent(1)).getViewport().getView();
		// Each click adds a row, which is then filled. Column 1 gets 0 and -4, column 2 gets 800
		// and 1600, and column 3 gets 40 and 80. The last check shows that column 2 is the limit
		// pressure.
		for (int row = 0; row < 2; row++) {
			((JButton) ((Container) panel.getComponent(2)).getComponent(0)).doClick();
			table.setValueAt(-4.0 * row, row, 1);
			table.setValueAt(800.0 * (row + 1), row, 2);
			table.setValueAt(40.0 * (row + 1), row, 3);
		}
		// This coefficient is set on the model directly, not through the panel, and only for the
		// second layer.
		variant.getSoilLayerAt(1).setPressiometricalBearingCoefficient(1.2);
		((JSpinner) geometryPanel.getComponent(1)).setValue(0.8);
		((JSpinner) geometryPanel.getComponent(7)).setValue(-8.0);
		// Spinner 1 of the geometry panel is set to 0.8 and spinner 7 to -8. With these inputs the
		// test expects 17 result levels, so indexes 0 to 16.
		FondprofSCIDecoder first = calculate(variant);
		assertEquals(17, first.getZ().length);
		// the lower layer, of twice the friction, adds more along each step than the upper one
		double[] shaft = first.getQSnonPonderee();
		assertTrue(shaft[16] - shaft[15] > shaft[2] - shaft[1]);
		assertTrue(first.getQPnonPonderee()[16] > 0);

		((JComboBox<?>) pilePanel.getComponent(1)).setSelectedIndex(5);
		((JSpinner) pilePanel.getComponent(4)).setValue(0.708);
		// Index 5 of the pile-class combo and 0.708 in the pile panel's fifth component change the
		// pile. The shaft resistance at the last level must then fall below the first run's value.
		FondprofSCIDecoder second = calculate(variant);
		assertTrue(second.getQSnonPonderee()[16] < shaft[16]);
		// the class's model factor lowers the design value for the same resistance
		assertTrue(second.getQus().get(16)[0] / (second.getQSnonPonderee()[16] + second.getQPnonPonderee()[16])
				< first.getQus().get(16)[0] / (shaft[16] + first.getQPnonPonderee()[16]));

		((JComboBox<?>) geometryPanel.getComponent(11)).setSelectedItem(FondprofVariant.CadreCalcul.FASCICULE_62);
		((JSpinner) geometryPanel.getComponent(15)).setValue(3.0);
		// After FASCICULE_62 is chosen and the geometry panel's component 15 is set to 3.0, each
		// Qus entry holds two design values instead of the single value read earlier.
		double[] third = calculate(variant).getQus().get(16);
		assertEquals(2, third.length);
		// the second factor, now above the first (2), gives the lower value
		assertTrue(third[1] < third[0]);

		// "8OO" is written with letter O's, so it does not parse as a number. stopCellEditing must
		// return false, and the first layer keeps its limit pressure of 800.
		table.editCellAt(0, 2);
		((JTextField) table.getEditorComponent()).setText("8OO");
		assertFalse(table.getCellEditor().stopCellEditing());
		assertEquals(800, variant.getSoilLayerAt(0).getLimitPressure());
	}

	@Test
	void xmlRoundTripKeepsVariantsAndSerials() throws Exception {
		// The first variant gets a layer, a CeQs_e of 1.8, the FASCICULE_62 frame and a
		// coefficient set. cloneCurrentVariant then adds a second variant, which the checks below
		// expect to carry all of these at index 1 with serial 1.
		Fondprof module = Fondprof.createNewFondprof();
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		soilLayer.setName("Argile");
		soilLayer.setLimitPressure(800);
		soilLayer.setLimitFriction(40);
		module.getCurrentVariant().addSoilLayer(soilLayer, -1);
		module.getCurrentVariant().setCeQs_e(1.8);
		module.getCurrentVariant().setCadreCalcul(FondprofVariant.CadreCalcul.FASCICULE_62);
		module.getCurrentVariant().setCoefficientSet(new FondprofVariant.CoefficientSet(2.5, 1.5));
		module.cloneCurrentVariant();
		String xml = new XMLOutputter().outputString(module.exportToXML("Fondprof"));

		// exportToXML is called a second time, so the import reads its own element tree. The
		// re-export of the imported module must equal the first export character for character,
		// which catches any lost or reordered content.
		Fondprof imported = XMLUtils.importFromXML(Fondprof.class, module.exportToXML("Fondprof"), new DefaultReferenceContainer());
		assertEquals(xml, new XMLOutputter().outputString(imported.exportToXML("Fondprof")));
		assertEquals(1, imported.getVariantAt(1).getSerial());
		assertEquals("Argile", imported.getVariantAt(1).getSoilLayerAt(0).getName());
		assertEquals(FondprofVariant.CadreCalcul.FASCICULE_62, imported.getVariantAt(1).getCadreCalcul());
		assertEquals(1.5, imported.getVariantAt(1).getCoefficientSet().getCoefficient(1));
		// A variant created after the import must get serial 2, one past the highest serial that
		// was read.
		assertEquals(2, imported.createVariant().getSerial());
	}
}
