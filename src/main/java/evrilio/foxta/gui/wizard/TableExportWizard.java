package evrilio.foxta.gui.wizard;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.Tools;

/**
 * Exports the content of tables, as shown, in tab-separated text: to the clipboard or to a file.
 */
public class TableExportWizard extends Wizard {

	private final String text;

	/**
	 * @param title label key or text already translated
	 * @param unknown false at every call; its meaning is not known
	 */
	public TableExportWizard( String title, boolean unknown, JComponent[] components ) {
		super( Resource.getLabel( title ), true );
		this.text = toText( components );
		JButton copyButton = new JButton( Resource.getLabel( "copier" ) );
		copyButton.addActionListener( event -> {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( this.text ), null );
			this.dispose();
		} );
		JButton saveButton = new JButton( Resource.getLabel( "enregistrer_sous" ) + "..." );
		saveButton.addActionListener( event -> this.save( this.getTitle() ) );
		JButton cancelButton = new JButton( Resource.getLabel( "annuler" ) );
		cancelButton.addActionListener( event -> this.dispose() );
		JPanel panel = new JPanel();
		panel.add( copyButton );
		panel.add( saveButton );
		panel.add( cancelButton );
		this.getContentPane().add( panel );
		this.pack();
		this.setLocationRelativeTo( this.getOwner() );
		this.setVisible( true );
	}

	private void save( String name ) {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile( new File( name + ".txt" ) );
		if ( chooser.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION ) {
			return;
		}
		try ( PrintWriter writer = new PrintWriter( chooser.getSelectedFile(), StandardCharsets.UTF_8 ) ) {
			writer.print( this.text );
			this.dispose();
		} catch ( Exception e ) {
			Common.getLogger().error( e, this );
		}
	}

	/**
	 * The tables one after the other, a blank line between them: the column names, then each row as rendered.
	 */
	static String toText( JComponent[] components ) {
		StringBuilder builder = new StringBuilder();
		for ( JComponent component : components ) {
			if ( !( component instanceof JTable ) ) {
				continue;
			}
			JTable table = (JTable) component;
			if ( builder.length() > 0 ) {
				builder.append( '\n' );
			}
			for ( int c = 0; c < table.getColumnCount(); c++ ) {
				builder.append( c > 0 ? "\t" : "" ).append( Tools.convertToPretty( table.getColumnName( c ) ) );
			}
			builder.append( '\n' );
			for ( int r = 0; r < table.getRowCount(); r++ ) {
				for ( int c = 0; c < table.getColumnCount(); c++ ) {
					Component renderer = table.prepareRenderer( table.getCellRenderer( r, c ), r, c );
					builder.append( c > 0 ? "\t" : "" )
							.append( renderer instanceof JLabel ? ( (JLabel) renderer ).getText() : String.valueOf( table.getValueAt( r, c ) ) );
				}
				builder.append( '\n' );
			}
		}
		return builder.toString();
	}
}
