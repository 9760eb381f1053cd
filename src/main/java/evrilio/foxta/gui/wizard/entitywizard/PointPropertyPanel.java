/*
 * Edits a point geometry through two unbounded coordinate spinners that step by 0.5.
 * initializePanel copies x and y from an existing Point, and getOutput builds a new StandardPoint
 * from the spinners, leaving the initial geometry unchanged.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Point;
import evrilio.foxta.business.entity.geometry.StandardPoint;

public class PointPropertyPanel extends AbstractContentPanel<Geometry>
{
	private final GUIFactory.PJSpinner xSpinner, ySpinner;
	
	public PointPropertyPanel() 
	{
		super(new BorderLayout());
		
		// With two rows and a row count of 7, GridLayout uses one column and leaves five rows
		// empty, so these rows keep the height used by the other geometry pages.
		final JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		add(mainPanel);
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(Resource.getLabel("x_m_tooltip")));
		xSpinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panel.add(xSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(Resource.getLabel("y_m_tooltip")));
		ySpinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panel.add(ySpinner);
	}

	@Override
	public Geometry getOutput()
	{
		final Point point = new StandardPoint();
		point.xProperty().set((double) xSpinner.getValue());
		point.yProperty().set((double) ySpinner.getValue());
		return point;
	}

	@Override
	public void initializePanel(final Geometry currentGeometry)
	{
		// Null or non-Point geometry leaves both values as they are.
		if(currentGeometry instanceof Point)
		{
			xSpinner.setValue(((Point) currentGeometry).xProperty().get());
			ySpinner.setValue(((Point) currentGeometry).yProperty().get());
		}	
	}
}
