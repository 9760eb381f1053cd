package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A page of the entity wizards: it shows a value and builds a new one from its fields.
 */
public abstract class AbstractContentPanel<T> extends JPanel {

	protected AbstractContentPanel(LayoutManager layout) {
		super(layout);
	}

	/** A new value built from the fields. */
	public abstract T getOutput();

	/** Shows the value, when it is of the page's kind. */
	public abstract void initializePanel(T value);
}
