package evrilio.foxta.gui.datapanel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel stacking its components from top to bottom.
 */
public class VerticalStackPanel extends JPanel {

	public VerticalStackPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
