package evrilio.foxta.gui.wizard.importwizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.Decoder;

class ClipboardImportWizardTest {

	private static class PointWorker implements ImportWorker<double[]> {

		private final List2<double[]> points = new SmartList<>();

		private boolean finalized;

		public boolean objectsExist() {
			return !this.points.isEmpty();
		}

		public void removeObjects( ImportReport importReport ) {
			this.points.clear();
		}

		public double[] createObject( ImportReport importReport ) {
			return new double[2];
		}

		public void addObject( double[] object, ImportReport importReport ) {
			this.points.add( object );
		}

		public void finalizeImport( ImportReport importReport ) {
			this.finalized = true;
		}

		public Sequence<FieldWorker<double[]>> getFieldWorkers() {
			return new SmartList<FieldWorker<double[]>>().add2( field( "V", 0 ) ).add2( field( "H", 1 ) );
		}

		private static FieldWorker<double[]> field( String name, int index ) {
			return new FieldWorker<double[]>() {
				public String getName() {
					return name;
				}

				public String formatValue( String value ) {
					return value;
				}

				public double[] setValueOnObject( String value, double[] object, ImportReport importReport ) {
					object[index] = Decoder.smartParseDouble( value );
					return object;
				}
			};
		}
	}

	@Test
	void goodRowsAreImportedAndMalformedRowsReported() {
		PointWorker worker = new PointWorker();
		worker.points.add( new double[] { 9, 9 } );
		ImportReport report = ClipboardImportWizard.importRows( worker, "100\t10\r\n250,5\n\n300\t30\t3\n400\t40\n", true );
		assertEquals( 2, worker.points.size() );
		assertArrayEquals( new double[] { 100, 10 }, worker.points.get( 0 ) );
		assertArrayEquals( new double[] { 400, 40 }, worker.points.get( 1 ) );
		// lines 2 (one cell) and 4 (three cells) are left out and reported
		assertEquals( 2, report.getImportMessages().size() );
		assertEquals( true, worker.finalized );
	}
}
