package evrilio.foxta.gui.datapanel;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.NormativeContext;

/**
 * Fondsup's input tab: the normative context of the variant.
 */
public class FondsupDataPanel extends AbstractDataPanel<FondsupVariant> {

	private final JComboBox<NormativeContext> normativeContextComboBox = new JComboBox<>( NormativeContext.values() );

	public FondsupDataPanel( FondsupVariant variant ) {
		super( Resource.getLabel( "contexte_normatif" ), variant );
		this.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		this.add( new JLabel( Resource.getLabel( "contexte_normatif" ) ) );
		this.add( this.normativeContextComboBox );
		this.updateDataPanel();
		this.normativeContextComboBox.addActionListener( event -> {
			this.variant.setNormativeContext( (NormativeContext) this.normativeContextComboBox.getSelectedItem() );
			this.notifyInputPanel();
		} );
	}

	public void updateDataPanel() {
		this.normativeContextComboBox.setSelectedItem( this.variant.getNormativeContext() );
	}
}
