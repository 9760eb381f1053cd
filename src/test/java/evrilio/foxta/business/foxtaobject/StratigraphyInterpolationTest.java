package evrilio.foxta.business.foxtaobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StratigraphyInterpolationTest {

	@Test
	void rbfInterpolationGoesThroughTheSurveysAndStaysBetweenThem() {
		// four surveys with the layer base at -5, -6, -7 and -8, as the presenter builds them (linear basis)
		RBFInterpolation interpolation = new RBFInterpolation( new double[][] { { 0, 0 }, { 10, 0 }, { 0, 10 }, { 10, 10 } }, new double[] { -5, -6, -7, -8 }, r -> r );
		assertEquals( -6, interpolation.interpolate( 10, 0 ), 1e-9 );
		assertEquals( -8, interpolation.interpolate( 10, 10 ), 1e-9 );
		double middle = interpolation.interpolate( 5, 5 );
		assertTrue( middle < -5 && middle > -8 );
	}
}
