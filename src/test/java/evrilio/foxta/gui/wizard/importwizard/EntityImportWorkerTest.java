/*
 * Feeds tab-separated rows to EntityImportWorker through ClipboardImportWizard.importRows and
 * checks the entities that land in an in-memory list. Each worker is built for one geometry class
 * and one role class, and reads a row as the role's fields followed by the geometry's. The tests
 * cover faulty rows, a field name shared by role and geometry, the replace flag, and a round trip
 * through TableExportWizard.toText.
 */
package evrilio.foxta.gui.wizard.importwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.EntityListProperty;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.geometry.StandardRing;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.gui.wizard.TableExportWizard;

class EntityImportWorkerTest {

	private final EntityListProperty entities = new EntityListProperty("entities", Modifiable.NULL_MODIFIABLE);
	private final EntityContainer container = new EntityContainer() {
		public EntityListProperty entitiesProperty() {
			return EntityImportWorkerTest.this.entities;
		}

		public DiscretizationInfo getDiscretizationInfoFor(Discretizable discretizable) {
			return new DiscretizationInfo();
		}
	};

	@Test
	void goodRowsBecomeEntitiesAndBadRowsAreReported() {
		// Material (E, nu, thickness, base cotation), then rectangle (x, y, width, height, orientation).
		String rows = "3e7\t0.2\t0.5\t-1\t1\t2\t10\t5\t30\n"
				+ "3e7\t0.2\t0.5\n"
				+ "2e7\tabc\t0.4\t0\t0\t0\t4\t4\t0\n";
		// The last argument is false, so nothing already in the list is removed; with true, as the
		// ring test shows, a new import replaces what was there.
		ImportReport report = ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardRectangle.class, StandardMaterial.class), rows, false);

		// The report holds two messages while only two entities appear. The three-field row gives
		// no entity, and the row with abc still gives one, whose Poisson ratio comes out as 0.
		assertEquals(2, report.getImportMessages().size());
		assertEquals(2, this.entities.count());
		AloneEntity first = (AloneEntity) this.entities.get(0);
		assertEquals(3e7, ((StandardMaterial) first.getRole()).youngModulusProperty().get());
		// Width 10 and orientation 30 come from the seventh and ninth fields of the first row.
		assertEquals(10, ((StandardRectangle) first.getGeometry()).widthProperty().get());
		assertEquals(30, ((StandardRectangle) first.getGeometry()).orientationProperty().get());
		assertEquals(0, ((StandardMaterial) this.entities.get(1).getRole()).poissonCoefficientProperty().get());
	}

	@Test
	void aRingsThicknessDoesNotOverwriteTheMaterialsOne() {
		EntityImportWorker worker = new EntityImportWorker(this.container, StandardRing.class, StandardMaterial.class);
		// The row holds E 3e7, nu 0.2, material thickness 0.5 and base 0, then x 0, y 0, 4 and a
		// ring thickness of 1.5.
		ClipboardImportWizard.importRows(worker, "3e7\t0.2\t0.5\t0\t0\t0\t4\t1.5", true);

		AloneEntity entity = (AloneEntity) this.entities.get(0);
		assertEquals(0.5, ((StandardMaterial) entity.getRole()).thicknessProperty().get());
		// Each thickness lands in its own object: 0.5 in the material and 1.5 in the ring.
		assertEquals(1.5, ((StandardRing) entity.getGeometry()).thicknessProperty().get());
		// Importing again with "remove existing" replaces the entity.
		ClipboardImportWizard.importRows(worker, "3e7\t0.2\t0.3\t0\t0\t0\t4\t1", true);
		assertEquals(1, this.entities.count());
	}

	@Test
	void exportedEntitiesImportBackOneBlockPerKind() {
		ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardRectangle.class, StandardMaterial.class), "3e7\t0.2\t0.5\t-1\t1\t2\t10\t5\t30", false);
		ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardPoint.class, StandardExternalLoad.class), "10\t0\t1\t2", false);
		ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardRectangle.class, StandardMaterial.class), "2e7\t0.3\t0.4\t0\t0\t0\t4\t4\t0", false);
		// Export writes one block per kind, separated by a blank line. Both rectangles end up in
		// blocks[0] and the point load in blocks[1], even though the point was added between them.
		String text = TableExportWizard.toText(this.entities.sequence());
		String[] blocks = text.split("\n\n");

		this.entities.clear();
		ImportReport report = ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardRectangle.class, StandardMaterial.class), blocks[0], false);
		ClipboardImportWizard.importRows(new EntityImportWorker(this.container, StandardPoint.class, StandardExternalLoad.class), blocks[1], false);
		assertTrue(report.getImportMessages().isEmpty());
		assertEquals(3, this.entities.count());
		// Re-importing the blocks in kind order and exporting again must give the same text, so
		// both exports order the entities by kind.
		assertEquals(text, TableExportWizard.toText(this.entities.sequence()));
	}
}
