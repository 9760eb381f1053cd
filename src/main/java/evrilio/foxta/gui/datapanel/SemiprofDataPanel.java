/*
 * Builds the Semiprof input tab: three option rows above five tables, each a DirectTableModel over
 * the same variant. The models sit in a fixed order: faces, front, front X, front Y and
 * tangential. A CardLayout shows either the front table or the front X and Y pair, depending on
 * the soil definition mode. Layers are added and removed through getLayerModel, and afterwards
 * every model fires a data change so all the tables stay in step. Any model event repaints every
 * table and notifies the input panel.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.tablemodel.SemiprofFaceTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontXTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontYTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerTangentialTableModel;

/**
 * Semiprof input: the soil definition mode, the foundation shape and its face reaction rates, the top
 * of the first layer and the soil layers. The layers are added and removed in the front table (front X table when the soil
 * is given by reaction laws); the other tables follow.
 */
public class SemiprofDataPanel extends AbstractDataPanel<SemiprofVariant> {

	private final JComboBox<SoilDefinitionMode> modeComboBox = new JComboBox<>(SoilDefinitionMode.values());
	private final JComboBox<FoundationShape> shapeComboBox = new JComboBox<>(FoundationShape.values());
	private final JCheckBox personalizedCheckBox = new JCheckBox(Resource.getLabel("taux_reaction_personnalises"));
	/**
	 * Starts at 0.0; updateDataPanel then sets it to the terrain's reference cotation.
	 */
	private final GUIFactory.PJSpinner referenceCotationSpinner = GUIFactory.createSpinnerNum(0.0, -1e4, 1e4, 0.5, 80, DataPanel.METER_FORMATTER);
	private final DirectTableModel[] models;
	private final JTable[] tables;
	private final CardLayout frontLayout = new CardLayout();
	private final JPanel frontPanel = new JPanel(this.frontLayout);

	public SemiprofDataPanel(SemiprofVariant variant) {
		super(Resource.getLabel("donnees"), variant);
		// Index order: 0 faces, 1 front, 2 front X, 3 front Y, 4 tangential. titled, getLayerModel
		// and the delete button all use these indices.
		this.models = new DirectTableModel[] { new SemiprofFaceTableModel(variant), new SemiprofSoilLayerFrontTableModel(variant),
				new SemiprofSoilLayerFrontXTableModel(variant), new SemiprofSoilLayerFrontYTableModel(variant), new SemiprofSoilLayerTangentialTableModel(variant) };
		this.tables = new JTable[this.models.length];
		for (int i = 0; i < this.models.length; i++) {
			this.tables[i] = createTable(this.models[i]);
			// The tables show the same layers, so an edit in one table repaints them all.
			this.models[i].addTableModelListener(event -> {
				for (JTable table : this.tables)
					table.repaint();
				notifyInputPanel();
			});
		}
		this.setLayout(new BorderLayout());

		JPanel optionPanel = new JPanel(new GridLayout(3, 1));
		optionPanel.add(GUIFactory.createPanel(new JLabel(Resource.getLabel("mode_definition")), this.modeComboBox));
		optionPanel.add(GUIFactory.createPanel(new JLabel(Resource.getLabel("forme_fondation")), this.shapeComboBox, this.personalizedCheckBox));
		optionPanel.add(GUIFactory.createPanel(new JLabel(Resource.getLabel("toit_premiere_couche")), this.referenceCotationSpinner));
		this.add(optionPanel, BorderLayout.NORTH);

		JPanel lawPanel = new JPanel(new GridLayout(1, 2));
		lawPanel.add(titled(this.tables[2], "reaction_frontale_x"));
		lawPanel.add(titled(this.tables[3], "reaction_frontale_y"));
		// The card names front and laws must match those passed to frontLayout.show in
		// updateDataPanel.
		this.frontPanel.add(titled(this.tables[1], "reaction_frontale"), "front");
		this.frontPanel.add(lawPanel, "laws");
		JPanel centerPanel = new JPanel(new GridLayout(2, 1));
		centerPanel.add(this.frontPanel);
		centerPanel.add(titled(this.tables[4], "reaction_tangentielle"));
		JPanel facePanel = titled(this.tables[0], "taux_reaction_faces");
		facePanel.setPreferredSize(new Dimension(400, 70));
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(facePanel, BorderLayout.NORTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		this.add(mainPanel, BorderLayout.CENTER);

		JButton addButton = new JButton(Resource.getLabel("ajouter"));
		JButton deleteButton = new JButton(Resource.getLabel("supprimer"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		this.add(buttonPanel, BorderLayout.SOUTH);

		addButton.addActionListener(event -> {
			// Only the current layer model adds the row; refreshLayers then updates the other
			// tables.
			getLayerModel().addDefaultRow();
			refreshLayers();
		});
		deleteButton.addActionListener(event -> {
			// Picks the visible layer table, front X when the mode uses reaction laws and front
			// otherwise, to match getLayerModel.
			JTable table = this.tables[getLayerModel() == this.models[1] ? 1 : 2];
			// With no selection the last row is removed; an empty table gives -1 and nothing
			// happens.
			int row = table.getSelectedRow() >= 0 ? table.getSelectedRow() : table.getRowCount() - 1;
			if (row >= 0) {
				getLayerModel().removeRow(row);
				refreshLayers();
			}
		});
		this.modeComboBox.addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Only the SELECTED event is handled; updateDataPanel then switches the card and
				// rebuilds the tables.
				this.variant.setSoilDefinitionMode((SoilDefinitionMode) event.getItem());
				updateDataPanel();
			}
		});
		this.shapeComboBox.addItemListener(event -> {
			this.variant.setFoundationShape((FoundationShape) this.shapeComboBox.getSelectedItem());
			this.tables[0].repaint();
			notifyInputPanel();
		});
		this.personalizedCheckBox.addActionListener(event -> {
			this.variant.setPersonalizedReactionRate(this.personalizedCheckBox.isSelected());
			this.tables[0].repaint();
			notifyInputPanel();
		});
		this.referenceCotationSpinner.addChangeListener(event -> {
			// The reference cotation is the top of the first layer, so every layer table is
			// refreshed.
			this.variant.getTerrain().setReferenceCotation((Double) this.referenceCotationSpinner.getValue());
			refreshLayers();
		});
		updateDataPanel();
	}

