package evrilio.foxta.gui.datapanel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Sequence;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;

/**
 * A tab of a variant's input view.
 */
public interface DataPanel {

	/** Lengths in metres, to the millimetre. */
	Formatter METER_FORMATTER = GUIFactory.DECIMAL_FORMATTER_000;

	/** The tab's title. */
	String getTitle();

	/** Shows the variant's data again after it changed elsewhere. */
	void updateDataPanel();

	/** The views in which the graphical panel shows this tab's objects. */
	Sequence<ViewType> getViewTypes();

	ViewType getDefaultViewType();

	/** The axes and the real bounds (m) of a view, or null for none. */
	CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider);

	LocalTransformSpecification getLocalTransformSpecification(ViewType viewType);

	/** The objects drawn in a view, each with whether it is shown at first. */
	Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType);
}
