/*
 * Builds one row of property presenters per entity when constructed, with the role's presenters
 * first and the geometry's after them. Each cell is a presenter's formatted text. Column count,
 * names and tooltips all come from the first row, so every row is expected to have that row's
 * layout. An empty entity list gives zero columns and no tooltips.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.List;

import evrilio.common.Formatter;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.foxta.business.entity.role.InGroupRole;

/**
 * Entities of one role and geometry type, one row each: the presented properties of the role, then of the geometry.
 */
public class EntityTableModel extends ReadOnlyDirectTableModel {

	private final List2<List2<PropertyPresenter>> rows = new SmartList<>();

	public EntityTableModel(List<AloneEntity> entities) {
		for (AloneEntity entity : entities) {
			List2<PropertyPresenter> row = new SmartList<>();
			row.addAll(entity.getRole().getPropertyPresenters(entity.getRole() instanceof InGroupRole).values());
			row.addAll(entity.getGeometry().getPropertyPresenters().values());
			this.rows.add(row);
		}
	}

	public int getRowCount() {
		return this.rows.size();
	}

	public int getColumnCount() {
		return this.rows.isEmpty() ? 0 : this.rows.get(0).size();
	}

	public String getColumnName(int column) {
		// Needs at least one row; with no entities the column count is 0, so a table asks for no
		// names.
		return this.rows.get(0).get(column).getNameAndUnit();
	}

	public Class<?> getColumnClass(int column) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		return this.rows.get(row).get(column).getFormattedValue();
	}

	public Formatter getFormatterFor(String columnName) {
		return null;
	}

	public String[] getTooltips() {
		return this.rows.isEmpty() ? new String[0] : this.rows.get(0).stream().map(PropertyPresenter::getTooltip).toArray(String[]::new);
	}

	public String getStringForRow(int row) {
		return "";
	}
}
