package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import evrilio.common.Resource;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.wizard.LoadImportType;
import evrilio.foxta.gui.wizard.LoadWizardResult;
import evrilio.foxta.gui.wizard.TasseldoLoadWizard;

/**
 * Tasseldo loads: the distributed loads of the variant, the load assistant that adds some, and
 * their removal.
 */
public class TasseldoLoadsDataPanel extends AbstractDataPanel<TasseldoVariant> {

	private static final String[] COLUMN_KEYS = { "x_m", "y_m", "z_m", "longueur_m", "largeur_m", "orientation_deg", "charge_kpa" };

	private final AbstractTableModel loadModel;

	public TasseldoLoadsDataPanel( TasseldoVariant variant ) {
		super( Resource.getLabel( "charges" ), variant );
		this.setLayout( new BorderLayout() );
		this.loadModel = new AbstractTableModel() {
			public int getRowCount() {
				return TasseldoLoadsDataPanel.this.variant.getSoilDistributedLoads().size();
			}

			public int getColumnCount() {
				return COLUMN_KEYS.length;
			}

			public String getColumnName( int column ) {
				return Resource.getLabel( COLUMN_KEYS[column] );
			}

			public Object getValueAt( int row, int column ) {
				SoilDistributedLoad load = TasseldoLoadsDataPanel.this.variant.getSoilDistributedLoads().get( row );
				Object[] values = { load.getCoordinates().getX(), load.getCoordinates().getY(), load.getCoordinates().getZ(), load.getXLength(), load.getYWidth(),
						load.getOrientation(), load.getLoad() };
				return values[column];
			}
		};
		this.add( new JScrollPane( new JTable( this.loadModel ) ), BorderLayout.CENTER );

		JButton wizardButton = new JButton( Resource.getLabel( "assistant_charges" ) );
		JButton clearButton = new JButton( Resource.getLabel( "supprimer_charges" ) );
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttonPanel.add( wizardButton );
		buttonPanel.add( clearButton );
		this.add( buttonPanel, BorderLayout.SOUTH );

		wizardButton.addActionListener( event -> openLoadWizard() );
		clearButton.addActionListener( event -> {
			variant.clearLoads();
			updateDataPanel();
		} );
	}

	/** Opens the assistant; once it is closed, its loads are added unless it was cancelled. */
	private void openLoadWizard() {
		TasseldoLoadWizard wizard = new TasseldoLoadWizard();
		wizard.addWindowListener( new WindowAdapter() {
			public void windowClosed( WindowEvent e ) {
				applyWizardResult( wizard.getWizardResult() );
			}
		} );
		wizard.setVisible( true );
	}

	void applyWizardResult( LoadWizardResult result ) {
		if ( result.getImportType() == LoadImportType.SAVE ) {
			this.variant.addLoads( result.getRectangularLoads(), result.getTriangularLoads() );
			updateDataPanel();
		}
	}

	public void updateDataPanel() {
		this.loadModel.fireTableDataChanged();
		notifyInputPanel();
	}
}