	/** The table where layers are added and removed in the current mode. */
	public DirectTableModel getLayerModel() {
		// BY_REACTION_LAWS gives index 2, front X; any other mode gives index 1, front.
		return this.models[this.variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS ? 2 : 1];
	}

	public void updateDataPanel() {
		this.modeComboBox.setSelectedItem(this.variant.getSoilDefinitionMode());
		this.shapeComboBox.setSelectedItem(this.variant.getFoundationShape());
		this.personalizedCheckBox.setSelected(this.variant.isPersonalizedReactionRate());
		this.referenceCotationSpinner.setValueWithoutNotifyingChangeListeners(this.variant.getTerrain().getReferenceCotation());
		this.frontLayout.show(this.frontPanel, this.variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS ? "laws" : "front");
		for (DirectTableModel model : this.models)
			model.fireTableStructureChanged();
	}

	private void refreshLayers() {
		for (DirectTableModel model : this.models)
			model.fireTableDataChanged();
	}

	private static JPanel titled(JTable table, String titleKey) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Numbers shown with the model's formatters, colours as swatches, soil types chosen in a list.
	 */
	private static JTable createTable(DirectTableModel model) {
		JTable table = new JTable(model);
		table.setDefaultRenderer(Double.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
				// The model formats the text. The view column is converted to the model index, so
				// the cell is still formatted correctly when the columns are reordered.
				return super.getTableCellRendererComponent(t, model.getStringForCell(row, t.convertColumnIndexToModel(column)), selected, focus, row, column);
			}
		});
		table.setDefaultRenderer(Color.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
				// The text is empty, and the cell's background shows the colour.
				Component component = super.getTableCellRendererComponent(t, "", selected, focus, row, column);
				component.setBackground((Color) value);
				return component;
			}
		});
		// A soil type is chosen from a combo box listing every SoilLayer.SoilType value.
		table.setDefaultEditor(SoilLayer.SoilType.class, new DefaultCellEditor(new JComboBox<>(SoilLayer.SoilType.values())));
		return table;
	}
}
