/*
 * Calculates a new Groupie variant and stores its results as the reference under the variant's
 * serial. It validates the same variant against that reference and expects no anomaly, then flips
 * one bit in the .gp04 result bytes and expects one. The same context is used for both runs, so
 * the count goes from 0 to 1.
 */
package evrilio.foxta.gui.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupieTest;
import evrilio.foxta.business.module.groupie.GroupieVariant;

class GroupieValidatorTest {

	@Test
	void findsAnEqualThenAChangedResult() throws Exception {
		GroupieVariant variant = Groupie.createNewGroupie().getCurrentVariant();
		Map<Integer, GroupieResultSet> reference = Map.of(variant.getSerial(), new GroupieResultSet(GroupieTest.calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		// The last argument accepts any error up to 0.5.
		GroupieValidator.performGroupieVariant(variant, reference, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		// A mantissa bit of a GP04 shear force changes the value by half.
		variant.getResultManager().getResultFileContents().get(".gp04")[104 * 40 + 17] ^= 0x08;
		GroupieValidator.performGroupieVariant(variant, reference, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
