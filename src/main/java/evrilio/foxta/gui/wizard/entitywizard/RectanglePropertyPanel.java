/*
 * Shows five labelled number spinners (X, Y, width, height and orientation) for editing a single
 * rectangle geometry. The constructor creates them at zero. initializePanel copies a Rectangle's
 * properties into them, and getOutput reads them into a new StandardRectangle that it returns as a
 * Geometry. The rows, ranges and formatters are the same as the first five rows of
 * RectangleGroupPropertyPanel.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_0;
import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.createSpinnerNum;
import static evrilio.common.Resource.getLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory.PJSpinner;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Rectangle;
import evrilio.foxta.business.entity.geometry.StandardRectangle;

public class RectanglePropertyPanel extends AbstractContentPanel<Geometry>
{
	private final PJSpinner			xSpinner;
	private final PJSpinner			ySpinner;
	private final PJSpinner			widthSpinner;
	private final PJSpinner			heightSpinner;
	private final PJSpinner			orientationSpinner;

	public RectanglePropertyPanel()
	{
		super(new BorderLayout());

		/*
		 *         X: point coordonnee x du rectangle (m)
		 *         Y: point coordonnee y du rectangle (m)
		 *    Largeur: longueur de la geometrie (m)
		 *    Hauteur: epaisseur de la geometrie (m)
		 *Orientation: orientation de la geometrie (degrees)
		 */
		// main panel
		JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		// The grid keeps seven rows although only five are filled, so the last two rows stay empty
		// and each row gets one seventh of the height.
		this.add(mainPanel);
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x_m_tooltip")));
		double initialValue = 0.0;
		// A range of -1e100 to 1e100 leaves coordinates effectively unbounded, and the 0.5 step
		// means one arrow click moves by half a metre.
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
		// A 0.0 lower bound stops width and height from going negative through the spinner.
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
		// Orientation uses whole-unit steps within -360 to 360 and is shown with
		// DECIMAL_FORMATTER_0 rather than the formatter used for lengths.
		orientationSpinner = createSpinnerNum(initialValue, -360.0, 360.0, 1.0, 80, DECIMAL_FORMATTER_0);
		panel.add(orientationSpinner);

	}

	@Override
	public Geometry getOutput()
	{
		// Each call returns a new StandardRectangle through the Rectangle interface; the (double)
		// casts below need every spinner value to be a Double, otherwise a ClassCastException is
		// thrown.
		Rectangle rectangle = new StandardRectangle();
		rectangle.xProperty().set((double) xSpinner.getValue());
		rectangle.yProperty().set((double) ySpinner.getValue());
		rectangle.widthProperty().set((double) widthSpinner.getValue());
		rectangle.heightProperty().set((double) heightSpinner.getValue());
		rectangle.orientationProperty().set((double) orientationSpinner.getValue());
		return rectangle;
	}

	@Override
	public void initializePanel(Geometry currentGeometry)
	{
		// Only a Rectangle is copied; null or a different geometry leaves the spinners unchanged,
		// so they keep their earlier values or the zero defaults.
		if (currentGeometry instanceof Rectangle) {
			xSpinner.setValue(((Rectangle) currentGeometry).xProperty().get());
			ySpinner.setValue(((Rectangle) currentGeometry).yProperty().get());
			widthSpinner.setValue(((Rectangle) currentGeometry).widthProperty().get());
			heightSpinner.setValue(((Rectangle) currentGeometry).heightProperty().get());
			orientationSpinner.setValue(((Rectangle) currentGeometry).orientationProperty().get());
		}
	}
}
