package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.SettlementCurve;
import evrilio.foxta.business.foxtaobject.StandardSubdivisioning;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;

class GraphicalPanelTest {

	/** A Taspie pile of 0.6 m in one layer from 0 to -12 m in 2 subdivisions, with an imposed settlement of 0.01 m from 0 to -12 m. */
	static TaspieVariant settledPile() throws Exception {
		Taspie.createNewTaspie().getCurrentVariant().getTerrain().addSoilLayerAtCotation( new StandardSoilLayer(), -12 );
		SmartElement xml = Taspie.getModule().exportToXML( "Taspie" );
		SmartElement variant = xml.getChild2( "variant" );
		variant.setAttribute2( "tassementImposeActive", true );
		variant.getChild2( "terrain" ).getChild2( "soilLayer" ).setAttribute2( "pileDiameter", 0.6 );
		variant.getChild2( "terrain" ).getChild2( "soilLayer" ).setAttribute2( "subdivisionsCount", 2 );
		for ( double level : new double[] { 0, -12 } ) {
			SmartElement settlement = new DefaultSmartElement( "settlement" );
			settlement.setAttribute2( "v0", level );
			settlement.setAttribute2( "v1", 0.01 );
			settlement.setAttribute2( "v2", 0.0 );
			variant.addContent2( settlement );
		}
		Taspie.setModule( XMLUtils.importFromXML( Taspie.class, xml, new DefaultReferenceContainer() ) );
		return Taspie.getModule().getCurrentVariant();
	}

	/** The Taspie front view: x from 0 to 17.33 m (the drawing's 0 to 260), z from -12 to 0 m; the curve hidden at first. */
	static AbstractDataPanel<TaspieVariant> taspieView( TaspieVariant variant ) {
		return new AbstractDataPanel<TaspieVariant>( "Taspie", variant ) {
			private final StandardSubdivisioning subdivisioning = new StandardSubdivisioning( variant.getPile() );
			private final SettlementCurve settlementCurve = new SettlementCurve();

			public void updateDataPanel() {
			}

			@Override
			public Sequence<ViewType> getViewTypes() {
				return new SmartList<ViewType>().add2( ViewType.GLOBAL_FRONT_REAL_VIEW );
			}

			@Override
			public CoordinateSystemInfo getCoordinateSystemInfo( ViewType viewType, VisibilityProvider visibilityProvider ) {
				return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType( CoordinateSystemInfo.CoordinateSystemType.VERTICAL )
						.setVerticalLabel( "Z" ).setGraphicalBounds( new DefaultGraphicalBounds( 0, 260 / 15.0, -12, 0 ) ).build();
			}

			@Override
			public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities( ViewType viewType ) {
				return new SmartList<FoxtaObjectVisibility>().add2( new DefaultFoxtaObjectVisibility( this.subdivisioning, true ) )
						.add2( new DefaultFoxtaObjectVisibility( this.settlementCurve, false ) );
			}
		};
	}

	/** Whether a pixel within 4 pixels of (x, y) passes the test. */
	private static boolean near( BufferedImage image, int x, int y, Predicate<Color> test ) {
		for ( int i = x - 4; i <= x + 4; i++ )
			for ( int j = y - 4; j <= y + 4; j++ )
				if ( test.test( new Color( image.getRGB( i, j ) ) ) )
					return true;
		return false;
	}

	@Test
	void paintsTheVisibleObjectsWhereTheirCoordinatesSayThenTheTemporaryObjects() throws Exception {
		GraphicalPanel panel = new GraphicalPanel();
		panel.setDataPanel( taspieView( settledPile() ), Taspie.getModule() );
		assertEquals( ViewType.GLOBAL_FRONT_REAL_VIEW, panel.getViewType() );
		assertFalse( panel.getFoxtaObjectVisibilities().get( 1 ).isVisible() );
		panel.addTemporaryObject( ( g2d, paintInfo ) -> {
			g2d.setColor( Color.RED );
			g2d.fill( new Rectangle2D.Double( 0, 0, 15, 15 ) );
		} );
		BufferedImage image = new BufferedImage( 600, 400, BufferedImage.TYPE_INT_RGB );
		panel.paintView( image.createGraphics(), 600, 400 );
		// 400 - 2 x 45 pixels for 12 m: the pile axis (x = 130 / 15 m) at the centre, the subdivision (z = -6 m) at 200.
		double pixelsPerMetre = 310 / 12.0;
		Predicate<Color> grey = color -> color.getRed() < 240 && color.getRed() == color.getGreen() && color.getGreen() == color.getBlue();
		assertTrue( near( image, 300, 200, grey ) );
		assertFalse( near( image, 300, (int) ( 200 - 3 * pixelsPerMetre ), grey ) );
		// The hidden settlement curve runs at x = 225 / 15 m.
		assertFalse( near( image, (int) ( 300 + 95 / 15.0 * pixelsPerMetre ), 200, color -> color.getBlue() > 200 && color.getRed() < 100 ) );
		// The temporary square covers the metre below and right of (0, 0) m, the top of the pile axis.
		Color corner = new Color( image.getRGB( (int) ( 300 - 130 / 15.0 * pixelsPerMetre ) + 5, 45 + 5 ) );
		assertEquals( Color.RED, corner );
	}
}
