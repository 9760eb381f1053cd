package evrilio.foxta.business.module.tasseldo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.validation.TasseldoResultSet;
import evrilio.foxta.gui.validation.TasseldoValidator;
import evrilio.foxta.gui.validation.ValidationContext;

class TasseldoTest {

	static {
		System.getProperties().putIfAbsent( "foxta.settings", System.getProperty( "java.io.tmpdir" ) + "/foxta-test/settings.properties" );
	}

	/** Two calculation points; writes the input, runs the kernel stand-in (on PATH) and decodes the packed results. */
	private static DecoderSet calculate( TasseldoVariant variant ) throws Exception {
		Assumptions.assumeTrue( System.getenv( "PATH" ).contains( "stubs/kernels" ), "kernel stand-ins not on PATH" );
		variant.calculationPointsProperty().get().add2( new CalculationPoint( 0, 0, 0 ) ).add2( new CalculationPoint( 10, 5, -1 ) );
		new WriteInputFileTask( variant, true ).run();
		new KernelTask( variant ).run();
		assertTrue( variant.getResultManager().resultFilesExist() );
		return variant.getResultManager().getDecoders( null, new ProgressMonitor() );
	}

	@Test
	void calculationDecodesEveryResultFileAndTheVariantSurvivesXml() throws Exception {
		Tasseldo module = Tasseldo.createNewTasseldo();
		TasseldoVariant variant = module.getCurrentVariant();
		variant.consolidationEnabledProperty().set( true );
		DecoderSet decoders = calculate( variant );
		TasseldoRESUPOINTDecoder points = decoders.getDecoder( TasseldoRESUPOINTDecoder.class );
		assertEquals( 2, points.getResultCount() );
		assertEquals( 10, points.getResult( 1 ).getX(), 1e-9 );
		assertEquals( -1, points.getResult( 1 ).getZ(), 1e-9 );
		TasseldoTASSDecoder tass = decoders.getDecoder( TasseldoTASSDecoder.class );
		assertEquals( 22, tass.getResultCount() );
		// the settlement at the top is the one of the point, and decreases with depth
		assertEquals( points.getResult( 0 ).getSettlement(), tass.getResult( 0 ).getVerticalSettlement(), 1e-9 );
		assertTrue( tass.getResult( 1 ).getVerticalSettlement() < tass.getResult( 0 ).getVerticalSettlement() );
		assertEquals( 2, tass.getResult( 11 ).getCalculationPointIndex() );
		assertEquals( 22, decoders.getDecoder( TasseldoDEGRDecoder.class ).getResultCount() );
		assertEquals( 66, decoders.getDecoder( TasseldoDGCSDecoder.class ).getResultCount() );
		assertEquals( 6, decoders.getDecoder( TasseldoTSCSDecoder.class ).getResultCount() );
		TasseldoISODecoder iso = decoders.getDecoder( TasseldoISODecoder.class );
		assertEquals( 3, iso.getXPoints().length );
		assertEquals( 11, iso.getZPoints().length );

		String xml = new XMLOutputter().outputString( module.exportToXML( "Tasseldo" ) );
		Tasseldo imported = XMLUtils.importFromXML( Tasseldo.class, module.exportToXML( "Tasseldo" ), new DefaultReferenceContainer() );
		assertEquals( xml, new XMLOutputter().outputString( imported.exportToXML( "Tasseldo" ) ) );
		assertEquals( true, imported.getCurrentVariant().consolidationEnabledProperty().get() );
		assertEquals( 2, imported.getCurrentVariant().calculationPointsProperty().get().size() );
	}

	@Test
	void withoutConsolidationFileTheDecoderSetHasNoTscs() throws Exception {
		TasseldoVariant variant = Tasseldo.createNewTasseldo().getCurrentVariant();
		calculate( variant );
		variant.getResultManager().getResultFileContents().remove( ".tscs" );
		assertTrue( variant.getResultManager().resultFilesExist() );
		assertNull( variant.getResultManager().getDecoders( null, new ProgressMonitor() ).getDecoder( TasseldoTSCSDecoder.class ) );
	}

	@Test
	void validatorFindsEqualThenChangedResults() throws Exception {
		TasseldoVariant variant = Tasseldo.createNewTasseldo().getCurrentVariant();
		Map<Integer, TasseldoResultSet> references = new HashMap<>();
		references.put( variant.getSerial(), new TasseldoResultSet( calculate( variant ) ) );
		ValidationContext context = new ValidationContext( 0.5, false, false, false );
		TasseldoValidator.performTasseldoVariant( variant, references, context, error -> error <= 0.5 );
		assertEquals( 0, context.getAnomalyCount() );

		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		contents.put( ".resupoint", new String( contents.get( ".resupoint" ) ).replaceFirst( " 1.000000E\\+01", " 1.200000E+01" ).getBytes() );
		TasseldoValidator.performTasseldoVariant( variant, references, context, error -> error <= 0.5 );
		assertEquals( 1, context.getAnomalyCount() );
	}
}
