package evrilio.common.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class DirectTableModelTest {

	// Like PieceTableModel: column 0 is the row number, the values are held outside the model.
	static class PieceModel extends DirectTableModel {
		final List<Object[]> pieces = new ArrayList<>();

		PieceModel() {
			super( new Object[] { 0, 0.0, "" } );
		}
		public evrilio.common.Formatter getFormatterFor( String columnName ) { return null; }
		public String[] getTooltips() { return null; }
		public String getStringForRow( int row ) { return null; }
		public int getRowCount() { return this.pieces.size(); }
		public int getColumnCount() { return 3; }
		public Object getValueAt( int row, int column ) { return column == 0 ? row + 1 : this.pieces.get( row )[column]; }
		public void setValueAt( Object value, int row, int column ) { if( column > 0 ) this.pieces.get( row )[column] = value; }
		public Object[] addRow( Object[] row ) { this.pieces.add( row ); return row; }
		public Object[] removeRow( int row ) { return this.pieces.remove( row ); }
		public Sorter<?>[] getAvailableSorters() {
			return new Sorter<?>[] { new Sorter<Double>() {
				public String getName() { return "y"; }
				public int getColumnToSort() { return 1; }
				public Comparator<Double> getComparator() { return Double::compare; }
			} };
		}
	}

	@Test
	void sortMovesWholeRowsByTheSortedColumn() {
		PieceModel model = new PieceModel();
		model.addRow( new Object[] { 0, 3.0, "c" } );
		model.addRow( new Object[] { 0, -1.0, "a" } );
		model.addRow( new Object[] { 0, 2.0, "b" } );
		model.sort( model.getAvailableSorters()[0] );
		assertArrayEquals( new Object[] { 1, -1.0, "a" }, model.getRow( 0 ) );
		assertArrayEquals( new Object[] { 3, 3.0, "c" }, model.getRow( 2 ) );
		assertEquals( "b", model.getStringForCell( 1, 2 ) );
	}

	@Test
	void defaultRowsAreCopiesOfTheTemplateAndAllRowsGo() {
		PieceModel model = new PieceModel();
		model.addDefaultRow()[2] = "changed";
		model.addDefaultRow();
		assertEquals( "", model.getValueAt( 1, 2 ) );
		model.removeAllRows();
		assertEquals( 0, model.getRowCount() );
		assertFalse( model.isValidRowIndex( 0 ) );
	}
}
