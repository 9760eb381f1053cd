package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;

/**
 * Base of the input tabs: a titled panel editing one variant, laid out by a BorderLayout.
 */
public abstract class AbstractDataPanel<V extends Variant<V>> extends JPanel implements DataPanel {

	private final String title;
	protected final V variant;

	protected AbstractDataPanel(String title, V variant) {
		super(new BorderLayout());
		this.title = title;
		this.variant = variant;
		// The graphical view shows the tab in front, so it follows when another tab comes forward.
		this.addHierarchyListener(event -> {
			if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && this.isShowing())
				this.notifyInputPanel();
		});
	}

	public String getTitle() {
		return this.title;
	}

	/** Tells the main window that the data changed, so that its views follow. */
	protected void notifyInputPanel() {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame != null)
			mainFrame.updateGraphics();
	}

	/** No view by default: the tab draws nothing. */
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<>();
	}

	public ViewType getDefaultViewType() {
		return this.getViewTypes().isEmpty() ? null : this.getViewTypes().get(0);
	}

	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		return null;
	}

	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		return new SmartList<>();
	}

	/** The view's options, or null for none. */
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null;
	}

	/** What lies under the mouse in the view, or null for nothing. */
	public evrilio.foxta.gui.MouseHoverInfo getMouseHoverInfo(java.awt.Point position, java.awt.geom.Point2D realPoint, ViewType viewType) {
		return null;
	}

	/** Whether the tab's data are complete; otherwise getErrorTooltip() tells what is missing. */
	public boolean isCorrectlyFilled() {
		return true;
	}

	public String getErrorTooltip() {
		return null;
	}

	/** Forgets what is selected in the tab and highlighted in the view. */
	public void clearSelections() {
	}

	/** The print of the view, or null when the tab has none. */
	public evrilio.foxta.gui.print.printshot.GraphicsPrintShot<V> getGraphicsPrintShot() {
		return null;
	}
}
