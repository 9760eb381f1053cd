/*
 * Builds the soil tab of the Taspie, Tasplaq and Tasseldo modules: a spinner for the reference
 * cotation above a table with one row per soil layer of the terrain. LayerTableModel reads and
 * writes the terrain directly and fixes the first two columns (name, base cotation). The other
 * columns come from a supplier chosen by the variant's class, so Tasseldo's columns can change
 * with its behaviour setting. Every table edit and every spinner change calls notifyInputPanel,
 * and updateDataPanel pushes the terrain back into both controls.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.module.tasseldo.TasseldoBehaviorType;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;

/**
 * Taspie, Tasplaq and Tasseldo input: the top of the first layer, then the soil layers (name, base cotation) with the
 * properties the module's kernel reads.
 */
public class SoilLayersDataPanel<V extends Variant<V>> extends AbstractDataPanel<V> {

	/**
	 * Getters take any SoilLayer, but setters need a StandardSoilLayer, which is why setValueAt
	 * casts the row's layer. The Integer and enum columns pick the Integer and enum editors
	 * registered in the constructor, because JTable chooses editors by getColumnClass. There are
	 * 19 columns, so Taspie's table has 21.
	 */
	private static final Column[] TASPIE_COLUMNS = {
			new Column("subdivisions", Integer.class, SoilLayer::getSubdivisionsCount, (layer, value) -> layer.setSubdivisionsCount((Integer) value)),
			new Column("comportement2", SoilLayer.BehaviorType.class, SoilLayer::getBehaviorType, (layer, value) -> layer.setBehaviorType((SoilLayer.BehaviorType) value)),
			number("e_kpa", SoilLayer::getYoungModulus, StandardSoilLayer::setYoungModulus),
			number("nu_symbole", SoilLayer::getPoissonCoefficient, StandardSoilLayer::setPoissonCoefficient),
			number("cs_symbole", SoilLayer::getCompressibilityCoefficientInRecompression, StandardSoilLayer::setCompressibilityCoefficientInRecompression),
			number("cc_symbole", SoilLayer::getVirginCompressibilityCoefficient, StandardSoilLayer::setVirginCompressibilityCoefficient),
			number("ocr_symbole", SoilLayer::getOverconsolidationCoefficient, StandardSoilLayer::setOverconsolidationCoefficient),
			number("gamma_kn_m3", SoilLayer::getVolumicWeight, StandardSoilLayer::setVolumicWeight),
			new Column("origine_couche", SoilLayer.LayerOrigin.class, SoilLayer::getLayerOrigin, (layer, value) -> layer.setLayerOrigin((SoilLayer.LayerOrigin) value)),
			number("c_kpa", SoilLayer::getCohesion, StandardSoilLayer::setCohesion),
			number("phi_degre", SoilLayer::getFrictionAngle, StandardSoilLayer::setFrictionAngle),
			number("e_pieu_kpa", SoilLayer::getPileModule, StandardSoilLayer::setPileModule),
			number("diametre_m2", SoilLayer::getPileDiameter, StandardSoilLayer::setPileDiameter),
			number("s_pieu_m2", SoilLayer::getPileSection, StandardSoilLayer::setPileSection),
			number("p_pieu_m", SoilLayer::getPilePerimeter, StandardSoilLayer::setPilePerimeter),
			number("kt1_2_symbole", SoilLayer::getKt1, StandardSoilLayer::setKt1), number("kf1_symbole", SoilLayer::getKf1, StandardSoilLayer::setKf1),
			number("kt2_2_symbole", SoilLayer::getKt2, StandardSoilLayer::setKt2), number("kf2_symbole", SoilLayer::getKf2, StandardSoilLayer::setKf2) };

	private static final Column[] TASPLAQ_COLUMNS = { number("e_kpa", SoilLayer::getYoungModulus, StandardSoilLayer::setYoungModulus),
			number("nu_symbole", SoilLayer::getPoissonCoefficient, StandardSoilLayer::setPoissonCoefficient),
			number("pente_e_x", SoilLayer::getXSlope, StandardSoilLayer::setXSlope) };

	/**
	 * Used when Tasseldo's behaviour is LINEAR. The non-linear array reuses these three Column
	 * objects as its first three entries.
	 */
	private static final Column[] TASSELDO_COLUMNS = { number("e_kpa", SoilLayer::getYoungModulus, StandardSoilLayer::setYoungModulus),
			number("nu_symbole", SoilLayer::getPoissonCoefficient, StandardSoilLayer::setPoissonCoefficient),
			number("gamma_kn_m3", SoilLayer::getVolumicWeight, StandardSoilLayer::setVolumicWeight) };

