/*
 * Reads the clipboard text and previews each non-blank line in a read-only table whose first
 * column is the line's number; Import then turns the text into objects through importRows. The
 * preview only formats cells with each column's field worker, while importRows does the actual
 * creation. So a line with too few cells still appears in the preview but is rejected on import.
 * The constructor shows the dialog itself.
 */
package evrilio.foxta.gui.wizard.importwizard;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.foxta.gui.wizard.Wizard;

/**
 * Modal import of the clipboard's tab-separated rows: a preview of the cells as they will be read, then one
 * object per row, each cell set by the field worker of its column. Rows without one cell per field are left out
 * and reported.
 */
public class ClipboardImportWizard<T> extends Wizard {

	public ClipboardImportWizard(ImportWorker<T> importWorker) {
		super(Resource.getLabel("importer_presse_papiers"), true);
		// If the clipboard holds no text, the empty string splits into one blank line, so the
		// preview stays empty and Import stays disabled.
		String text = "";
		try {
			text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			// nothing readable as text on the clipboard: nothing to import
		}
		final String clipboardText = text;
		Sequence<FieldWorker<T>> fieldWorkers = importWorker.getFieldWorkers();
		DefaultTableModel previewModel = new DefaultTableModel(0, fieldWorkers.size() + 1) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		Object[] columnNames = new Object[fieldWorkers.size() + 1];
		columnNames[0] = Resource.getLabel("ligne");
		for (int j = 0; j < fieldWorkers.size(); j++) {
			columnNames[j + 1] = fieldWorkers.get(j).getName();
		}
		previewModel.setColumnIdentifiers(columnNames);
		// Blank lines still count in the numbering, so a line's preview number matches the number
		// given in its malformed-line message.
		String[] lines = clipboardText.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			// The -1 limit keeps trailing empty cells, so a line ending in a tab still counts its
			// last empty cell; for example "a\tb\t" gives three cells.
			String[] cells = lines[i].split("\t", -1);
			Object[] previewRow = new Object[fieldWorkers.size() + 1];
			previewRow[0] = i + 1;
			for (int j = 0; j < fieldWorkers.size() && j < cells.length; j++) {
				previewRow[j + 1] = fieldWorkers.get(j).formatValue(cells[j]);
			}
			if (!lines[i].isBlank()) {
				previewModel.addRow(previewRow);
			}
		}
		JCheckBox removeCheckBox = new JCheckBox(Resource.getLabel("remplacer_existants"), true);
		JButton importButton = new JButton(Resource.getLabel("importer"));
		importButton.setEnabled(previewModel.getRowCount() > 0);
		importButton.addActionListener(event -> {
			// Existing objects are removed only when some exist and the box is ticked, and the box
			// is shown only in that case.
			ImportReport importReport = importRows(importWorker, clipboardText, importWorker.objectsExist() && removeCheckBox.isSelected());
			this.dispose();
			if (!importReport.getImportMessages().isEmpty()) {
				JOptionPane.showMessageDialog(this.getOwner(), importReport.getImportMessages().stream().map(ImportMessage::getMessage).collect(Collectors.joining("\n")),
						Resource.getLabel("importer"), JOptionPane.WARNING_MESSAGE);
			}
		});
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(event -> this.dispose());
		JPanel buttonPanel = new JPanel();
		if (importWorker.objectsExist()) {
			buttonPanel.add(removeCheckBox);
		}
		buttonPanel.add(importButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(new JScrollPane(new JTable(previewModel)), BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.setSize(600, 400);
		this.setLocationRelativeTo(this.getOwner());
		this.setVisible(true);
	}

	/**
	 * Imports the non-blank lines of the text; a line without exactly one cell per field, or that a field
	 * worker cannot take, is reported and left out.
	 */
	static <T> ImportReport importRows(ImportWorker<T> importWorker, String text, boolean removeExisting) {
		ImportReport importReport = new ImportReport();
		Sequence<FieldWorker<T>> fieldWorkers = importWorker.getFieldWorkers();
		if (removeExisting) {
			importWorker.removeObjects(importReport);
		}
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].isBlank()) {
				continue;
			}
			String[] cells = lines[i].split("\t", -1);
			T object = null;
			// A line is imported only when it has exactly one cell per field worker. If a worker
			// throws a RuntimeException, that line becomes a report entry instead of stopping the
			// import.
			if (cells.length == fieldWorkers.size()) {
				try {
					object = importWorker.createObject(importReport);
					for (int j = 0; j < cells.length; j++) {
						// Each worker returns the object to use next, so a worker may replace it;
						// a null result also marks the line as malformed.
						object = fieldWorkers.get(j).setValueOnObject(cells[j], object, importReport);
					}
				} catch (RuntimeException e) {
					object = null;
				}
			}
			if (object == null) {
				String line = String.valueOf(i + 1);
				String count = String.valueOf(fieldWorkers.size());
				importReport.addImportMessage(() -> Resource.getLabel("ligne_mal_formee", new String[] { "%l", line, "%n", count }));
			} else {
				importWorker.addObject(object, importReport);
			}
		}
		importWorker.finalizeImport(importReport);
		return importReport;
	}
}
