package evrilio.foxta.gui;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;

/**
 * Buttons under a table: add, delete, modify and delete all (the caller acts on them through the
 * action listener) and export (the panel writes the table to a tab-separated text file).
 */
public class ARMIEButtonsPanel extends JPanel {

	public final JButton addButton = new JButton(Resource.getLabel("ajouter"));
	public final JButton deleteButton = new JButton(Resource.getLabel("supprimer"));
	public final JButton modifyButton = new JButton(Resource.getLabel("modifier"));
	public final JButton deleteAllButton = new JButton(Resource.getLabel("supprimer_tout"));
	public final JButton exportButton = new JButton(Resource.getLabel("exporter") + "...");
	private JTable table;
	private String title;

	public ARMIEButtonsPanel(int axis, boolean importButton, boolean exportButton) {
		this(axis, importButton, exportButton, true, true);
	}

	/**
	 * @param axis BoxLayout axis (0 = in a row)
	 * @param importButton no table import is offered: must be false
	 * @param addDeleteButtons add, delete and delete all buttons
	 */
	public ARMIEButtonsPanel(int axis, boolean importButton, boolean exportButton, boolean addDeleteButtons, boolean modifyButton) {
		this.setLayout(new BoxLayout(this, axis));
		if (addDeleteButtons) {
			this.add(this.addButton);
			this.add(this.deleteButton);
		}
		if (modifyButton)
			this.add(this.modifyButton);
		if (addDeleteButtons)
			this.add(this.deleteAllButton);
		if (exportButton)
			this.add(this.exportButton);
		this.exportButton.addActionListener(event -> this.export());
	}

	public void setTable(JTable table, String title) {
		this.table = table;
		this.title = title;
	}

	public void setActionListener(ActionListener listener) {
		for (JButton button : new JButton[] { this.addButton, this.deleteButton, this.modifyButton, this.deleteAllButton })
			button.addActionListener(listener);
	}

	/** Has the add, delete and delete all buttons edit the rows of the table's model. */
	public void editRows(JTable table, DirectTableModel model) {
		setActionListener(event -> {
			if (event.getSource() == this.addButton)
				model.addDefaultRow();
			else if (event.getSource() == this.deleteButton && table.getSelectedRow() > -1)
				model.removeRow(table.getSelectedRow());
			else if (event.getSource() == this.deleteAllButton)
				model.removeAllRows();
		});
	}

	private void export() {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(this.title + ".txt"));
		if (this.table == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try (PrintWriter writer = new PrintWriter(chooser.getSelectedFile(), StandardCharsets.UTF_8)) {
			writer.println(this.title);
			for (int c = 0; c < this.table.getColumnCount(); c++)
				writer.print((c > 0 ? "\t" : "") + this.table.getColumnName(c));
			writer.println();
			for (int r = 0; r < this.table.getRowCount(); r++) {
				for (int c = 0; c < this.table.getColumnCount(); c++)
					writer.print((c > 0 ? "\t" : "") + this.table.getValueAt(r, c));
				writer.println();
			}
		} catch (Exception e) {
			Common.getLogger().error(e, this);
		}
	}
}
