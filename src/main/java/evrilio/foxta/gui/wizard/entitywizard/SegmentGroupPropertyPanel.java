/*
 * Collects the two end points of a segment and a point count for a segment group. Each of the five
 * rows pairs a resource label with a spinner. getOutput turns the spinners into a new
 * SegmentGroupGeometryWizard, truncating the count to int, and initializePanel does the reverse
 * for an existing one. Spinner values stay Double throughout, which the casts in both methods rely
 * on.
 */
package evrilio.foxta.gui.wizard.entitywizard;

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
import evrilio.foxta.business.entity.group.SegmentGroupGeometryWizard;

public class SegmentGroupPropertyPanel extends AbstractContentPanel<GroupGeometryWizard>
{
	private final PJSpinner	x1Spinner;
	private final PJSpinner	y1Spinner;
	private final PJSpinner	x2Spinner;
	private final PJSpinner	y2Spinner;
	private final PJSpinner	nSpinner;

	public SegmentGroupPropertyPanel()
	{
		super(new BorderLayout());

		/*
		 *          X1 : point coordonnee x1 du segment (m)
		 *          Y1 : point coordonnee y1 du segment (m)
		 *          X2 : point coordonnee x2 du segment (m)
		 *          Y2 : point coordonnee y2 du segment (m)
		 */
		// main panel
		JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		this.add(mainPanel);

		// A single initialValue of 0.0 is shared by all five spinners, so every field starts at
		// zero, the point count included.
		double initialValue = 0.0;
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x1_m_tooltip")));
		x1Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(x1Spinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y1_m_tooltip")));
		y1Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(y1Spinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x2_m_tooltip")));
		x2Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(x2Spinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y2_m_tooltip")));
		y2Spinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(y2Spinner);

		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("nombre_points_segment")));
		// The count spinner takes whole steps from 0 to 360; a count of 0 is accepted here and
		// passed on unchanged.
		nSpinner = createSpinnerNum(initialValue, 0.0, 360.0, 1.0, 80, INTEGER_FORMATTER);
		panel.add(nSpinner);

	}

	@Override
	public GroupGeometryWizard getOutput()
	{
		// A new wizard object is made on each call, and the panel keeps no reference to it.
		SegmentGroupGeometryWizard property = new SegmentGroupGeometryWizard();
		property.x1Property().set((double) x1Spinner.getValue());
		property.y1Property().set((double) y1Spinner.getValue());
		property.x2Property().set((double) x2Spinner.getValue());
		property.y2Property().set((double) y2Spinner.getValue());
		// The value is unboxed as a double and then truncated to int, e.g. 25.0 becomes 25.
		property.nProperty().set((int)(double) nSpinner.getValue());
		return property;
	}

	@Override
	public void initializePanel(GroupGeometryWizard property)
	{
		// Only a SegmentGroupGeometryWizard is loaded; other subtypes and null leave the spinners
		// untouched.
		if (property instanceof SegmentGroupGeometryWizard) {
			x1Spinner.setValue(((SegmentGroupGeometryWizard) property).x1Property().get());
			y1Spinner.setValue(((SegmentGroupGeometryWizard) property).y1Property().get());
			x2Spinner.setValue(((SegmentGroupGeometryWizard) property).x2Property().get());
			y2Spinner.setValue(((SegmentGroupGeometryWizard) property).y2Property().get());
			// The int count is widened to double so that the spinner receives a Double, which
			// getOutput's (double) cast requires.
			nSpinner.setValue((double) ((SegmentGroupGeometryWizard) property).nProperty().get());
		}
	}
}
