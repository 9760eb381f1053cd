package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;

class GraphicalPanelTest {

	static {
		ScreenSupport.useTestSettings();
	}

	/** A Taspie pile of 0.6 m in one layer from 0 to -12 m in 2 subdivisions, with an imposed settlement of 0.01 m from 0 to -12 m. */
	static TaspieVariant settledPile() throws Exception {
		Taspie.createNewTaspie().getCurrentVariant().getTerrain().addSoilLayerAtCotation(new StandardSoilLayer(), -12);
		SmartElement xml = Taspie.getModule().exportToXML("Taspie");
		SmartElement variant = xml.getChild2("variant");
		variant.setAttribute2("tassementImposeActive", true);
		variant.getChild2("terrain").getChild2("soilLayer").setAttribute2("pileDiameter", 0.6);
		variant.getChild2("terrain").getChild2("soilLayer").setAttribute2("subdivisionsCount", 2);
		for (double level : new double[] { 0, -12 }) {
			SmartElement settlement = new DefaultSmartElement("settlement");
			settlement.setAttribute2("v0", level);
			settlement.setAttribute2("v1", 0.01);
			settlement.setAttribute2("v2", 0.0);
			variant.addContent2(settlement);
		}
		Taspie.setModule(XMLUtils.importFromXML(Taspie.class, xml, new DefaultReferenceContainer()));
		return Taspie.getModule().getCurrentVariant();
	}

	/** The first component of the type under root that passes the test, or null. */
	private static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
		for (Component child : root.getComponents()) {
			C found = type.isInstance(child) && test.test(type.cast(child)) ? type.cast(child) : child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Whether a pixel within 4 pixels of (x, y) passes the test. */
	private static boolean near(BufferedImage image, int x, int y, Predicate<Color> test) {
		for (int i = x - 4; i <= x + 4; i++)
			for (int j = y - 4; j <= y + 4; j++)
				if (test.test(new Color(image.getRGB(i, j))))
					return true;
		return false;
	}

	@Test
	void paintsTheVisibleObjectsWhereTheirCoordinatesSayThenTheTemporaryObjects() throws Exception {
		ScreenSupport.assumeDisplay();
		settledPile();
		MainFrame[] mainFrame = new MainFrame[1];
		// Taspie's data tab as the input view shows it: its front view, x from 35 / 15 to 225 / 15 m, z from -12 to 0 m.
		SwingUtilities.invokeAndWait(() -> {
			mainFrame[0] = new MainFrame(new Launcher(), new Manager());
			mainFrame[0].loadModule(Taspie.getModule());
			find(mainFrame[0].getInputPanel(), JTabbedPane.class, tabs -> true).setSelectedIndex(1);
			mainFrame[0].updateGraphics();
		});
		GraphicalPanel panel = mainFrame[0].getGraphicalPanel();
		assertEquals(ViewType.GLOBAL_FRONT_REAL_VIEW, panel.getViewType());
		SwingUtilities.invokeAndWait(() -> find(panel, JCheckBox.class, box -> "Courbe de tassement".equals(box.getText())).doClick());
		assertFalse(panel.getFoxtaObjectVisibilities().get(1).isVisible());
		panel.addTemporaryObject((g2d, paintInfo) -> {
			g2d.setColor(Color.RED);
			g2d.fill(new Rectangle2D.Double(0, 0, 15, 15));
		});
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		panel.paintView(image.createGraphics(), 600, 400);
		SwingUtilities.invokeAndWait(mainFrame[0]::dispose);
		// 400 - 2 x 45 pixels for 12 m: the pile axis (x = 130 / 15 m) at the centre, the subdivision (z = -6 m) at 200.
		double pixelsPerMetre = 310 / 12.0;
		Predicate<Color> grey = color -> color.getRed() < 240 && color.getRed() == color.getGreen() && color.getGreen() == color.getBlue();
		assertTrue(near(image, 300, 200, grey));
		assertFalse(near(image, 300, (int) (200 - 3 * pixelsPerMetre), grey));
		// The hidden settlement curve runs at x = 225 / 15 m.
		assertFalse(near(image, (int) (300 + 95 / 15.0 * pixelsPerMetre), 200, color -> color.getBlue() > 200 && color.getRed() < 100));
		// The temporary square covers the metre below and right of (0, 0) m, the top of the pile axis.
		Color corner = new Color(image.getRGB((int) (300 - 130 / 15.0 * pixelsPerMetre) + 5, 45 + 5));
		assertEquals(Color.RED, corner);
	}
}
