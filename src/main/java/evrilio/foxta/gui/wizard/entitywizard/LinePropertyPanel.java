/*
 * Edits a two-point line geometry through four coordinate spinners, x1, y1, x2 and y2, each
 * unbounded in both directions and stepping by 0.5. initializePanel copies the coordinates of an
 * existing Line into the spinners, and getOutput builds a new StandardLine from them, so the page
 * never edits the geometry it was given. The two ends are not compared, so equal ends pass through
 * unchanged.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Line;
import evrilio.foxta.business.entity.geometry.StandardLine;

public class LinePropertyPanel extends AbstractContentPanel<Geometry>
{	
	private final GUIFactory.PJSpinner x1Spinner;
	private final GUIFactory.PJSpinner y1Spinner;
	private final GUIFactory.PJSpinner x2Spinner;
	private final GUIFactory.PJSpinner y2Spinner;
	
	public LinePropertyPanel() 
	{
		super(new BorderLayout());
		
		JPanel panCoord;
		// Four rows in a 7-row GridLayout give one column ((4 + 7 - 1) / 7 = 1) and leave three
		// empty rows at the bottom.
		final JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		add(mainPanel);
		
		panCoord = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panCoord);
		panCoord.add(new JLabel(Resource.getLabel("x1_m_tooltip")));
		x1Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panCoord.add(x1Spinner);
		
		panCoord = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panCoord);
		panCoord.add(new JLabel(Resource.getLabel("y1_m_tooltip")));
		y1Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panCoord.add(y1Spinner);
		
		panCoord = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panCoord);
		panCoord.add(new JLabel(Resource.getLabel("x2_m_tooltip")));
		x2Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panCoord.add(x2Spinner);
		
		panCoord = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panCoord);
		panCoord.add(new JLabel(Resource.getLabel("y2_m_tooltip")));
		y2Spinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panCoord.add(y2Spinner);
	}

	@Override
	public Geometry getOutput()
	{
		// Each call returns a fresh StandardLine, and the cast of each spinner value to double
		// requires that value to be a Double.
		final Line line = new StandardLine();
		line.x1Property().set((double) x1Spinner.getValue());
		line.y1Property().set((double) y1Spinner.getValue());
		line.x2Property().set((double) x2Spinner.getValue());
		line.y2Property().set((double) y2Spinner.getValue());
		return line;
	}

	@Override
	public void initializePanel(final Geometry currentGeometry)
	{
		// Non-Line geometry, or null, is ignored and the spinners keep their values.
		if(currentGeometry instanceof Line)
		{
			x1Spinner.setValue(((Line) currentGeometry).x1Property().get());
			y1Spinner.setValue(((Line) currentGeometry).y1Property().get());
			y2Spinner.setValue(((Line) currentGeometry).y2Property().get());
			x2Spinner.setValue(((Line) currentGeometry).x2Property().get());
		}
	}
}
