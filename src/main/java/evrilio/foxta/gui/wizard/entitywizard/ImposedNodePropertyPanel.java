/*
 * Edits the single elevation of an imposed-node role. initializePanel loads z from an existing
 * ImposedNode into one spinner, and getOutput wraps the spinner's value in a new
 * StandardImposedNode without touching the role it was initialized from.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.role.ImposedNode;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardImposedNode;

public class ImposedNodePropertyPanel extends AbstractContentPanel<Role> 
{
	private final GUIFactory.PJSpinner zSpinner;
	
	public ImposedNodePropertyPanel() 
	{
		super(new BorderLayout());
		
		// Seven grid rows for one spinner row keep that row at the same height as the rows on the
		// sibling panels that use this grid.
		final JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		add(mainPanel);
		
		JPanel pan = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(pan);
		pan.add(new JLabel(Resource.getLabel("cote_m_tasplaq_tooltip")));
		// Like the external load elevation, z may go negative. It steps by 0.5.
		zSpinner = GUIFactory.createSpinnerNum(0d, -1E100d, 1E100d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		pan.add(zSpinner);
	}

	@Override
	public Role getOutput()
	{
		final ImposedNode imposedNode = new StandardImposedNode();
		imposedNode.zProperty().set((double) zSpinner.getValue());
		return imposedNode;
	}

	@Override
	public void initializePanel(Role data)
	{
		// A null or non-ImposedNode role keeps the current z, so getOutput then returns that
		// value.
		if(data instanceof ImposedNode)
			zSpinner.setValue(((ImposedNode) data).zProperty().get());
	}
}
