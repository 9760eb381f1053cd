package evrilio.foxta.gui.datapanel;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;

/**
 * Modal dialog of the whole-table operations a table model offers: each of its sorters reorders
 * the rows, then the data panel shows the data again.
 */
public class AdvancedTableEditor extends LoggedDialog {

	public AdvancedTableEditor(MainFrame owner, XTable table, DataPanel dataPanel) {
		super(owner, Resource.getLabel("modifier"), true);
		DirectTableModel model = table.getDirectTableModel();
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		for (DirectTableModel.Sorter<?> sorter : model.getAvailableSorters()) {
			JButton button = new JButton(sorter.getName());
			button.addActionListener(event -> {
				model.sort(sorter);
				dataPanel.updateDataPanel();
			});
			panel.add(button);
		}
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(event -> dispose());
		panel.add(closeButton);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(table);
		setVisible(true);
	}
}
