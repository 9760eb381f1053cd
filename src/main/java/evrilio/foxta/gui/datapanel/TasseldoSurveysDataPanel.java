/*
 * Edits the surveys of a Tasseldo variant in a table with four fixed columns (name, x, y,
 * reference cotation) followed by one base-cotation column per soil layer of the variant's
 * terrain. The inner model reads and writes directly to the variant's surveys and to its record
 * container, keyed by survey and layer, so the table holds no copy of the data. The column count
 * is recomputed from the terrain on each call, so the structure is rebuilt when the panel is shown
 * again or when updateDataPanel is called. View types, local transforms and object visibilities
 * all come from the loads panel passed in. Every model change notifies the input panel.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;

/**
 * Tasseldo surveys: name, position, top cotation and the base cotation of each soil layer in the survey; the map of
 * the layers' bases drawn by the loads tab follows them.
 */
public class TasseldoSurveysDataPanel extends AbstractDataPanel<TasseldoVariant> {

	/**
	 * Keys of the fixed leading columns; their count is also the offset where the soil-layer
	 * columns start, e.g. column 5 is layer 1 (5 - 4).
	 */
	private static final String[] COLUMN_KEYS = { "name_header", "x_m", "y_m", "cote_de_reference" };

	private final SurveyTableModel model;

	private final TasseldoLoadsDataPanel mapPanel;

	public TasseldoSurveysDataPanel(TasseldoVariant variant, TasseldoLoadsDataPanel mapPanel) {
		super(Resource.getLabel("sondages"), variant);
		this.mapPanel = mapPanel;
		this.model = new SurveyTableModel();
		XTable table = new XTable(this.model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Every cell edit, row addition and row removal fires a model event, so each one reaches
		// the input panel through this listener.
		this.model.addTableModelListener(event -> notifyInputPanel());
		// The layers may have changed in their tab: one base column per layer.
		this.addHierarchyListener(event -> {
			// The rebuild runs only when the showing state changes and the panel is now visible;
			// hiding the panel does nothing.
			if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && this.isShowing())
				this.model.fireTableStructureChanged();
		});
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, false, true, false);
		buttons.editRows(table, this.model);
		this.setLayout(new BorderLayout(5, 5));
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		this.add(GUIFactory.createPanel(buttons), BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds the columns as well as the rows, because the number of soil layers sets the column
	 * count.
	 */
	public void updateDataPanel() {
		this.model.fireTableStructureChanged();
	}

	/**
	 * These three methods delegate to the loads panel, so this tab uses the same view settings as
	 * the loads map.
	 */
	@Override
	public Sequence<ViewType> getViewTypes() {
		return this.mapPanel.getViewTypes();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return this.mapPanel.getLocalTransformSpecification(viewType);
	}

	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		return this.mapPanel.getFoxtaObjectVisibilities(viewType);
	}

	/** The surveys of the variant, then one base cotation column per soil layer. */
	private class SurveyTableModel extends DirectTableModel {

		@Override
		public Formatter getFormatterFor(String columnName) {
			// Only the name column has no formatter; the coordinates, cotations and layer bases
			// are all shown in meters.
			return columnName.equals(getColumnName(0)) ? null : DataPanel.METER_FORMATTER;
		}

		@Override
		public String[] getTooltips() {
			// Each tooltip repeats its column's header, including the layer columns.
			String[] tooltips = new String[getColumnCount()];
			for (int i = 0; i < tooltips.length; i++)
				tooltips[i] = getColumnName(i);
			return tooltips;
		}

		public int getRowCount() {
			return TasseldoSurveysDataPanel.this.variant.getSurveys().size();
		}

		public int getColumnCount() {
			// For example, a terrain with 3 soil layers gives 4 + 3 = 7 columns.
			return COLUMN_KEYS.length + TasseldoSurveysDataPanel.this.variant.getTerrain().getSoilLayerCount();
		}

		public String getColumnName(int column) {
			// A layer column is labelled with the layer's name followed by the base-cotation
			// symbol.
			return column < COLUMN_KEYS.length ? Resource.getLabel(COLUMN_KEYS[column])
					: getSoilLayer(column).getName() + " : " + Resource.getLabel("cote_base_symbole");
		}

		public Class<?> getColumnClass(int column) {
			// Column 0 holds the name and every other column is a Double, which selects the
			// formatted renderer and the smart editor set in the constructor.
			return column == 0 ? String.class : Double.class;
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		private SoilLayer getSoilLayer(int column) {
			// Converts a table column to a layer index, so it is valid only for columns from
			// COLUMN_KEYS.length onward.
			return TasseldoSurveysDataPanel.this.variant.getTerrain().getSoilLayerAt(column - COLUMN_KEYS.length);
		}

		public Object getValueAt(int row, int column) {
			Survey survey = TasseldoSurveysDataPanel.this.variant.getSurveys().get(row);
			switch (column) {
				case 0:
					return survey.nameProperty().get();
				case 1:
					return survey.xProperty().get();
				case 2:
					return survey.yProperty().get();
				case 3:
					return survey.referenceCotationProperty().get();
				default:
					// A layer's base under a survey is not held by the survey; it is looked up in
					// the variant's record container by the (survey, layer) pair.
					return TasseldoSurveysDataPanel.this.variant.getRecordContainer().getRecord(survey, getSoilLayer(column)).baseCotationProperty().get();
			}
		}

		public void setValueAt(Object value, int row, int column) {
			Survey survey = TasseldoSurveysDataPanel.this.variant.getSurveys().get(row);
			// The value is cast to the column's class: column 0 receives a String and every other
			// column a Double, as getColumnClass declares.
			if (column == 0)
				survey.nameProperty().set((String) value);
			else if (column == 1)
				survey.xProperty().set((Double) value);
			else if (column == 2)
				survey.yProperty().set((Double) value);
			else if (column == 3)
				survey.referenceCotationProperty().set((Double) value);
			else
				TasseldoSurveysDataPanel.this.variant.getRecordContainer().getRecord(survey, getSoilLayer(column)).baseCotationProperty().set((Double) value);
			// Signals a change to the single edited cell, which also reaches the input panel
			// through the listener.
			fireTableModelChanged(row, row, column);
		}

		/** A new survey at the origin, its top at the terrain's reference cotation. */
		public Object[] addRow(Object[] values) {
			TasseldoVariant variant = TasseldoSurveysDataPanel.this.variant;
			// The name uses the current count plus one, so with 2 surveys the new one gets the
			// number 3.
			variant.addSurvey(new Survey(Resource.getLabel("sondage") + " " + (variant.getSurveys().size() + 1), 0, 0, variant.getTerrain().getReferenceCotation()));
			fireTableDataChanged();
			// The values passed in are returned unchanged; the row's contents come from the new
			// survey.
			return values;
		}

		public Object[] removeRow(int row) {
			// The row's values are read before the removal, because afterwards this index points
			// to another survey or to none.
			Object[] values = getRow(row);
			TasseldoSurveysDataPanel.this.variant.removeSurvey(TasseldoSurveysDataPanel.this.variant.getSurveys().get(row));
			fireTableDataChanged();
			return values;
		}

		@Override
		public String getStringForRow(int row) {
			// A row is identified by its name cell.
			return getStringForCell(row, 0);
		}

		@Override
		public Sorter<?>[] getAvailableSorters() {
			// No sorters are offered, so the rows stay in the variant's survey order, which the
			// row index relies on.
			return new Sorter<?>[0];
		}
	}
}
