package evrilio.foxta.gui.tablemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.gui.datapanel.SmartCellEditor;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.wizard.PieceCurveFragment;

class PieceTableModelTest {

	@Test
	void emptyOrNonNumericCellIsRefused() {
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		XTable table = new XTable( new PieceTableModel( soilLayer ) );
		table.setDefaultEditor( Double.class, new SmartCellEditor() );
		table.getDirectTableModel().addDefaultRow();
		assertFalse( table.isCellEditable( 0, 0 ) );
		for ( String text : new String[] { "", " ", "abc" } ) {
			assertTrue( table.editCellAt( 0, 1 ) );
			( (JTextField) table.getEditorComponent() ).setText( text );
			assertFalse( table.getCellEditor().stopCellEditing() );
			table.getCellEditor().cancelCellEditing();
		}
		assertEquals( 0.0, soilLayer.getPiece( 0 ).getY() );
		table.editCellAt( 0, 2 );
		( (JTextField) table.getEditorComponent() ).setText( "12,5" );
		assertTrue( table.getCellEditor().stopCellEditing() );
		assertEquals( 12.5, soilLayer.getPiece( 0 ).getP() );
	}

	@Test
	void addedSortedAndDeletedPiecesShowInTheCurve() {
		StandardSoilLayer soilLayer = new StandardSoilLayer();
		PieceTableModel model = new PieceTableModel( soilLayer );
		PieceCurveFragment curve = new PieceCurveFragment( soilLayer );
		model.addDefaultRow();
		model.addDefaultRow();
		model.setValueAt( 0.02, 0, 1 );
		model.setValueAt( 300.0, 0, 2 );
		model.setValueAt( 0.01, 1, 1 );
		model.sort( model.getAvailableSorters()[0] );
		assertEquals( 4, curve.getPointCount() );
		assertEquals( 0.01, curve.getX( 1 ) );
		assertEquals( 0.03, curve.getX( 3 ), 1e-12 );
		assertEquals( 300.0, curve.getY( 3 ) );
		model.removeRow( 0 );
		assertEquals( 1, soilLayer.getPieceCount() );
		assertEquals( 0.02, curve.getX( 1 ) );
	}
}
