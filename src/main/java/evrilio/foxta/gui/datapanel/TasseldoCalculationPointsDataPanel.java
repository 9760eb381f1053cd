/*
 * Edits the Tasseldo variant's calculation points in a three-column table. The table model keeps
 * no rows of its own: every read goes to the list in the variant's calculationPointsProperty. An
 * edit builds a replacement point and stores it through setCalculationPointAt, and additions and
 * removals go through addRow and removeRow. Every event the model fires, including the refresh in
 * updateDataPanel, reaches the input panel through one listener.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;

/**
 * Tasseldo calculation points: X, Y and Z of each point where the settlement is computed.
 */
public class TasseldoCalculationPointsDataPanel extends AbstractDataPanel<TasseldoVariant> {

	/**
	 * Sets the column count and order: 0 is X, 1 is Y and 2 is Z, as getValueAt and setValueAt
	 * assume.
	 */
	private static final String[] COLUMN_KEYS = { "x_m", "y_m", "z_m" };

	private final DirectTableModel model;

	public TasseldoCalculationPointsDataPanel(TasseldoVariant variant) {
		super(Resource.getLabel("table_points_calcul"), variant);
		this.model = new DirectTableModel() {

			@Override
			public Formatter getFormatterFor(String columnName) {
				// Every column is shown with the metre formatter, whatever its name.
				return DataPanel.METER_FORMATTER;
			}

			@Override
			public String[] getTooltips() {
				// Each column's tooltip is just its label.
				return new String[] { getColumnName(0), getColumnName(1), getColumnName(2) };
			}

			public int getRowCount() {
				return TasseldoCalculationPointsDataPanel.this.variant.calculationPointsProperty().get().size();
			}

			public int getColumnCount() {
				return COLUMN_KEYS.length;
			}

			public String getColumnName(int column) {
				return Resource.getLabel(COLUMN_KEYS[column]);
			}

			public Class<?> getColumnClass(int column) {
				return Double.class;
			}

			public boolean isCellEditable(int row, int column) {
				return true;
			}

			public Object getValueAt(int row, int column) {
				CalculationPoint point = TasseldoCalculationPointsDataPanel.this.variant.calculationPointsProperty().get().get(row);
				// Any column other than 0 or 1 reads Z.
				return column == 0 ? point.getX() : column == 1 ? point.getY() : point.getZ();
			}

			/** The points cannot be moved: the edited one is replaced. */
			public void setValueAt(Object value, int row, int column) {
				CalculationPoint point = TasseldoCalculationPointsDataPanel.this.variant.calculationPointsProperty().get().get(row);
				// Copies all three coordinates, overwrites the edited one and stores a new point
				// at the same index: setting Y of (1, 2, 3) to 5 stores (1, 5, 3).
				double[] coordinates = { point.getX(), point.getY(), point.getZ() };
				coordinates[column] = (Double) value;
				TasseldoCalculationPointsDataPanel.this.variant.setCalculationPointAt(row, new CalculationPoint(coordinates[0], coordinates[1], coordinates[2]));
				// Fires a change for this one cell; the listener added in the constructor then
				// notifies the input panel.
				fireTableModelChanged(row, row, column);
			}

			/** A new point at the origin, at the terrain's reference cotation. */
			public Object[] addRow(Object[] values) {
				// The values passed in are not used for the new point; they are only returned as
				// they came.
				TasseldoCalculationPointsDataPanel.this.variant.addCalculationPoint(new CalculationPoint(0, 0, TasseldoCalculationPointsDataPanel.this.variant.getTerrain().getReferenceCotation()));
				fireTableDataChanged();
				return values;
			}

			public Object[] removeRow(int row) {
				// Read before the removal, since the row no longer exists afterwards.
				Object[] values = getRow(row);
				TasseldoCalculationPointsDataPanel.this.variant.removeCalculationPointAt(row);
				fireTableDataChanged();
				return values;
			}

			@Override
			public String getStringForRow(int row) {
				return getStringForCell(row, 0) + " " + getStringForCell(row, 1) + " " + getStringForCell(row, 2);
			}

			@Override
			public Sorter<?>[] getAvailableSorters() {
				// No sorter is offered for these columns.
				return new Sorter<?>[0];
			}
		};
		XTable table = new XTable(this.model);
		// Renderer and editor are registered for Double, the class every column reports.
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// This one listener covers edits, additions, removals and refreshes alike.
		this.model.addTableModelListener(event -> notifyInputPanel());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, false, true, false);
		buttons.editRows(table, this.model);
		this.setLayout(new BorderLayout(5, 5));
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		this.add(GUIFactory.createPanel(buttons), BorderLayout.SOUTH);
	}

	public void updateDataPanel() {
		// Re-reads every row from the variant; through the listener above, this also notifies the
		// input panel.
		this.model.fireTableDataChanged();
	}
}