	/** Tasseldo's columns when the behaviour is not linear: E, ν, γ, then Cs, Cc and OCR. */
	private static final Column[] TASSELDO_NON_LINEAR_COLUMNS = { TASSELDO_COLUMNS[0], TASSELDO_COLUMNS[1], TASSELDO_COLUMNS[2],
			number("cs_symbole", SoilLayer::getCompressibilityCoefficientInRecompression, StandardSoilLayer::setCompressibilityCoefficientInRecompression),
			number("cc_symbole", SoilLayer::getVirginCompressibilityCoefficient, StandardSoilLayer::setVirginCompressibilityCoefficient),
			number("ocr_symbole", SoilLayer::getOverconsolidationCoefficient, StandardSoilLayer::setOverconsolidationCoefficient) };

	/**
	 * Package-private, unlike the table and the spinner.
	 */
	final LayerTableModel model;

	private final XTable table;

	private final GUIFactory.PJSpinner referenceCotationSpinner;

	public SoilLayersDataPanel(V variant, Terrain terrain) {
		super(Resource.getLabel("sol"), variant);
		// The supplier is chosen once, by the variant's class. Any variant that is neither Taspie
		// nor Tasseldo gets the Tasplaq columns. The Tasseldo supplier reads the behaviour on
		// every call, so the model's column count can change (5 when linear, 8 otherwise) without
		// any event being fired.
		this.model = new LayerTableModel(terrain, variant instanceof TaspieVariant ? () -> TASPIE_COLUMNS : variant instanceof TasseldoVariant
				? () -> ((TasseldoVariant) variant).behaviorTypeProperty().get() == TasseldoBehaviorType.LINEAR ? TASSELDO_COLUMNS : TASSELDO_NON_LINEAR_COLUMNS : () -> TASPLAQ_COLUMNS);
		this.table = new XTable(this.model);
		// Double cells are drawn with the formatter the model returns for their column name.
		this.table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(this.model));
		this.table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Integer and Double cells each get their own SmartCellEditor instance. That editor parses
		// the column class reported at edit time, which is why both classes can share its code.
		this.table.setDefaultEditor(Integer.class, new SmartCellEditor());
		this.table.setDefaultEditor(SoilLayer.BehaviorType.class, new DefaultCellEditor(new JComboBox<>(SoilLayer.BehaviorType.values())));
		this.table.setDefaultEditor(SoilLayer.LayerOrigin.class, new DefaultCellEditor(new JComboBox<>(SoilLayer.LayerOrigin.values())));
		// Every model event, including the structure and data refreshes fired here, marks the
		// input as changed.
		this.model.addTableModelListener(event -> notifyInputPanel());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, false, true, false);
		buttons.editRows(this.table, this.model);
		// The spinner takes cotations from -1e4 to 1e4 in steps of 0.5.
		this.referenceCotationSpinner = GUIFactory.createSpinnerNum(terrain.getReferenceCotation(), -1e4, 1e4, 0.5, 80, DataPanel.METER_FORMATTER);
		// Writes straight to the terrain. addRow uses the reference cotation as the base for the
		// first layer.
		this.referenceCotationSpinner.addChangeListener(event -> {
			terrain.setReferenceCotation((Double) this.referenceCotationSpinner.getValue());
			notifyInputPanel();
		});
		this.setLayout(new BorderLayout(5, 5));
		this.add(new JScrollPane(this.table), BorderLayout.CENTER);
		this.add(GUIFactory.createPanel(buttons), BorderLayout.SOUTH);
		this.add(GUIFactory.createPanel(new JLabel(Resource.getLabel("toit_premiere_couche")), this.referenceCotationSpinner), BorderLayout.NORTH);
		// The columns follow the settings (Tasseldo's behaviour) when the tab comes forward.
		this.addHierarchyListener(event -> {
			// The table's column count reflects the last structure event, while the model's count
			// reads the supplier now. The structure is refired only when the two differ, for
			// example after switching Tasseldo to non-linear while this tab was hidden.
			if (isShowing() && this.table.getColumnCount() != this.model.getColumnCount())
				this.model.fireTableStructureChanged();
		});
	}

	public void updateDataPanel() {
		// Sets the spinner without notifying its listeners, so refreshing from the terrain does
		// not write the value back or call notifyInputPanel.
		this.referenceCotationSpinner.setValueWithoutNotifyingChangeListeners(this.model.terrain.getReferenceCotation());
		this.model.fireTableDataChanged();
	}

	/**
	 * Adapts a primitive getter and setter to an Object column of class Double. Reading boxes the
	 * double. Writing casts the edited value to Double and unboxes it.
	 */
	private static Column number(String key, ToDoubleFunction<SoilLayer> getter, ObjDoubleConsumer<StandardSoilLayer> setter) {
		return new Column(key, Double.class, getter::applyAsDouble, (layer, value) -> setter.accept(layer, (Double) value));
	}

	/** A property of the layers: its header, its class, and how it is read and written. */
	private static class Column {

		final String header;

		final Class<?> type;

		final Function<SoilLayer, Object> getter;

		final BiConsumer<StandardSoilLayer, Object> setter;

		/**
		 * The header label is resolved when the column is built, that is when the static arrays
		 * are initialised.
		 */
		Column(String key, Class<?> type, Function<SoilLayer, Object> getter, BiConsumer<StandardSoilLayer, Object> setter) {
			this.header = Resource.getLabel(key);
			this.type = type;
			this.getter = getter;
			this.setter = setter;
		}
	}

	/** The layers of a terrain: name, base cotation, then the given properties. */
	static class LayerTableModel extends DirectTableModel {

		private final Terrain terrain;

		/**
		 * Queried on every call instead of being cached, so the columns follow the current
		 * supplier result.
		 */
		private final Supplier<Column[]> columns;

		LayerTableModel(Terrain terrain, Supplier<Column[]> columns) {
			this.terrain = terrain;
			this.columns = columns;
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			// Column 0 (name) gets no formatter, column 1 (base cotation) gets the meter
			// formatter, and every property column gets GUIFactory.DECIMAL_FORMATTER_000. The
			// choice is made by comparing column names.
			return columnName.equals(getColumnName(0)) ? null : columnName.equals(getColumnName(1)) ? DataPanel.METER_FORMATTER : GUIFactory.DECIMAL_FORMATTER_000;
		}

		@Override
		public String[] getTooltips() {
			// Each column's tooltip is its header.
			String[] tooltips = new String[getColumnCount()];
			for (int i = 0; i < tooltips.length; i++)
				tooltips[i] = getColumnName(i);
			return tooltips;
		}

		public int getRowCount() {
			return this.terrain.getSoilLayerCount();
		}

		public int getColumnCount() {
			// Two fixed columns come before the supplied ones. For example, Tasseldo linear gives
			// 3 + 2 = 5 and Taspie gives 19 + 2 = 21.
			return this.columns.get().length + 2;
		}

		public String getColumnName(int column) {
			// Property columns are offset by 2: model column 2 is supplied column 0.
			return column == 0 ? Resource.getLabel("name_header") : column == 1 ? Resource.getLabel("cote_base_symbole") : this.columns.get()[column - 2].header;
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? String.class : column == 1 ? Double.class : this.columns.get()[column - 2].type;
		}

		public boolean isCellEditable(int row, int column) {
			// Every cell is editable, including the name and the base cotation.
			return true;
		}

		public Object getValueAt(int row, int column) {
			SoilLayer soilLayer = this.terrain.getSoilLayerAt(row);
			// The base cotation comes from the terrain, not from the layer.
			return column == 0 ? soilLayer.getName() : column == 1 ? (Object) this.terrain.getCotationAt(row) : this.columns.get()[column - 2].getter.apply(soilLayer);
		}

		public void setValueAt(Object value, int row, int column) {
			// Column 0 writes the layer's name, column 1 the terrain's cotation at this row, and
			// any other column its Column setter with the raw edited value.
			StandardSoilLayer soilLayer = (StandardSoilLayer) this.terrain.getSoilLayerAt(row);
			if (column == 0)
				soilLayer.setName((String) value);
			else if (column == 1)
				this.terrain.setCotationAt(row, (Double) value);
			else
				this.columns.get()[column - 2].setter.accept(soilLayer, value);
			// Only the edited cell is reported, and the constructor's listener turns that into
			// notifyInputPanel.
			fireTableModelChanged(row, row, column);
		}

		/** A new layer 1 m below the last one. */
		public Object[] addRow(Object[] values) {
			int count = this.terrain.getSoilLayerCount();
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			// The new layer is named from the label and its 1-based position: with 2 layers
			// already present, it gets number 3.
			soilLayer.setName(Resource.getLabel("couche") + " " + (count + 1));
			// With no layers and a reference cotation of 10, the layer is placed at 9. When the
			// last layer's cotation is 4, it is placed at 3.
			this.terrain.addSoilLayerAtCotation(soilLayer, (count == 0 ? this.terrain.getReferenceCotation() : this.terrain.getCotationAt(count - 1)) - 1);
			fireTableDataChanged();
			// The values passed in are returned unchanged; they do not affect the new layer.
			return values;
		}

		public Object[] removeRow(int row) {
			// The row's values are read before the terrain drops the layer, so they can still be
			// returned.
			Object[] values = getRow(row);
			this.terrain.removeSoilLayerAt(row);
			fireTableDataChanged();
			return values;
		}

		@Override
		public String getStringForRow(int row) {
			// A row reads as its name followed by its base cotation.
			return getStringForCell(row, 0) + " " + getStringForCell(row, 1);
		}

		@Override
		public Sorter<?>[] getAvailableSorters() {
			// An empty array offers no sorter.
			return new Sorter<?>[0];
		}
	}
}
