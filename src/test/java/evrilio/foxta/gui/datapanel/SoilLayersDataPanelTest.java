/*
 * Adds three rows through the soil-layer panel's table model, edits the third one, then encodes
 * the Taspie variant to a TPI file and reads the text back. The file shows that rows edited in the
 * panel's model reach the variant's terrain.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.TPIv3Encoder;

class SoilLayersDataPanelTest {

	static {
		// The static block runs when the class loads, before any test, and points the settings to
		// a temporary folder unless a setting is already given.
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	@Test
	void threeLayersAddedInThePanelGoToTheTaspieInput(@TempDir Path dir) throws Exception {
		TaspieVariant variant = Taspie.createNewTaspie().getCurrentVariant();
		SoilLayersDataPanel<TaspieVariant> panel = new SoilLayersDataPanel<>(variant, variant.getTerrain());
		for (int i = 0; i < 3; i++)
			panel.model.addDefaultRow();
		// Row 2 is the third layer; column 1 gets -12.0 and column 2 gets 20.
		panel.model.setValueAt(-12.0, 2, 1);
		panel.model.setValueAt(20, 2, 2);
		File file = dir.resolve("taspie.tpi").toFile();
		new TPIv3Encoder(variant).encode(file);
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals("3\t", lines.get(1));
		// The fifth line of the file starts with those two values, separated by a tab.
		assertEquals("-12.0\t20", lines.get(4).substring(0, 8));
	}
}
