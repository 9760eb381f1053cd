/*
 * Builds a Tasseldo variant with one soil layer and surveys at given positions and base levels,
 * then takes the top-view map that the loads data panel lists first. It checks the interpolated
 * values and the painted colours with both interpolation methods, and the message painted when
 * there are only two surveys. drawingPoint converts world positions to drawing pixels through the
 * map's own getLocalCoordinates, so the assertions follow whatever scale the map chooses.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.StratigraphyTopLevelPresenter;
import evrilio.foxta.business.module.tasseldo.InterpolationMethod;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.business.paintinfo.PaintInfoBuilder;

class StratigraphyMapTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** The map of the layer's base, as the Tasseldo data panel shows it, for surveys { x, y, base }. */
	private static StratigraphyTopLevelPresenter map(InterpolationMethod method, double[]... surveys) {
		// Each call creates a new Tasseldo, so maps never share surveys.
		TasseldoVariant variant = Tasseldo.createNewTasseldo().getCurrentVariant();
		variant.interpolationMethodProperty().set(method);
		StandardSoilLayer layer = new StandardSoilLayer();
		variant.getTerrain().addSoilLayerAtCotation(layer, -20);
		for (double[] s : surveys) {
			// Every survey has the same name "S" and a ground level of 0; only its position and
			// base differ.
			Survey survey = new Survey("S", s[0], s[1], 0);
			variant.addSurvey(survey);
			variant.getRecordContainer().getRecord(survey, layer).baseCotationProperty().set(s[2]);
		}
		// The map must be the first object visible in the global top view of the data panel.
		return (StratigraphyTopLevelPresenter) new TasseldoLoadsDataPanel(variant).getFoxtaObjectVisibilities(ViewType.GLOBAL_TOP_REAL_VIEW).get(0).getFoxtaObject();
	}

	/**
	 * The base is -5 along y = 0 and -8 along y = 10, so it changes with y only.
	 */
	private static final double[][] FOUR = { { 0, 0, -5 }, { 10, 0, -5 }, { 0, 10, -8 }, { 10, 10, -8 } };

	private static BufferedImage paint(StratigraphyTopLevelPresenter map) {
		BufferedImage image = new BufferedImage(750, 750, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// Uses a scale of 1 and a visibility provider that shows every object.
		map.paint(g2d, null, PaintInfoBuilder.builder(1).setVisibilityProvider(o -> true).build());
		g2d.dispose();
		return image;
	}

	/** The point of the drawing at world (x, y): the inverse of getLocalCoordinates. */
	private static Point2D drawingPoint(StratigraphyTopLevelPresenter map, double x, double y) {
		// Samples the world points of drawing (0, 0) and (1, 1) and inverts each axis separately;
		// this is exact only if the mapping is linear and axis-aligned. For example, if o = (a, b)
		// and u = (a + s, b + t), then world x maps to (x - a) / s.
		Point2D o = map.getLocalCoordinates(new Point2D.Double(0, 0)), u = map.getLocalCoordinates(new Point2D.Double(1, 1));
		return new Point2D.Double((x - o.getX()) / (u.getX() - o.getX()), (y - o.getY()) / (u.getY() - o.getY()));
	}

	private static Color colorAt(BufferedImage image, Point2D point) {
		// The drawing point is truncated to a whole pixel.
		return new Color(image.getRGB((int) point.getX(), (int) point.getY()));
	}

	@Test
	void rbfMapGivesEachSurveyItsBaseAndColoursHighToLowFromVioletToBrown() {
		StratigraphyTopLevelPresenter map = map(InterpolationMethod.NON_LINEAR, FOUR);
		for (double[] s : FOUR)
			assertEquals(s[2], map.getLocalValue(drawingPoint(map, s[0], s[1])), 1e-6);
		BufferedImage image = paint(map);
		// y = 1.2 lies near the higher base (-5) and y = 8.8 near the lower one (-8); x = 5.3
		// stays off the grid lines.
		Color high = colorAt(image, drawingPoint(map, 5.3, 1.2)), low = colorAt(image, drawingPoint(map, 5.3, 8.8));
		assertTrue(high.getBlue() > high.getRed() && low.getRed() > low.getBlue(), high + " " + low);
	}

	@Test
	void triangulatedMapPutsTheBandsWhereTheSurveysSay() {
		StratigraphyTopLevelPresenter map = map(InterpolationMethod.LINEAR, FOUR);
		BufferedImage image = paint(map);
		Color high = colorAt(image, drawingPoint(map, 5.3, 1.2)), low = colorAt(image, drawingPoint(map, 5.3, 8.8));
		assertTrue(high.getBlue() > high.getRed() && low.getRed() > low.getBlue(), high + " " + low);
		// the band does not change along x, where the bases do not (lines of the grid avoided)
		assertEquals(high, colorAt(image, drawingPoint(map, 2.3, 1.2)));
	}

	@Test
	void twoSurveysOnlyGiveTheMessageThatThreeAreNeeded() {
		// Two surveys are not enough for a map, so only the message is drawn.
		BufferedImage image = paint(map(InterpolationMethod.NON_LINEAR, new double[] { 0, 0, -5 }, new double[] { 10, 0, -6 }));
		int message = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y));
				if (!c.equals(Color.WHITE)) {
					// Every non-white pixel must lie in rows 31 to 55 and be more red than blue.
					// At least 51 such pixels must exist, so the message is actually drawn.
					assertTrue(y > 30 && y < 56 && c.getRed() > c.getBlue(), x + "," + y + " " + c);
					message++;
				}
			}
		assertTrue(message > 50);
	}
}
