package evrilio.foxta.gui.datapanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.wizard.GroupInfluenceableWizard;

/**
 * Groupie input tab: the calculation mode and the pile group, edited in GroupInfluenceableWizard.
 */
public class GroupieDataPanel extends AbstractDataPanel<GroupieVariant> {

	private final JCheckBox advancedModeCheckBox = new JCheckBox( Resource.getLabel( "mode_avance" ) );

	public GroupieDataPanel( GroupieVariant variant ) {
		super( Resource.getLabel( "groupe_de_pieux" ), variant );
		this.advancedModeCheckBox.addActionListener( e -> {
			variant.setAdvancedMode( this.advancedModeCheckBox.isSelected() );
			notifyInputPanel();
		} );
		JButton pilesGroupButton = GUIFactory.createButton( "groupe_de_pieux" );
		pilesGroupButton.addActionListener( e -> {
			new GroupInfluenceableWizard( SwingUtilities.getWindowAncestor( this ), variant );
			notifyInputPanel();
		} );
		add( GUIFactory.createPanel( this.advancedModeCheckBox, pilesGroupButton ) );
		updateDataPanel();
	}

	public void updateDataPanel() {
		this.advancedModeCheckBox.setSelected( this.variant.isAdvancedMode() );
	}
}
