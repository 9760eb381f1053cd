/*
 * Lets the user enter a spline as two end points and two control points, eight coordinates in all,
 * each in its own effectively unbounded spinner. The rows appear in this order: start point, first
 * control point, second control point, end point, which differs from the field order.
 * initializePanel copies a Spline's eight coordinates into the spinners, and getOutput writes them
 * into a new StandardSpline that it returns as a Geometry.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.createSpinnerNum;
import static evrilio.common.Resource.getLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory.PJSpinner;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Spline;
import evrilio.foxta.business.entity.geometry.StandardSpline;

public class SplinePropertyPanel extends AbstractContentPanel<Geometry>
{
	/**
	 * Each field is set once in the constructor; getOutput and initializePanel pair every spinner
	 * with the Spline property of the same name, so renaming one means changing both methods
	 * together.
	 */
	private final PJSpinner	x1Spinner;
	private final PJSpinner	y1Spinner;
	private final PJSpinner	x2Spinner;
	private final PJSpinner	y2Spinner;
	private final PJSpinner	controlX1Spinner;
	private final PJSpinner	controlY1Spinner;
	private final PJSpinner	controlX2Spinner;
	private final PJSpinner	controlY2Spinner;

	public SplinePropertyPanel()
	{
		super(new BorderLayout());

		/*
		* Interpolation
		* Segment fourni: [X1 Y1 X2 Y2 X1_control Y1_control X2_control Y2_control] (m)
		*/
		// main panel
		JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		// Nine components are added to this seven-row grid, eight field rows plus one empty panel,
		// so GridLayout computes (9 + 7 - 1) / 7 = 2 columns and lays the rows out side by side in
		// pairs.
		this.add(mainPanel);
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x1_m_tooltip")));
		double initialValue = 0.0;
		x1Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(x1Spinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y1_m_tooltip")));
		initialValue = 0.0;
		y1Spinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(y1Spinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		// The control-point rows sit between the start and end rows on screen, although getOutput
		// sets them after the end point.
		panel.add(new JLabel(getLabel("x1_controle_m_tooltip")));
		initialValue = 0.0;
		controlX1Spinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(controlX1Spinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y1_controle_m_tooltip")));
		initialValue = 0.0;
		controlY1Spinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(controlY1Spinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x2_controle_m_tooltip")));
		initialValue = 0.0;
		controlX2Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(controlX2Spinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y2_controle_m_tooltip")));
		initialValue = 0.0;
		controlY2Spinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(controlY2Spinner);
	
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x2_m_tooltip")));
		initialValue = 0.0;
		x2Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(x2Spinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y2_m_tooltip")));
		initialValue = 0.0;
		y2Spinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(y2Spinner);
		
		
		// This panel gets no label or spinner, so it only fills the ninth cell of the grid.
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);

	}

	@Override
	public Geometry getOutput()
	{
		// All eight spinner values are copied into a fresh StandardSpline; each (double) cast
		// expects the spinner to hold a Double.
		Spline spline = new StandardSpline();
		spline.x1Property().set((double) x1Spinner.getValue());
		spline.y1Property().set((double) y1Spinner.getValue());
		spline.x2Property().set((double) x2Spinner.getValue());
		spline.y2Property().set((double) y2Spinner.getValue());
		spline.controlX1Property().set((double) controlX1Spinner.getValue());
		spline.controlY1Property().set((double) controlY1Spinner.getValue());
		spline.controlX2Property().set((double) controlX2Spinner.getValue());
		spline.controlY2Property().set((double) controlY2Spinner.getValue());
		return spline;
	}

	@Override
	public void initializePanel(Geometry currentGeometry)
	{
		// Any geometry that is not a Spline, including null, is ignored and the spinners keep
		// their current values.
		if (currentGeometry instanceof Spline) {
			x1Spinner.setValue(((Spline) currentGeometry).x1Property().get());
			y1Spinner.setValue(((Spline) currentGeometry).y1Property().get());
			x2Spinner.setValue(((Spline) currentGeometry).x2Property().get());
			y2Spinner.setValue(((Spline) currentGeometry).y2Property().get());
			controlX1Spinner.setValue(((Spline) currentGeometry).controlX1Property().get());
			controlY1Spinner.setValue(((Spline) currentGeometry).controlY1Property().get());
			controlX2Spinner.setValue(((Spline) currentGeometry).controlX2Property().get());
			controlY2Spinner.setValue(((Spline) currentGeometry).controlY2Property().get());
		}
	}
}
