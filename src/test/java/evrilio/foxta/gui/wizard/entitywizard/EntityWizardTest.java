/*
 * Drives the entity wizards on an in-memory entity list. An alone-entity wizard with a role page
 * and a geometry page creates, edits and cancels one entity, and a group wizard lays points out on
 * a rectangle. Each wizard gets its menu through setWizardMenu before its components are searched.
 * The tests then set spinners and combos and press the labelled buttons directly on the test
 * thread, and read the result from the shared entities list.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.EntityListProperty;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;
import evrilio.foxta.business.entity.group.GroupEntity;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardMaterial;

class EntityWizardTest {

	/**
	 * Entity list exposed by the anonymous container; the wizards add to it and the tests read it
	 * back.
	 */
	private final EntityListProperty entities = new EntityListProperty("entities", Modifiable.NULL_MODIFIABLE);
	private final EntityContainer container = new EntityContainer() {
		public EntityListProperty entitiesProperty() {
			return EntityWizardTest.this.entities;
		}

		// Each request gets a fresh default DiscretizationInfo.
		public DiscretizationInfo getDiscretizationInfoFor(Discretizable discretizable) {
			return new DiscretizationInfo();
		}
	};

	@BeforeEach
	void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
	}

	@Test
	void roleAndGeometryPagesMakeAnEntityThatIsEditedInPlace() {
		// With a null entity, OK adds a new entity built from the given material and rectangle.
		AloneEntityWizard wizard = new AloneEntityWizard(this.container, null, new StandardMaterial(), new StandardRectangle());
		wizard.setWizardMenu(new RoleAndGeometryEntityWizardMenu(wizard));
		List<JSpinner> spinners = components(wizard, JSpinner.class);
		spinners.get(0).setValue(3e7); // Young modulus, first field of the material page
		click(wizard, "ok");
		AloneEntity entity = (AloneEntity) this.entities.get(0);
		assertEquals(3e7, ((StandardMaterial) entity.getRole()).youngModulusProperty().get());
		assertTrue(entity.getGeometry() instanceof StandardRectangle);

		// Passing the existing entity opens it for editing: the spinner shows its 3e7. After the
		// role is switched to an external load and the geometry to a point, OK leaves one entity,
		// the same instance, with both parts replaced.
		wizard = new AloneEntityWizard(this.container, entity, new StandardMaterial(), new StandardRectangle());
		wizard.setWizardMenu(new RoleAndGeometryEntityWizardMenu(wizard));
		List<JComboBox> comboBoxes = components(wizard, JComboBox.class);
		assertEquals(3e7, components(wizard, JSpinner.class).get(0).getValue());
		comboBoxes.get(0).setSelectedItem(Resource.getLabel("charge_exterieure"));
		comboBoxes.get(1).setSelectedItem(Resource.getLabel("point"));
		click(wizard, "ok");
		assertEquals(1, this.entities.count());
		assertSame(entity, this.entities.get(0));
		assertTrue(entity.getRole() instanceof StandardExternalLoad && entity.getGeometry() instanceof StandardPoint);

		wizard = new AloneEntityWizard(this.container, null, new StandardMaterial(), new StandardRectangle());
		wizard.setWizardMenu(new RoleAndGeometryEntityWizardMenu(wizard));
		// Cancel on a fresh wizard adds nothing, so the count stays 1.
		click(wizard, "annuler");
		assertEquals(1, this.entities.count());
	}

	@Test
	void aRectangleLayoutOfTwoByThreeMakesSixPoints() {
		// StandardPoint::new supplies the geometry for the points of the layout.
		GroupEntityWizard wizard = new GroupEntityWizard(this.container, null, StandardPoint::new);
		wizard.setWizardMenu(new GroupWizardMenu(wizard));
		RectangleGroupPropertyPanel page = components(wizard, RectangleGroupPropertyPanel.class).get(0);
		List<JSpinner> spinners = components(page, JSpinner.class); // x, y, width, height, orientation, N, M
		// A width of 4 with N = 2 and M = 3 gives 2 × 3 = 6 points, and the test expects the
		// second one at x = 4, the far side of the width.
		spinners.get(2).setValue(4.0);
		spinners.get(5).setValue(2.0);
		spinners.get(6).setValue(3.0);
		click(wizard, "ok");
		GroupEntity group = (GroupEntity) this.entities.get(0);
		assertEquals(6, group.getAloneEntities().size());
		// The group gets a StandardMaterial role although no role page was touched.
		assertTrue(group.getRole() instanceof StandardMaterial);
		assertEquals(4.0, ((StandardPoint) group.getAloneEntities().get(1).getGeometry()).xProperty().get(), 1e-9);
	}

	private static void click(Container root, String labelKey) {
		// Presses the first button, depth-first, whose text is the label of labelKey; get() throws
		// NoSuchElementException when there is none.
		components(root, AbstractButton.class).stream().filter(b -> Resource.getLabel(labelKey).equals(b.getText())).findFirst().get().doClick();
	}

	/**
	 * Collects every component of the given type below root in depth-first pre-order, excluding
	 * root itself; a match is still searched for nested matches.
	 */
	private static <T> List<T> components(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(components((Container) component, type));
		}
		return found;
	}
}
