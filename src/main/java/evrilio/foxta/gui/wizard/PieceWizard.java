/*
 * Builds and shows a dialog for editing the pieces of one soil layer. A combo box chooses the
 * layer, an editable table edits its pieces, and a chart beside the table plots them. Table edits,
 * button actions and layer changes each rebuild the chart's results from the layer currently
 * selected, so the chart follows the table. Switching layers swaps in a new table model, which
 * needs its own change listener.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.AdvancedTableEditor;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.PiecoefSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.SmartCellEditor;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.PieceTableModel;

public class PieceWizard extends Wizard
{
	private final GUIFactory.PJComboBox<SoilLayer> soilLayerComboBox;
	private final ChartPanel chartPanel;
	private final XTable table;
	private final JScrollPane tableScrollPane;
	private final ARMIEButtonsPanel tableButtons;

	public PieceWizard(PiecoefVariant variant, SoilLayer initialSoilLayer, PiecoefSoilAndPileDataPanel dataPanel )
	{
		super( MainFrame.getMainFrame(), Resource.getLabel( "" ), true );

		JPanel jContentPane = new JPanel( new BorderLayout( 10, 10 ) );
		jContentPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		setContentPane( jContentPane );

		// Init the combobox of the layers.
		var layers = variant.getTerrain()
							.getSoilLayers2()
							.stream()
							.toArray( SoilLayer[]::new );
		this.soilLayerComboBox = GUIFactory.createComboBox( layers );
		// Preselects the layer the caller asked for; the chart and table below both read the
		// selection, so this must come first.
		this.soilLayerComboBox.setSelectedItem2( initialSoilLayer );
		this.soilLayerComboBox.setPreferredSize( new Dimension( 500, 30 ) );

		jContentPane.add( this.soilLayerComboBox, BorderLayout.NORTH );

		// Init the chart panel.
		this.chartPanel = new ChartPanel( new PieceResults( this.soilLayerComboBox.getSelectedItem2() ) );
		this.chartPanel.setPreferredSize( new Dimension( 500, 500 ) );
		this.chartPanel.removeKeyLegend();
		jContentPane.add( this.chartPanel, BorderLayout.WEST );

		JPanel pieceTablePanel = new JPanel( new BorderLayout() );
		jContentPane.add( pieceTablePanel, BorderLayout.CENTER );

		// This model is for the initially selected layer; it is replaced when another layer is
		// picked.
		PieceTableModel pieceTableModel = new PieceTableModel( this.soilLayerComboBox.getSelectedItem2() );
		this.table = new XTable( pieceTableModel );
		// Any table change rebuilds the chart from the selected layer; this listener belongs to
		// this first model only.
		this.table.getModel().addTableModelListener( ( event ) ->
		{
			this.chartPanel.setResults( new PieceResults( this.soilLayerComboBox.getSelectedItem2() ) );
			repaint();
		} );

		this.tableScrollPane = new JScrollPane( this.table );
		this.tableScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		this.tableScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		pieceTablePanel.add( this.tableScrollPane, BorderLayout.CENTER );

		// Editable table...
		this.table.setDefaultRenderer( Integer.class, new FoxtaRenderer( JLabel.CENTER ) );
		this.table.setDefaultRenderer( Double.class, new ColumnedFormattedRenderer( pieceTableModel ) );
		SmartCellEditor smartCellEditor = new SmartCellEditor();
		this.table.setDefaultEditor( Integer.class, smartCellEditor );
		this.table.setDefaultEditor( Double.class, smartCellEditor );

		// Buttons for piece table...
		this.tableButtons = new ARMIEButtonsPanel( 0,
												   false,
												   true );
		this.tableButtons.setTable( this.table, Resource.getLabel( "table_paliers" ) );
		this.tableButtons.setActionListener( ( event ) ->
		{
			Object source = event.getSource();
			if( source == this.tableButtons.addButton )
			{
				this.table.getDirectTableModel().addDefaultRow();
			}
			else if( source == this.tableButtons.deleteButton )
			{
				// Delete does nothing when no row is selected, in which case getSelectedRow gives
				// -1.
				if( this.table.getSelectedRow() > -1 )
					this.table.getDirectTableModel().removeRow( this.table.getSelectedRow() );
			}
			else if( source == this.tableButtons.modifyButton )
			{
				new AdvancedTableEditor( MainFrame.getMainFrame(), this.table, dataPanel );
			}
			else if( source == this.tableButtons.deleteAllButton )
			{
				this.table.getDirectTableModel().removeAllRows();
			}

			// Runs after whichever button fired, so the chart is refreshed even when the table
			// raised no change event.
			this.chartPanel.setResults( new PieceResults( this.soilLayerComboBox.getSelectedItem2() ) );
			repaint();
		} );

		JPanel supportPanelForButtons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		supportPanelForButtons.add( this.tableButtons );
		pieceTablePanel.add( supportPanelForButtons, BorderLayout.SOUTH );

		this.soilLayerComboBox.addItemListener( ( event ) ->
		{
			// Just consider the item "selected".
			if( event.getStateChange() == ItemEvent.DESELECTED )
				return;

			// A fresh model replaces the old one, so the change listener is attached again below.
			// Without it, edits to the new layer would not refresh the chart.
			this.table.setModel( new PieceTableModel( this.soilLayerComboBox.getSelectedItem2() ) );
			this.table.getModel().addTableModelListener( ( modelEvent ) ->
			{
				this.chartPanel.setResults( new PieceResults( this.soilLayerComboBox.getSelectedItem2() ) );
				repaint();
			} );

			// Revalidates and repaints the scroll pane so the table is redrawn with the new
			// model's contents.
			this.tableScrollPane.revalidate();
			this.tableScrollPane.repaint();

			this.chartPanel.setResults( new PieceResults( this.soilLayerComboBox.getSelectedItem2() ) );
			repaint();
		} );

		JPanel directButtonsPanel = new JPanel();
		jContentPane.add( directButtonsPanel, BorderLayout.SOUTH );

		JButton closeButton = new JButton( Resource.getLabel( "fermer" ) );
		closeButton.addActionListener( ( event ) ->
		{
			dispose();
		} );
		directButtonsPanel.add( closeButton );

		// Size and position are set before the window is shown, which happens last, after all
		// components and listeners are in place.
		setSize( 1000, 800 );
		setLocationRelativeTo( MainFrame.getMainFrame() );
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

		setVisible( true );
	}
}
