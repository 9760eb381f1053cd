/*
 * Edits a four-corner quadrilateral geometry through eight coordinate spinners, one x and one y
 * per corner, all unbounded and stepping by 0.5. initializePanel copies every corner of an
 * existing Quadrilateral into the spinners, and getOutput builds a new StandardQuadrilateral from
 * them in corner order 1 to 4. Corner order and shape pass through as entered, since crossing
 * sides and repeated corners are not checked here.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Quadrilateral;
import evrilio.foxta.business.entity.geometry.StandardQuadrilateral;

public class QuadrilateralPropertyPanel extends AbstractContentPanel<Geometry>
{
	private final GUIFactory.PJSpinner x1Spinner, y1Spinner, x2Spinner, y2Spinner, x3Spinner, y3Spinner, x4Spinner, y4Spinner;
	
	public QuadrilateralPropertyPanel() 
	{
		super(new BorderLayout());
		
		JPanel pan;
		// Eight rows are added to a 7-row GridLayout, which then computes (8 + 7 - 1) / 7 = 2
		// columns and fills row by row: x1 and y1 share the first row, x2 and y2 the second, and
		// so on through x4 and y4 in the fourth, leaving three empty rows. Dropping one field (7
		// components) would collapse the grid to a single column.
		final JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		add(mainPanel);

		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		pan.add(new JLabel(Resource.getLabel("x1_m_tooltip")));
		x1Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(x1Spinner);
		// The row is added after it is filled; the order of the mainPanel.add calls, not when a
		// row is filled, decides its grid cell.
		mainPanel.add(pan);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		// This empty border, 13 pixels on the left and 3 on the right, is applied to every y cell,
		// which sits in the second column, so it spaces that cell from the x cell beside it.
		pan.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 3));
		pan.add(new JLabel(Resource.getLabel("y1_m_tooltip")));
		y1Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(y1Spinner);
		mainPanel.add(pan);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("x2_m_tooltip")));
		x2Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(x2Spinner);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		pan.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 3));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("y2_m_tooltip")));
		y2Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(y2Spinner);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("x3_m_tooltip")));
		x3Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(x3Spinner);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		pan.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 3));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("y3_m_tooltip")));
		y3Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(y3Spinner);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("x4_m_tooltip")));
		x4Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(x4Spinner);
		
		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		pan.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 3));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("y4_m_tooltip")));
		y4Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(y4Spinner);
	}

	@Override
	public Geometry getOutput()
	{
		// Each call returns a new object, and every spinner value must be a Double for the
		// unboxing cast to succeed.
		final Quadrilateral quadrilateral = new StandardQuadrilateral();
		quadrilateral.x1Property().set((double) x1Spinner.getValue());
		quadrilateral.y1Property().set((double) y1Spinner.getValue());
		quadrilateral.x2Property().set((double) x2Spinner.getValue());
		quadrilateral.y2Property().set((double) y2Spinner.getValue());
		quadrilateral.x3Property().set((double) x3Spinner.getValue());
		quadrilateral.y3Property().set((double) y3Spinner.getValue());
		quadrilateral.x4Property().set((double) x4Spinner.getValue());
		quadrilateral.y4Property().set((double) y4Spinner.getValue());
		return quadrilateral;
	}

	@Override
	public void initializePanel(final Geometry currentGeometry)
	{
		// Any other geometry, or null, is ignored and all eight spinners keep their values.
		if(currentGeometry instanceof Quadrilateral)
		{
			x1Spinner.setValue(((Quadrilateral) currentGeometry).x1Property().get());
			y1Spinner.setValue(((Quadrilateral) currentGeometry).y1Property().get());
			x2Spinner.setValue(((Quadrilateral) currentGeometry).x2Property().get());
			y2Spinner.setValue(((Quadrilateral) currentGeometry).y2Property().get());
			x3Spinner.setValue(((Quadrilateral) currentGeometry).x3Property().get());
			y3Spinner.setValue(((Quadrilateral) currentGeometry).y3Property().get());
			x4Spinner.setValue(((Quadrilateral) currentGeometry).x4Property().get());
			y4Spinner.setValue(((Quadrilateral) currentGeometry).y4Property().get());
		}
	}
}
