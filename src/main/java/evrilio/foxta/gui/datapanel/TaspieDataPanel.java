package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.SettlementCurve;
import evrilio.foxta.business.foxtaobject.StandardSubdivisioning;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.gui.tablemodel.TaspieNegativeFrictionTableModel;
import evrilio.foxta.gui.wizard.TasiriWizard;

/**
 * Taspie input: the negative friction of each soil layer, and the stability assistant, whose last state the
 * variant keeps to open it again as it was left.
 */
public class TaspieDataPanel extends AbstractDataPanel<TaspieVariant> {

	private final JCheckBox negativeFrictionCheckBox = new JCheckBox( Resource.getLabel( "frottement_negatif" ) );

	private final TaspieNegativeFrictionTableModel negativeFrictionModel;

	private final StandardSubdivisioning subdivisioning;

	private final SettlementCurve settlementCurve = new SettlementCurve();

	public TaspieDataPanel( TaspieVariant variant ) {
		super( Resource.getLabel( "donnees" ), variant );
		this.subdivisioning = new StandardSubdivisioning( variant.getPile() );
		this.setLayout( new BorderLayout() );
		this.negativeFrictionModel = new TaspieNegativeFrictionTableModel( variant );
		XTable negativeFrictionTable = new XTable( this.negativeFrictionModel );
		negativeFrictionTable.setDefaultRenderer( Double.class, new ColumnedFormattedRenderer( this.negativeFrictionModel ) );
		negativeFrictionTable.setDefaultEditor( QsnMode.class, new DefaultCellEditor( new JComboBox<>( QsnMode.values() ) ) );
		this.add( this.negativeFrictionCheckBox, BorderLayout.NORTH );
		this.add( new JScrollPane( negativeFrictionTable ), BorderLayout.CENTER );
		JButton tasiriButton = new JButton( Resource.getLabel( "assistant_stabilite" ) );
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttonPanel.add( tasiriButton );
		this.add( buttonPanel, BorderLayout.SOUTH );

		this.negativeFrictionCheckBox.addActionListener( event -> {
			variant.setNegativeFrictionActive( this.negativeFrictionCheckBox.isSelected() );
			notifyInputPanel();
		} );
		this.negativeFrictionModel.addTableModelListener( event -> notifyInputPanel() );
		tasiriButton.addActionListener( event -> {
			TasiriWizard tasiriWizard = new TasiriWizard( variant, variant.getTasiriWizardData() );
			tasiriWizard.setVisible( true );
			variant.setTasiriWizardData( tasiriWizard.getTasiriWizardData() );
		} );
		updateDataPanel();
	}

	public void updateDataPanel() {
		this.negativeFrictionCheckBox.setSelected( this.variant.isNegativeFrictionActive() );
		this.negativeFrictionModel.fireTableDataChanged();
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<ViewType>().add2( ViewType.GLOBAL_FRONT_REAL_VIEW );
	}

	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo( ViewType viewType, VisibilityProvider visibilityProvider ) {
		Terrain terrain = this.variant.getTerrain();
		return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType( CoordinateSystemInfo.CoordinateSystemType.VERTICAL )
				.setHorizontalCoordinateSystemType( CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A )
				.setVerticalCoordinateSystemType( CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS ).setHorizontalLabel( "X" ).setVerticalLabel( "Z" )
				.setGraphicalBounds( new DefaultGraphicalBounds( 35 / 15.0, 225 / 15.0, terrain.isEmpty() ? terrain.getReferenceCotation() - 1
						: terrain.getCotationAt( terrain.getSoilLayerCount() - 1 ), terrain.getReferenceCotation() ) ).build();
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities( ViewType viewType ) {
		return new SmartList<FoxtaObjectVisibility>().add2( new DefaultFoxtaObjectVisibility( this.subdivisioning, true ) )
				.add2( new DefaultFoxtaObjectVisibility( this.settlementCurve, true ) );
	}
}
