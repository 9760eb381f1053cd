package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.MainFrame;

/**
 * Base of the input tabs: a titled panel editing one variant.
 */
public abstract class AbstractDataPanel<V extends Variant<V>> extends JPanel implements DataPanel {

	private final String title;
	protected final V variant;

	protected AbstractDataPanel( String title, V variant ) {
		this.title = title;
		this.variant = variant;
	}

	public String getTitle() {
		return this.title;
	}

	/** Tells the main window that the data changed, so that its views follow. */
	protected void notifyInputPanel() {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if ( mainFrame != null )
			mainFrame.updateGraphics();
	}
}
