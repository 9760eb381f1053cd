/*
 * Edits the density and elevation of an external-load role on a wizard page. initializePanel
 * copies an existing ExternalLoad's values into two spinners, and getOutput reads them back into a
 * new StandardExternalLoad, so the role passed to initializePanel is not modified in place.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardExternalLoad;

public class ExternalLoadPropertyPanel extends AbstractContentPanel<Role>
{
	private final GUIFactory.PJSpinner densitySpinner;
	private final GUIFactory.PJSpinner cotationSpinner;
	
	public ExternalLoadPropertyPanel()
	{
		super(new BorderLayout());
		
		// With a row count of 7 and only two rows added, GridLayout computes one column ((2 + 7 -
		// 1) / 7 = 1) and leaves five rows empty, so each row takes a seventh of the height
		// instead of stretching.
		final JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		add(mainPanel);
		
		JPanel pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("densite_kpa_tooltip")));
		densitySpinner = GUIFactory.createSpinnerNum(0d, 0d, 1E100d, 1d , 80, GUIFactory.DECIMAL_FORMATTER_00);
		pan.add(densitySpinner);

		pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("cote_m_tasplaq_tooltip")));
		// Like the imposed node elevation, the elevation may be negative.
		cotationSpinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 1d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(cotationSpinner);	
	}

	@Override
	public Role getOutput()
	{
		final ExternalLoad externalLoad = new StandardExternalLoad();
		// Casting the spinner's Object value to double unboxes it, so the spinner must hold a
		// Double.
		externalLoad.densityProperty().set((double) densitySpinner.getValue());
		externalLoad.zProperty().set((double) cotationSpinner.getValue());
		return externalLoad;
	}

	@Override
	public void initializePanel(Role currentRole)
	{
		// Any other role type, or null, leaves the spinners at their current values, which are 0
		// on a new panel.
		if(currentRole instanceof ExternalLoad)
		{
			densitySpinner.setValue(((ExternalLoad) currentRole).densityProperty().get());
			cotationSpinner.setValue(((ExternalLoad) currentRole).zProperty().get());					
		}		
	}
}
