/*
 * Calculates a circular-plate Tasplaq variant and stores the results as the reference, expecting
 * no anomaly when the same variant is validated. It then rewrites one value of the .sci text ten
 * times larger and expects one anomaly in the same shared context.
 */
package evrilio.foxta.gui.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.TasplaqTest;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

class TasplaqValidatorTest {

	@Test
	void findsAnEqualThenAChangedResult() throws Exception {
		StandardRectangle load = new StandardRectangle();
		load.widthProperty().set(2);
		TasplaqVariant variant = TasplaqTest.plate(Plate.PlateMode.CIRCULAR_PLATE, 0, 4, load);
		Map<Integer, TasplaqResultSet> reference = Map.of(variant.getSerial(), new TasplaqResultSet(TasplaqTest.calculate(variant)));
		ValidationContext context = new ValidationContext(0.5, false, false, false);
		TasplaqValidator.performTasplaqVariant(variant, reference, context, error -> error <= 0.5);
		assertEquals(0, context.getAnomalyCount());

		// The first settlement (line 3 + 3 x 8 elements of the SCI file) becomes ten times larger.
		Map<String, byte[]> contents = variant.getResultManager().getResultFileContents();
		String[] lines = new String(contents.get(".sci")).split("\n");
		// Lines are split on single spaces, so runs of spaces become empty fields and joining them
		// again keeps the column layout.
		String[] values = lines[2 + 3 * 8].split(" ");
		// The root locale keeps a decimal point in the six-decimal exponent format.
		values[2] = String.format(java.util.Locale.ROOT, "%.6E", 10 * Double.parseDouble(values[2]));
		lines[2 + 3 * 8] = String.join(" ", values);
		// split drops the trailing newline, so one is added back before the text is stored.
		contents.put(".sci", (String.join("\n", lines) + "\n").getBytes());
		TasplaqValidator.performTasplaqVariant(variant, reference, context, error -> error <= 0.5);
		assertEquals(1, context.getAnomalyCount());
	}
}
