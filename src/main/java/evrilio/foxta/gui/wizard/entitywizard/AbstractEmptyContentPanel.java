package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.LayoutManager;

/**
 * A page without fields: there is nothing to show.
 */
public abstract class AbstractEmptyContentPanel<T> extends AbstractContentPanel<T> {

	protected AbstractEmptyContentPanel(LayoutManager layout) {
		super(layout);
	}

	@Override
	public void initializePanel(T value) {
	}
}
