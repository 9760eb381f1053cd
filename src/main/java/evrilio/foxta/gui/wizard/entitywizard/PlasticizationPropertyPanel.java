/*
 * Shows a plasticization role page that has no editable fields: a bold italic, centred message
 * from the plastification_aucun_interet resource key sits at the bottom, and getOutput returns a
 * new StandardPlasticization on every call.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import evrilio.common.Resource;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardPlasticization;

public class PlasticizationPropertyPanel extends AbstractEmptyContentPanel<Role>
{	
	public PlasticizationPropertyPanel() 
	{
		super(new BorderLayout());
		final JLabel uselessIndication = new JLabel();
		uselessIndication.setForeground(Color.BLACK);
		uselessIndication.setText(Resource.getLabel("plastification_aucun_interet"));
		uselessIndication.setFont(uselessIndication.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		uselessIndication.setHorizontalAlignment(JLabel.CENTER);
		uselessIndication.setVerticalAlignment(JLabel.CENTER);
		add(uselessIndication, BorderLayout.SOUTH);
	}

	@Override
	public Role getOutput()
	{
		// No panel state is read, so what was shown never affects the returned role.
		return new StandardPlasticization();
	}

}
