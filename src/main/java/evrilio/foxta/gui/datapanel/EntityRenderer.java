package evrilio.foxta.gui.datapanel;

import java.awt.Component;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.foxta.business.entity.geometry.Geometry;

/**
 * A row of the entity list: role and geometry type and the geometry's values, with the given icon
 * or none; its tooltip lists every value of both (a group member's shows its group number).
 */
public class EntityRenderer extends DefaultListCellRenderer {

	private final Icon icon;

	public EntityRenderer(Icon icon) {
		this.icon = icon;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		AloneEntity entity = (AloneEntity) value;
		Geometry geometry = entity.getGeometry();
		Map<?, PropertyPresenter> rolePresenters = entity.getRole().getPropertyPresenters(true);
		setText(entity.getRole().getTypeName() + " / " + geometry.getTypeName() + " ("
				+ geometry.getPropertyPresenters().values().stream().map(PropertyPresenter::getFormattedValue).collect(Collectors.joining(" ; ")) + ")");
		setToolTipText("<html>" + Stream.concat(rolePresenters.values().stream(), geometry.getPropertyPresenters().values().stream())
				.map(presenter -> presenter.getNameAndUnit() + " = " + presenter.getFormattedValue()).collect(Collectors.joining("<br>")) + "</html>");
		setIcon(this.icon);
		return this;
	}
}
