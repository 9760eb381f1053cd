/*
 * Builds a form of seven labelled number spinners for a rectangular group of points: X and Y
 * position, width, height, orientation and two point counts held in the spinners named n and m.
 * The constructor puts each label and its spinner side by side in one row of a seven-row grid, and
 * every spinner starts at zero. initializePanel copies an existing RectangleGroupGeometryWizard
 * into the spinners, and getOutput reads them back into a new one. A caller can therefore load a
 * group, let the user edit it, and then collect the result, with the spinners holding Double
 * values throughout.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.INTEGER_FORMATTER;
import static evrilio.common.GUIFactory.createSpinnerNum;
import static evrilio.common.Resource.getLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory.PJSpinner;
import evrilio.foxta.business.entity.group.GroupGeometryWizard;
import evrilio.foxta.business.entity.group.RectangleGroupGeometryWizard;

public class RectangleGroupPropertyPanel extends AbstractContentPanel<GroupGeometryWizard>
{
	/**
	 * The seven spinners are the panel's only state; the constructor assigns each one once, and
	 * getOutput and initializePanel read and write them directly.
	 */
	private final PJSpinner			xSpinner;
	private final PJSpinner			ySpinner;
	private final PJSpinner			widthSpinner;
	private final PJSpinner			heightSpinner;
	private final PJSpinner			orientationSpinner;
	private final PJSpinner			mSpinner;
	private final PJSpinner			nSpinner;

	public RectangleGroupPropertyPanel()
	{
		super(new BorderLayout());

		/*
		 *         X: point coordonnee x du groupe (m)
		 *         Y: point coordonnee y du groupe (m)
		 *    Largeur: longueur de la geometrie (m)
		 *    Hauteur: epaisseur de la geometrie (m)
		 *Orientation: orientation de la geometrie (degrees)
		 *   Points N: Nombre de points horizontaux
		 *   Points M: Nombre de points verticaux
		 */
		// main panel
		JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		// The grid has seven rows, one per field, with 20 px of vertical gap between them; each
		// row is itself a one-by-two grid of label and spinner with a 10 px horizontal gap.
		this.add(mainPanel);

		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x_m_tooltip")));
		double initialValue = 0.0;
		// Position spinners run from -1e100 to 1e100, so in practice any coordinate is accepted;
		// each arrow click steps by 0.5 and the value is shown with DECIMAL_FORMATTER_000.
		xSpinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(xSpinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y_m_tooltip")));
		initialValue = 0.0;
		ySpinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(ySpinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("largeur_m_tooltip")));
		initialValue = 0.0;
		// Width and height have a lower bound of 0.0, so the spinner cannot produce a negative
		// size.
		widthSpinner = createSpinnerNum(initialValue, 0.0, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(widthSpinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("hauteur_m_tooltip")));
		initialValue = 0.0;
		heightSpinner = createSpinnerNum(initialValue, 0.0, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(heightSpinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("orientation_deg_tooltip")));
		initialValue = 0.0;
		// Orientation is bounded to -360 through 360 and steps by whole units, allowing up to a
		// full turn in either direction.
		orientationSpinner = createSpinnerNum(initialValue, -360.0, 360.0, 1.0, 80, DECIMAL_FORMATTER_0);
		panel.add(orientationSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("nombre_points_largeur")));
		initialValue = 0.0;
		// Point counts are kept in double spinners bounded to 0 through 360, with step 1.0 and
		// INTEGER_FORMATTER; they become int only in getOutput.
		nSpinner = createSpinnerNum(initialValue, 0.0, 360.0, 1.0, 80, INTEGER_FORMATTER);
		panel.add(nSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("nombre_points_hauteur")));
		initialValue = 0.0;
		mSpinner = createSpinnerNum(initialValue, 0.0, 360.0, 1.0, 80, INTEGER_FORMATTER);
		panel.add(mSpinner);

	}

	@Override
	public GroupGeometryWizard getOutput()
	{
		// A fresh object is built on every call, so later spinner edits do not reach a result that
		// was already returned.
		RectangleGroupGeometryWizard property = new RectangleGroupGeometryWizard();
		// Each (double) cast unboxes the spinner value and needs it to be a Double; any other type
		// throws ClassCastException.
		property.xProperty().set((double) xSpinner.getValue());
		property.yProperty().set((double) ySpinner.getValue());
		property.widthProperty().set((double) widthSpinner.getValue());
		property.heightProperty().set((double) heightSpinner.getValue());
		property.orientationProperty().set((double) orientationSpinner.getValue());
		// The double cast unboxes the spinner's Double, and the int cast then truncates toward
		// zero, e.g. 12.0 gives 12 and 12.7 would also give 12.
		property.nProperty().set((int)(double) nSpinner.getValue());
		property.mProperty().set((int)(double) mSpinner.getValue());
		return property;
	}

	@Override
	public void initializePanel(GroupGeometryWizard property)
	{
		// Any other GroupGeometryWizard subtype, or null, fails the instanceof test and leaves the
		// spinners as they were.
		if (property instanceof RectangleGroupGeometryWizard) {
			xSpinner.setValue(((RectangleGroupGeometryWizard) property).xProperty().get());
			ySpinner.setValue(((RectangleGroupGeometryWizard) property).yProperty().get());
			widthSpinner.setValue(((RectangleGroupGeometryWizard) property).widthProperty().get());
			heightSpinner.setValue(((RectangleGroupGeometryWizard) property).heightProperty().get());
			orientationSpinner.setValue(((RectangleGroupGeometryWizard) property).orientationProperty().get());
			// Widening the int count to double makes it box as a Double rather than an Integer,
			// which matches the value that getOutput casts back with (double).
			nSpinner.setValue((double) ((RectangleGroupGeometryWizard) property).nProperty().get());
			mSpinner.setValue((double) ((RectangleGroupGeometryWizard) property).mProperty().get());
		}
	}
}
