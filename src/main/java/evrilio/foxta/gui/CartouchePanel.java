package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import evrilio.common.Resource;

/**
 * The strip under the main window: the open project and the history of what happened.
 */
public class CartouchePanel extends JPanel {

	private final JLabel projectLabel = new JLabel();
	private final JTextArea history = new JTextArea(4, 60);

	public CartouchePanel() {
		super(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("historique")));
		this.history.setEditable(false);
		this.add(this.projectLabel, BorderLayout.NORTH);
		this.add(new JScrollPane(this.history), BorderLayout.CENTER);
		this.setProjectText(null);
	}

	/** Shows the project's description, or that none is open when null. */
	public void setProjectText(String text) {
		this.projectLabel.setText(text == null ? Resource.getLabel("aucun_projet") : text);
	}

	/** Adds a dated line to the history; any thread may call it. */
	public void addHistoryLine(String line) {
		String text = DateFormat.getTimeInstance().format(new Date()) + "  " + line + "\n";
		SwingUtilities.invokeLater(() -> this.history.append(text));
	}
}
