/*
 * Edits a soil layer's pieces through PieceTableModel and reads them back through a
 * PieceCurveFragment built on the same layer, checking that the curve follows added, sorted and
 * deleted rows. After sorting, the 0.01 piece comes first; the last abscissa, 0.03, is the sum of
 * the two pieces' values.
 */
package evrilio.foxta.gui.tablemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.gui.wizard.PieceCurveFragment;

class PieceTableModelTest {

	@Test
	void addedSortedAndDeletedPiecesShowInTheCurve() {
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		PieceTableModel model = new PieceTableModel(soilLayer);
		PieceCurveFragment curve = new PieceCurveFragment(soilLayer);
		model.addDefaultRow();
		model.addDefaultRow();
		model.setValueAt(0.02, 0, 1);
		model.setValueAt(300.0, 0, 2);
		model.setValueAt(0.01, 1, 1);
		model.sort(model.getAvailableSorters()[0]);
		assertEquals(4, curve.getPointCount());
		assertEquals(0.01, curve.getX(1));
		assertEquals(0.03, curve.getX(3), 1e-12);
		assertEquals(300.0, curve.getY(3));
		model.removeRow(0);
		assertEquals(1, soilLayer.getPieceCount());
		// Removing row 0 drops the 0.01 piece, so the second point's abscissa becomes 0.02.
		assertEquals(0.02, curve.getX(1));
	}
}
