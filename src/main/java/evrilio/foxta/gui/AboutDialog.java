/*
 * Builds and shows the modal About dialog over the main frame. A 400x400 background image panel
 * carries an HTML label with user, host, OS and Java details and version strings, plus a close
 * button. A click anywhere else on the panel opens the manager's website URL in the default
 * browser. getSuppl() supplies the edition suffix used in both the title and the version line.
 * Because the dialog is modal and made visible at the end of the constructor, constructing it
 * blocks the caller until the dialog is closed.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.URI;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.LoggedDialog;
import evrilio.common.PanelImage;
import evrilio.common.Resource;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.gui.images.Images;

public class AboutDialog extends LoggedDialog {

	public AboutDialog(final MainFrame mainFrame) {
		// getSuppl() is static because it runs inside the superclass constructor call, before any
		// instance state exists.
		super(mainFrame, Resource.getLabel("a_propos_de") + " FoXta" + getSuppl() + " v" + "4.1.23", true);

		JPanel jpFond = new PanelImage(Images.ABOUT.getIcon(400).getImage());
		// With a null layout, the label and button are placed by their absolute setBounds
		// coordinates inside the 400x400 panel.
		jpFond.setLayout(null);
		jpFond.setPreferredSize(new Dimension(400, 400));

		Properties systemProperties = System.getProperties();

		String systemName;
		// Host name lookup can fail, for example on a machine that cannot resolve its own name;
		// "?" keeps the dialog usable.
		try {
			systemName = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			systemName = "?";
		}

		String text = "<html>" + Resource.getLabel("contenu_a_propos") + "<br/><br/>";
		text += Resource.getLabel("nom_utilisateur") + " : " + systemProperties.getProperty("user.name") + "<br/>";
		text += Resource.getLabel("nom_machine") + " : " + systemName + "<br/>";
		// OS bitness and JVM bitness are reported separately and can differ; a 32-bit JVM on a
		// 64-bit OS shows "64 bits" here and "32 bits" on the next line.
		text += Resource.getLabel("version_systeme") + " : " + systemProperties.getProperty("os.name") + " " + (Common.is64BitOS() ? "64" : "32") + " bits<br/>";
		text += Resource.getLabel("version_java") + " : " + systemProperties.getProperty("java.version") + " " + System.getProperty("sun.arch.data.model") + " bits<br/>";
		text += Resource.getLabel("version_foxta") + " : " + "4.1.23" + getSuppl() + "<br/>";
		text += Resource.getLabel("version_tscommon") + " : " + "2.6.9" + "<br/><br/>";
		text += Resource.getLabel("contenu_iddn") + "<br/>";
		text += "</html>";

		JLabel jlTexte = new JLabel(text);
		jlTexte.setBounds(10, 60, 380, 250);
		jpFond.add(jlTexte);

		JButton closeButton = new JButton(Resource.getLabel("btn_fermer"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});

		closeButton.setBounds(160, 360, 70, 20);
		// Swing children inherit their parent's cursor, so without this reset the button would
		// show the panel's hand cursor.
		closeButton.setCursor(Cursor.getDefaultCursor());
		jpFond.add(closeButton);

		jpFond.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jpFond.setToolTipText(Resource.getLabel("naviguer_site"));
		// The button handles its own mouse events, so only clicks on the image or label reach this
		// listener.
		jpFond.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					System.out.println("clic");
					// Failures such as an unsupported Desktop or a malformed URL are only printed;
					// the dialog stays open.
					Desktop.getDesktop().browse(new URI(mainFrame.getManager().getWebsiteURL()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jpFond, BorderLayout.CENTER);

		setSize(400, 420);
		// pack() sizes the dialog from the panel's 400x400 preferred size plus window decorations.
		pack();
		setResizable(false);
		// Centres the dialog on the frame: a frame at x=100 with width 800 and a dialog width of
		// 400 gives 100+400-200=300.
		setLocation(mainFrame.getX() + (mainFrame.getWidth() / 2) - (getWidth() / 2),
				mainFrame.getY() + (mainFrame.getHeight() / 2) - (getHeight() / 2));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Maps the last valid version type to a title suffix: LT and PILES get a space and their name,
	 * EVALUATION gets its name in parentheses, and null gets the localised demonstration label in
	 * parentheses. Any other type gets an empty string.
	 */
	private static String getSuppl() {
		String suppl = "";

		if (Launcher.getLastGoodVersionType() == VersionType.LT)
			suppl = " " + VersionType.LT.toString();
		else if (Launcher.getLastGoodVersionType() == VersionType.PILES)
			suppl = " " + VersionType.PILES.toString();
		else if (Launcher.getLastGoodVersionType() == VersionType.EVALUATION)
			suppl = " (" + VersionType.EVALUATION.toString() + ")";
		else if (Launcher.getLastGoodVersionType() == null)
			suppl = " (" + Resource.getLabel("demonstration") + ")";

		return suppl;
	}

}
